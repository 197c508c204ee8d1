package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Élément de l'application : le projet, avec ses fenêtres et ses collections de procédures.<br>
 * Les classes d'un projet sont dans son paquetage racine, sous le nom de l'élément.
 */
public abstract class ApplicationElement extends BaseObject implements ProjectElement, IWDEnsembleElement
{
	private final Map<String, FenetreOuvrable> fenetres = new HashMap<String, FenetreOuvrable>();
	private List<WDCollProc> collections = null;
	private HFContext hfContext = null;

	public abstract String getNomPremiereFenetre();

	public abstract String getPackageRacine();

	@Override
	public WDProjet getProjet()
	{
		return (WDProjet)this;
	}

	@Override
	public String getName()
	{
		return getClass().getSimpleName();
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public IWDEnsembleElement getEnsemble()
	{
		return this;
	}

	@Override
	public HFContext getHFContext()
	{
		return hfContext;
	}

	@Override
	public void onCreateHFContext(HFContext hfContext)
	{
		this.hfContext = hfContext;
	}

	public String getVersionApplication()
	{
		return "";
	}

	/**
	 * Option linguistique du projet : 0 format de date, 1 format d'heure, 3 noms des jours (du lundi au dimanche),
	 * 4 noms des mois ; les noms, un par ligne, sont ceux de la langue de l'appareil.
	 */
	public WDObjet getOptionLinguistique(int option, int langue)
	{
		java.text.DateFormatSymbols noms = java.text.DateFormatSymbols.getInstance();
		switch(option)
		{
			case 1:
				return new WDChaine("HH:MM:SS");
			case 3:
				String[] jours = noms.getWeekdays();
				return new WDChaine(String.join("\n", jours[2], jours[3], jours[4], jours[5], jours[6], jours[7], jours[1]));
			case 4:
				return new WDChaine(String.join("\n", java.util.Arrays.copyOf(noms.getMonths(), 12)));
			default:
				return new WDChaine("DD/MM/YYYY");
		}
	}

	private Class<?> chargerClasse(String nom)
	{
		try
		{
			return Class.forName(getPackageRacine() + "." + nom);
		}
		catch(ClassNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * Fenêtre du projet de ce nom, créée à la première demande.
	 */
	public synchronized FenetreOuvrable getFenetre(String nom, boolean erreurSiAbsente)
	{
		if(nom == null || nom.length() == 0)
			return null;
		String cle = nom.toUpperCase();
		FenetreOuvrable fenetre = fenetres.get(cle);
		if(fenetre == null)
		{
			Class<?> classe = chargerClasse(nom);
			if(classe != null && FenetreOuvrable.class.isAssignableFrom(classe))
			{
				try
				{
					fenetre = (FenetreOuvrable)classe.getDeclaredConstructor().newInstance();
					fenetres.put(cle, fenetre);
				}
				catch(Exception e)
				{
					DebugChecks.logError(nom, e);
				}
			}
		}
		if(fenetre == null && erreurSiAbsente)
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.raiseError(nom);
		return fenetre;
	}

	public FenetreOuvrable getFenetre(String nom)
	{
		return getFenetre(nom, true);
	}

	/**
	 * Déclare une collection de procédures du projet.
	 */
	public void ajouterCollectionProcedures(WDCollProc collection)
	{
		if(collections == null)
			collections = new ArrayList<WDCollProc>();
		collections.add(collection);
	}

	public List<WDCollProc> getLstCollectionsProcedures()
	{
		return collections;
	}

	public WDCollProc getCollectionByName(String nom)
	{
		if(collections != null)
			for(WDCollProc c : collections)
				if(c.getName().equalsIgnoreCase(nom))
					return c;
		return null;
	}
}
