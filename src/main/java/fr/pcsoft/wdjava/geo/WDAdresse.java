/*
 * Holds an address variable: street, postal code, city, region and country as strings, plus a
 * WDGeoPosition. It is filled from a geocoder Address or through the getProp/setProp switches, and
 * razVariable resets the strings to empty and the position to an invalid one. toAddressString
 * rebuilds a single search line from the parts that are filled in.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Variable de type Adresse : rue, code postal, ville, région, pays et position géographique.
 */
public class WDAdresse extends VariableBase
{
	/**
	 * The string fields start empty, and the geocoder constructor turns every null it reads into
	 * an empty string through texte.
	 */
	private String rue = "";
	private String codePostal = "";
	private String ville = "";
	private String region = "";
	private String pays = "";
	/**
	 * A new WDGeoPosition is invalid, so an address built without coordinates reports an invalid
	 * position.
	 */
	private WDGeoPosition position = new WDGeoPosition();

	public WDAdresse()
	{
	}

	/**
	 * L'adresse trouvée par le géocodage.
	 */
	public WDAdresse(Address adresse)
	{
		// House number and street are joined by a space and then trimmed, so a missing part leaves
		// no stray space: null and "Rue X" give "Rue X".
		rue = (texte(adresse.getSubThoroughfare()) + " " + texte(adresse.getThoroughfare())).trim();
		// When both parts are missing, the first full address line, if there is one, stands in for
		// the street.
		if(rue.length() == 0 && adresse.getMaxAddressLineIndex() >= 0)
			rue = texte(adresse.getAddressLine(0));
		codePostal = texte(adresse.getPostalCode());
		ville = texte(adresse.getLocality());
		region = texte(adresse.getAdminArea());
		pays = texte(adresse.getCountryName());
		if(adresse.hasLatitude() && adresse.hasLongitude())
			position = new WDGeoPosition(adresse.getLatitude(), adresse.getLongitude());
	}

	private static String texte(String s)
	{
		return s != null ? s : "";
	}

	/**
	 * L'adresse sur une ligne, pour la chercher : ses parties renseignées séparées par des virgules.
	 */
	public String toAddressString()
	{
		StringBuilder sb = new StringBuilder();
		// Postal code and city form a single part, and empty parts are skipped. For example,
		// street "", code "75001", city "Paris" and country "France" give "75001 Paris, France",
		// because a separator is added only after a first part.
		for(String partie : new String[] { rue, (codePostal + " " + ville).trim(), region, pays })
			if(partie.length() > 0)
				sb.append(sb.length() > 0 ? ", " : "").append(partie);
		return sb.toString();
	}

	@Override
	protected int getTypeCode()
	{
		return 111;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_RUE:
				return new WDChaine(rue);
			case PROP_CODEPOSTAL:
				return new WDChaine(codePostal);
			case PROP_VILLE:
				return new WDChaine(ville);
			case PROP_REGION:
				return new WDChaine(region);
			case PROP_PAYS:
				return new WDChaine(pays);
			case PROP_POSITION:
				// This returns the stored object itself, so changes made through it also change
				// this address.
				return position;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch(propriete)
		{
			case PROP_RUE:
				rue = valeur.getString();
				break;
			case PROP_CODEPOSTAL:
				codePostal = valeur.getString();
				break;
			case PROP_VILLE:
				ville = valeur.getString();
				break;
			case PROP_REGION:
				region = valeur.getString();
				break;
			case PROP_PAYS:
				pays = valeur.getString();
				break;
			case PROP_POSITION:
				WDGeoPosition p = valeur.checkType(WDGeoPosition.class);
				// A value that is not a position goes to the superclass. A valid position is
				// copied through the Location constructor, so later changes to the source don't
				// reach this address. An invalid one becomes an empty, invalid position.
				if(p == null)
					super.setProp(propriete, valeur);
				else
					position = new WDGeoPosition(p.isValid() ? p.getLocation() : null);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void razVariable()
	{
		rue = codePostal = ville = region = pays = "";
		position = new WDGeoPosition();
	}
}
