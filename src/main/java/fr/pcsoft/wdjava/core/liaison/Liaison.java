package fr.pcsoft.wdjava.core.liaison;

import fr.pcsoft.wdjava.core.access.AccessMode;

/**
 * Liaison d'un champ à ses données : elle dit comment elle y accède (en mémoire, directement au fichier).
 */
public interface Liaison
{
	AccessMode getAccessMode();
}
