/*
 * Holds a GPW user: login, name, first name, password, phone, email, external id, and supervisor
 * and active flags. Seven fields are strings and two are booleans. setProp converts the incoming
 * WDObjet with getString or getBoolean and forwards it to setPropString or setPropBooleen; ids
 * outside those switches go to the base class. getProp wraps strings in WDChaine and flags in
 * WDBooleen. setValeur copies all nine fields from another instance. getValeur raises an error
 * naming the type. The allocator in CREATOR builds empty instances, with every string null and
 * both flags false.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

@NameAnnotation(name = "gpwUtilisateur")
public class WDGPWUtilisateur extends VariableBase
{
	/**
	 * Index 0 is the text key for the type name and index 1 is the message key for the getValeur
	 * error.
	 */
	private static final String[] STRINGS={decode(toChars("")),decode(toChars(""))};
	/**
	 * Defines the order returned by getPropertyList, which differs from the order of the getProp
	 * switch. This one array is shared by every caller.
	 */
	private static final EWDPropriete[] PROPERTIES={EWDPropriete.PROP_LOGIN,EWDPropriete.PROP_NOM,
		EWDPropriete.PROP_PRENOM,EWDPropriete.PROP_MOTDEPASSE,EWDPropriete.PROP_TELEPHONE,
		EWDPropriete.PROP_EMAIL,EWDPropriete.PROP_SUPERVISEUR,EWDPropriete.PROP_ACTIVE,EWDPropriete.PROP_IDEXTERNE,};
	public static final fr.pcsoft.wdjava.core.allocation.ObjectCreator<WDGPWUtilisateur> CREATOR=new UtilisateurAllocator();
	
	private String		login		= null;
	private String		nom			= null;
	private String		prenom		= null;
	private String		motDePasse	= null;
	private String		telephone	= null;
	private String		email		= null;
	/**
	 * Both flags start false, and razVariable sets them back to false.
	 */
	private boolean		superviseur	= false;
	private boolean		active		= false;
	private String		idExterne	= null;
	
	public WDGPWUtilisateur()
	{
		super();
	}

	@Override
	public void razVariable()
	{	
		login		= null;
		nom			= null;
		prenom		= null;
		motDePasse	= null;		
		telephone	= null;
		email		= null;
		superviseur	= false;
		active		= false;
		idExterne	= null;
	}

	@Override
	public void release()
	{
		// The two flags keep their values here, unlike in razVariable, which resets all nine
		// fields.
		login		= null;
		nom			= null;
		prenom		= null;
		motDePasse	= null;		
		telephone	= null;
		email		= null;
		idExterne	= null;
	}
	
	@Override
	public WDObjet getValeur()
	{
		// The whole object cannot be read as one value; the error message includes the type name
		// from getNomType.
		WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[1], getNomType()));
		return null;
	}
	
	@Override
	public WDObjet getProp(EWDPropriete pId)
	{
		switch(pId)
		{
		// The password is returned as stored, like the other strings, and null fields are wrapped
		// unchanged.
		case PROP_LOGIN:
			return new WDChaine(login);
		case PROP_NOM:
			return new WDChaine(nom);
		case PROP_PRENOM:
			return new WDChaine(prenom);
		case PROP_MOTDEPASSE:
			return new WDChaine(motDePasse);
		case PROP_EMAIL:
			return new WDChaine(email);
		case PROP_TELEPHONE:
			return new WDChaine(telephone);
		case PROP_IDEXTERNE:
			return new WDChaine(idExterne);
		case PROP_SUPERVISEUR:
			return new WDBooleen(superviseur);
		case PROP_ACTIVE:
			return new WDBooleen(active);
		default:
			return super.getProp(pId);
		}
	}
	
	@Override
	protected void setPropString(EWDPropriete pId, String pValeur)
	{
		// Only the seven string ids are stored here; any other id, flags included, goes to the
		// base class.
		switch(pId)
		{
		case PROP_LOGIN:
			login=pValeur;
			break;
		case PROP_NOM:
			nom=pValeur;
			break;
		case PROP_PRENOM:
			prenom=pValeur;
			break;
		case PROP_MOTDEPASSE:
			motDePasse=pValeur;
			break;
		case PROP_EMAIL:
			email=pValeur;
			break;
		case PROP_TELEPHONE:
			telephone=pValeur;
			break;
		case PROP_IDEXTERNE:
			idExterne=pValeur;
			break;
		default:
			super.setProp(pId, pValeur);
			break;
		}
	}
	
	@Override
	protected void setPropBooleen(EWDPropriete pId, boolean pValeur)
	{
		// Only superviseur and active are stored here; any other id goes to the base boolean
		// overload.
		switch(pId)
		{
		case PROP_SUPERVISEUR:
			superviseur=pValeur;
			break;
		case PROP_ACTIVE:
			active=pValeur;
			break;
		default:
			super.setProp(pId, pValeur);
			break;
		}
	}
	
	@Override
	public void setProp(EWDPropriete pId,WDObjet pNouvelleValeur)
	{
		// The value is converted according to the property kind before being stored. For example,
		// PROP_ACTIVE is read with getBoolean, while PROP_LOGIN is read with getString.
		switch(pId)
		{
		case PROP_LOGIN:
		case PROP_NOM:
		case PROP_PRENOM:
		case PROP_MOTDEPASSE:
		case PROP_EMAIL:
		case PROP_TELEPHONE:
		case PROP_IDEXTERNE:		
			setPropString(pId, pNouvelleValeur.getString());
			break;
		case PROP_SUPERVISEUR:
		case PROP_ACTIVE:
			setPropBooleen(pId, pNouvelleValeur.getBoolean());
			break;
		default:
			super.setProp(pId, pNouvelleValeur);
			break;
		}
	}
	
	@Override
	public void setValeur(WDObjet pWDAutre)
	{
		// When checkType yields an instance of this class, all nine fields are copied and the
		// string references are shared; other values are passed to the base class.
		WDGPWUtilisateur autre=pWDAutre.checkType(WDGPWUtilisateur.class);
		if(autre!=null)
		{
			login		= autre.login;
			nom			= autre.nom;
			prenom		= autre.prenom;
			motDePasse	= autre.motDePasse;		
			telephone	= autre.telephone;
			email		= autre.email;
			superviseur	= autre.superviseur;
			active		= autre.active;
			idExterne	= autre.idExterne;
		}
		else
			super.setValeur(pWDAutre);
	}
	
	@Override
	protected int getTypeCode()
	{
		return 2068;
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getText(STRINGS[0], new String[0]);
	}
	
	@Override
	public boolean isEvaluable()
	{
		return false;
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
					c^=8;
					break;

				case 1:
					c^=81;
					break;

				case 2:
					c^=66;
					break;

				case 3:
					c^=103;
					break;
				default:
					c^=50;
					break;
			}
			chars[i]=c;
		}
		
		return new String(chars).intern();
	}

	private static char[] toChars(String pString)
	{
		char[] chars=pString.toCharArray();
		// A one-char array gets an extra XOR with 0x32 before decode.
		if(chars.length == 1)
			chars[0]^=0x32;

		return chars;
	}
}
