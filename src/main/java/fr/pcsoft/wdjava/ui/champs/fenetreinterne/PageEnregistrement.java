package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Page d'un enregistrement : la fenêtre interne chargée sur l'enregistrement de ce rang dans le parcours du fichier.
 */
public class PageEnregistrement extends PageFenetreInterne
{
	private final int rang;

	PageEnregistrement(WDFenetreInterne contenu, int rang)
	{
		super(contenu);
		this.rang = rang;
	}

	public int getRang()
	{
		return rang;
	}
}
