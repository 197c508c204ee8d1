package fr.pcsoft.wdjava.ui.format;

/**
 * Format de mise en page d'une valeur déjà convertie en texte (libellés des graphes).
 */
public interface ValueFormat
{
	/**
	 * @return le texte <code>valeur</code> mis en page.
	 */
	String apply(String valeur);
}
