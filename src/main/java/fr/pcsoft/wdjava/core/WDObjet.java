package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.Key256;
import fr.pcsoft.wdjava.core.types.Key256Factory;
import fr.pcsoft.wdjava.core.types.UuidConverter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.utils.DataWriter;

import java.io.IOException;

/**
 * Base de toute valeur WLanguage.<br>
 * Par défaut, l'objet est sa propre valeur : les conversions numériques et booléennes passent par
 * {@link #getString()}, les affectations de valeurs simples passent par {@link #setValeur(WDObjet)}
 * et les affectations de propriétés simples par {@link #setProp(EWDPropriete, WDObjet)}.
 * Un type n'a donc qu'à redéfinir ces méthodes, et les autres pour être plus précis.
 */
public abstract class WDObjet implements Callbackable, Cloneable
{
	/** Message : la valeur ne peut pas être convertie (type). */
	private static final String MSG_CONVERSION_IMPOSSIBLE = "#CONVERSION_IMPOSSIBLE";
	/** Message : la valeur ne peut pas être affectée (type source, type cible). */
	private static final String MSG_AFFECTATION_IMPOSSIBLE = "#AFFECTATION_IMPOSSIBLE";
	/** Message : la propriété n'est pas disponible (propriété, type). */
	private static final String MSG_PROPRIETE_INDISPONIBLE = "#PROPRIETE_INDISPONIBLE";
	/** Message : l'opération n'est pas possible sur la valeur (type). */
	private static final String MSG_OPERATION_IMPOSSIBLE = "#OPERATION_IMPOSSIBLE";
	/** Message : la valeur n'a pas d'éléments (type). */
	private static final String MSG_ELEMENTS_INDISPONIBLES = "#ELEMENTS_INDISPONIBLES";

	/**
	 * La valeur nulle (Null) : sans type, {@link #isNull()} vrai.
	 */
	public static final WDObjet NULL = new WDObjet()
	{
		@Override
		public int getTypeVar()
		{
			return 0;
		}

		@Override
		public boolean isNull()
		{
			return true;
		}
	};

	/**
	 * Renvoie le code du type WLanguage de la valeur.
	 *
	 * @return le code du type (1 booléen, 8 entier, 9 entier sur 8, 24 date...).
	 */
	public abstract int getTypeVar();

	/**
	 * Renvoie le nom du type de la valeur, pour les messages.
	 *
	 * @return le nom du type.
	 */
	public String getNomType()
	{
		return DataConversions.getTypeName(getTypeVar());
	}

	/**
	 * Renvoie la valeur de l'objet.
	 *
	 * @return l'objet lui-même par défaut.
	 */
	public WDObjet getValeur()
	{
		return this;
	}

	/**
	 * Renvoie l'objet désigné par une référence sur cet objet.
	 *
	 * @return l'objet lui-même par défaut.
	 */
	public WDObjet getRefProxy()
	{
		return this;
	}

	/**
	 * Renvoie l'objet s'il est une instance de la classe donnée.
	 *
	 * @param classe la classe (ou l'interface) attendue.
	 * @return l'objet, ou <code>null</code> s'il n'est pas de ce type.
	 */
	public <T> T checkType(Class<T> classe)
	{
		return classe.isInstance(this) ? classe.cast(this) : null;
	}

