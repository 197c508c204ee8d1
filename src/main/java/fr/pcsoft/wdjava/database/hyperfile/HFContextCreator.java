package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.context.ContextProvider;

/**
 * Fournisseur du contexte HF : le gestionnaire de contextes le trouve en champ statique de {@link WDHF_Contexte}.
 */
final class HFContextCreator implements ContextProvider<WDHF_Contexte>
{
	@Override
	public WDHF_Contexte get()
	{
		return new WDHF_Contexte();
	}
}
