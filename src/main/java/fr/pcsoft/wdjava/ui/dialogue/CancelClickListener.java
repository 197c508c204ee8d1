/*
 * Dialog button handler that stores 0 in the shared WDEntier4 result holder and then dismisses the
 * dialog, whichever button index it receives.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class CancelClickListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  final WDEntier4 result;

  @Override
  public void onClick(DialogInterface di, int which) {
    result.setValeur(0);
    di.dismiss();
  }

  CancelClickListener(WDMsgBoxManagerImpl impl,
      WDEntier4 entier) {
    outer = impl;
    result = entier;
  }
}
