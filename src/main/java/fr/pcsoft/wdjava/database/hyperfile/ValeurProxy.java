package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.Key256;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDProcedure;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.math.BigDecimal;
import java.util.UUID;

class ValeurProxy extends BaseObject {
	final HFColumn column;
	private int index;
	@Override
	public short getShort() {
		return getRefProxy().getShort();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#release()
	 */
	@Override
	public void release() {
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.BaseObject#getUUID256()
	 */
	@Override
	public Key256 getUUID256() {
		return getValeur().getUUID256();
	}



	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(java.lang.String)
	 */
	@Override
	public void setValeur(String pi_sValeur) {
		setValeur(new WDChaine (pi_sValeur));
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet pi_valeur) {

		WDHF context = column.fichier.getHF();
		try {
			context.setValeurRubrique (column.fichier, column, column.toValeurHF (pi_valeur.getValeur()), index);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, context);
		}
	}
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.BaseObject#getValeur()
	 */
	@Override
	public WDObjet getValeur() {
		WDObjet lb_retour = null;

		WDHF context = column.fichier.getHF();
		try {
			lb_retour = column.fromValeurHF(context.getValeurRubrique (column.fichier, column, index));
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, column.fichier.getHF());
		}

		return lb_retour;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#isMemoBinaire()
	 */
	@Override
	public boolean isMemoBinaire() {
		return getValeur().isMemoBinaire();
	}

	/**
	 * @param pi_column Rubrique dont la valeur est lue et écrite
	 * @param pi_index Indice de la valeur dans la rubrique
	 */
	ValeurProxy(HFColumn pi_column, int pi_index) {
		column = pi_column;
		index = pi_index;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#isValeurNull()
	 */
	@Override
	public boolean isValeurNull() {
		return getValeur().isValeurNull();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getDonneeBinaire()
	 */
	@Override
	public byte[] getDonneeBinaire() {
		return getValeur().getDonneeBinaire();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#isUnicode()
	 */
	@Override
	public boolean isUnicode() {
		return getValeur().isUnicode();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#isNull()
	 */
	@Override
	public boolean isNull() {
		return getValeur().isNull();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(double)
	 */
	@Override
	public void setValeur(double pi_dValeur) {
		setValeur(new WDReel(pi_dValeur));
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(long)
	 */
	@Override
	public void setValeur(long pi_lValeur) {
		setValeur  (new WDEntier8(pi_lValeur));
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getBigDecimal()
	 */
	@Override
	public BigDecimal getBigDecimal() {
		return getValeur().getBigDecimal();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.BaseObject#getHeure()
	 */
	@Override
	public String getHeure() {
		return getValeur().getHeure();
	}

	/**
	 * Renvoie une valeur de type UUID pour le champ ou la variable.
	 * @return Valeur type UUID (java.util.UUID).
	 */
	@Override
	public UUID getUUID() {
		return getValeur().getUUID();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(boolean)
	 */
	@Override
	public void setValeur(boolean pi_bValeur) {
		setValeur (new WDBooleen(pi_bValeur));
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getString()
	 */
	@Override
	public String getString() {
		return getValeur().getString();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getProcedure()
	 */
	@Override
	public WDProcedure getProcedure() {
		return getValeur().getProcedure();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getDouble()
	 */
	@Override
	public double getDouble() {
		return getValeur().getDouble();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getLong()
	 */
	@Override
	public long getLong() {
		return getValeur().getLong();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getDuree()
	 */
	@Override
	public long getDuree() {
		return getValeur().getDuree();
	}

	@Override
	public WDObjet getRefProxy() {
		return getValeur();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getByte()
	 */
	@Override
	public byte getByte() {
		return getValeur().getByte();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getBoolean()
	 */
	@Override
	public boolean getBoolean() {
		return getValeur().getBoolean();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#setValeur(int)
	 */
	@Override
	public void setValeur(int pi_iValeur) {
		setValeur(new WDEntier4(pi_iValeur));
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.BaseObject#getDateHeure()
	 */
	@Override
	public String getDateHeure() {
		return getValeur().getDateHeure();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.WDObjet#getInt()
	 */
	@Override
	public int getInt() {
		return getValeur().getInt();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.BaseObject#getDate()
	 */
	@Override
	public String getDate() {
		return getValeur().getDate();
	}

}
