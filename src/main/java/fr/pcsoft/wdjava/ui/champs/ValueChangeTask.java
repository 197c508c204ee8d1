package fr.pcsoft.wdjava.ui.champs;

/**
 * La valeur d'un champ à plage (potentiomètre, jauge) a été changée par l'utilisateur : code de modification.
 */
class ValueChangeTask implements Runnable
{
	private final RangeField champ;

	ValueChangeTask(RangeField champ)
	{
		this.champ = champ;
	}

	@Override
	public void run()
	{
		if(!champ.isReleased())
			champ.appelPCode(17);
	}
}
