package fr.pcsoft.wdjava.ui.liaison.table;

import fr.pcsoft.wdjava.core.binding.BindingManager;

/**
 * Liaison d'une table à ses données (un fichier qu'elle parcourt) : ses colonnes s'y lient.
 */
public interface TableLiaison extends BindingManager
{
}
