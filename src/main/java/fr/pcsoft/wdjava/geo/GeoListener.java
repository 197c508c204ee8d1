/*
 * Declares a public interface with no methods or constants.
 */
package fr.pcsoft.wdjava.geo;

public interface GeoListener {
}
