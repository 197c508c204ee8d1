/*
 * Runnable that first executes the procedure stored under procedureId in the owner's table, if the
 * table and the entry exist. Then, in every case, it passes the same parameters and the context
 * given at construction to ProcedureProcessor.access$100.
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.BaseContext;
import fr.pcsoft.wdjava.core.types.WDProcedure;

class ProcedureInvoker implements Runnable
{
	final ProcedureProcessor owner;
	final int procedureId;
	final WDObjet[] params;
	final BaseContext context;

	ProcedureInvoker(ProcedureProcessor owner, int procedureId, WDObjet[] params, BaseContext context) {
		this.owner = owner;
		this.procedureId = procedureId;
		this.params = params;
		this.context = context;
	}
	
	@Override 
	public void run() 
	{
		if( owner.procedures != null )
		{
			final WDProcedure procedure = owner.procedures.get(procedureId);
			if (procedure != null )
			{
				procedure.executer(params);
			}
		}
		ProcedureProcessor.access$100(owner, context, params);
	}

}
