/*
 * When a view of a MultiOptionGroup gains focus and the group does not handle focus itself, the
 * FocusManager's focused field is cleared to null; losing focus does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;

import fr.pcsoft.wdjava.ui.focus.FocusManager;

class GroupeFocusListener implements View.OnFocusChangeListener {
  final MultiOptionGroup owner;

  GroupeFocusListener(final MultiOptionGroup groupeOptions) {
    owner = groupeOptions;
  }

  /**
   * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
   *      boolean)
   */
  @Override
  public void onFocusChange(final View vue, final boolean focus) {
    if (focus && !owner.isFocusHandled())
      FocusManager.getInstance().setChampFocus(null);
  }

}
