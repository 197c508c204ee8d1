package fr.pcsoft.wdjava.ui.binding.data.manager;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;

/**
 * Liaison au fichier parcouru d'une zone répétée affichée sur plusieurs colonnes : les enregistrements se lisent
 * comme en une colonne, c'est la vue de la zone qui place les lignes côte à côte.
 */
public class MultiColumnBindingManager extends SingleColumnBindingManager
{
	public MultiColumnBindingManager(WDZoneRepetee zone)
	{
		super(zone);
	}
}
