package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Page d'un champ fenêtre interne à pages : une fenêtre interne chargée.
 */
public class PageFenetreInterne
{
	private final WDFenetreInterne contenu;

	PageFenetreInterne(WDFenetreInterne contenu)
	{
		this.contenu = contenu;
	}

	public WDFenetreInterne getContenu()
	{
		return contenu;
	}
}
