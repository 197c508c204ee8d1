package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Marque le constructeur de paquetage de RotationPageTransformer, le seul que le champ appelle (avec null).
 */
final class ConstructeurAcces
{
	private ConstructeurAcces()
	{
	}
}
