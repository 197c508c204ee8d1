package fr.pcsoft.wdjava.database.hyperfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Commande d'un dialecte paramétré : les valeurs ne sont pas écrites dans l'ordre SQL, chacune y est remplacée
 * par un paramètre (?) et passée à part, dans l'ordre où l'ordre SQL les cite.
 */
public class HFParameterizedCommand extends HFCommand
{
	private final List<Object> parameters = new ArrayList<Object>();

	@Override
	public String formatLiteral(String valeur, int mode)
	{
		parameters.add(valeur);
		return "?";
	}

	@Override
	public String formatField(HFColumn rubrique, String valeur, int mode)
	{
		parameters.add(valeur);
		return "?";
	}

	/**
	 * Les valeurs des paramètres de l'ordre SQL assemblé.
	 */
	public Object[] getParameters()
	{
		return parameters.toArray();
	}

	@Override
	public boolean execute(String ordre, boolean resultat)
	{
		Object[] valeurs = getParameters();
		parameters.clear();
		return executeWithParameters(ordre, valeurs);
	}
}
