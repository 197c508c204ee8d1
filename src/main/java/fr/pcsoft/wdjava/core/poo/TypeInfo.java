/*
 * Exposes a variable's numeric type code and its type name.
 */
package fr.pcsoft.wdjava.core.poo;

public interface TypeInfo {
	int getTypeVar();

	String getNomType();
}
