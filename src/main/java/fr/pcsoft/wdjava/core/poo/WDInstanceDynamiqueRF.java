/*
 * Dynamic variant of WDInstanceFD, holding its object weakly, with MemberStringConverter as the
 * default proxy class.
 */
package fr.pcsoft.wdjava.core.poo;

public class WDInstanceDynamiqueRF extends WDInstanceFD {

	public WDInstanceDynamiqueRF() {
		this(MemberStringConverter.class);
	}

	public WDInstanceDynamiqueRF(Class<?> _cptypeProxyClass) {
		super(null, _cptypeProxyClass);
	}


	@Override
	protected final boolean isInstanceDynamique() {
		return true;
	}


}
