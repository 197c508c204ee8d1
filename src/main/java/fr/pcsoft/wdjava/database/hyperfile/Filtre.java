package fr.pcsoft.wdjava.database.hyperfile;

/**
 * Filtre posé sur un fichier de données : sa condition, ses critères, la rubrique (clé)
 * qui le porte et ses bornes.
 */
public class Filtre
{
	private final String condition;
	private final String rubrique;
	private final String borneMin;
	private final String borneMax;

	public Filtre(String condition, String criteres, String rubrique, String borneMin, String borneMax)
	{
		this.condition = condition != null ? condition : "";
		this.rubrique = rubrique != null ? rubrique : "";
		this.borneMin = borneMin;
		this.borneMax = borneMax;
	}

	/** Texte de la condition du filtre. */
	public String getCondition()
	{
		return condition;
	}

	/** Nom de la rubrique (clé) sur laquelle porte le filtre. */
	public String getRubrique()
	{
		return rubrique;
	}

	/** Borne minimale, ou chaîne vide. */
	public String getMinValue()
	{
		return borneMin != null ? borneMin : "";
	}

	/** Vrai si le filtre est posé entre deux bornes. */
	public boolean isAvecBornes()
	{
		return borneMin != null || borneMax != null;
	}
}
