package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.liaison.Liaison;

/**
 * Gestionnaire de la liaison d'un champ à ses données, que le champ retrouve par sa classe.
 */
public interface BindingManager extends Liaison
{
}
