/*
 * Holds its TypeInfo only through a WeakReference, so the object can be garbage-collected while
 * this instance lives, and getReference then returns null.
 */
package fr.pcsoft.wdjava.core.poo;

import java.lang.ref.WeakReference;

public class WDInstanceFD extends WDInstanceBase {

	protected WeakReference<TypeInfo> weakReference;

	@Override
	protected TypeInfo getReference() {
		WeakReference<TypeInfo> weakReference = this.weakReference;
		// The field is read once into a local so a concurrent setReference cannot null it between
		// the check and get().
		return weakReference != null ? weakReference.get() : null;
	}

	@Override
	protected void setReference(TypeInfo refTypeInfo) {
		// A null argument clears the reference instead of wrapping null.
		weakReference = refTypeInfo != null ? new WeakReference<TypeInfo>(refTypeInfo) : null;
	}


	public WDInstanceFD(TypeInfo refTypeInfo) {
		this(refTypeInfo,refTypeInfo.getClass());
	}



	@Override
	public WDInstanceBase creerInstanceNonAllouee() {
		return new WDInstanceFD(null, proxyClass);
	}

	protected WDInstanceFD(TypeInfo refTypeInfo, Class<?> _cptypeProxyClass) {
		super(refTypeInfo, _cptypeProxyClass);
	}



}
