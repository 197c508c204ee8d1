/*
 * Dynamic variant of WDInstance whose proxy class defaults to MemberStringConverter; resetting it
 * calls liberer instead of recreating the object.
 */
package fr.pcsoft.wdjava.core.poo;

/**
 * Instance allouée dynamiquement.<BR>
 * La RAZ de la variable libère l'objet.<BR>
 */
public class WDInstanceDynamique extends WDInstance {

	public WDInstanceDynamique() {
		this(MemberStringConverter.class);
	}

	@Override
	public WDInstanceBase creerInstanceNonAllouee() {
		// Keeps the subclass so unallocated copies are dynamic too.
		return new WDInstanceDynamique(proxyClass);
	}

	public WDInstanceDynamique(Class<?> _cptypeProxyClass) {
		super(null, _cptypeProxyClass);
	}


	@Override
	protected final boolean isInstanceDynamique() {
		return true;
	}

	@Override
	public void razVariable() {
		liberer();
	}


}
