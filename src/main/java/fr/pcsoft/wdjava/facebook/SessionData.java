/*
 * Holds the settings of one Facebook session: application id, secret, email and requested
 * permissions split into read and publish lists. Both lists are treated as one sequence, read
 * entries first, for indexing, counting and removal. hasAllPermissions compares that sequence,
 * plus one fixed entry, with the permissions granted to an access token. The copy constructor
 * gives each copy its own lists.
 */
package fr.pcsoft.wdjava.facebook;

import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SessionData {

	private static final String z=decrypt(toCharBuffer(""));
	
	/**
	 * Starts as the empty string, while clear() sets it to null.
	 */
	String appId= "";
	/**
	 * Both lists stay null until the first add; every count and accessor checks for null before
	 * use.
	 */
	List<String> readPermissions=null;
	List<String> publishPermissions=null;
	String appSecret=null;
	String email=null;
	
	/**
	 * FacebookPermissions.isPublishPermission decides the list; duplicates are not filtered.
	 */
	public void addPermission(String pPermission) {
		if (FacebookPermissions.isPublishPermission(pPermission)) {
			addPublishPermission(pPermission);
		} else {
			addReadPermission(pPermission);
		}
	}
	
	public void addPublishPermission(String pPermission) {
		// Stored in lower case, so "Email" and "email" are kept as the same text.
		pPermission=pPermission.toLowerCase();
		if (publishPermissions==null) publishPermissions=new ArrayList<String>(4);
		publishPermissions.add(pPermission);
	}

	public void addReadPermission(String pPermission) {
		pPermission=pPermission.toLowerCase();
		if (readPermissions==null) readPermissions=new ArrayList<String>(4);
		readPermissions.add(pPermission);
	}
	
	/**
	 * With read [a, b] and publish [c]: index 1 gives b; index 2 becomes 2-2=0 and gives c; index
	 * 3 becomes 1, past the publish list, and gives null.
	 */
	public String getPermission(int _iIndex) {
		int iLeftIndex=_iIndex;
		int iReq=getReadPermissionCount();
		if (_iIndex<iReq) {
			return readPermissions.get(iLeftIndex);
		}
		
		iLeftIndex-=+iReq;

		iReq=getPublishPermissionCount();
		if (iLeftIndex>=0 && iLeftIndex<iReq) {
			return publishPermissions.get(iLeftIndex);
		}
		return null;
	}
	
	public int getPermissionCount() {
		return getReadPermissionCount()+getPublishPermissionCount();
	}
	
	public void clearPermissions() {
		if (readPermissions!=null) readPermissions.clear();
		if (publishPermissions!=null) publishPermissions.clear();
	}
	
	public boolean hasPublishPermissions() {
		return getPublishPermissionCount()>0;
	}
	
	public boolean hasReadPermissions() {
		return getReadPermissionCount()>0;
	}
	
	/**
	 * Uses the same mapping as getPermission; an index past both lists removes nothing.
	 */
	public void removePermission(int _iIndex) {
		int iReq=getReadPermissionCount();
		if (_iIndex<iReq) {
			readPermissions.remove(_iIndex);
		} else {
			_iIndex-=iReq;
			iReq=getPublishPermissionCount();
			if (_iIndex>=0 && _iIndex<iReq) {
				publishPermissions.remove(_iIndex);
			}
		}
	}
	
	public int getReadPermissionCount() {
		int i=0;
		if (readPermissions!=null) i+=readPermissions.size();
		return i;
	}

	public int getPublishPermissionCount() {
		int i=0;
		if (publishPermissions!=null) i+=publishPermissions.size();
		return i;
	}
	
	/**
	 * A null token returns false; otherwise true only when the token grants every requested
	 * permission and also the fixed entry z.
	 */
	public boolean hasAllPermissions(AccessToken _token) {
		if (_token==null) return false;
		Set<String> current=_token.getPermissions();
		Set<String> tmp =new HashSet<String>();
		int iCount=getPermissionCount();
		for (int i = 0; i < iCount; i++) {
			tmp.add(getPermission(i));
		}
		// On vérifie que les permissions de base sont présentes
		tmp.add(z);
		boolean b=current.containsAll(tmp);
		
		return b;
	}
	
	public SessionData() {
		super();
	}
	
	/**
	 * Lists are copied into new ArrayLists so later adds or removals on either object do not
	 * affect the other; null lists stay null.
	 */
	public SessionData(SessionData s) {
		appId=s.appId;
		appSecret=s.appSecret;
		email=s.email;
		if (s.readPermissions!=null)this.readPermissions=new ArrayList<String>(s.readPermissions);
		if (s.publishPermissions!=null)this.publishPermissions=new ArrayList<String>(s.publishPermissions);

	}
	
	/**
	 * Lists are set back to null, as after construction, while appId becomes null instead of the
	 * empty string.
	 */
	public void clear() {
		appId=null;
		
		if (readPermissions!=null) {
			readPermissions.clear();
			readPermissions=null;
		}
		if (publishPermissions!=null) {
			publishPermissions.clear();
			publishPermissions=null;
		}
		appSecret=null;
		email=null;
	}	
	
	// Décodage des chaînes chiffrées (XOR avec une clé de 5 caractères)
	private static String decrypt(char[] pCrypted) {
		for (int i=0, iCount=pCrypted.length;iCount>i;i++){
			int iMod=i%5;
			pCrypted[i]=(char) (pCrypted[i] ^ (iMod==0 ? 13 : iMod==1 ? 82 : iMod==2 ? 83 : iMod==3 ? 106 : 77));
		}
		return new String(pCrypted).intern();
	}
	
	private static char[] toCharBuffer(String _psBuffer) {
		char[] t = _psBuffer.toCharArray();
		if (t.length == 1) {
			t[0]^=77;
		}
		return t;
	}
}
