package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * La zone qui affiche ses lignes en plein écran : elle en sort au retour arrière (FullScreenBackHandler).
 */
class FullScreenHost
{
	final WDZoneRepeteeEx fullScreenController;

	FullScreenHost(WDZoneRepeteeEx zone)
	{
		fullScreenController = zone;
	}
}
