package fr.pcsoft.wdjava.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Lecture d'un texte JSON dans une valeur {@link WDJSON} : un objet devient un {@link JsonObjectCollection},
 * un tableau un {@link JsonArray}, une valeur simple la valeur WLanguage qui lui correspond.
 */
public final class JsonParser
{
	private final String text;

	public JsonParser(String text)
	{
		this.text = text;
	}

	/**
	 * @throws JSONException si le texte n'est pas un texte JSON entier.
	 */
	void parse(WDJSON target) throws JSONException
	{
		JSONTokener tokener = new JSONTokener(text);
		Object valeur = tokener.nextValue();
		// une chaîne doit être entre guillemets, et rien ne suit la valeur
		if (tokener.nextClean() != 0 || (valeur instanceof String && !text.trim().startsWith("\"")))
			throw new JSONException(text);
		fill(target, valeur);
	}

	static void fill(WDJSON target, Object valeur) throws JSONException
	{
		if (valeur instanceof JSONObject)
		{
			JSONObject source = (JSONObject) valeur;
			JsonObjectCollection objet = new JsonObjectCollection(target);
			for (Iterator<String> it = source.keys(); it.hasNext();)
			{
				String nom = it.next();
				fill((WDJSON) objet.getElementByName(nom, true), source.get(nom));
			}
			target.assign(objet, false);
		}
		else if (valeur instanceof JSONArray)
		{
			JSONArray source = (JSONArray) valeur;
			JsonArray tableau = new JsonArray(source.length());
			for (int i = 0; i < source.length(); i++)
				fill((WDJSON) tableau.get(i + 1), source.get(i));
			target.assign(tableau, false);
		}
		else
		{
			target.assign(JsonUtils.fromJson(valeur), false);
		}
	}

	/**
	 * Lit le texte dans la variable donnée (un variant reçoit la valeur JSON).
	 */
	public void parseInto(fr.pcsoft.wdjava.core.WDObjet target) throws JSONException
	{
		WDJSON json = new WDJSON();
		parse(json);
		target.setValeur(json);
	}
}
