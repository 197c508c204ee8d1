/*
 * Wraps an Android Location together with a valid flag for the geo-position variable. The flag
 * turns true when latitude or longitude is set or when a non-null Location is given, and
 * razVariable clears both. Property reads and writes go through PropertyIndexMap.PROPERTY_INDEX,
 * which maps a property's ordinal to a case number, and unmatched properties fall to VariableBase.
 * The Location-taking constructor and setValeur copy the source Location instead of sharing it.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Location;

import java.util.Date;
import java.util.Locale;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.TypeInfo;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDReel;

/**
 * Variable de type GéoPosition : une position géographique (latitude, longitude en degrés décimaux, altitude en
 * mètres, direction en degrés, précision en mètres, vitesse en m/s) et la date de sa mesure.<br>
 * Une position jamais renseignée n'est pas valide.
 */
public class WDGeoPosition extends VariableBase implements TypeInfo
{
	private Location location = new Location("");
	private boolean valid = false;

	public WDGeoPosition()
	{
	}

	public WDGeoPosition(double latitude, double longitude)
	{
		setLatitude(latitude);
		setLongitude(longitude);
	}

	public WDGeoPosition(Location location)
	{
		if(location != null)
		{
			// A copy is taken so that later changes to the caller's Location don't move this
			// position.
			this.location = new Location(location);
			valid = true;
		}
	}

	public Location getLocation()
	{
		// Returns the live Location, unlike toLocation, so a caller that changes it changes this
		// position.
		return location;
	}

	/**
	 * @return une copie de la position.
	 */
	public Location toLocation()
	{
		return new Location(location);
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setLatitude(double latitude)
	{
		location.setLatitude(latitude);
		// Setting either coordinate on its own makes the position valid; the other coordinate
		// keeps the Location default.
		valid = true;
	}

	public void setLongitude(double longitude)
	{
		location.setLongitude(longitude);
		valid = true;
	}

	/**
	 * @return « latitude,longitude » en degrés décimaux.
	 */
	public String toCoordinateString()
	{
		// Locale.US forces a dot as the decimal separator, so the comma between the two values
		// stays unambiguous; %f prints six decimals, as in 48.858400,2.294500.
		return String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude());
	}

	@Override
	protected int getTypeCode()
	{
		return 110;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(PropertyIndexMap.PROPERTY_INDEX[propriete.ordinal()])
		{
			case 1:
				return new WDReel(location.getLatitude());
			case 2:
				return new WDReel(location.getLongitude());
			case 3:
				return new WDReel(location.getBearing());
			case 4:
				return new WDReel(location.getAccuracy());
			case 5:
				return new WDReel(location.getSpeed());
			case 6:
				// Location time is in milliseconds since the epoch, which is what the Date
				// constructor takes.
				return new WDDateHeure(DataConversions.formatDateTime(new Date(location.getTime())));
			case 7:
				return new WDBooleen(location.hasAltitude());
			case 8:
				return new WDBooleen(location.hasBearing());
			case 9:
				return new WDBooleen(location.hasAccuracy());
			case 10:
				return new WDBooleen(location.hasSpeed());
			case 11:
				return new WDBooleen(valid);
			case 12:
				return new WDReel(location.getAltitude());
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// Only cases 1 and 2 change the valid flag. Bearing, accuracy, speed and altitude are
		// written without touching it. Cases 6 to 11 are not handled here and fall to the
		// superclass.
		switch(PropertyIndexMap.PROPERTY_INDEX[propriete.ordinal()])
		{
			case 1:
				setLatitude(valeur.getDouble());
				break;
			case 2:
				setLongitude(valeur.getDouble());
				break;
			case 3:
				location.setBearing((float)valeur.getDouble());
				break;
			case 4:
				location.setAccuracy((float)valeur.getDouble());
				break;
			case 5:
				location.setSpeed((float)valeur.getDouble());
				break;
			case 12:
				location.setAltitude(valeur.getDouble());
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void razVariable()
	{
		location = new Location("");
		valid = false;
	}

	public void setValid(boolean valid)
	{
		this.valid = valid;
	}

	/** Marks the position as the device's own current one. */
	public void setCurrentPosition(boolean current)
	{
		this.current = current;
	}
	private boolean current = false;

	/** Takes the place and state of another position (assignment). */
	@Override
	public void setValeur(WDObjet valeur)
	{
		final WDGeoPosition autre = valeur.checkType(WDGeoPosition.class);
		if(autre == null)
		{
			super.setValeur(valeur);
			return;
		}
		// The other position's Location is copied along with its flag, so the two variables stay
		// independent after the assignment.
		location = new Location(autre.location);
		valid = autre.valid;
	}
}
