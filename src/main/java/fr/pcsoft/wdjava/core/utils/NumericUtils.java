/*
 * Tests mixed int, long and double values for near-equality: every overload widens both operands
 * to double and compares their absolute difference.
 */
package fr.pcsoft.wdjava.core.utils;

public class NumericUtils {
	
	/**
	 * Tolérance utilisée pour comparer deux nombres.
	 */
	static private double tolerance=1e-6;
	
	static public boolean isClose(double valeur1,int valeur2) {
		// The comparison is strict, so a difference of exactly 1e-6 is not close, while 2.0000005
		// against 2 is.
		return Math.abs(valeur1-valeur2)<tolerance;
	}
	static public boolean isClose(int valeur1,double valeur2) {
		return Math.abs(valeur1-valeur2)<tolerance;
	}
	static public boolean isClose(long valeur1,double valeur2) {
		return Math.abs(valeur1-valeur2)<tolerance;
	}
	static public boolean isClose(double valeur1,double valeur2) {
		return Math.abs(valeur1-valeur2)<tolerance;
	}
	static public boolean isClose(double valeur1,long valeur2) {
		return Math.abs(valeur1-valeur2)<tolerance;
	}
	
}
