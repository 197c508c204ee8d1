/*
 * Maps each EWDPropriete ordinal to a case number from 1 to 4 for WDFBSession's switches; other
 * properties stay 0 and reach the default branch, and a missing constant is skipped.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Classe interne contenant les indices des propriétés Facebook.
 */
class PropertyIndex {
	static final int[] a=new int[EWDPropriete.values().length];
	
	static {
		try { a[EWDPropriete.PROP_APPID.ordinal()] = 1; } catch(NoSuchFieldError e) {}
		try { a[EWDPropriete.PROP_APPSECRET.ordinal()] = 2; } catch(NoSuchFieldError e) {}
		try { a[EWDPropriete.PROP_EMAIL.ordinal()] = 3; } catch(NoSuchFieldError e) {}
		try { a[EWDPropriete.PROP_PERMISSION.ordinal()] = 4; } catch(NoSuchFieldError e) {}
	}

}
