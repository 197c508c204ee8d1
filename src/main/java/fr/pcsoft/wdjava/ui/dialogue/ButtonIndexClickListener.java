/*
 * Records the return code bound to one dialog button into a shared WDEntier4 and closes the
 * dialog, so the holder carries the chosen button once the dialog is gone.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Bouton d'un dialogue : donne le code de retour du bouton.
 */
class ButtonIndexClickListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  final WDEntier4 result;

  final int code;

  @Override
  public void onClick(DialogInterface di, int which) {
    result.setValeur(code);
    di.dismiss();
  }

  ButtonIndexClickListener(WDMsgBoxManagerImpl impl, WDEntier4 result, int code) {
    outer = impl;
    this.result = result;
    this.code = code;
  }
}
