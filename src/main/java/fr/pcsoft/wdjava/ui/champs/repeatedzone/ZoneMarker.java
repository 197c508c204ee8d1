package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Interface de marquage.
 *
 */
public interface ZoneMarker
{
}
