/*
 * Callback for a toggle's on or off state changing to the given value.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

interface StateListener {
  void onValueChanged(final boolean etat);
}
