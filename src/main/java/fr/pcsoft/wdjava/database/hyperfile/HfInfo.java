/*
 * Read-only view of an item's availability, lock state, index and name.
 */
package fr.pcsoft.wdjava.database.hyperfile;

public interface HfInfo {
	boolean isAvailable();
	boolean isLocked();
	int getIndex();
	String getName();
}
