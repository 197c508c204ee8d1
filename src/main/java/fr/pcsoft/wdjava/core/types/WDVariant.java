package fr.pcsoft.wdjava.core.types;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

/**
 * Variant WLanguage : tient une valeur de n'importe quel type, et des membres nommés ou indicés
 * (variants eux aussi) créés au premier accès, comme un document JSON.
 */
public class WDVariant extends WDObjet
{
	// Types simples que l'affectation copie (les autres valeurs sont gardées telles quelles)
	private static final int[] TYPES_COPIES = { 1, 6, 7, 8, 9, 12, 13, 14, 16, 17, 24, 25, 26, 27, 30, 154, 155 };

	private WDObjet valeur = null;
	private Map<String, WDVariant> membres = null;
	private List<WDVariant> elements = null;

	public WDVariant()
	{
	}

	public WDVariant(WDObjet valeur)
	{
		setValeur(valeur);
	}

	/**
	 * @return le membre de ce nom, créé vide s'il n'existe pas.
	 */
	public WDVariant get(String nom)
	{
		if (membres == null)
			membres = new LinkedHashMap<>();
		WDVariant membre = membres.get(nom);
		if (membre == null)
		{
			membre = new WDVariant();
			membres.put(nom, membre);
		}
		return membre;
	}

	/**
	 * @param indice l'indice, à partir de 1 ; les éléments manquants jusqu'à lui sont créés vides.
	 * @return l'élément de cet indice.
	 */
	public WDVariant get(int indice)
	{
		if (elements == null)
			elements = new ArrayList<>();
		if (indice < 1)
			throw new IndexOutOfBoundsException(String.valueOf(indice));
		while (elements.size() < indice)
			elements.add(new WDVariant());
		return elements.get(indice - 1);
	}

	/**
	 * @return le type de la valeur tenue, 0 pour un variant vide.
	 */
	@Override
	public int getTypeVar()
	{
		return valeur != null ? valeur.getTypeVar() : 0;
	}

	@Override
	public WDObjet getValeur()
	{
		return valeur != null ? valeur : this;
	}

	// Un type que le variant n'a pas est cherché dans la valeur tenue (un nombre pour Abs, PartieDécimale...)
	@Override
	public <T> T checkType(Class<T> classe)
	{
		T moi = super.checkType(classe);
		return moi == null && valeur != null ? valeur.checkType(classe) : moi;
	}

	// Une propriété que le variant n'a pas est lue sur la valeur tenue (..Occurrence d'un tableau...)
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		return valeur != null ? valeur.getProp(propriete) : super.getProp(propriete);
	}

	@Override
	public boolean isNull()
	{
		return valeur == null && membres == null && elements == null;
	}

	@Override
	public String getString()
	{
		return valeur != null ? valeur.getString() : "";
	}

	@Override
	public int getInt()
	{
		return valeur != null ? valeur.getInt() : 0;
	}

	@Override
	public long getLong()
	{
		return valeur != null ? valeur.getLong() : 0L;
	}

	@Override
	public double getDouble()
	{
		return valeur != null ? valeur.getDouble() : 0.0;
	}

	@Override
	public boolean getBoolean()
	{
		return valeur != null && valeur.getBoolean();
	}

	@Override
	public byte[] getDonneeBinaire()
	{
		return valeur != null ? valeur.getDonneeBinaire() : new byte[0];
	}

	/**
	 * Affectation : un variant est copié avec ses membres ; une valeur simple est copiée ; une autre valeur est gardée.
	 */
	@Override
	public void setValeur(WDObjet source)
	{
		if (source instanceof WDVariant)
		{
			WDVariant variant = (WDVariant) source;
			if (variant == this)
				return;
			razVariable();
			if (variant.valeur != null)
				setValeur(variant.valeur);
			if (variant.membres != null)
				for (Map.Entry<String, WDVariant> membre : variant.membres.entrySet())
					get(membre.getKey()).setValeur(membre.getValue());
			if (variant.elements != null)
				for (int i = 0; i < variant.elements.size(); i++)
					get(i + 1).setValeur(variant.elements.get(i));
			return;
		}
		WDObjet simple = source.getValeur();
		int type = simple.getTypeVar();
		valeur = simple;
		for (int copie : TYPES_COPIES)
		{
			if (copie == type)
			{
				valeur = ObjectAllocator.allocate(type, simple);
				break;
			}
		}
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = new WDChaine(valeur);
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = new WDEntier4(valeur);
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = new WDEntier8(valeur);
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = new WDReel(valeur);
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = new WDBooleen(valeur);
	}

	@Override
	public void setValeur(byte[] valeur)
	{
		this.valeur = new WDBuffer(valeur);
	}

	/**
	 * Comparaison de la valeur tenue ; un variant vide n'est égal qu'à un variant vide.
	 */
	@Override
	public boolean opEgal(WDObjet autre)
	{
		if (valeur == null)
			return autre instanceof WDVariant && ((WDVariant) autre).valeur == null;
		return valeur.opEgal(autre.getValeur());
	}

	// Les opérateurs s'appliquent à la valeur tenue (une copie pour une valeur simple)
	@Override
	public WDObjet opPlus(WDObjet autre)
	{
		return valeur != null ? valeur.opPlus(autre) : super.opPlus(autre);
	}

	@Override
	public WDObjet opMoins(WDObjet autre)
	{
		return valeur != null ? valeur.opMoins(autre) : super.opMoins(autre);
	}

	@Override
	public WDValeurBase opInc()
	{
		return valeur != null ? valeur.opInc() : super.opInc();
	}

	@Override
	public WDValeurBase opDec()
	{
		return valeur != null ? valeur.opDec() : super.opDec();
	}

	@Override
	public WDValeurBase opMoinsUnaire()
	{
		return valeur != null ? valeur.opMoinsUnaire() : super.opMoinsUnaire();
	}

	@Override
	public void razVariable()
	{
		valeur = null;
		membres = null;
		elements = null;
	}
}
