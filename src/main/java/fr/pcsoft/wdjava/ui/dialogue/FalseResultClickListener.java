/*
 * Writes false into the shared WDBooleen when its button is clicked, then closes the dialog; the
 * button index is ignored, so it can serve any button.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Bouton qui répond faux.
 */
class FalseResultClickListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  final WDBooleen result;

  @Override
  public void onClick(DialogInterface di, int which) {
    result.setValeur(false);
    di.dismiss();
  }

  FalseResultClickListener(WDMsgBoxManagerImpl impl, WDBooleen result) {
    outer = impl;
    this.result = result;
  }
}
