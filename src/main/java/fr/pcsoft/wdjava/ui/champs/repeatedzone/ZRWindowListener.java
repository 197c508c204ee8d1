/*
 * Waits for the parent window to activate, then starts the zone's loading check, creating the
 * zone's LoadingCheckRunnable if it does not exist yet. The listener then unregisters itself, so
 * each listener triggers the check only once.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener2;

class ZRWindowListener implements WindowListener2
{
  final WDFenetre parentWindow;
  final WDZoneRepetee zone;

  ZRWindowListener(WDZoneRepetee parentZone,WDFenetre parentWindow)
  {
    this.zone=parentZone;
    this.parentWindow=parentWindow;
  }

  @Override
  public void onWindowActivate(FenetreOuvrable vFenetre)
  {
    if (zone.loadingChecker==null)
      zone.loadingChecker=new LoadingCheckRunnable(zone);
    zone.loadingChecker.scheduleLoadingCheck();
    // The listener unregisters itself inside the callback, so later activations do not schedule
    // the check again.
    parentWindow.supprimerEcouteurFenetre(this);
  }

  @Override
  public void onWindowOpen(FenetreOuvrable vFenetre) {}

  @Override
  public void onWindowClose(FenetreOuvrable vFenetre) {}
}
