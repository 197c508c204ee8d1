package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Variable globale "IgnoreErreur" quand le moteur natif n'est pas là : les erreurs HTTPS ignorées (aucune au départ).
 */
class DefaultIgnoreErreur extends WDEntier4
{
}
