package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.binding.data.manager.MultiColumnBindingManager;
import fr.pcsoft.wdjava.ui.binding.data.manager.SingleColumnBindingManager;

/**
 * Implémentation de la ZR cliente d'un fichier à accès direct.
 *
 */
public class WDZoneRepeteeFichierAccesDirect extends WDZoneRepetee
{
	/**
	 * Initialisation du manager de binding à utiliser pour mette à jour le front end.
	 *
	 */
	@Override
	protected void createBindingManager()
	{
		// Creation du binding manager adapté à la ZR.
		if (isModeMultiColonne())
		{
			bindingManager = new MultiColumnBindingManager(this);
		}
		else
		{
			bindingManager = new SingleColumnBindingManager(this);
		}
	}
}
