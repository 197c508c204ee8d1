package fr.pcsoft.wdjava.core;

/**
 * Comportement d'un objet du langage : ses propriétés, ses méthodes, ses membres, sa copie.
 */
public interface ObjectBehavior
{
	boolean hasProperty(String nom);

	WDObjet invoquerMethode(String nom, WDObjet... parametres);

	/** Lance les procédures automatiques de l'objet. */
	void runAutoProc();

	boolean opInstanceOf(Class classe);

	WDObjet getMembre(String nom);

	/** Affecte à l'objet un autre objet, membre à membre. */
	void opCopie(WDObjet source);

	/**
	 * @return la valeur de la propriété de ce nom hors des propriétés déclarées par la classe, <code>null</code> si l'objet n'en a pas.
	 */
	default WDObjet getPropertyAccessor(String nom)
	{
		return null;
	}
}
