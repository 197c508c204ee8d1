/*
 * Holds one OAuth parameter set: identifier, type, auth URL, name and client id. Values come from
 * the package constructor, from property writes or from another instance. setProp converts the
 * incoming WDObjet by property kind and forwards it to setPropLong, setPropInt or setPropString;
 * each of these falls back to the base class for ids it does not own. getProp wraps the fields in
 * new WDEntier8, WDEntier4 or WDChaine objects. setValeur copies every field from another
 * instance, while getValeur raises an error naming the type.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

@NameAnnotation(name = "gpwOAuthParamètres")
public class WDGPWOAuthParametres extends VariableBase
{
	/**
	 * Index 0 is the message key for the getValeur error and index 1 is the text key for the type
	 * name; both are built like GPWService's table.
	 */
	private static final String[] STRINGS={
		decode(toChars("")),
		decode(toChars(""))
	};
	/**
	 * Returned as-is by getPropertyList, so every caller shares this one array.
	 */
	private static final EWDPropriete[] PROPERTIES={
		EWDPropriete.PROP_IDENTIFIANT,
		EWDPropriete.PROP_TYPE,
		EWDPropriete.PROP_URLAUTH,
		EWDPropriete.PROP_NOM,
		EWDPropriete.PROP_CLIENTID,
	};
	public static final fr.pcsoft.wdjava.core.allocation.ObjectCreator<WDGPWOAuthParametres> CREATOR=new OAuthParametresAllocator();
	
	private long	identifiant	= 0;
	private int		type		= 0;
	private String	urlAuth		= null;
	private String	nom			= null;
	private String	clientId	= null;
	
	/**
	 * The arguments come in the order name then auth URL, which differs from the field order.
	 */
	WDGPWOAuthParametres(long pIdentifiant,int pType, String pNom,String pURLAuth, String pClientId)
	{
		super();
		identifiant	= pIdentifiant;
		type=pType;
		urlAuth		= pURLAuth;
		nom			= pNom;
		clientId	= pClientId;
	}

	public WDGPWOAuthParametres()
	{
		super();
	}

	@Override
	public void razVariable()
	{
		identifiant	= 0;
		type=0;
		urlAuth		= null;
		nom			= null;
		clientId	= null;
	}
	
	@Override
	protected void setPropLong(EWDPropriete pId,long pValeur)
	{
		// Only the identifier is stored; any other id goes to the base long overload.
		if(pId==EWDPropriete.PROP_IDENTIFIANT)
			identifiant=pValeur;
		else
			super.setProp(pId, pValeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete pId)
	{
		// Null strings are wrapped as they are, without being replaced.
		switch(pId)
		{
		case PROP_IDENTIFIANT:
			return new WDEntier8(identifiant);
		case PROP_TYPE:
			return new WDEntier4(type);
		case PROP_URLAUTH:
			return new WDChaine(urlAuth);
		case PROP_NOM:
			return new WDChaine(nom);
		case PROP_CLIENTID:
			return new WDChaine(clientId);
		default:
			return super.getProp(pId);
		}		
	}
	
	@Override
	public void setProp(EWDPropriete pId,WDObjet pNouvelleValeur)
	{
		switch(pId)
		{
		case PROP_IDENTIFIANT:
			// Read with getLong so that the full 64-bit identifier is kept.
			setPropLong(pId, pNouvelleValeur.getLong());
			break;
		case PROP_TYPE:
			setPropInt(pId, pNouvelleValeur.getInt());
			break;
		case PROP_NOM:
		case PROP_URLAUTH:
		case PROP_CLIENTID:
			setPropString(pId, pNouvelleValeur.getString());
			break;
		default:
			super.setProp(pId, pNouvelleValeur);
			break;
		}
	}
	
	@Override
	protected void setPropInt(EWDPropriete pId, int pValeur)
	{
		if(pId==EWDPropriete.PROP_TYPE)
			type=pValeur;
		else
			super.setProp(pId, pValeur);	
	}
	
	@Override
	public WDObjet getValeur()
	{
		// The object as a whole cannot be read as a single value, so an error naming the type is
		// raised.
		WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[0], getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet pWDAutre)
	{
		// When checkType yields an instance of this class, all five fields are copied; any other
		// value is left to the base class.
		WDGPWOAuthParametres autre=pWDAutre.checkType(WDGPWOAuthParametres.class);
		if(autre!=null)
		{
			identifiant	=autre.identifiant;
			type		=autre.type;
			urlAuth		=autre.urlAuth;
			nom			=autre.nom;
			clientId	=autre.clientId;
		}
		else
			super.setValeur(pWDAutre);
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(STRINGS[1], new String[0]);
	}
	
	@Override
	protected int getTypeCode()
	{
		return 2069;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
	
	@Override
	public void release()
	{
		// Only the strings are cleared here; identifiant and type keep their values, unlike in
		// razVariable.
		nom			= null;
		urlAuth		= null;
		clientId	= null;
	}

	@Override
	protected void setPropString(EWDPropriete pId, String pValeur)
	{
		// The identifier and type are not handled here and fall through to the base class.
		switch(pId)
		{
			case PROP_NOM:
				nom=pValeur;
				break;
			case PROP_URLAUTH:
				urlAuth=pValeur;
				break;
			case PROP_CLIENTID:
				clientId=pValeur;
				break;
			default:
				super.setProp(pId, pValeur);
				break;
		}
		
	}
	
	@Override
	public EWDPropriete[] getPropertyList()
	{
		return PROPERTIES;
	}

	// Décode une chaîne du tableau STRINGS
	private static String decode(char[] pChar)
	{
		int l=pChar.length;
		
		char[] chars=pChar;
		for(int i=0;l>i;i++)
		{
			char c=chars[i];
			switch(i%5)
			{
				case 0:
					c^=0x13;
					break;

				case 1:
					c^=0x29;
					break;

				case 2:
					c^=0xF;
					break;

				case 3:
					c^=0x56;
					break;
				default:
					c^=0x11;
					break;
			}
			chars[i]=c;
		}
		
		return new String(chars).intern();
	}

	private static char[] toChars(String pString)
	{
		char[] chars=pString.toCharArray();
		// A one-char array gets an extra XOR with 0x11 before decode.
		if(chars.length == 1)
			chars[0]^=0x11;

		return chars;
	}
}
