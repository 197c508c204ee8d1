package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type Procédure : elle désigne une procédure (par son nom, ou par une valeur qui en donne le rappel)
 * que {@link #executer(WDObjet...)} lance.
 */
public class WDProcedure extends WDObjet
{
	private Callbackable procedure;

	public WDProcedure()
	{
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDProcedure autre = valeur.checkType(WDProcedure.class);
		procedure = autre != null ? autre.procedure : valeur;
	}

	@Override
	public WDObjet getValeur()
	{
		return this;
	}

	@Override
	public String getString()
	{
		return procedure != null ? procedure.toString() : "";
	}

	@Override
	public boolean isNull()
	{
		return procedure == null;
	}

	@Override
	public void razVariable()
	{
		procedure = null;
	}

	/**
	 * Lance la procédure désignée (une erreur si elle est introuvable).
	 *
	 * @return la valeur qu'elle renvoie.
	 */
	public WDObjet executer(WDObjet... parametres)
	{
		return WDCallback.executeCallback(procedure, parametres);
	}
}
