/*
 * Closes the dialog on any button click without recording a result; the button index passed in is
 * not read.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

/**
 * Bouton qui ferme le dialogue de confirmation.
 */
class DismissAndDisableListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  @Override
  public void onClick(DialogInterface di, int which) {
    di.dismiss();
  }

  DismissAndDisableListener(WDMsgBoxManagerImpl impl) {
    outer = impl;
  }
}
