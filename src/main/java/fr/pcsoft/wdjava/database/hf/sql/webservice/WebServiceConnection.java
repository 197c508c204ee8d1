/*
 * Implements the SQL connection by posting URL-encoded forms to a web service and turning its JSON
 * replies into results or SQLError. The constructor fixes the connection parameters, which every
 * call sends again. connect stores the service address and calls the "connect" action, and the
 * other actions only work after that. execute, getTables and getColumns all go through appeler,
 * and execute and getColumns both parse the reply into an SQLResult with lireResultat.
 */
package fr.pcsoft.wdjava.database.hf.sql.webservice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.database.hf.sql.SQLConnection;
import fr.pcsoft.wdjava.database.hf.sql.SQLManager;
import fr.pcsoft.wdjava.database.hf.sql.SQLResult;

/**
 * Connexion SQL à travers un web service : chaque opération est un POST (formulaire) à l'adresse du service, avec
 * l'action (connect, exec, tables, columns), les paramètres de la connexion et ceux de l'action ; la réponse est un
 * objet JSON : {"error":{"code","message"}} en cas d'échec, sinon {"database"}, {"tables":[…]} ou
 * {"columns":[{"name","type","size"}…],"rows":[[valeur ou null…]…]}.
 */
public class WebServiceConnection extends SQLConnection
{
	/**
	 * Insertion order is kept, so after the action the form always lists source, user, password,
	 * database, provider, options and info in that order; a null parameter is sent as an empty
	 * value.
	 */
	private final Map<String, String> parametres = new LinkedHashMap<String, String>();

	/**
	 * Null means not connected: appeler then throws "SQL: not connected" without any network call,
	 * as after a failed connect or close.
	 */
	private String adresse = null;

	private String base = "";

	public WebServiceConnection(String source, String utilisateur, String motDePasse, String baseDeDonnees,
		String fournisseur, String options, String infosEtendues)
	{
		parametres.put("source", source);
		parametres.put("user", utilisateur);
		parametres.put("password", motDePasse);
		parametres.put("database", baseDeDonnees);
		parametres.put("provider", fournisseur);
		parametres.put("options", options);
		parametres.put("info", infosEtendues);
	}

	@Override
	public boolean connect(String adresse)
	{
		this.adresse = adresse;
		try
		{
			// The database name from the service wins; a reply without a "database" field keeps
			// the name given to the constructor.
			base = appeler("connect", null, null).optString("database", parametres.get("database"));
		}
		catch (SQLError e)
		{
			this.adresse = null;
			return false;
		}
		// Makes this connection the current one; this returns false if it was never registered
		// through SQLManager.addConnection, since its number is then 0, which is never a key of
		// that map.
		return SQLManager.changeConnection(getConnectionId());
	}

	@Override
	public String getDatabaseName()
	{
		return base;
	}

	@Override
	protected SQLResult execute(String codeSQL) throws SQLError
	{
		return lireResultat(appeler("exec", "sql", codeSQL));
	}

	@Override
	protected List<String> getTables(boolean vues, boolean systeme) throws SQLError
	{
		// The kinds field always ends with "tables"; for example, views asked and system not gives
		// "views,tables".
		JSONObject reponse = appeler("tables", "kinds", (vues ? "views," : "") + (systeme ? "system," : "") + "tables");
		List<String> tables = new ArrayList<String>();
		JSONArray noms = reponse.optJSONArray("tables");
		for (int i = 0; noms != null && i < noms.length(); i++)
			tables.add(noms.optString(i));
		return tables;
	}

	@Override
	protected SQLResult getColumns(String table) throws SQLError
	{
		return lireResultat(appeler("columns", "table", table));
	}

	@Override
	public void close()
	{
		adresse = null;
	}

	private static SQLResult lireResultat(JSONObject reponse) throws SQLError
	{
		SQLResult resultat = new SQLResult();
		try
		{
			JSONArray colonnes = reponse.optJSONArray("columns");
			// Without a "columns" array there are no columns, so every row read below becomes an
			// empty array.
			for (int i = 0; colonnes != null && i < colonnes.length(); i++)
			{
				// An entry that is not an object or has no "name" throws JSONException, which
				// becomes SQLError "-1" below.
				JSONObject colonne = colonnes.getJSONObject(i);
				resultat.addColumn(colonne.getString("name"), colonne.optString("type"), colonne.optInt("size"));
			}
			JSONArray lignes = reponse.optJSONArray("rows");
			for (int i = 0; lignes != null && i < lignes.length(); i++)
			{
				JSONArray ligne = lignes.getJSONArray(i);
				// Rows are sized by the column count: extra values are dropped and missing
				// trailing ones stay null, read as NULL; 3 columns and row [1,"a"] give
				// {"1","a",null}.
				String[] valeurs = new String[resultat.getColumnCount()];
				for (int j = 0; j < valeurs.length && j < ligne.length(); j++)
					valeurs[j] = ligne.isNull(j) ? null : ligne.get(j).toString();
				resultat.addRow(valeurs);
			}
		}
		catch (JSONException e)
		{
			throw new SQLError("-1", e.getMessage());
		}
		return resultat;
	}

	private JSONObject appeler(String action, String nom, String valeur) throws SQLError
	{
		if (adresse == null)
			throw new SQLError("-1", "SQL: not connected");
		StringBuilder formulaire = new StringBuilder("action=").append(action);
		// The action field goes into a copy, so the shared parameters never carry one call's field
		// into the next.
		Map<String, String> champs = new LinkedHashMap<String, String>(parametres);
		if (nom != null)
			champs.put(nom, valeur);
		for (Map.Entry<String, String> champ : champs.entrySet())
		{
			formulaire.append('&').append(champ.getKey()).append('=')
				.append(URLEncoder.encode(champ.getValue() == null ? "" : champ.getValue(), StandardCharsets.UTF_8));
		}
		try
		{
			HttpURLConnection http = (HttpURLConnection) new URL(adresse).openConnection();
			try
			{
				http.setRequestMethod("POST");
				http.setDoOutput(true);
				http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = http.getOutputStream())
				{
					out.write(formulaire.toString().getBytes(StandardCharsets.UTF_8));
				}
				int statut = http.getResponseCode();
				// For a status of 400 or more the body comes from the error stream; a missing
				// stream gives an empty text.
				InputStream in = statut < 400 ? http.getInputStream() : http.getErrorStream();
				String texte = in == null ? "" : new String(StreamUtils.readAllBytes(in), StandardCharsets.UTF_8);
				// An error status with a non-JSON body is reported with the status as code, such
				// as "500", and the reason phrase as message.
				if (statut >= 400 && !texte.startsWith("{"))
					throw new SQLError(String.valueOf(statut), http.getResponseMessage());
				// A JSON body is parsed whatever the status, so a service error object keeps its
				// own code, or "-1" when it has none.
				JSONObject reponse = new JSONObject(texte);
				JSONObject erreur = reponse.optJSONObject("error");
				if (erreur != null)
					throw new SQLError(erreur.optString("code", "-1"), erreur.optString("message"));
				return reponse;
			}
			finally
			{
				http.disconnect();
			}
		}
		catch (IOException | JSONException e)
		{
			// The SQLError thrown in the try block passes through unchanged; only I/O and JSON
			// failures land here, and a null message becomes the text "null".
			throw new SQLError("-1", String.valueOf(e.getMessage()));
		}
	}
}
