/*
 * When the error dialog is cancelled, for instance with the back key, sets the shared
 * ProgressListener to Boolean.FALSE so that a cancel counts as a negative answer.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.ProgressListener;

/**
 * Dialogue d'erreur des services Google annulé : la réponse devient faux.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
  final WDMsgBoxManagerImpl outer;

  final ProgressListener<Boolean> result;

  @Override
  public void onCancel(DialogInterface di) {
    result.setValue(Boolean.FALSE);
  }

  ErrorDialogCancelListener(WDMsgBoxManagerImpl impl, ProgressListener<Boolean> result) {
    outer = impl;
    this.result = result;
  }
}
