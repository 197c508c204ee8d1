package fr.pcsoft.wdjava.ui.champs;

public interface ChampHandle {
	/** The element whose controls the handle holds. */
	fr.pcsoft.wdjava.ui.ChampObjet getParentElement();

	/** Runs the event numbered <code>num</code> of that element. */
	default fr.pcsoft.wdjava.core.WDObjet appelPCode(int num)
	{
		return getParentElement().appelPCode(num);
	}
}
