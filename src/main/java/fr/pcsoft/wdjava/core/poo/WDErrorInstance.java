package fr.pcsoft.wdjava.core.poo;

/**
 * Instance rendue par une opération qui a échoué : la valeur vide du type attendu et l'erreur survenue.
 */
public class WDErrorInstance extends WDInstance
{
	private final Exception erreur;

	public WDErrorInstance(TypeInfo valeur, Exception erreur)
	{
		super(valeur);
		this.erreur = erreur;
	}
}
