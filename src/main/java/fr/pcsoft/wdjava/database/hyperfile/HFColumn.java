/*
 * Represents one item of an HF data file, whose name, HF type and key kind are fixed when it is
 * built, directly or by deserialize from a file description. It is bound to its owning HFRecord
 * through setOwner or copy. Its value is held in a local WDChaine while the owner is absent or
 * closed, and goes through a ValeurProxy into the engine's record buffer once the owner is open.
 * Kind predicates and default, minimum and maximum values derive from the HF type and key kind,
 * and several data-source properties delegate to the owning file, with empty defaults when there
 * is none.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.DataSourceBase;
import fr.pcsoft.wdjava.core.types.database.DatabaseItem;
import fr.pcsoft.wdjava.core.utils.StringDataInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rubrique d'un fichier de données HF : son nom, son type HF, son genre de clé, et sa valeur dans
 * l'enregistrement en cours du fichier.
 */
public class HFColumn extends DataSourceBase implements HfInfo, DatabaseItem
{
	/** Types HF que les fichiers de données distinguent. */
	private static final int TYPE_MEMO_TEXTE = 30, TYPE_MEMO_BINAIRE = 29, TYPE_DATE = 14, TYPE_HEURE = 11;

	/**
	 * Owning file; null while unattached, which makes isAvailable false and the delegating
	 * properties fall back to defaults.
	 */
	HFRecord fichier;
	private final String name;
	private final int hfType;
	private final int keyType;
	/**
	 * Position of the item in the record's value arrays: getValue, getComponentValues and
	 * restoreValue read the row at this index, and getHandle, getPosition and getPriority return
	 * it.
	 */
	private int index;
	/**
	 * -1 means not locked; any other value makes isLocked true.
	 */
	private long lockId = -1L;
	/**
	 * Local value used while the owner is not open; it always holds a WDChaine, since clear and
	 * setValeur store it through fromValeurHF.
	 */
	private WDObjet valeur = new WDChaine();
	private RowNavigator navigator;
	private boolean ascending = true, filtered, linked, modified;
	/**
	 * Empty for a simple item; a non-empty list makes the item composite and changes
	 * getComponentValues, getComponentOrder and getNbRubrique.
	 */
	private final List<HFColumn> components = new ArrayList<HFColumn>();
	/**
	 * Numbers registered by addRecordNumber; restoreValue acts only for a number found here.
	 */
	private final List<Integer> recordNumbers = new ArrayList<Integer>();

	public HFColumn(String name, int hfType, int keyType)
	{
		this.name = name;
		this.hfType = hfType;
		this.keyType = keyType;
	}

	/**
	 * Lit une rubrique dans la description d'un fichier : son nom, son type HF et son genre de clé
	 * (0 : pas une clé, 1 : clé unique, 2 : clé avec doublons).
	 */
	static HFColumn deserialize(StringDataInputStream flux) throws IOException
	{
		// Java evaluates arguments left to right, so the stream must hold the name first, then the
		// type, then the key kind.
		return new HFColumn(flux.readString(), flux.readInt(), flux.readInt());
	}

	public HFColumn copy(HFRecord owner, boolean vide)
	{
		// The copy keeps name, type, key kind, index and sort direction, but starts unlocked, with
		// no navigator, components, record numbers or flags set.
		HFColumn copie = duplicate();
		copie.setOwner(owner);
		if (!vide)
			copie.valeur = valeur;
		return copie;
	}

	public HFColumn duplicate()
	{
		HFColumn copie = new HFColumn(name, hfType, keyType);
		copie.index = index;
		copie.ascending = ascending;
		return copie;
	}

	public void setOwner(HFRecord owner)
	{
		fichier = owner;
	}

