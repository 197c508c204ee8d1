/*
 * Dismiss handler that closes the helper activity tied to the dialog's context. For a blocking
 * dialog, it then posts a message to the DialogWaiter handler, with what set to messageId[0].
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import fr.pcsoft.wdjava.core.utils.DialogWaiter;

class DismissMessageListener implements DialogInterface.OnDismissListener {
  final WDMsgBoxManagerImpl outer;

  final Dialog dialog;

  final boolean blocking;

  /**
   * One-element holder read only when the dialog is dismissed, so an id stored there after
   * construction is the one posted.
   */
  final int[] messageId;

  @Override
  public void onDismiss(DialogInterface di) {
    WDMsgBoxManagerImpl.closeBlankActivity(outer, dialog.getContext());
    if (blocking) {
      Message.obtain(DialogWaiter.getHandler(), messageId[0]).sendToTarget();
    }
  }

  DismissMessageListener(WDMsgBoxManagerImpl impl, Dialog dialog, boolean z,
      int[] is) {
    outer = impl;
    this.dialog = dialog;
    blocking = z;
    messageId = is;
  }
}
