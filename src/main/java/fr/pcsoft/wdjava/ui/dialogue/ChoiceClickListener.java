/*
 * Stores the clicked list item index in slot zero of a caller-owned array, which needs at least
 * one element, then closes the dialog.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

/**
 * Choix d'un élément de la liste d'un dialogue.
 */
class ChoiceClickListener implements DialogInterface.OnClickListener {
  final WDMsgBoxManagerImpl outer;

  final int[] choice;

  @Override
  public void onClick(DialogInterface di, int which) {
    choice[0] = which;
    di.dismiss();
  }

  ChoiceClickListener(WDMsgBoxManagerImpl impl, int[] choice) {
    outer = impl;
    this.choice = choice;
  }
}
