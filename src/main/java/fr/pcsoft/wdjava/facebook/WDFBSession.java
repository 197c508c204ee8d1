/*
 * Implements the fbSession language variable, mapping its four properties through PropertyIndex
 * case numbers onto a SessionData. The permission property is a PermissionCollection created on
 * first use over this object; assigning to it appends permissions. Assigning another fbSession
 * copies its SessionData, and razVariable swaps in an empty one. The variable's value itself
 * cannot be read, since getValeur raises an error.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.api.WDAPIFacebook;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Implémentation de la variable 'fbSession' de Facebook.
 */
@ClassAnnotation(types=WDAPIFacebook.class)
@NameAnnotation(name="fbSession")
public class WDFBSession extends VariableBase{
	

	private static final String[] z=new String[]{
		decrypt(toCharBuffer("")),
		decrypt(toCharBuffer(""))
	};
	
	/**
	 * Liste des propriétés supportées par l'objet.
	 */
	public static final EWDPropriete properties[]= {
		EWDPropriete.PROP_APPID,
		EWDPropriete.PROP_APPSECRET,
		EWDPropriete.PROP_EMAIL,
		EWDPropriete.PROP_PERMISSION
	};

	/**
	 * Allocator hook that creates empty sessions through SessionFactory.
	 */
	public static final ObjectCreator<WDFBSession> CREATOR=new SessionFactory();
	
	/**
	 * Replaced rather than changed by razVariable and setValeur, and set to null by release;
	 * PermissionCollection reads it through this object on each call.
	 */
	SessionData sessionData= new SessionData();
	/**
	 * Cached permission view, dropped whenever sessionData is replaced or the session is reset.
	 */
	private WDObjet permissionList=null;

	/**
	 * Construit un nouvel objet WDFBSession
	 */
	public WDFBSession() {
		super();
	}
	
	@Override
	public EWDPropriete[] getSupportedProperties() {
		return properties;
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		// PropertyIndex gives 1 to 4 for supported properties and 0 otherwise, e.g. PROP_EMAIL
		// maps to 3 and returns the email, or an empty string when unset.
		switch(PropertyIndex.a[prop.ordinal()]){
			case 1: 
				return new WDChaine(getAppId());
			case 2: 
				return new WDChaine(getAppSecret());
			case 3: 
				return new WDChaine(getEmail());
			case 4: 
				// The same collection instance is returned on each call until a reset or an
				// assignment drops it.
				return getPermissionList();
			default :
				return super.getProp(prop);			
		}
	}
	
	private WDObjet getPermissionList() {
		if (permissionList==null) {
			permissionList=new PermissionCollection(this);
		}
		return permissionList;
	}
	
	public SessionData getSessionData() {
		return sessionData;
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet obj) {
		switch(PropertyIndex.a[prop.ordinal()]){
			case 1: 
				setAppId(obj.getString());
				break;
			case 2: 
				setAppSecret(obj.getString());
				break;
			case 3: 
				setEmail(obj.getString());
				break;
			// Goes through the permission collection's setValeur, so a collection source appends
			// its strings to the current permissions.
			case 4: 
				setPermissions(obj);
				break;
			default :
				super.setProp(prop, obj);
		}
	}

	@Override
	protected void setPropString(EWDPropriete prop,String _psValue) {
		// No permission case here, so a string for PROP_PERMISSION reaches the base class's string
		// setter.
		switch(PropertyIndex.a[prop.ordinal()]){
			case 1: // PROP_APPID
				setAppId(_psValue);
				break;
			case 2: 
				setAppSecret(_psValue);
				break;
			case 3: 
				setEmail(_psValue);
				break;
			default :
				super.setProp(prop,_psValue);
		}
	}

	@Override
	public void release() {
		// Empties the SessionData lists and fields before dropping it, then releases the
		// permission view.
		if (sessionData!=null) {
			sessionData.clear();
			sessionData=null;
		}
		if (permissionList!=null) {
			permissionList.release();
			permissionList=null;
		}
	}

	@Override
	public void razVariable() {
		// A new object is used instead of clear(), so a SessionData handed out earlier by
		// getSessionData keeps its contents.
		sessionData= new SessionData();// On fait un nouvel élément vide
		if (permissionList!=null) {
			permissionList.release();
			permissionList=null;
		}
	}

	@Override
	public void setValeur(WDObjet obj) {
		WDFBSession tmp=obj.<WDFBSession>checkType(WDFBSession.class);
		if (tmp!=null) {
			// Copied so later edits on either session do not affect the other; the permission view
			// is rebuilt on next access.
			sessionData=new SessionData(tmp.sessionData);
			permissionList=null;
		} else {
			super.setValeur(obj);
		}
	}
	
	private void setAppId(String _psAppId) {
		sessionData.appId=_psAppId;
	}

	private String getAppId() {
		return sessionData.appId;
	}

	private void setAppSecret(String psAppSecret) {
		sessionData.appSecret=psAppSecret;
	}

	private String getAppSecret() {
		// A null secret or email reads as an empty string, while getAppId returns appId without
		// that fallback.
		return sessionData.appSecret!=null?sessionData.appSecret:"";
	}

	private void setEmail(String _psEMail) {
		sessionData.email=_psEMail;
	}

	private String getEmail() {
		return sessionData.email!=null?sessionData.email:"";
	}

	private void setPermissions(WDObjet obj) {
		getPermissionList().setValeur(obj);
	}
	

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	protected int getTypeId() {
		return 2033;
	}

	@Override
	public WDObjet getValeur() {
		// The session has no readable value; the error is formatted with the type name, and code
		// after raiseError gets null.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(z[1], getNomType()));
		return null;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatText(z[0]);
	}
	
	// Décodage des chaînes chiffrées (XOR avec une clé de 5 caractères)
	private static String decrypt(char[] pCrypted) {
		for (int i=0, iCount=pCrypted.length;iCount>i;i++){
			int iMod=i%5;
			pCrypted[i]=(char) (pCrypted[i] ^ (iMod==0 ? 70 : iMod==1 ? 22 : iMod==2 ? 98 : iMod==3 ? 44 : 107));
		}
		return new String(pCrypted).intern();
	}
	
	private static char[] toCharBuffer(String _psBuffer) {
		char[] t = _psBuffer.toCharArray();
		if (t.length == 1) {
			t[0]^=107;
		}
		return t;
	}
}
