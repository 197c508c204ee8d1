/*
 * Closes the dialog whenever its button is clicked, ignoring which button fired and writing no
 * result anywhere.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

/**
 * Bouton qui ferme le dialogue.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  @Override
  public void onClick(DialogInterface di, int which) {
    di.dismiss();
  }

  DismissClickListener(WDMsgBoxManagerImpl impl) {
    outer = impl;
  }
}
