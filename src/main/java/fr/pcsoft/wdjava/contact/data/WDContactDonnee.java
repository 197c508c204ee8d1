/*
 * Base for one row of a contact's data table. It keeps the row's type and label, records whether a
 * property change altered them, and builds the content-provider insert or update that writes them
 * back. Subclasses supply the MIME type of their kind and can adjust accepted types through
 * validateType. The Email type and label column constants are used for every subclass.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.contact.ContactManager;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

/**
 * Donnée d'un contact (une ligne de la table des données du carnet d'adresses) : son type et son libellé,
 * et les opérations qui l'ajoutent ou la modifient.
 */
public abstract class WDContactDonnee extends VariableBase
{
	protected int attribut = 0;
	/**
	 * This is set once a setProp call changes the type or label, and it stays set until
	 * razVariable clears it.
	 */
	protected boolean modifie = false;
	protected int dataType = 0;
	private String etiquette = "";

	protected WDContactDonnee()
	{
	}

	protected WDContactDonnee(Cursor curseur)
	{
		dataType = validateType(CursorUtils.getInt(curseur, ContactsContract.CommonDataKinds.Email.TYPE));
		String s = CursorUtils.getString(curseur, ContactsContract.CommonDataKinds.Email.LABEL);
		// A null label column becomes an empty label.
		etiquette = s != null ? s : "";
	}

	/** @return le type MIME des données de ce genre. */
	protected abstract String getKindName();

	protected int validateType(int type)
	{
		return type;
	}

	protected final void copyDataFrom(WDContactDonnee source)
	{
		attribut = source.attribut;
		modifie = source.modifie;
		dataType = source.dataType;
		etiquette = source.etiquette;
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_TYPE:
				int t = validateType(valeur.getInt());
				// The OR keeps an earlier change recorded. For example, changing type 1 to 2 marks
				// the row, and changing it back to 1 leaves the mark in place.
				modifie |= t != dataType;
				dataType = t;
				break;
			case PROP_ETIQUETTE:
				// The label is compared before it is overwritten, so setting the same label does
				// not mark the row.
				modifie |= !etiquette.equals(valeur.getString());
				etiquette = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_TYPE:
				return new WDEntier4(dataType);
			case PROP_ETIQUETTE:
				return new WDChaine(etiquette);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void razVariable()
	{
		modifie = false;
		dataType = 0;
		etiquette = "";
	}

	public ContentProviderOperation.Builder buildInsertOperation()
	{
		// The builder is returned unbuilt because a data insert also needs the link to its raw
		// contact, which this base does not set.
		return ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactManager.getColumnName(5), getKindName())
				.withValue(ContactsContract.CommonDataKinds.Email.TYPE, dataType)
				.withValue(ContactsContract.CommonDataKinds.Email.LABEL, etiquette);
	}

	public ContentProviderOperation.Builder buildUpdateOperation(long id)
	{
		// The row is updated by its data id, and only the type and label are rewritten, not the
		// MIME type.
		return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id))
				.withValue(ContactsContract.CommonDataKinds.Email.TYPE, dataType)
				.withValue(ContactsContract.CommonDataKinds.Email.LABEL, etiquette);
	}

	@Override
	public void release()
	{
		etiquette = null;
	}
}
