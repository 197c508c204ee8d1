package fr.pcsoft.wdjava.ui.dessin.drawable;

/**
 * Image qui s'affiche selon des paramètres d'affichage (PackedValues).
 */
public interface FlaggedDrawable
{
	void setFlags(long flags);
}
