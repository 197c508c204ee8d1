package fr.pcsoft.wdjava.ui.champs;

import android.widget.TextView;

import fr.pcsoft.wdjava.ui.font.SystemFont;

/**
 * Vue d'un élément d'un champ liste.
 */
public interface ItemRenderer
{
	void setPosition(int position);

	TextView getTextView();

	/**
	 * Affiche le texte de l'élément avec ses couleurs (Android), sa police (ou celle par défaut) et son alignement
	 * (Gravity).
	 */
	void update(String texte, int couleurTexte, int couleurSeparateur, int couleurFond, SystemFont police, int alignement);
}
