package fr.pcsoft.wdjava.mem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Zones mémoire (fonctions Mem*) : listes nommées d'éléments associés à une clé, parcourues par une position
 * courante (à partir de 1 ; 0 quand le parcours est en dehors de la zone).
 * La zone en cours est la dernière zone utilisée.
 */
public final class MemManager
{
	private static final class Element
	{
		WDObjet cle;
		WDObjet valeur;

		Element(WDObjet cle, WDObjet valeur)
		{
			this.cle = cle;
			this.valeur = valeur;
		}
	}

	private static final class Zone
	{
		final List<Element> elements = new ArrayList<Element>();
		int position = 0;
		boolean trouve = false;
	}

	private static final Map<String, Zone> zones = new HashMap<String, Zone>();
	private static String zoneEnCours = null;

	private MemManager()
	{
	}

	private static String normalize(String nom)
	{
		return nom == null ? "" : nom.trim().toLowerCase();
	}

	/**
	 * @return la zone, une erreur étant déclenchée si elle n'existe pas ; elle devient la zone en cours.
	 */
	private static Zone get(String nom)
	{
		Zone zone = zones.get(normalize(nom));
		if (zone == null)
			WDErreurManager.raiseError(nom);
		zoneEnCours = normalize(nom);
		return zone;
	}

	private static WDObjet courant(Zone zone)
	{
		return zone.position >= 1 && zone.position <= zone.elements.size() ? zone.elements.get(zone.position - 1).valeur : new WDChaine("");
	}

	private static WDObjet moveTo(Zone zone, int position)
	{
		zone.position = position >= 1 && position <= zone.elements.size() ? position : 0;
		return courant(zone);
	}

	/**
	 * @param obligatoire déclenche une erreur s'il n'y a pas de zone en cours.
	 * @param existante déclenche une erreur si la zone en cours n'existe plus.
	 * @return le nom de la zone en cours ("" sans zone en cours).
	 */
	public static synchronized String getCurrentMemoryName(boolean obligatoire, boolean existante)
	{
		if (zoneEnCours == null)
		{
			if (obligatoire)
				WDErreurManager.raiseError("");
			return "";
		}
		if (existante && !zones.containsKey(zoneEnCours))
			WDErreurManager.raiseError(zoneEnCours);
		return zoneEnCours;
	}

	public static synchronized void create(String nom)
	{
		String cle = normalize(nom);
		if (cle.length() == 0)
			WDErreurManager.raiseError(nom);
		if (!zones.containsKey(cle))
			zones.put(cle, new Zone());
		zoneEnCours = cle;
	}

	public static synchronized boolean exists(String nom)
	{
		return zones.containsKey(normalize(nom));
	}

	public static synchronized void add(String nom, WDObjet cle, WDObjet valeur)
	{
		Zone zone = get(nom);
		zone.elements.add(new Element(cle.getValeur().getClone(), valeur.getValeur().getClone()));
	}

	public static synchronized void modify(String nom, WDObjet cle, WDObjet valeur, int position)
	{
		Zone zone = get(nom);
		if (position < 1 || position > zone.elements.size())
			WDErreurManager.raiseError(nom + " " + position);
		Element element = zone.elements.get(position - 1);
		element.cle = cle.getValeur().getClone();
		element.valeur = valeur.getValeur().getClone();
	}

	public static synchronized void delete(String nom, int position)
	{
		Zone zone = get(nom);
		if (position < 1 || position > zone.elements.size())
			WDErreurManager.raiseError(nom + " " + position);
		zone.elements.remove(position - 1);
		if (position < zone.position)
			zone.position--;
		if (zone.position > zone.elements.size())
			zone.position = 0;
	}

	public static synchronized void deleteAll(String nom)
	{
		Zone zone = get(nom);
		zone.elements.clear();
		zone.position = 0;
	}

	public static synchronized int getOccurrenceCount(String nom)
	{
		return get(nom).elements.size();
	}

	public static synchronized int getCurrentPosition(String nom)
	{
		return get(nom).position;
	}

	public static synchronized WDObjet retrieve(String nom, int position)
	{
		Zone zone = get(nom);
		if (position < 1 || position > zone.elements.size())
			WDErreurManager.raiseError(nom + " " + position);
		return zone.elements.get(position - 1).valeur;
	}

	/**
	 * @return la clé de l'élément en cours ("" en dehors de la zone).
	 */
	public static synchronized WDObjet getKeyValue(String nom)
	{
		Zone zone = get(nom);
		return zone.position >= 1 && zone.position <= zone.elements.size() ? zone.elements.get(zone.position - 1).cle : new WDChaine("");
	}

	public static synchronized WDObjet seek(String nom, int position)
	{
		return moveTo(get(nom), position);
	}

	public static synchronized WDObjet first(String nom)
	{
		return moveTo(get(nom), 1);
	}

	public static synchronized WDObjet last(String nom)
	{
		Zone zone = get(nom);
		return moveTo(zone, zone.elements.size());
	}

	public static synchronized WDObjet next(String nom)
	{
		Zone zone = get(nom);
		return moveTo(zone, zone.position == 0 ? 0 : zone.position + 1);
	}

	public static synchronized WDObjet previous(String nom)
	{
		Zone zone = get(nom);
		return moveTo(zone, zone.position - 1);
	}

	/**
	 * @return vrai si le parcours est sorti de la zone (ou si elle est vide).
	 */
	public static synchronized boolean isOut(String nom)
	{
		return get(nom).position == 0;
	}

	/**
	 * Recherche le premier élément dont la clé est égale à celle donnée (exacte) ou commence par elle (générique).
	 *
	 * @return l'élément trouvé, qui devient l'élément en cours ; "" si aucun.
	 */
	public static synchronized WDObjet search(String nom, WDObjet cle, boolean exact)
	{
		Zone zone = get(nom);
		String recherche = cle.getString();
		for (int i = 0; i < zone.elements.size(); i++)
		{
			WDObjet candidate = zone.elements.get(i).cle;
			if (exact ? candidate.getString().equals(recherche) : candidate.getString().startsWith(recherche))
			{
				zone.trouve = true;
				return moveTo(zone, i + 1);
			}
		}
		zone.trouve = false;
		zone.position = 0;
		return new WDChaine("");
	}

	/**
	 * @return vrai si la dernière recherche dans la zone a abouti.
	 */
	public static synchronized boolean isFound(String nom)
	{
		return get(nom).trouve;
	}

	/**
	 * Trie les éléments de la zone sur leur clé (numériquement si les clés sont numériques).
	 */
	public static synchronized void sort(String nom, final boolean croissant)
	{
		Zone zone = get(nom);
		Collections.sort(zone.elements, new Comparator<Element>()
		{
			@Override
			public int compare(Element a, Element b)
			{
				int c = a.cle.isNumerique() && b.cle.isNumerique() ? Double.compare(a.cle.getDouble(), b.cle.getDouble()) : a.cle.getString().compareTo(b.cle.getString());
				return croissant ? c : -c;
			}
		});
		zone.position = 0;
	}
}
