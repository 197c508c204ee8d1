/*
 * Visitor that sets one given state on each visited field; non-field elements are left unchanged.
 * Both callbacks return true.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.WDChamp;

class ChampStateVisitor implements ChampVisitor
{
	final AbstractSuperChamp superChamp;
	final int nState;
	
	ChampStateVisitor(AbstractSuperChamp superChamp,int newState)
	{
		this.superChamp = superChamp;
		this.nState = newState;
	}
	
	@Override
	public boolean visitChamp( WDChamp ch )
	{
		((ChampAnchorable)ch).setEtat( nState );
		return true;
	}
	
	@Override
	public boolean visitElement( ChampObjet element )
	{
		return true;
	}
}
