/*
 * Forwards a state change from the toggle view to its WDInterrupteurABascule owner as event call
 * 17, but only when the owner is not already updating the value itself.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

class BasculeStateListener implements StateListener {
  final WDInterrupteurABascule owner;

  BasculeStateListener(final WDInterrupteurABascule interrupteurABascule) {
    owner = interrupteurABascule;
  }

  /**
   * @see fr.pcsoft.wdjava.ui.champs.groupeoptions.StateListener#onValueChanged(boolean)
   */
  @Override
  public void onValueChanged(final boolean etat) {
    if (!owner.updatingValue)
      owner.appelPCode(17);
  }

}
