package fr.pcsoft.wdjava.ui.cadre;

/**
 * A frame whose drawing takes parameters of its own (a custom frame): a copy of another frame takes them over.
 */
public interface CadreEtendu extends Border
{
	Object getParametres();

	void setParametres(Object parametres);
}
