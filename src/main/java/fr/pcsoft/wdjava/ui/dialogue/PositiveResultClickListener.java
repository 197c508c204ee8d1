package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Bouton Oui d'une question Oui/Non/Annuler.
 */
class PositiveResultClickListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  final WDEntier4 result;

  @Override
  public void onClick(DialogInterface di, int which) {
    result.setValeur(1);
    di.dismiss();
  }

  PositiveResultClickListener(WDMsgBoxManagerImpl impl, WDEntier4 result) {
    outer = impl;
    this.result = result;
  }
}
