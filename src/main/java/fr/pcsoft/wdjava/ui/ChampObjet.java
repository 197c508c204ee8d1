package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.BaseObject;

/**
 * Objet d'interface nommé (champ, fenêtre...), rattaché à son père.
 */
public abstract class ChampObjet extends BaseObject
{
	private String nom = "";
	private ChampObjet pere = null;
	private boolean libere = false;
	private int etatGPW = 0;

	protected ChampObjet()
	{
	}

	protected ChampObjet(String nom)
	{
		this.nom = nom;
	}

	public String getName()
	{
		return nom;
	}

	public void setName(String nom)
	{
		this.nom = nom;
	}

	public ChampObjet getPere()
	{
		return pere;
	}

	public void setPere(ChampObjet pere)
	{
		this.pere = pere;
	}

	/**
	 * Retourne cet objet ou son premier ancêtre du type donné.
	 */
	public <T> T getObjOrParentOfType(Class<T> classe)
	{
		for(ChampObjet o = this; o != null; o = o.getPere())
			if(classe.isInstance(o))
				return classe.cast(o);
		return null;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	public boolean isFenetre()
	{
		return false;
	}

	public boolean isSuperChamp()
	{
		return false;
	}

	public boolean isReleased()
	{
		return libere;
	}

	public int getGPWState()
	{
		return etatGPW;
	}

	public void setGPWState(int etat)
	{
		etatGPW = etat;
	}

	@Override
	public void release()
	{
		libere = true;
		pere = null;
	}

	/**
	 * Exécute le traitement de ce numéro (événement de l'objet) : les paramètres sont ceux que l'événement transmet.
	 *
	 * @return la valeur renvoyée par le traitement, <code>null</code> s'il n'en renvoie pas.
	 */
	public WDObjet appelPCode(int numero, WDObjet... parametres)
	{
		if(libere)
			return null;
		return executerTraitement(numero);
	}

	/**
	 * Traitement de ce numéro : le code de l'application le redéfinit pour les événements qu'il traite.
	 */
	protected WDObjet executerTraitement(int numero)
	{
		return null;
	}
}
