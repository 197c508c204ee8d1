/*
 * Models a recurrence rule as text components (minute, hour, day of month, day of week, day of
 * month or week), an end date, an occurrence count and an int state. Each text setter validates
 * its value by placing it inside fixed pieces from the strings table and calling
 * SchedulePattern.isValid, then stores it and sets state to STATE_MODIFIED. The three setProp
 * overloads and getProp route property access to these accessors, handing other properties to
 * VariableBase. formatRepetition turns the state and a given date-time into a space-separated
 * pattern string and parses it into a SchedulePattern.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DateTimeUtils;
import fr.pcsoft.wdjava.core.utils.SchedulePattern;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.text.ParseException;
import java.util.Calendar;

@NameAnnotation(name = "Répétition")
public class WDRepetition extends VariableBase
{
	/**
	 * State values, set through PROP_TYPE, that formatRepetition turns into daily, weekly or
	 * monthly patterns built from the date-time it receives.
	 */
	public final static int TYPE_DAILY     = 1;
	public final static int TYPE_WEEKLY    = 2;
	public final static int TYPE_MONTHLY   = 3;

	public final static int MODE_NONE                   = 0;
	public final static int MODE_EDITED                 = 1;
	public final static int MODE_DEFINED                = 2;

	/**
	 * State after construction and after razVariable; formatRepetition treats it in its default
	 * branch.
	 */
	public final static int STATE_NONE = 0 ;
	// Type positionné dès qu'une composante est définie explicitement
	public final static int STATE_MODIFIED = 4 ;

	/**
	 * Stays null until the first setDateFin; getDateFin reports that case as an empty string.
	 */
	private WDDate dateFin  = null;
	/**
	 * Holds either the value last set through PROP_TYPE or STATE_MODIFIED; any component setter
	 * called after the type replaces the type.
	 */
	private int state  = STATE_NONE;
	private int nbOccurrence  = 0;
	private String heure  = "";
	private String jourDeLaSemaine  = "";
	private String jourDuMois  = "";
	private String jourDuMoisOuDeLaSemaine  = "";
	private String minute  = "";

	/**
	 * Empty or null input skips validation and clears the hour; otherwise the value goes between
	 * strings[13] and strings[14] and a failed isValid raises an error through WDErreurManager,
	 * after which the code assigns the field and sets STATE_MODIFIED.
	 */
	final public void setHeure( String pHeure )
	{
		boolean bOK = true ;
		if( !StringUtils.isEmpty(pHeure) )
		{
			bOK = SchedulePattern.isValid(strings[13] + pHeure + strings[14]);
		}
		if( !bOK )
		{
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], pHeure));
		}
		this.heure = pHeure ;
		state = STATE_MODIFIED ;
		return ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProp( EWDPropriete pPropriete, String pValeur )
	{
		// Only text properties are handled here; month, occurrence count, type and anything else
		// reach VariableBase through the default branch.
		switch( pPropriete )
		{
		case PROP_DATEFIN :
			setDateFin( pValeur ) ;
			break ;
		case PROP_JOURDUMOIS :
			setJourDuMois( pValeur ) ;
			break ;
		case PROP_JOURDUMOISOUDELASEMAINE :
			setJourDuMoisOuDeLaSemaine( pValeur ) ;
			break ;
		case PROP_JOURDELASEMAINE :
			setJourDeLaSemaine( pValeur ) ;
			break ;
		case PROP_HEURE :
			setHeure( pValeur ) ;
			break ;
		case PROP_MINUTE :
			setMinute( pValeur ) ;
			break ;
		default:
			super.setProp( pPropriete, pValeur ) ;
		}
		return ;
	}

	/**
	 * The month is not stored: this setter returns at once and getMois returns 0, so PROP_MOIS
	 * reads 0 whatever was written.
	 */
	final public void setMois( int pMois )
	{
		return ;
	}

	final public int getMois()
	{
		return  0 ;
	}

	/**
	 * The first call creates the WDDate from the text; later calls update that same object through
	 * setValeur.
	 */
	@Override
	public void setDateFin( String pDate )
	{
		if( dateFin == null )
		{
			dateFin = new WDDate( pDate );
		}
		else
		{
			dateFin.setValeur( pDate );
		}
	}

	/**
	 * Stores the PROP_TYPE value as given, with no range check, replacing any STATE_MODIFIED.
	 */
	private void setState( int pTypeFin )
	{
		this.state = pTypeFin ;
		return;
	}

	/**
	 * Returns an empty WDChaine instead of null when no end date exists, so callers always get a
	 * WDObjet.
	 */
	@Override
	public WDObjet getDateFin()
	{
		if (dateFin == null)
		{
			return new WDChaine("");
		}
		else
		{
			return dateFin;
		}
	}

	private int getState()
	{
		return state ;
	}

	/**
	 * Stored as given; no range or sign check.
	 */
	final public void setNbOccurrence( int pNbOcc )
	{
		this.nbOccurrence = pNbOcc ;
		return ;
	}

	final public int getNbOccurrence()
	{
		return  nbOccurrence ;
	}

	/**
	 * Day of month and day of week exclude each other: a non-empty value raises the strings[3]
	 * error when jourDeLaSemaine is already non-empty, then is validated between strings[15] and
	 * strings[7]. Empty input clears the field without either check.
	 */
	final public void setJourDuMois( String pJourDuMois ) 
	{
		boolean bOK = true ;
		if( !StringUtils.isEmpty(pJourDuMois) )
		{
			if( !StringUtils.isEmpty(this.jourDeLaSemaine) )
			{
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[3], new String[0]));
			}
			bOK = SchedulePattern.isValid(strings[15] + pJourDuMois + strings[7]);
		}
		if( !bOK )
		{
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], pJourDuMois));
		}
		this.jourDuMois = pJourDuMois ;
		state = STATE_MODIFIED ;
		return ;
	}

	final public String getJourDuMois()
	{
		return  jourDuMois ;
	}

	/**
	 * Same flow as setHeure, with strings[1] and strings[2] around the value and no exclusivity
	 * check.
	 */
	final public void setJourDuMoisOuDeLaSemaine( String pJourDuMoisOuDeLaSemaine ) 
	{
		boolean bOK = true ;
		
		if( !StringUtils.isEmpty(pJourDuMoisOuDeLaSemaine) )
		{
			bOK = SchedulePattern.isValid(strings[1] + pJourDuMoisOuDeLaSemaine + strings[2]);
		}
		if( !bOK )
		{
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], pJourDuMoisOuDeLaSemaine));
		}
		this.jourDuMoisOuDeLaSemaine = pJourDuMoisOuDeLaSemaine ;
		state = STATE_MODIFIED ;
		return ;
	}

	final public String getJourDuMoisOuDeLaSemaine()
	{
		return  jourDuMoisOuDeLaSemaine ;
	}

	/**
	 * Error message keys and pattern pieces used by the setters and formatRepetition, looked up by
	 * index and filled once at class load.
	 */
	private static final String[] strings;
	static
	{
		String[] id=new String[16];
		int i=0;
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		id[i++] = decodeString(stringToChars(""));
		strings=id;
	}
	// Décodage XOR des chaînes
	private static String decodeString(char[] x)
	{
		// Each char is XORed with one of five keys chosen by its position modulo 5; the result is
		// interned.
		for (int i = 0, l = x.length, m; i < l; i++)
		{
			x[i] ^= (m = i % 5) == 0 ? 45
				: m == 1 ? 66
					: m == 2 ? 30
						: m == 3 ? 38
							: 30;
		}
		return new String(x).intern();
	}
	private static char[] stringToChars(String x)
	{
		final char[] xl = x.toCharArray();
		if (xl.length == 1)
		{
			xl[0] ^= 30;
		}
		return xl;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProp( EWDPropriete pPropriete, WDObjet pValeur )
	{
		// Converts with getString or getInt according to the property, so unlike the String
		// overload it also covers month, occurrence count and type.
		switch( pPropriete )
		{
		case PROP_DATEFIN :
			setDateFin( pValeur.getString() ) ;
			break ;
		case PROP_JOURDUMOIS :
			setJourDuMois( pValeur.getString() ) ;
			break ;
		case PROP_JOURDUMOISOUDELASEMAINE :
			setJourDuMoisOuDeLaSemaine( pValeur.getString() ) ;
			break ;
		case PROP_JOURDELASEMAINE :
			setJourDeLaSemaine( pValeur.getString() ) ;
			break ;
		case PROP_HEURE :
			setHeure( pValeur.getString() ) ;
			break ;
		case PROP_MINUTE :
			setMinute( pValeur.getString() ) ;
			break ;
		case PROP_MOIS :
			setMois( pValeur.getInt() ) ;
			break ;
		case PROP_NBOCCURRENCE :
			setNbOccurrence( pValeur.getInt() ) ;
			break ;
		case PROP_TYPE :
			setState( pValeur.getInt() ) ;
			break ;
		default:
			super.setProp( pPropriete, pValeur ) ;
		}
		return ;
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	public void setProp( EWDPropriete pPropriete, int pValeur )
	{
		// Numeric counterpart: only month, occurrence count and type; a text property passed as
		// int goes to VariableBase.
		switch( pPropriete )
		{
		case PROP_MOIS :
			setMois( pValeur ) ;
			break ;
		case PROP_NBOCCURRENCE :
			setNbOccurrence( pValeur ) ;
			break ;
		case PROP_TYPE :
			setState( pValeur ) ;
			break ;
		default:
			super.setProp( pPropriete, pValeur ) ;
		}
		return ;
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getProp( EWDPropriete pPropriete )
	{
		// Each read wraps the value in a new WDChaine or WDEntier4, so callers never get the
		// fields' holder objects.
		switch( pPropriete )
		{
		case PROP_DATEFIN :
			return getDateFin() ;
		case PROP_JOURDUMOIS :
			return new WDChaine( getJourDuMois() ) ;
		case PROP_JOURDUMOISOUDELASEMAINE :
			return new WDChaine( getJourDuMoisOuDeLaSemaine() ) ;
		case PROP_JOURDELASEMAINE :
			return new WDChaine( getJourDeLaSemaine() ) ;
		case PROP_HEURE :
			return new WDChaine( getHeure() ) ;
		case PROP_MINUTE :
			return new WDChaine( getMinute() ) ;
		case PROP_MOIS :
			return new WDEntier4( getMois() ) ;
		case PROP_NBOCCURRENCE :
			return new WDEntier4( getNbOccurrence() );
		case PROP_TYPE :
			return new WDEntier4( getState()) ;
		default:
			return super.getProp( pPropriete ) ;
		}
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getValeur()
	{
		// Reading the variable as one value is refused: an error naming the type is raised and
		// null returned.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[12], getNomType()));
		return null ;
	}
	
	@Override
	public void setValeur( WDObjet pValeur )
	{
		// When checkType yields a WDRepetition, every field is copied, the end date through
		// getClone rather than by reference; otherwise VariableBase.setValeur handles the value.
		WDRepetition valeur = pValeur.checkType( WDRepetition.class );
		if( valeur != null )
		{
			dateFin  = (valeur.dateFin  == null) ? null : (WDDate)valeur.dateFin.getClone();
			state  = valeur.state;
			nbOccurrence  = valeur.nbOccurrence;
			heure  = valeur.heure;
			jourDeLaSemaine  = valeur.jourDeLaSemaine;
			jourDuMois  = valeur.jourDuMois;
			jourDuMoisOuDeLaSemaine  = valeur.jourDuMoisOuDeLaSemaine;
			minute  = valeur.minute;
		}
		else
		{
			super.setValeur( pValeur );
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEvaluable()
	{
		return false ;
	}

	/**
	 * Same flow as setHeure, with strings[11] and strings[10] around the value.
	 */
	final public void setMinute( String pMinute ) 
	{
		boolean bOK = true ;
		if( !StringUtils.isEmpty(pMinute) )
		{
			bOK = SchedulePattern.isValid(strings[11] + pMinute + strings[10]);
		}
		if( !bOK )
		{
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], pMinute));
		}
		this.minute = pMinute ;
		state = STATE_MODIFIED ;
		return ;
	}

	final public String getMinute()
	{
		return  minute ;
	}

	final public String getHeure()
	{
		return  heure ;
	}

	final public String getJourDeLaSemaine()
	{
		return  jourDeLaSemaine ;
	}

	/**
	 * Mirror of setJourDuMois: raises the strings[3] error when jourDuMois is non-empty, and
	 * validates the value with only strings[4] in front.
	 */
	final public void setJourDeLaSemaine( String pJourDeLaSemaine ) 
	{
		boolean bOK = true ;
		if( !StringUtils.isEmpty(pJourDeLaSemaine) )
		{
			if( !StringUtils.isEmpty(this.jourDuMois) )
			{
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[3], new String[0]));
			}
			
			bOK = SchedulePattern.isValid(strings[4] + pJourDeLaSemaine);
		}
		if( !bOK )
		{
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0], pJourDeLaSemaine));
		}
		this.jourDeLaSemaine = pJourDeLaSemaine ;
		state = STATE_MODIFIED ;
		return ;
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getClone()
	{
		// The result's dateFin is replaced by a clone of this one; a null end date leaves whatever
		// super.getClone() produced.
		WDRepetition res = (WDRepetition) super.getClone() ;
		if( dateFin != null )
		{
			res.dateFin = (WDDate)dateFin.getClone() ;
		}
		return res ;
	}

	 /**
	 * {@inheritDoc}
	 */
	@Override
	public void release() 
	{
		// Text fields become null, so getters return null afterwards; state and count are kept,
		// unlike razVariable which restores empty values.
		if( dateFin != null ) dateFin.release();
		heure = null ;
		jourDeLaSemaine = null ;
		jourDuMois = null ;
		jourDuMoisOuDeLaSemaine = null ;
		minute = null ;
		return ;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void razVariable()
	{
		// Back to initial values: no end date, STATE_NONE, zero count and empty text components.
		dateFin = null  ;
		state = STATE_NONE  ;
		nbOccurrence  = 0;
		heure  = "" ;
		jourDeLaSemaine  = "" ;
		jourDuMois  = "" ;
		jourDuMoisOuDeLaSemaine  = "" ;
		minute  = "" ;
		return;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getTypeCode() 
	{
		return 0x7F0 ;
	}
	
	/**
	 * Reported by getSupportedProperties; PROP_TYPEFIN has no case in these switches, so
	 * VariableBase serves it.
	 */
	final public static EWDPropriete[] SUPPORTED_PROPERTIES =
	{
		EWDPropriete.PROP_DATEFIN,
		EWDPropriete.PROP_HEURE,
		EWDPropriete.PROP_JOURDELASEMAINE,
		EWDPropriete.PROP_JOURDUMOIS,
		EWDPropriete.PROP_JOURDUMOISOUDELASEMAINE,
		EWDPropriete.PROP_MINUTE,
		EWDPropriete.PROP_MOIS,
		EWDPropriete.PROP_NBOCCURRENCE,
		EWDPropriete.PROP_TYPE,
		EWDPropriete.PROP_TYPEFIN
	};

	/**
	 * @return : EWDPropriete[]
	 */
	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return SUPPORTED_PROPERTIES;
	}
	

	/**
	 * An ObjectCreator whose create() returns a new WDRepetition with default fields.
	 */
	public final static ObjectCreator<WDRepetition> CREATOR = new RepetitionFactory() ;

	@Override
	public String getNomType()
	{
		// Display name from message strings[9]; also used in the getValeur error.
		return MessageFormatter.getMessage(strings[9], new String[0]);
	}

	/**
	 * Construit le motif de répétition à partir de la date-heure fournie.
	 */
	final public SchedulePattern formatRepetition(WDDateHeure pDateHeure ) throws ParseException
	{ 
		StringBuilder patternRepet = new StringBuilder();

		// The three TYPE_ values use only pDateHeure's fields, STATE_MODIFIED uses the stored
		// components, and any other state, STATE_NONE included, falls to default.
		switch( state )
		{
		// Second, minute and hour of pDateHeure, then strings[8], then today's weekday from the
		// system clock via toZeroBasedWeekday, not pDateHeure's weekday.
		case TYPE_DAILY :
			patternRepet.append( pDateHeure.getSecondString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getMinuteString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getHourString() );
			patternRepet.append( strings[8] );
			Calendar calendar = DataConversions.getCalendar();
			calendar.setTimeInMillis( System.currentTimeMillis() );
			patternRepet.append( DateTimeUtils.toZeroBasedWeekday( calendar.get( Calendar.DAY_OF_WEEK ) ) );
			break;
		// Adds pDateHeure's day after the hour, e.g. 09:30:00 on the 15th gives second, minute,
		// hour and day in that order, then strings[7].
		case TYPE_WEEKLY :
			patternRepet.append( pDateHeure.getSecondString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getMinuteString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getHourString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getDayString() );
			patternRepet.append( strings[7] );
			break;
		// Goes one field further with pDateHeure's month before appending strings[6].
		case TYPE_MONTHLY :
			patternRepet.append( pDateHeure.getSecondString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getMinuteString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getHourString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getDayString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getMonthString() );
			patternRepet.append( strings[6] );
			break;
		// Builds six space-separated slots: second, minute, hour, day of month, day of month or
		// week, day of week; empty slots leave adjacent spaces.
		case STATE_MODIFIED :
			// vérification si une heure ou un jour est renseigné
			boolean heureDefinie = !StringUtils.isEmpty( this.heure );
			boolean jourDefinie = !StringUtils.isEmpty( this.jourDuMoisOuDeLaSemaine );
			
			// With neither hour nor day-of-month-or-week set, the time comes from pDateHeure; a
			// day-of-month-or-week without an hour throws ParseException at offset 0.
			if( !heureDefinie && !jourDefinie )
			{
				patternRepet.append( pDateHeure.getSecondString() );
				patternRepet.append( " " );
				patternRepet.append( pDateHeure.getMinuteString() );
				patternRepet.append( " " );
				patternRepet.append( pDateHeure.getHourString() );
			}
			else if( jourDefinie && !heureDefinie ) 
			{
				// on doit avoir l'heure en cas de définition du jour de la semaine
				throw new ParseException( "", 0 );
			}
			else
			{
				// Hour set: second from pDateHeure, then the stored minute (empty slot if unset)
				// and hour, e.g. heure "8", jourDuMois "1" give second, empty slot, 8, 1 and two
				// empty slots.
				patternRepet.append( pDateHeure.getSecondString() );
				patternRepet.append( " " );
				patternRepet.append( StringUtils.isEmpty( this.minute ) ? "" : this.minute );
				patternRepet.append( " " );
				patternRepet.append( this.heure );
			}
						
			patternRepet.append( " " );
			patternRepet.append( StringUtils.isEmpty( this.jourDuMois ) ? "" : this.jourDuMois );
			patternRepet.append( " " );			
			patternRepet.append( jourDefinie ? this.jourDuMoisOuDeLaSemaine : "" );
			patternRepet.append( " " );
			// The last slot receives jourDeLaSemaine when non-empty and empty text otherwise,
			// whichever way the jourDuMois test goes.
			patternRepet.append( StringUtils.isEmpty( this.jourDuMois ) ? 
					StringUtils.isEmpty( this.jourDeLaSemaine ) ? "" : this.jourDeLaSemaine
							 : StringUtils.isEmpty( this.jourDeLaSemaine ) ? "" : this.jourDeLaSemaine );
			break;
		default:
			// Second, minute and hour of pDateHeure followed by strings[5].
			patternRepet.append( pDateHeure.getSecondString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getMinuteString() );
			patternRepet.append( " " );
			patternRepet.append( pDateHeure.getHourString() );
			patternRepet.append( strings[5] );
			break;
		}
		// A parse failure reaches the caller as ParseException, as the method declares.
		return SchedulePattern.parse( patternRepet.toString() );
	}

}
