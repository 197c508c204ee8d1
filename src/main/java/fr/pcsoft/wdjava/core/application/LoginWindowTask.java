/*
 * Loader that shows the login window: load registers a LoginWindowListener first and only then
 * posts a LoginWindowOpener to the main thread, so the listener is in place before the window can
 * open or close.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

class LoginWindowTask extends Loader< Boolean >
{
   final ApplicationManager manager;

   final FenetreOuvrable loginWindow;

   LoginWindowTask( ApplicationManager _manager, FenetreOuvrable _fenetre )
   {
      manager = _manager;
      loginWindow = _fenetre;
   }

   @Override
   protected void load()
   {
      loginWindow.ajouterEcouteurFenetre( new LoginWindowListener( this ) );
      UiThread.getMainHandler().post( new LoginWindowOpener( this ) );
   }
}
