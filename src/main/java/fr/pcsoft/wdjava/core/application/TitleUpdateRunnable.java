/*
 * Sets the launcher's title text, then tells the manager the title was updated.
 */
package fr.pcsoft.wdjava.core.application;

import android.widget.TextView;

class TitleUpdateRunnable implements Runnable
{
   final TitleCallbacks callbacks;

   final String         newTitle;

   TitleUpdateRunnable( TitleCallbacks _callbacks, String _title )
   {
      callbacks = _callbacks;
      newTitle = _title;
   }

   @Override
   public void run()
   {
      // If the launcher has no view with id 3, nothing is set and the manager is not told.
      TextView txtV = (TextView)callbacks.launcher.findViewById( 3 );
      if( null != txtV )
      {
         txtV.setText( newTitle );
         ApplicationManager.getInstance()
               .onTitleUpdated();
      }
   }
}
