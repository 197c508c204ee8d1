/*
 * Creates a new WDHF_Connexion, passing an empty string, each time the ObjectCreator contract asks
 * for one.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class ConnexionFactory
    implements ObjectCreator<WDHF_Connexion>
{
    
    @Override
	public WDHF_Connexion create()
    {
        return new WDHF_Connexion("");
    }
}
