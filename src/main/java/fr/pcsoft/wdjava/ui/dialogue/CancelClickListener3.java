package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

/**
 * Bouton qui ferme une boîte d'information.
 */
class CancelClickListener3 implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  @Override
  public void onClick(DialogInterface di, int which) {
    di.dismiss();
  }

  CancelClickListener3(WDMsgBoxManagerImpl impl) {
    outer = impl;
  }
}
