package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.poo.VariableBase;

/**
 * Interface représentant un allocateur de variables.
 * Sous-interface de {@link ObjectCreator}, elle crée des instances de type {@code T} à partir d'une valeur entière longue.
 *
 * @param <T> Type de la variable dérivant de {@link VariableBase} allouée par l'interface.
 */
public
interface ObjectAllocator< T extends VariableBase > extends ObjectCreator< T >
{
    /**
     * Alloue une nouvelle variable.
     *
     * @param p_Valeur valeur transmise à l'allocation.
     * @return la nouvelle instance créée par l'allocateur.
     */
    T allocate( long p_Valeur );
}
