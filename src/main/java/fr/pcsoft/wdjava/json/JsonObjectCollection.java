package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;


/**
 * Objet JSON : ses propriétés, dans leur ordre, rangées par leur nom (chacune est un {@link JsonPropertyNode}).
 */
class JsonObjectCollection extends WDKeyValueCollection<String, WDObjet, JsonPropertyNode> implements JsonMarker
{
	/** La valeur JSON qui tient l'objet, ou <code>null</code>. */
	final WDJSON owner;

	JsonObjectCollection(WDJSON owner)
	{
		this.owner = owner;
	}

	@Override
	public JsonPropertyNode createValue(String nom)
	{
		return new JsonPropertyNode(this, nom, null);
	}

	@Override
	protected JsonPropertyNode createItem()
	{
		return createValue("");
	}

	@Override
	public Class getElementClass()
	{
		return WDJSON.class;
	}

	@Override
	public int getTypeCode()
	{
		return 2066;
	}

	/** La propriété de ce nom ; elle est ajoutée, vide, si elle n'existe pas et que <code>creation</code> est vrai. */
	@Override
	public WDObjet getElementByName(String nom, boolean creation)
	{
		JsonPropertyNode propriete = getByKey(nom);
		if (propriete == null && creation)
		{
			propriete = createValue(nom);
			putItem(propriete, 1);
		}
		return propriete;
	}

	/** Une copie dont chaque propriété, de valeur copiée, est celle de la copie (renommée, c'est dans la copie qu'elle l'est). */
	@Override
	public WDObjet getClone()
	{
		JsonObjectCollection copie = new JsonObjectCollection(null);
		for (JsonPropertyNode propriete : getItems())
			copie.putItem(new JsonPropertyNode(copie, propriete.getKey(), propriete.getValue() != null ? propriete.getValue().getClone() : null), 1);
		return copie;
	}

	@Override
	protected void renameKey(String ancienne, String nouvelle)
	{
		super.renameKey(ancienne, nouvelle);
	}
}
