package fr.pcsoft.wdjava.ui.champs.carte;

import android.location.Location;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

/**
 * Classe de base abstraite proposant de capturer les demandes de récupération de la position courante.
 */
public abstract class LocationTracker
{
   private static final String logTag=decode(prepare(""));
   
	/**
	 * Callback permettant d'autoriser ou pas le changement de position sur la carte.
	 */
	private WDCallback			callback;

	/**
	 * Référence vers le champ carte.
	 */
	final AbstractMapField 		mapField;

	/**
	 * Méthode à implanter afin d'initialiser le localisateur de position.
	 */
	protected abstract void initialize();

	/**
	 * Constructeur.
	 */
	public LocationTracker(AbstractMapField champ)
	{
		mapField=champ;		
		callback=null;
		initialize();
	}
	
	/**
	 * Permet de libérer tout protocole de localisation
	 */
	public void release() {
		stopUpdates();
	}

	/**
	 * Appelée lorsqu'une nouvelle position est reçue.
	 */
   public void onLocationChanged(Location location)
   {
		WDGeoPosition geoloc=new WDGeoPosition(location);
		geoloc.setCurrentPosition(true);
		boolean b=true;
		if (callback!=null)
		{
			// Avant le repositionnement sur la carte, on execute le callback associée
			// Si le callback retourne false, alors l'action de repositionnement ne sera pas
			// exécutée.
			WDObjet o=callback.execute(new WDObjet[]{ geoloc });
			b=(o==null?true:o instanceof WDVoid?true:o.getBoolean());
		}
		if (b)
		{
			try
			{
				mapField.positionnerCarte(geoloc,true,null);
			}catch(GeoException e)
			{
				DebugChecks.logError(logTag,e);
			}
		}
   }
	
	/**
	 * Methode à appeler afin de modifier le callback associé au localisateur de position.
	 * <br>
	 * @param cb 
	 * 				Callback à affecter. null si aucun callback n'est associé au localisation de position.
	 */
	public void setCallback(Callbackable cb)
	{
		if (cb==null)
		{
			callback=null;
		} else
		{
			if (callback!=null)
				callback.release();
			callback=WDCallback.getCallback(cb,-1,true);
		}
	}
	
	/**
	 * Permet de démarrer réellement les mises à jour de position.<br>
	 * @return
	 * 			Vrai si le suivi de la position courante a pu démarrer.<br>
	 * 			Faux sinon.
	 */
	abstract boolean startUpdates();
	
	/**
	 * Permet d'afficher ou de masquer le compas.<br>
	 * @param b
	 * 			<code>true</code> si le compas doit être affiché, <code>false</code> sinon.
	 */
	abstract void setCompassEnabled2(boolean b);
	
	/**
	 * Permet de stopper réellement le suivi de la position courante.
	 */
	abstract void stopUpdates();

	/**
	 * Déchiffre une chaîne préparée par {@link #prepare(String)}.
	 */
	private static String decode(char[] chars)
	{
		for (int i=0; i<chars.length; i++)
		{
			int key;
			switch (i%5)
			{
				case 0 :	key=57;
							break;
				case 1 :	key=18;
							break;
				case 2 :	key=95;
							break;
				case 3 :	key=53;
							break;
				default :	key=30;
							break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		return new String(chars).intern();
	}

	/**
	 * Prépare une chaîne chiffrée pour {@link #decode(char[])}.
	 */
	private static char[] prepare(String s)
	{
		char[] chars=s.toCharArray();
		if (chars.length == 1)
			chars[0]^=30;
		return chars;
	}
}
