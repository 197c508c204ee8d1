/*
 * Text watcher that also receives a string and a flag when user input ends.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.text.TextWatcher;

public interface UserInputListener extends TextWatcher {
	void onUserInputEnd(String str,boolean flag);
}
