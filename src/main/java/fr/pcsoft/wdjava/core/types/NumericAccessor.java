package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

/**
 * <p>
 * Interface d'accès aux types numériques.
 * </p>
 */
public interface NumericAccessor {
	
    public boolean isNull();
    public BigDecimal getBigDecimal();
	public double getDouble();
	public int getInt();
	/**
	 * @return vrai si la valeur est d'un type réel (avec partie décimale possible).
	 */
	public boolean isReal();
}
