/*
 * Handles title changes by posting a TitleUpdateRunnable to the launcher's UI thread, so the title
 * can be changed from any thread.
 */
package fr.pcsoft.wdjava.core.application;

class TitleCallbacks extends LauncherCallbacks
{
   final WDAbstractLanceur launcher;

   TitleCallbacks( WDAbstractLanceur _launcher )
   {
      launcher = _launcher;
   }

   @Override
   public void onTitleChanged( String _title )
   {
      launcher.runOnUiThread( new TitleUpdateRunnable(this,_title) );
   }
}
