/*
 * Date picker whose given title overrides every later setTitle call.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.DatePickerDialog;
import android.content.Context;

class TitledDatePickerDialog extends DatePickerDialog {
  final WDMsgBoxManagerImpl outer;

  final String title;

  @Override
  public void setTitle(CharSequence text) {
    super.setTitle(null != title ? title : text);
  }

  TitledDatePickerDialog(WDMsgBoxManagerImpl impl, Context context, OnDateSetListener callBack,
      int year, int month, int dayOfMonth, String titre) {
    super(context, callBack, year, month, dayOfMonth);
    outer = impl;
    title = titre;
    if (null != titre) {
      // Set explicitly because title is still null while the super constructor runs, so the
      // override passed the default text through until this point.
      super.setTitle(titre);
    }
  }
}
