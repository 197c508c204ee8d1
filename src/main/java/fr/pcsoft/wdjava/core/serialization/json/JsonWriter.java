/*
 * Builds JSON text in one StringBuilder. The caller opens an object with beginObject, adds
 * writeProperty calls and closes it with endObject. writeValue picks the output for each value:
 * null, a WDSerializable that writes itself back through this writer, an array, a boolean, a
 * number or a quoted string. toString returns everything written so far.
 */
package fr.pcsoft.wdjava.core.serialization.json;

import fr.pcsoft.wdjava.core.KeyValueEntry;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.text.TextSerializer;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Écriture d'une valeur en texte JSON (voir {@link #toString()}).
 */
public class JsonWriter extends TextSerializer
{
	private final StringBuilder sb = new StringBuilder();
	/**
	 * A single flag is shared by every nesting level. endObject sets it to false because an empty
	 * nested object would otherwise leave it true, and the parent's next property would lose its
	 * comma.
	 */
	private boolean first = true;

	@Override
	public void beginObject()
	{
		sb.append('{');
		first = true;
	}

	@Override
	public void writeProperty(String nom, WDObjet valeur) throws SerializationException
	{
		if (!first)
			sb.append(',');
		first = false;
		sb.append(StringUtils.quote(nom, false)).append(':');
		writeValue(valeur);
	}

	@Override
	public void endObject()
	{
		sb.append('}');
		first = false;
	}

	/** Une valeur : objet, tableau, booléen, nombre, chaîne ou null. */
	public void writeValue(WDObjet valeur) throws SerializationException
	{
		// A key/value entry is written as its value alone. A value that is not a WDObjet is
		// written as null.
		if (valeur instanceof KeyValueEntry)
		{
			Object contenu = ((KeyValueEntry<?, ?>) valeur).getValue();
			valeur = contenu instanceof WDObjet ? (WDObjet) contenu : null;
		}
		if (valeur == null || valeur.isValeurNull())
		{
			sb.append("null");
			return;
		}
		// This checks for WDSerializable before the array case, so a value of both kinds writes
		// itself.
		WDSerializable objet = valeur.checkType(WDSerializable.class);
		if (objet != null)
		{
			objet.serialize(this);
			return;
		}
		// Elements are comma-separated and go through writeValue again, so nested arrays and null
		// elements work; for example, 1 and "a" give [1,"a"].
		if (valeur instanceof AbstractTableau)
		{
			sb.append('[');
			int i = 0;
			for (WDObjet element : (AbstractTableau) valeur)
			{
				if (i++ > 0)
					sb.append(',');
				writeValue(element);
			}
			sb.append(']');
			return;
		}
		WDObjet v = valeur.getValeur();
		if (v instanceof WDBooleen)
			sb.append(v.getBoolean());
		else if (v instanceof NumericAccessor)
			sb.append(((NumericAccessor) v).isReal() ? ((NumericAccessor) v).getBigDecimal().stripTrailingZeros().toPlainString() : String.valueOf(v.getLong()));
		else
			sb.append(StringUtils.quote(v.getString(), false));
	}

	@Override
	public String toString()
	{
		return sb.toString();
	}
}