	public HFRecord getRecord()
	{
		return fichier;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public String getColumnName()
	{
		return name;
	}

	public String getGroupName()
	{
		return name;
	}

	public String getSqlName(boolean complet, HFCommand commande)
	{
		// The command quotes the file and item names separately; without a command, item "nom" of
		// file "client" with complet gives "client.nom".
		String nom = commande != null ? commande.quoteIdentifier(name) : name;
		if (complet && fichier != null)
			return (commande != null ? commande.quoteIdentifier(fichier.getName()) : fichier.getName()) + "." + nom;
		return nom;
	}

	public String getDescription(boolean complete)
	{
		// Example: item "nom" of HF type 2 gives "nom (2)".
		return complete ? name + " (" + hfType + ")" : name;
	}

	public String getDefinition(boolean complete, boolean etendue)
	{
		return getDescription(complete || etendue);
	}

	public int getHFType()
	{
		return hfType;
	}

	public int getType()
	{
		return hfType;
	}

	public int getKeyType()
	{
		return keyType;
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getPosition()
	{
		return index;
	}

	public int getPriority()
	{
		return index;
	}

	/**
	 * Handle of the item on the HF engine: its index in the record of its file.
	 */
	public long getHandle()
	{
		return index;
	}

	public long getLockId()
	{
		return lockId;
	}

	public void setLockId(long lockId)
	{
		this.lockId = lockId;
	}

	@Override
	public boolean isAvailable()
	{
		return fichier != null;
	}

	@Override
	public boolean isLocked()
	{
		return lockId != -1L;
	}

	public RowNavigator getNavigator()
	{
		return navigator;
	}

	public void setNavigator(RowNavigator navigator)
	{
		this.navigator = navigator;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}

	public void setAscending(Boolean ascending)
	{
		// A null Boolean counts as ascending.
		this.ascending = ascending == null || ascending.booleanValue();
	}

	public void setFiltered(boolean filtered)
	{
		this.filtered = filtered;
	}

	public boolean isFilterItem()
	{
		return filtered;
	}

	public void setLinked(boolean linked)
	{
		this.linked = linked;
	}

	public boolean isLinkedItem()
	{
		return linked;
	}

	public HFRecord getLinkedSource()
	{
		return null;
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	public void addRecordNumber(Integer numero)
	{
		recordNumbers.add(numero);
	}

	/**
	 * Remet la valeur de la rubrique enregistrée sous ce numéro : la rubrique la reprend de l'état sauvegardé
	 * du fichier.
	 */
	public void restoreValue(Integer numero, int position, boolean precedent)
	{
		// The argument is an Integer, so this is List.remove(Object): it removes that number, not
		// the element at that position, and the value is restored only if the number was
		// registered and an owner is set.
		if (recordNumbers.remove(numero) && fichier != null)
		{
			Object[] valeurs = fichier.getValeurs();
			// Nothing changes when the saved values are missing, too short for this index or null
			// at it.
			if (valeurs != null && index < valeurs.length && valeurs[index] != null)
				setValeur(String.valueOf(valeurs[index]));
		}
	}

	public void clear()
	{
		// Numeric items get "0", others an empty string, written to the local value; the modified
		// flag is reset so a cleared item does not count as changed.
		valeur = fromValeurHF(getEmptyValue());
		modified = false;
	}

	// ------------------------------------------------------------------ kinds of item
	public boolean isKey()
	{
		// isKey, isIndex and isIndexed all test any key kind other than 0; only kind 1 is a unique
		// key.
		return keyType != 0;
	}

	public boolean isUniqueKey()
	{
		return keyType == 1;
	}

	public boolean isIndex()
	{
		return keyType != 0;
	}

	public boolean isIndexed()
	{
		return keyType != 0;
	}

	public boolean isComposite()
	{
		return !components.isEmpty();
	}

	public boolean isGroup()
	{
		return false;
	}

	public boolean isMemo()
	{
		return hfType == TYPE_MEMO_TEXTE || hfType == TYPE_MEMO_BINAIRE;
	}

	public boolean isText()
	{
		return hfType == TYPE_MEMO_TEXTE;
	}

	public boolean isBinary()
	{
		return hfType == TYPE_MEMO_BINAIRE;
	}

	public boolean isCharacter()
	{
		// A text memo is neither numeric nor binary, so it counts as character.
		return !isNumeric() && !isBinary();
	}

	public boolean isNumeric()
	{
		// This test also decides the default, minimum and maximum values below.
		return HfTypeMap.isSpecialType(hfType);
	}

	public boolean isAutoId()
	{
		return false;
	}

	public boolean isCalculated()
	{
		return false;
	}

	public boolean isHidden()
	{
		return false;
	}

	public boolean isExcluded()
	{
		return false;
	}

	public boolean isReadOnly()
	{
		return false;
	}

	public boolean isMultiValeur()
	{
		return false;
	}

	public boolean isCaseInsensitive()
	{
		return false;
	}

	public boolean isAccentInsensitive()
	{
		return false;
	}

	// ------------------------------------------------------------------ composite keys
	public int getComponentCount()
	{
		return components.size();
	}

	public Iterator getComponents()
	{
		return components.iterator();
	}

	public Iterator getComponentNames()
	{
		List<String> noms = new ArrayList<String>();
		for (HFColumn c : components)
			noms.add(c.getName());
		return noms.iterator();
	}

	public Object[] getComponentValues(Object[] ligne)
	{
		// A simple item gives a one-element array with its own value, so callers can treat every
		// key alike.
		if (components.isEmpty())
			return new Object[] { getValue(ligne) };
		Object[] valeurs = new Object[components.size()];
		for (int i = 0; i < valeurs.length; i++)
			valeurs[i] = components.get(i).getValue(ligne);
		return valeurs;
	}

	/**
	 * Les composantes de la clé composée et leur sens de tri (vrai : croissant).
	 */
	public LinkedHashMap<String, Boolean> getComponentOrder()
	{
		LinkedHashMap<String, Boolean> ordre = new LinkedHashMap<String, Boolean>();
		for (HFColumn c : components)
			ordre.put(c.getName(), Boolean.valueOf(c.isAscending()));
		return ordre;
	}

	public Object getValue(Object[] ligne)
	{
		// A null row, or one with no element at this index, gives null.
		return ligne != null && index < ligne.length ? ligne[index] : null;
	}

	// ------------------------------------------------------------------ values
	public Object getDefaultValue()
	{
		return isNumeric() ? "0" : "";
	}

	public Object getEmptyValue()
	{
		return getDefaultValue();
	}

	public Object getMinValue()
	{
		// Numeric bounds are the long range as decimal text; character bounds are the empty string
		// and the single character U+FFFF, the highest char value.
		return isNumeric() ? String.valueOf(Long.MIN_VALUE) : "";
	}

	public Object getMaxValue()
	{
		return isNumeric() ? String.valueOf(Long.MAX_VALUE) : String.valueOf('\uffff');
	}

	public boolean needsConversion()
	{
		// Only date and time items need conversion.
		return hfType == TYPE_DATE || hfType == TYPE_HEURE;
	}

	public String getConversionInfo()
	{
		return getSqlName(false, null);
	}

	public WDObjet convertValue(WDChaine valeur)
	{
		return valeur;
	}

	public String convert(WDChaine valeur)
	{
		return convertValue(valeur).getString();
	}

	public Object toValeurHF(WDObjet valeur)
	{
		// Values are kept as text: outside the engine setValeur passes through this and
		// fromValeurHF, so any value is stored as a WDChaine of its getString text.
		return valeur.getString();
	}

	public WDObjet fromValeurHF(Object valeur)
	{
		return new WDChaine(valeur != null ? valeur.toString() : "");
	}

	public String valueToString(Object valeur)
	{
		return valeur != null ? valeur.toString() : "";
	}

	/**
	 * The value of the item in the record of an open file is in the engine's record buffer (ValeurProxy).
	 */
	private boolean isDansMoteur()
	{
		return fichier != null && fichier.isEtatOuvert();
	}

	@Override
	public WDObjet getValeur()
	{
		// A new ValeurProxy is made on each access while the owner is open, so no proxy is kept
		// between calls.
		return isDansMoteur() ? new ValeurProxy(this, 0).getValeur() : valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		if (isDansMoteur())
			new ValeurProxy(this, 0).setValeur(valeur);
		else
			this.valeur = fromValeurHF(toValeurHF(valeur));
		// Set on both paths, so a write through the engine buffer also marks the item modified.
		modified = true;
	}

	@Override
	public String getString()
	{
		return getValeur().getString();
	}

	@Override
	public int getTypeVar()
	{
		// The type is read from the local value, even while the owner is open.
		return valeur.getTypeVar();
	}

	// ------------------------------------------------------------------ the item as a data source
	@Override
	public String getNomSourceDonnees()
	{
		// Qualified by the file name when attached, for example "client.nom".
		return fichier != null ? fichier.getName() + "." + name : name;
	}

	@Override
	public DataSourceBase getSourceDonnees(boolean virtuelle)
	{
		return fichier;
	}

	@Override
	public boolean isFichier()
	{
		return false;
	}

	@Override
	public boolean isSourceDonnees()
	{
		return false;
	}

	@Override
	public WDObjet chercherSousElement(String nomElement)
	{
		return null;
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomPropriete)
	{
		return fichier != null ? fichier.getMessageAccesPropieteInterdite(nomPropriete) : nomPropriete;
	}

	@Override
	public String getMessageLecturePropieteInterdite(String nomPropriete)
	{
		return fichier != null ? fichier.getMessageLecturePropieteInterdite(nomPropriete) : nomPropriete;
	}

	@Override
	public WDChaine getNomDecrit()
	{
		return new WDChaine(name);
	}

	@Override
	public WDChaine getNomPhysique()
	{
		return new WDChaine(name);
	}

	@Override
	public WDChaine getNomPhysiqueDecrit()
	{
		return new WDChaine(name);
	}

	@Override
	public WDChaine getAbreviation()
	{
		return new WDChaine(name);
	}

	@Override
	public WDChaine getBaseDeDonnees()
	{
		return fichier != null ? fichier.getBaseDeDonnees() : new WDChaine();
	}

	@Override
	public WDChaine getConnexion()
	{
		return fichier != null ? fichier.getConnexion() : new WDChaine();
	}

	@Override
	public void setConnexion(String nom)
	{
		if (fichier != null)
			fichier.setConnexion(nom);
	}

	@Override
	public WDEntier4 getNbRubrique()
	{
		// A simple item counts as one item; a composite key counts its components.
		return new WDEntier4(Math.max(1, components.size()));
	}

	@Override
	public WDEntier4 getNbRubriqueCle()
	{
		return new WDEntier4(isKey() ? 1 : 0);
	}

	@Override
	public WDEntier4 getNbRubriqueMemo()
	{
		return new WDEntier4(isMemo() ? 1 : 0);
	}

	@Override
	public WDBooleen getNouvelEnregistrement()
	{
		return fichier != null ? fichier.getNouvelEnregistrement() : new WDBooleen(false);
	}

	@Override
	public WDBooleen getNullSupporte()
	{
		return new WDBooleen(false);
	}

	@Override
	public WDChaine getConditionFiltre()
	{
		return new WDChaine();
	}

	@Override
	public WDChaine getRubriqueFiltree()
	{
		return new WDChaine(filtered ? name : "");
	}

	@Override
	public WDBooleen getFiltreAvecBornes()
	{
		return new WDBooleen(false);
	}

	@Override
	public WDObjet getBorneMin()
	{
		// Both bounds come from getMinValue and getMaxValue, so numeric items report the long
		// range and others "" and U+FFFF.
		return new WDChaine(String.valueOf(getMinValue()));
	}

	@Override
	public WDObjet getBorneMax()
	{
		return new WDChaine(String.valueOf(getMaxValue()));
	}
}
