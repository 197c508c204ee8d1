/*
 * An enumeration with no constants, so no value of this type exists except null.
 */
package fr.pcsoft.wdjava.core.application;

public enum EWDInfoPlateforme
{
}
