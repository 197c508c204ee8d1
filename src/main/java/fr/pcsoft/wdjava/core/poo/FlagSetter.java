/*
 * Extends TypeInfo with a single setter for a boolean flag.
 */
package fr.pcsoft.wdjava.core.poo;

public interface FlagSetter extends TypeInfo
{
	void setFlag(boolean bDecoration);
}
