package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Bouton Annuler d'une question Oui/Non/Annuler.
 */
class CancelClickListener1 implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  final WDEntier4 result;

  @Override
  public void onClick(DialogInterface di, int which) {
    result.setValeur(2);
    di.dismiss();
  }

  CancelClickListener1(WDMsgBoxManagerImpl impl, WDEntier4 result) {
    outer = impl;
    this.result = result;
  }
}
