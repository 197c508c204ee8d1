/*
 * Watches the login window on behalf of its task, ignoring open and activate events. On close it
 * posts a LoginWindowCloseRunnable to the main thread's handler, so close handling runs later on
 * that thread rather than inside this callback.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener2;

class LoginWindowListener implements WindowListener2
{
   final LoginWindowTask task;

   LoginWindowListener( LoginWindowTask _task )
   {
      task = _task;
   }

   @Override
   public void onWindowOpen( FenetreOuvrable _fenetre )
   {
   }

   @Override
   public void onWindowActivate( FenetreOuvrable _fenetre )
   {
   }

   @Override
   public void onWindowClose( FenetreOuvrable _fenetre )
   {
      UiThread.getMainHandler().post( new LoginWindowCloseRunnable( this, _fenetre ) );
   }
}
