/*
 * Counts completions of a group of prerequisite tasks and releases a continuation task when they
 * allow it. When waiting for one task, this happens on the first completion; when waiting for all,
 * it happens when the count reaches the size of previousTasks. Any interrupted predecessor makes
 * the listener call start() on the continuation instead of submitting it.
 */
package fr.pcsoft.wdjava.task;

import java.util.List;

class TaskContinuationListener
 implements TaskListener
{
  final TaskScheduler      scheduler;
  final WDTacheParallele   continuationTask;
  final boolean            afterOne;  /*indicate to wait for only one execution of one of the previous tasks or wait for all */
  final List               previousTasks;

  private int              failedCount, finishedCount;

  @Override
  public void onTaskComplete(final WDTacheParallele task)
  {
    finishedCount++;
    if( task.isInterrupted() )
      failedCount++;

    // failedCount never decreases, so after one interrupted predecessor every later completion
    // calls start() again.
    if( failedCount > 0 )
      continuationTask.start();
    else
    {
      if( afterOne && finishedCount == 1 )
      {
        continuationTask.setPrecedente(task);
        scheduler.submit(continuationTask);
      }
      else
      if( !afterOne && finishedCount == previousTasks.size() )
      {
        continuationTask.setPrecedentes(previousTasks);
        scheduler.submit(continuationTask);
      }
    }
  }

  TaskContinuationListener( final TaskScheduler scheduler, final WDTacheParallele continuation, boolean afterOne,
                                   final List previousTasks)
  {
    this.scheduler = scheduler;
    this.continuationTask = continuation;
    this.afterOne = afterOne;
    this.previousTasks = previousTasks;
    this.failedCount = this.finishedCount = 0;
  }

}
