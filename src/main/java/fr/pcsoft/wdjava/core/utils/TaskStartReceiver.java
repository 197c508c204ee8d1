/*
 * One-shot broadcast receiver that runs a background job task when its broadcast arrives.
 * onReceive unregisters the receiver in a finally block, so it fires at most once per registration
 * even when the task throws.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TaskStartReceiver extends BroadcastReceiver
{
    final WDBackgroudTaskScheduler.BackgroundTaskService service;
    final BackgroundJobTask task;

    TaskStartReceiver(final WDBackgroudTaskScheduler.BackgroundTaskService service, final BackgroundJobTask task)
    {
        this.service = service;
        this.task = task;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        try
        {
            this.task.execute(new Void[0]);
        }
        finally
        {
            context.unregisterReceiver(this);
        }
    }
}
