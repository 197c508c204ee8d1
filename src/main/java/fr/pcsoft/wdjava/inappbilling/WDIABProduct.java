/*
 * Product value for the scripting runtime that callers can only read. fromJson fills the id,
 * label, description, price and type from a JSON object, and getProp returns them as WDChaine or
 * WDEntier4 values. Setting any of the five listed properties raises an error and changes nothing,
 * but setValeur copies every field from another product. razVariable restores the defaults,
 * release nulls the strings, and getValeur raises an error instead of returning a single value.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.json.JSONException;
import org.json.JSONObject;

@NameAnnotation(name= "inAppProduit" )
public class WDIABProduct extends VariableBase
{
	/**
	 * Entries 1 to 6 are JSON keys or values used by fromJson, entry 0 is the text for the type
	 * name, and entries 7 and 8 are error message keys; the order must match those indexes.
	 */
	private static final String[] strings = new String[]{
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
	};
	/**
	 * Type given to new products; fromJson changes it to TYPE_ALTERNATE only when the type field
	 * equals strings[2], ignoring case.
	 */
	public static final int TYPE_DEFAULT= 1;
	public static final int TYPE_ALTERNATE= 2;
	public static final ObjectCreator<WDIABProduct> CREATOR= new ProductAllocator();
	
	private String libelle= "";
	private String description= "";
	private String prix= "";
	private String idProduct= "";
	private int typeProduct= 1;
	
	/**
	 * Nulls only the four strings; typeProduct keeps its value.
	 */
	@Override
	public void release()
	{
		idProduct= null;
		libelle= null;
		description= null;
		prix= null;
	}
	
	/**
	 * org.json's optString returns an empty string for a missing key, so fields absent from the
	 * JSON come out empty, not null. Text that is not a valid JSON object throws JSONException.
	 */
	public static final WDIABProduct fromJson( String value) throws JSONException
	{
		JSONObject jsonProduct= new JSONObject(value);
		
		WDIABProduct aProduct= new WDIABProduct();		

		aProduct.idProduct= jsonProduct.optString(strings[4]);
		aProduct.libelle= jsonProduct.optString(strings[1]);
		aProduct.description= jsonProduct.optString(strings[3]);
		aProduct.prix= jsonProduct.optString(strings[5]);

		String value2= jsonProduct.optString(strings[6]);
		if( value2!=null)
		{
			if( value2.equalsIgnoreCase(strings[2]))
				aProduct.typeProduct= WDIABProduct.TYPE_ALTERNATE;
		}		
		
		return aProduct;
	}
	
	/**
	 * The five properties reported by getPropertyList; each one is read-only through the setters
	 * below.
	 */
	public static final EWDPropriete[] PROPERTIES= {
			EWDPropriete.PROP_IDENTIFIANT,
			EWDPropriete.PROP_LIBELLE,
			EWDPropriete.PROP_DESCRIPTION,
			EWDPropriete.PROP_PRIX,
			EWDPropriete.PROP_TYPE
	};
				
	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPERTIES;
	}
	
	/**
	 * Identifier, label and type are read through their getters, while description and price are
	 * wrapped directly; any other property goes to the base class.
	 */
	@Override
	public WDObjet getProp( EWDPropriete pProp)
	{		
		switch( pProp)
		{
			case PROP_IDENTIFIANT:
				return new WDChaine( getIdentifier());
				
			case PROP_LIBELLE:
				return getLibelle();
				
			case PROP_DESCRIPTION:
				return new WDChaine( description);
				
			case PROP_PRIX:
				return new WDChaine( prix);
				
			case PROP_TYPE:
				return new WDEntier4( getType());
				
			default:
				break;
		}
		
		return super.getProp(pProp);
	}

	/**
	 * Resets the object to the state of a new product: empty strings and type 1.
	 */
	@Override
	public void razVariable()
	{
		idProduct= "";
		libelle= "";
		description= "";
		prix= "";
		typeProduct= 1;	
	}
	
	/**
	 * Takes all five fields from another WDIABProduct; any other object is passed to the base
	 * class.
	 */
	@Override
	public void setValeur( WDObjet pObjet)
	{
		WDIABProduct aProduct= pObjet.checkType(WDIABProduct.class);
		if( aProduct!=null)
		{
			idProduct= aProduct.idProduct;
			libelle= aProduct.libelle;
			description= aProduct.description;
			prix= aProduct.prix;
			typeProduct= aProduct.typeProduct;	
		}
		else
			super.setValeur(pObjet);
	}

	/**
	 * Raises an error that includes the type name, then returns null.
	 */
	@Override
	public WDObjet getValeur()
	{
		WDErreurManager.raiseError( MessageFormatter.getMessage(strings[8],getNomType()));
		return null;
	}
	
	public final String getIdentifier()
	{
		return idProduct;
	}
	
	/**
	 * The four string properties cannot be written and raise an error that names the property;
	 * other properties go to the base setProp.
	 */
	@Override
	protected void setPropString( EWDPropriete pProp, String pValeur)
	{
		switch( pProp)
		{
			case PROP_IDENTIFIANT:
			case PROP_LIBELLE:
			case PROP_DESCRIPTION:
			case PROP_PRIX:
				WDErreurManager.raiseError( MessageFormatter.getMessage(strings[7],pProp.getNom()));
				break;
				
			default:
				super.setProp(pProp,pValeur);
				break;	
		}
	}
	
	/**
	 * Writing TYPE raises the read-only error; other properties go to the base setProp.
	 */
	@Override
	protected void setPropInt( EWDPropriete pProp, int pValeur)
	{		
		switch( pProp)
		{				
			case PROP_TYPE:
				WDErreurManager.raiseError( MessageFormatter.getMessage(strings[7],pProp.getNom()));
				break;
				
			default:
				super.setProp(pProp,pValeur);
				break;	
		}
	}	

	/**
	 * Sends TYPE through getInt and the four string properties through getString to the typed
	 * setters, which raise the read-only errors.
	 */
	@Override
	public void setProp( EWDPropriete pProp, WDObjet pValeur)
	{	
		switch( pProp)
		{
			case PROP_TYPE:
				setPropInt(pProp, pValeur.getInt());
				break;
		
			case PROP_IDENTIFIANT:
			case PROP_LIBELLE:
			case PROP_DESCRIPTION:
			case PROP_PRIX:
				setPropString(pProp, pValeur.getString());
				break;
				
			default:
				super.setProp(pProp,pValeur);
				break;
		}
	}
	
	/**
	 * Ignores its argument and always raises the read-only error for the label.
	 */
	public void setLibelle( String pLibelle)
	{
		WDErreurManager.raiseError( MessageFormatter.getMessage(strings[7],EWDPropriete.PROP_LIBELLE.getNom()));
	}
	
	public WDChaine getLibelle()
	{
		return new WDChaine(libelle);
	}

	public int getType()
	{
		return typeProduct;
	}
	
	@Override
	protected int getTypeCode()
	{
		return 2029;
	}
	
	/**
	 * The type name comes from text entry 0 with no arguments; getValeur puts this name in its
	 * error.
	 */
	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(strings[0], new String[0]);
	}
	
	@Override
	public boolean isEvaluable()
	{
		return false;
	}
	
	/**
	 * A one-character input is XORed with this class's key; other inputs are returned unchanged
	 * for decodeChars.
	 */
	private static char[] stringToChars(String pString)
	{
 	  char[] aRetour= pString.toCharArray(); 		 
 	  if( aRetour.length == 1)
 	  {
 		 aRetour[0]^= 0x1d;
 	  }
 	  return aRetour;	
	}
	
	/**
	 * Overwrites the given array, XORing each char with a key chosen by the index modulo 5, and
	 * returns the interned string.
	 */
	private static String decodeChars( char[] pChars)
	{
 		final int nSize= pChars.length;		
		for( int nIndex= 0; nSize>nIndex; nIndex++)
		{
			pChars[nIndex]= (char)(pChars[nIndex]^((nIndex%5)==0? 34:(nIndex%5)==1? 119:(nIndex%5)==2? 74:(nIndex%5)==3? 56:29));
		}		
		return new String(pChars).intern();
	}
}
