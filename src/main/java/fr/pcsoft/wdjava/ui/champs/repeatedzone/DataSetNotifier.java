/*
 * Posted task that clears the adapter's pending flag, then calls notifyDataSetChanged unless the
 * zone has been released.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class DataSetNotifier implements Runnable
{
    final ZoneAdapter adapter;

    DataSetNotifier(ZoneAdapter _adapter)
    {
        adapter = _adapter;
    }

    @Override
    public void run()
    {
        adapter.clearPending();
        if (adapter.zone.isReleased() == false)
        {
            adapter.notifyDataSetChanged();
        }
    }
}
