/*
 * Clears the busy flag of the given cell editor when run.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class ResetFlagRunnable
		implements Runnable
{
	final CellEditor editor;

	@Override
	public void run()
	{
		editor.busy = false;
	}

	ResetFlagRunnable(CellEditor celleditor)
	{
		editor = celleditor;
	}
}
