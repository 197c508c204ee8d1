package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.types.database.DataSourceBase;

/**
 * Position sauvegardée d'un fichier de données : ses indicateurs, les valeurs de l'enregistrement et la clé de
 * parcours en cours.<br>
 * Une position vide ({@link #empty()}) est rétablie par le moteur, sur le numéro sous lequel elle est rangée.
 */
class RecordSnapshot
{
	final DataSourceBase owner;
	private final boolean endOfData;
	private final boolean actif;
	private final Object[] values;
	private final Filtre index;
	private final boolean dirty;
	private final boolean range;

	RecordSnapshot(DataSourceBase owner, boolean endOfData, boolean actif, Object[] values, Filtre index, boolean dirty)
	{
		this(owner, endOfData, actif, values, index, dirty, false);
	}

	private RecordSnapshot(DataSourceBase owner, boolean endOfData, boolean actif, Object[] values, Filtre index,
			boolean dirty, boolean range)
	{
		this.owner = owner;
		this.endOfData = endOfData;
		this.actif = actif;
		this.values = values;
		this.index = index;
		this.dirty = dirty;
		this.range = range;
	}

	static RecordSnapshot empty()
	{
		return new RecordSnapshot(null, false, true, null, null, false, true);
	}

	boolean usesRange()
	{
		return range;
	}

	boolean isActif()
	{
		return actif;
	}

	boolean isEndOfData()
	{
		return endOfData;
	}

	Object[] getValues()
	{
		return values;
	}

	Filtre getIndex()
	{
		return index;
	}

	boolean isDirty()
	{
		return dirty;
	}
}
