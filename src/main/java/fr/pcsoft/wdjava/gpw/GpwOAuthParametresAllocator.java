/*
 * Allocator that creates a new WDGPWOAuthParametres on each call, reports that class and a fixed
 * type code, and declares itself non-dynamic.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class GpwOAuthParametresAllocator implements IWDAllocateur  {

    @Override
    public Class getClasseWD() {
        return WDGPWOAuthParametres.class;
    }

    @Override
    public WDObjet creerInstance() {
        return new WDGPWOAuthParametres();
    }

    @Override
    public int getTypeWL() {
        return 111;
    }

    @Override
    public boolean isDynamique() {
        return false;
    }
}
