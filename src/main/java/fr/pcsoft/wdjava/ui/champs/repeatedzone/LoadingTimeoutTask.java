/*
 * While the zone is still loading and not released, calls the zone's loading callback once. A
 * non-void false result disables loading; any other result finishes it, keeping at least 500 ms
 * between the start of the callback and the finish.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.UiThread;

class LoadingTimeoutTask implements Runnable
{
  final WDZoneRepetee zone;

  LoadingTimeoutTask(WDZoneRepetee parentZone)
  {
    zone=parentZone;
  }

  @Override
  public void run()
  {
    if (!zone.isReleased() && zone.loadingState==LoadingState.LOADING)
    {
      long initialTime=System.currentTimeMillis();
      WDObjet valReaffectation=zone.appelPCode(241);
      if (valReaffectation!=null && !valReaffectation.isVoid() && !valReaffectation.getBoolean())
        zone.setLoadingState(LoadingState.DISABLED);
      else
      {
        long deltaTime=System.currentTimeMillis()-initialTime;
        if (deltaTime<500)
        {
          // If the callback took 120 ms, the finish task is posted 380 ms later.
          UiThread.getMainHandler().postDelayed(new FinishLoadingTask(this),500-deltaTime);
        }
        else
        {
          if (zone.loadingState.isLoadingState())
            zone.onFinishLoading();
        }
      }
    }
  }
}
