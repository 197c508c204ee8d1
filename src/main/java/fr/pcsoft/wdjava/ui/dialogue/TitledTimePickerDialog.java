/*
 * Time picker dialog that shows its fixed title, when one is given, instead of any text passed to
 * setTitle. A null title keeps the passed text. So does any setTitle call made during the
 * superclass constructor, because title is assigned only afterwards.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.content.Context;

class TitledTimePickerDialog extends TimePickerDialog {
  final WDMsgBoxManagerImpl outer;

  final String title;

  @Override
  public void setTitle(CharSequence text) {
    super.setTitle(null != title ? title : text);
  }

  TitledTimePickerDialog(WDMsgBoxManagerImpl impl, Context context, OnTimeSetListener callBack,
      int hourOfDay, int minute, boolean is24HourView, String titre) {
    super(context, callBack, hourOfDay, minute, is24HourView);
    outer = impl;
    title = titre;
  }
}
