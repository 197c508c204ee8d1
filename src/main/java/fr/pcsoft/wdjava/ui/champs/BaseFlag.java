package fr.pcsoft.wdjava.ui.champs;

/**
 * Indicateur booléen associé à un champ.
 */
public abstract class BaseFlag
{
	public abstract void setFlag(boolean flag);

	public abstract boolean getFlag();
}
