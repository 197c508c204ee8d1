package fr.pcsoft.wdjava.geo;

/**
 * Run when no position came in time: the tracker stops asking and lets its owner know.
 */
final class LocationTimeoutTask implements Runnable
{
	private final GoogleLocationTracker tracker;

	LocationTimeoutTask( GoogleLocationTracker tracker )
	{
		this.tracker = tracker;
	}

	@Override
	public void run()
	{
		tracker.stopUpdates();
		tracker.notifyOwner();
	}
}
