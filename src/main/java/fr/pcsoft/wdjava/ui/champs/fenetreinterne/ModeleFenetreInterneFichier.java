package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.database.hyperfile.HFColumn;
import fr.pcsoft.wdjava.database.hyperfile.HFRecord;
import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

/**
 * Modèle d'un champ fenêtre interne sur un fichier de données : une page par enregistrement, dans l'ordre d'une
 * rubrique ; la page est la fenêtre interne du champ, chargée quand le fichier est sur son enregistrement.
 */
public class ModeleFenetreInterneFichier extends ModeleFenetreInterne
{
	private final WDChampFenetreInterneFichier champFichier;
	private HFRecord fichier;
	private HFColumn rubrique = null;
	private boolean avant = true;
	private final Parcours parcours = new Parcours();

	ModeleFenetreInterneFichier(WDChampFenetreInterneFichier champ, HFRecord fichier)
	{
		super(champ);
		champFichier = champ;
		this.fichier = fichier;
	}

	/**
	 * Le parcours de l'enregistrement courant : le rang, dans le fichier, de la page affichée.
	 */
	public final class Parcours
	{
		private int rang = -1;

		public boolean isPositionne()
		{
			return rang >= 0;
		}

		/** Le rang courant ; vérifié, -1 si le fichier n'a plus d'enregistrement à ce rang. */
		public int getPosition(boolean verifier)
		{
			return rang >= 0 && (!verifier || lire(rang)) ? rang : -1;
		}

		/** La page devient la courante : le fichier se place sur son enregistrement. */
		public void setPageCourante(PageEnregistrement page)
		{
			rang = page.getRang();
			lire(rang);
		}

		public void reinitialiser()
		{
			rang = -1;
		}
	}

	public Parcours getParcours()
	{
		return parcours;
	}

	/**
	 * Le fichier des pages et la rubrique de son parcours (vide : sa rubrique courante).
	 */
	public void setSource(String nomFichier, String nomRubrique, boolean avant) throws WDException
	{
		HFRecord source = WDHF_Contexte.getActiveContext().findElement(nomFichier);
		if(source == null)
			throw new WDException(nomFichier);
		rubrique = nomRubrique.isEmpty() ? source.getCurrentRubrique() : (HFColumn)source.getRubriqueSansCasseNiAccent(nomRubrique);
		fichier = source;
		this.avant = avant;
	}

	/** Charge les premières pages. */
	public void initialiser()
	{
		reinitialiserPages();
		charger(0);
	}

	/** Le fichier se place sur l'enregistrement de ce rang du parcours. */
	private boolean lire(int rang)
	{
		if(fichier == null || !fichier.loadRecord(rubrique, avant, true, 0L))
			return false;
		for(int i = 0; i < rang; i++)
			if(!fichier.fetchRows(rubrique, avant, true, 1, 0))
				return false;
		return true;
	}

	/** La page de l'enregistrement de ce rang, <code>null</code> s'il n'y en a pas. */
	private PageEnregistrement creerPage(int rang)
	{
		if(rang < 0 || !lire(rang))
			return null;
		WDFenetreInterne contenu = WDFenetreInterne.load(champFichier.nomFenetreInterne, champ.getFenetreMere(), null);
		return contenu != null ? new PageEnregistrement(contenu, rang) : null;
	}

	@Override
	int charger(int position)
	{
		int index = -1;
		for(int rang = Math.max(position - 1, 0); rang <= position + 1; rang++)
		{
			PageEnregistrement page = creerPage(rang);
			if(page == null)
				break;
			if(rang == position)
				index = getNbPages();
			ajouterPage(getNbPages(), page);
		}
		notifyDataSetChanged();
		return index;
	}

	@Override
	int getIndexPage(int position)
	{
		for(int i = 0; i < getNbPages(); i++)
			if(((PageEnregistrement)getPage(i)).getRang() == position)
				return i;
		return -1;
	}

	@Override
	public void chargerPrecedent()
	{
		if(getNbPages() == 0)
			return;
		PageEnregistrement page = creerPage(((PageEnregistrement)getPage(0)).getRang() - 1);
		if(page != null)
		{
			ajouterPage(0, page);
			notifyDataSetChanged();
		}
	}

	@Override
	public void chargerSuivant()
	{
		if(getNbPages() == 0)
			return;
		PageEnregistrement page = creerPage(((PageEnregistrement)getPage(getNbPages() - 1)).getRang() + 1);
		if(page != null)
		{
			ajouterPage(getNbPages(), page);
			notifyDataSetChanged();
		}
	}
}
