package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Attribut d'une zone répétée : une valeur de chaque ligne, rangée dans la ligne sous l'indice de l'attribut.
 */
public class WDAttributZR
{
	private final int indiceAttribut;

	public WDAttributZR(int indiceAttribut)
	{
		this.indiceAttribut = indiceAttribut;
	}

	public final int getIndiceAttribut()
	{
		return indiceAttribut;
	}
}
