/*
 * Maps each ActivityEvent constant, by its ordinal, to a fixed number from 1 to 14. Constants not
 * listed keep the default 0. Each entry is set in its own try block, so a constant that is missing
 * from the enum at run time raises NoSuchFieldError only for its own entry. That entry is skipped
 * while the others are still filled in.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import fr.pcsoft.wdjava.ui.activite.ActivityEvent;

class ActivityStateMap
{
	/**
	 * Indexed by ordinal(), with one slot for each constant the enum has at run time, sized when
	 * the class initializes.
	 */
	static final int[] stateIndexes = new int[ActivityEvent.values().length];

	static
	{
		try
		{
			stateIndexes[ActivityEvent.PAUSE.ordinal()] = 1;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.RESUME.ordinal()] = 2;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.START.ordinal()] = 3;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.SELECT_OPTION.ordinal()] = 4;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.CREATE.ordinal()] = 5;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.STOP.ordinal()] = 6;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.FINISH.ordinal()] = 7;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.NEW_INTENT.ordinal()] = 8;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.CONFIGURATION_CHANGED.ordinal()] = 9;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.SAVE_INSTANCE_STATE.ordinal()] = 10;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.LOW_MEMORY.ordinal()] = 11;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.DESTROY.ordinal()] = 12;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.ACTIVITY_RESULT.ordinal()] = 13;
		}
		catch (final NoSuchFieldError e)
		{
		}
		try
		{
			stateIndexes[ActivityEvent.BACK_PRESSED.ordinal()] = 14;
		}
		catch (final NoSuchFieldError e)
		{
		}
	}
}