	/**
	 * Renvoie la valeur sous forme de chaîne.<br>
	 * Par défaut l'objet n'a pas de valeur chaîne : une erreur est levée.
	 *
	 * @return la chaîne.
	 */
	public String getString()
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_CONVERSION_IMPOSSIBLE, getNomType()));
		return "";
	}

	/**
	 * @return la valeur sous forme d'entier.
	 */
	public int getInt()
	{
		return DataConversions.parseInt(getString());
	}

	/**
	 * @return la valeur sous forme d'entier long.
	 */
	public long getLong()
	{
		return DataConversions.parseLong(getString());
	}

	/**
	 * @return la valeur sous forme de réel.
	 */
	public double getDouble()
	{
		return DataConversions.parseDouble(getString());
	}

	/**
	 * @return la valeur sous forme de booléen : vrai si la valeur numérique est non nulle.
	 */
	public boolean getBoolean()
	{
		return getDouble() != 0.0;
	}

	/**
	 * Renvoie le contenu binaire de la valeur.
	 *
	 * @return la chaîne de la valeur dans l'encodage courant, par défaut.
	 */
	public byte[] getDonneeBinaire()
	{
		return DataConversions.encodeWithCurrentEncoding(getString());
	}

	/**
	 * Affecte une valeur.<br>
	 * Par défaut l'objet ne reçoit pas de valeur : une erreur est levée.
	 *
	 * @param valeur la valeur à affecter.
	 */
	public void setValeur(WDObjet valeur)
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_AFFECTATION_IMPOSSIBLE,
				new String[] { valeur.getNomType(), getNomType() }));
	}

	public void setValeur(String valeur)
	{
		setValeur(new WDChaine(valeur));
	}

	public void setValeur(int valeur)
	{
		setValeur(new WDEntier4(valeur));
	}

	public void setValeur(long valeur)
	{
		setValeur(new WDEntier8(valeur));
	}

	public void setValeur(double valeur)
	{
		setValeur(new fr.pcsoft.wdjava.core.types.WDReel(valeur));
	}

	public void setValeur(boolean valeur)
	{
		setValeur(new WDBooleen(valeur));
	}

	/**
	 * Affecte un contenu binaire, lu comme une chaîne dans l'encodage courant.
	 *
	 * @param valeur les octets.
	 */
	public void setValeur(byte[] valeur)
	{
		setValeur(DataConversions.decodeWithCurrentEncoding(valeur));
	}

	/**
	 * Opérateur d'égalité : par défaut, les chaînes des deux valeurs sont comparées.
	 *
	 * @param valeur la valeur à comparer.
	 * @return <code>true</code> si les valeurs sont égales.
	 */
	public boolean opEgal(WDObjet valeur)
	{
		return getString().equals(valeur.getString());
	}

	/**
	 * @return le code du type étendu (le type d'une propriété, d'un élément...) : {@link #getTypeVar()} par défaut.
	 */
	public int getTypeVarExt()
	{
		return getTypeVar();
	}

	/**
	 * @return <code>true</code> pour une valeur déjà libérée.
	 */
	public boolean isReleased()
	{
		return false;
	}

	/**
	 * @return la valeur comme date (chaîne "AAAAMMJJ") : sa chaîne par défaut.
	 */
	public String getDate()
	{
		return getString();
	}

	/**
	 * @return la valeur comme heure (chaîne "HHMMSSLLL") : sa chaîne par défaut.
	 */
	public String getHeure()
	{
		return getString();
	}

	/**
	 * @return la valeur comme date et heure (chaîne "AAAAMMJJHHMMSSLLL") : sa chaîne par défaut.
	 */
	public String getDateHeure()
	{
		return getString();
	}

	/**
	 * @return la valeur comme durée en millisecondes : sa valeur entière par défaut.
	 */
	public long getDuree()
	{
		return getLong();
	}

	/**
	 * @return la valeur comme décimal exact, lu de sa chaîne.
	 */
	public java.math.BigDecimal getBigDecimal()
	{
		return DataConversions.parseDecimal(getString());
	}

	/**
	 * @return une copie de la valeur (copie superficielle par défaut).
	 */
	public WDObjet getClone()
	{
		try
		{
			return (WDObjet) clone();
		}
		catch (CloneNotSupportedException e)
		{
			return this;
		}
	}

	/**
	 * @return la valeur d'énumération tenue, <code>null</code> pour une valeur qui n'est pas une énumération.
	 */
	public WDObjet getEnumValue()
	{
		return null;
	}

	/**
	 * @return <code>true</code> pour une valeur constante (non modifiable).
	 */
	public boolean isConstant()
	{
		return false;
	}

	/**
	 * @return la valeur comme UUID, lue de sa chaîne.
	 */
	public java.util.UUID getUUID()
	{
		return UuidConverter.parse(getString());
	}

	/**
	 * @return la valeur comme UUID sur 256 bits, lue de sa chaîne.
	 */
	public Key256 getUUID256()
	{
		return Key256Factory.parse(getString());
	}

	/**
	 * Renvoie la valeur d'une propriété.<br>
	 * Par défaut aucune propriété n'est disponible : une erreur est levée.
	 *
	 * @param propriete la propriété.
	 * @return la valeur de la propriété.
	 */
	public WDObjet getProp(EWDPropriete propriete)
	{
		proprieteIndisponible(propriete);
		return null;
	}

	/**
	 * Opérateur + : indisponible par défaut (une erreur est levée).
	 */
	public WDObjet opPlus(WDObjet valeur)
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
		return null;
	}

	/**
	 * Accès à un élément (valeur[indice], valeur[clé]).<br>
	 * Par défaut la valeur n'a pas d'éléments : une erreur est levée.
	 */
	public WDObjet get(WDObjet cle)
	{
		return cle.isNumerique() ? get(cle.getInt()) : get(cle.getString());
	}

	public WDObjet get(int indice)
	{
		return elementsIndisponibles();
	}

	public WDObjet get(String cle)
	{
		return elementsIndisponibles();
	}

	public WDObjet getElement(String cle)
	{
		return elementsIndisponibles();
	}

	public WDObjet getElement(String cle, boolean creation)
	{
		return elementsIndisponibles();
	}

	/** Crée un élément vide, du type des éléments de la valeur. */
	public WDObjet newItem()
	{
		return elementsIndisponibles();
	}

	/** Supprime l'élément d'indice donné (base 1) ; renvoie le nombre d'éléments supprimés. */
	public int removeElement(WDObjet indice)
	{
		elementsIndisponibles();
		return 0;
	}

	/** Mélange les éléments. */
	public void shuffle()
	{
		elementsIndisponibles();
	}

	/** Propriété ..Vide : la valeur n'a aucun élément. */
	public WDBooleen getVide()
	{
		elementsIndisponibles();
		return null;
	}

	/** Propriété ..Occurrence : nombre d'éléments. */
	public WDEntier4 getOccurrence()
	{
		elementsIndisponibles();
		return null;
	}

	private WDObjet elementsIndisponibles()
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_ELEMENTS_INDISPONIBLES, getNomType()));
		return null;
	}

	/**
	 * Modifie la valeur d'une propriété.<br>
	 * Par défaut aucune propriété n'est disponible : une erreur est levée.
	 *
	 * @param propriete la propriété.
	 * @param valeur la nouvelle valeur.
	 */
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		proprieteIndisponible(propriete);
	}

	public void setProp(EWDPropriete propriete, String valeur)
	{
		setProp(propriete, new WDChaine(valeur));
	}

	public void setProp(EWDPropriete propriete, int valeur)
	{
		setProp(propriete, new WDEntier4(valeur));
	}

	public void setProp(EWDPropriete propriete, long valeur)
	{
		setProp(propriete, new WDEntier8(valeur));
	}

	public void setProp(EWDPropriete propriete, boolean valeur)
	{
		setProp(propriete, new WDBooleen(valeur));
	}

	/**
	 * @return <code>true</code> pour une variable interne (créée par le framework, non déclarée par le code).
	 */
	public boolean isVariableInterne()
	{
		return false;
	}

	/**
	 * @return <code>true</code> si la valeur est nulle.
	 */
	public boolean isNull()
	{
		return false;
	}

	/**
	 * @return <code>true</code> pour le contenu d'une rubrique mémo binaire.
	 */
	public boolean isMemoBinaire()
	{
		return false;
	}

	/**
	 * @return <code>true</code> pour l'absence de valeur (procédure sans retour...).
	 */
	public boolean isVoid()
	{
		return false;
	}

	/**
	 * @return <code>true</code> si la valeur peut être évaluée (comparée, convertie).
	 */
	public boolean isEvaluable()
	{
		return true;
	}

	/**
	 * Indique si la valeur est d'un type numérique.
	 */
	public boolean isNumerique()
	{
		return false;
	}

	/**
	 * Indique si la valeur est d'un type chaîne.
	 */
	public boolean isChaine()
	{
		return false;
	}

	public boolean isDate()
	{
		return false;
	}

	public boolean isHeure()
	{
		return false;
	}

	public boolean isDateHeure()
	{
		return false;
	}

	public boolean isDuree()
	{
		return false;
	}

	/**
	 * Remet la variable à sa valeur initiale.
	 */
	public void razVariable()
	{
	}

	/**
	 * Libère les ressources de l'objet.
	 */
	public void release()
	{
	}

	/**
	 * @return la donnée évaluée par le débogueur.
	 */
	public WDObjet dbgValue()
	{
		return this;
	}

	/**
	 * @return <code>true</code> si le débogueur peut afficher le contenu de la donnée.
	 */
	public boolean isDbgEvaluable()
	{
		return isEvaluable();
	}

	/**
	 * @return le contenu de la donnée affiché par le débogueur.
	 */
	public String toDbgString()
	{
		return getString();
	}

	/**
	 * Ecrit pour le débogueur les informations dépendantes du type de la donnée.
	 *
	 * @param sortie le flux d'écriture.
	 * @throws IOException en cas d'erreur d'écriture.
	 */
	public void dbgWriteInfoType(DataWriter sortie) throws IOException
	{
		sortie.writeInt(getTypeVar());
	}

	/**
	 * La chaîne de la valeur : c'est aussi le nom d'une procédure désignée par la valeur (voir {@link Callbackable}).
	 */
	@Override
	public String toString()
	{
		return getString();
	}

	/** La valeur est un tableau. */
	public boolean isTableau()
	{
		return false;
	}

	/** La valeur est un tableau associatif. */
	public boolean isTableauAssociatif()
	{
		return false;
	}

	/**
	 * Opérateur &lt; : un nombre est comparé par sa valeur à une autre valeur (lue comme un nombre), les autres valeurs par leur chaîne.
	 */
	public boolean opInf(WDObjet valeur)
	{
		return compareOrder(valeur) < 0;
	}

	/** Opérateur &gt; (voir {@link #opInf(WDObjet)}). */
	public boolean opSup(WDObjet valeur)
	{
		return compareOrder(valeur) > 0;
	}

	protected int compareOrder(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		if (getValeur().isNumerique() || autre.isNumerique())
			return Double.compare(getDouble(), autre.getDouble());
		return getString().compareTo(autre.getString());
	}

	/** Prise de référence (&lt;- ) : par défaut la valeur est copiée. */
	public void opPriseReference(WDObjet valeur)
	{
		setValeur(valeur);
	}

	/** La valeur est la valeur Null. */
	public boolean isValeurNull()
	{
		return isNull();
	}

	/** La valeur telle qu'un texte JSON la montre : sa chaîne par défaut. */
	public Object getJSONValue()
	{
		return getString();
	}

	public void setValeur(byte valeur)
	{
		setValeur((int) valeur);
	}

	public void setValeur(short valeur)
	{
		setValeur((int) valeur);
	}

	public void setValeur(java.math.BigDecimal valeur)
	{
		setValeur(valeur.toPlainString());
	}

	/** Affectation d'une procédure : impossible par défaut (une erreur est levée). */
	public void setValeur(fr.pcsoft.wdjava.core.application.WDProcedureInterne valeur)
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_AFFECTATION_IMPOSSIBLE, new String[] { "", getNomType() }));
	}

	/** Opérateur ++ : indisponible par défaut (une erreur est levée). */
	public fr.pcsoft.wdjava.core.types.WDValeurBase opInc()
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
		return null;
	}

	/** Opérateur -- : indisponible par défaut (une erreur est levée). */
	public fr.pcsoft.wdjava.core.types.WDValeurBase opDec()
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
		return null;
	}

	/** Opérateur - unaire : indisponible par défaut (une erreur est levée). */
	public fr.pcsoft.wdjava.core.types.WDValeurBase opMoinsUnaire()
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
		return null;
	}

	/** Crée un élément vide, du type des éléments de la valeur (voir {@link #newItem()}). */
	public WDObjet newElement()
	{
		return newItem();
	}

	/** @return <code>true</code> pour une suite de valeurs entre crochets (voir {@link fr.pcsoft.wdjava.core.types.collection.WDSerie}). */
	public boolean isSerie()
	{
		return false;
	}

	/** @return <code>true</code> si la variable tient une valeur (une variable d'instance peut n'en désigner aucune). */
	public boolean isAllloue()
	{
		return true;
	}

	/** Libère l'instance que la variable désigne ; une valeur simple n'en désigne pas. */
	public void liberer()
	{
	}

	/** Affecte le texte lu pour la variable dans un document XML. */
	public void setValeurXMLDeserialisation(String texte)
	{
		setValeur(texte);
	}

	public WDObjet opPlus(String valeur)
	{
		return opPlus(new fr.pcsoft.wdjava.core.types.WDChaine(valeur));
	}

	/** @return le nombre de caractères de la valeur en chaîne. */
	public int getNbCaractere()
	{
		return getString().length();
	}

	/**
	 * @param debut position du premier caractère (à partir de 1).
	 * @param longueur nombre de caractères.
	 * @return la partie de la valeur en chaîne (tronquée à sa fin).
	 */
	public WDObjet extrairePartieChaine(int debut, int longueur)
	{
		String s = getString();
		int d = Math.min(Math.max(debut - 1, 0), s.length());
		return new fr.pcsoft.wdjava.core.types.WDChaine(s.substring(d, Math.min(d + Math.max(longueur, 0), s.length())));
	}

	/**
	 * Opérateur - : indisponible par défaut (une erreur est levée).
	 */
	public WDObjet opMoins(WDObjet valeur)
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_OPERATION_IMPOSSIBLE, getNomType()));
		return null;
	}

	/** Opérateur de différence : le contraire de {@link #opEgal(WDObjet)}. */
	public boolean opDiff(WDObjet valeur)
	{
		return !opEgal(valeur);
	}

	/** Opérateur de copie (&lt;=) : par défaut, une affectation. */
	public void opCopie(WDObjet valeur)
	{
		setValeur(valeur);
	}

	/** La procédure que désigne la valeur (son nom, ou le rappel qu'elle donne). */
	public fr.pcsoft.wdjava.core.types.WDProcedure getProcedure()
	{
		fr.pcsoft.wdjava.core.types.WDProcedure procedure = new fr.pcsoft.wdjava.core.types.WDProcedure();
		procedure.setValeur(this);
		return procedure;
	}
	public void setProp(EWDPropriete propriete, double valeur)
	{
		setProp(propriete, new fr.pcsoft.wdjava.core.types.WDReel(valeur));
	}

	/** @return les propriétés que le type donne (aucune par défaut). */
	public EWDPropriete[] getProperties()
	{
		return new EWDPropriete[0];
	}
	/** Propriété Image : indisponible par défaut (une erreur est levée). */
	public void setImage(String image)
	{
		proprieteIndisponible(EWDPropriete.PROP_IMAGE);
	}

	public WDChaine getImage()
	{
		proprieteIndisponible(EWDPropriete.PROP_IMAGE);
		return new WDChaine("");
	}
	/** Propriété DateFin : indisponible par défaut (une erreur est levée). */
	public void setDateFin(String date)
	{
		proprieteIndisponible(EWDPropriete.PROP_DATEFIN);
	}

	public WDObjet getDateFin()
	{
		proprieteIndisponible(EWDPropriete.PROP_DATEFIN);
		return null;
	}

	/** @return la valeur sous forme d'entier court. */
	public short getShort()
	{
		return (short)getInt();
	}

	/** @return la valeur sous forme d'octet. */
	public byte getByte()
	{
		return (byte)getInt();
	}

	/** @return vrai si la valeur est une chaîne Unicode. */
	public boolean isUnicode()
	{
		return false;
	}

	/** La valeur est un booléen. */
	public boolean isBooleen()
	{
		return false;
	}

	/** L'objet est un champ table. */
	public boolean isTable()
	{
		return false;
	}

	/** L'objet est une colonne de table. */
	public boolean isColonne()
	{
		return false;
	}

	/**
	 * Indique si l'objet est un champ.
	 */
	public boolean isChamp()
	{
		return false;
	}

	/** Valeur mémorisée de l'élément (élément de liste) ; par défaut sa valeur. */
	public WDObjet getValeurMemorisee()
	{
		return getValeur();
	}

	/** L'objet est un menu contextuel (MenuContextuel). */
	public boolean isMenuContextuel()
	{
		return false;
	}

	/**
	 * La valeur de la propriété de ce nom parmi celles données (sans tenir compte de la casse), ou <code>null</code>.
	 */
	protected final WDObjet getPropertyByName(String nom, EWDPropriete[] proprietes)
	{
		for (EWDPropriete p : proprietes)
		{
			if (p.getNom().equalsIgnoreCase(nom))
				return getProp(p);
		}
		return null;
	}

	/** Raises the error of a property that this object does not have. */
	protected final void proprieteIndisponible(EWDPropriete propriete)
	{
		WDErreurManager.raiseError(MessageFormatter.getMessage(MSG_PROPRIETE_INDISPONIBLE,
				new String[] { propriete.name(), getNomType() }));
	}
}
