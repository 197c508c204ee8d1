package fr.pcsoft.wdjava.ui.champs.time;

/**
 * A view of a time control (scheduler, agenda) that holds resources until its control releases it.
 */
public interface TimeComponent
{
	void release();
}
