package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Cette classe abstraite représente une propriété.
 */
public abstract class WDPropriete extends BaseObject {
	private static final String[] messageKeys = {
			decodeString(prepareChars("")),
			decodeString(prepareChars(""))};

	//nom de la propriété
	private String propertyName;

	/**
	 * Spécifie le nom de la propriété.
	 */
	public WDPropriete(final String propertyName) {
		super();
		this.propertyName = propertyName;
	}

	@Override
	public void release() {
		propertyName = null;
	}


	@Override
	public void setValeur(final WDObjet value) {
		affectation(value);
	}

	@Override
	public void setValeur(final boolean bval) {
		setValeur(ObjectAllocator.allouerBooleen(bval));
	}

	@Override
	public void setValeur(final double dbl) {
		setValeur(ObjectAllocator.allouerReel(dbl));
	}

	@Override
	public void setValeur(final int n) {
		setValeur(ObjectAllocator.allocateInt(n));
	}

	@Override
	public void setValeur(final long l) {
		setValeur(ObjectAllocator.allouerEntierLong(l));
	}

	@Override
	public void setValeur(final String str) {
		setValeur(ObjectAllocator.allocateString(str));
	}

	/**
	 * Cette méthode renvoie une erreur si la propriété ne le gère pas.
	 */
	@Override
	public WDObjet getValeur() {
		return recuperation();
	}

	@Override
	public WDObjet getRefProxy() {
		return getValeur();
	}

	@Override
	public boolean isEvaluable() {
		return true;
	}

	/**
	 * Affectation de la propriété ; par défaut, signale une erreur.
	 */
	protected void affectation(final WDObjet refelem) {
		WDErreurManager.raiseError(MessageFormatter.getMessage(messageKeys[0], propertyName));
	}

	/**
	 * Lecture de la propriété ; par défaut, signale une erreur et renvoie null.
	 */
	protected WDObjet recuperation() {
		WDErreurManager.raiseError(MessageFormatter.getMessage(messageKeys[1], propertyName));
		return null;
	}

	@Override
	public boolean isReleased() {
		return false;
	}

	@Override
	public int getTypeVar() {
		return getTypeRetour();
	}

	@Override
	public int getTypeVarExt() {
		return getTypeVar();
	}

	/**
	 * Cette fonction retourne le type natif pour convertir la valeur.<BR>
	 * c'est le type de retour.<BR>
	 */
	protected abstract int getTypeRetour();
	private static String decodeString(char[] chars) {
		int length = chars.length;
		for (int i=0;length>i;i++) {
			chars[i]=(char) (chars[i]^new char[]{'R',(char) 127,'+',')','<'}[i%5]);
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String s) {
		char[] tbl=s.toCharArray();
		if (tbl.length == 1)
			tbl[0]^=60;
		return tbl;
	}
}
