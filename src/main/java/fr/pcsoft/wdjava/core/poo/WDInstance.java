/*
 * Binds a proxy class to a TypeInfo object held by a strong reference, so the object stays alive
 * as long as this instance does. getReference and setReference use the plain reference field.
 * creerInstanceNonAllouee produces an empty instance with the same proxy class. razVariable resets
 * normally unless the proxy class is a MemberStringConverter type, in which case it rebuilds the
 * object with that class's default constructor.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;

import java.lang.reflect.Constructor;

public class WDInstance extends WDInstanceBase {
	/**
	 * Tag for logging failures of the default constructor in razVariable.
	 */
	private static final String logTag = decodeString(prepareChars(""));

	protected TypeInfo reference;

	@Override
	protected TypeInfo getReference() {
		return reference;
	}

	@Override
	public void setReference(TypeInfo refTypeInfo) {
		reference = refTypeInfo;
	}

	public WDInstance(Class<?> _cptypeProxyClass) {
		super(null, _cptypeProxyClass);
	}

	protected WDInstance(TypeInfo refTypeInfo,Class<?> _cptypeProxyClass) {
		super(refTypeInfo, _cptypeProxyClass);
	}

	public WDInstance(TypeInfo refTypeInfo) {
		// The proxy class is the runtime class of the given object, so a null argument throws
		// before the super constructor runs.
		this(refTypeInfo,refTypeInfo.getClass());
	}

	@Override
	public WDInstanceBase creerInstanceNonAllouee() {
		return new WDInstance(null, proxyClass);
	}

	@Override
	public void razVariable() {
		if (proxyClass == null || !(MemberStringConverter.class.isAssignableFrom(proxyClass))) {
			super.razVariable();
		} else {// on recrée une instance par le constructeur par défaut de la classe
			// Cleared first, so if no default constructor exists or construction fails, the
			// instance is left empty.
			reference = null;
			try {
				Constructor<?> c_ = ClassLocator.findDefaultConstructor(proxyClass);
				if (c_ != null)
					reference =  (TypeInfo) c_.newInstance();
			} catch (WDException e) {
				// Runtime errors of type WDException go to the error manager; every other failure,
				// such as a reflection error, is only logged.
				WDErreurManager.traiterException(e);
			} catch (Exception e) {
				DebugChecks.logError(logTag, e);
			}
		}
	}

	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i=0;length>i;i++) {
			chars[i]= (char) (chars[i]^new char[]{'t','.',(char) 18,'^','3'}[i%5]);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] tbl=s.toCharArray();
		if (tbl.length == 1)
			tbl[0]^=51;
		return tbl;
	}
}
