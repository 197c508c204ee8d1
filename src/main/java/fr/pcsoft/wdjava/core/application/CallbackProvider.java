package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDCallback;

/**
 * Objet qui fournit lui-même la procédure à rappeler.
 */
public interface CallbackProvider
{
	WDCallback getCallback(int nbParametres);
}
