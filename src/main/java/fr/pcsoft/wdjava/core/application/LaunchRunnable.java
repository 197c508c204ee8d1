/*
 * Runs the launch sequence synchronously: it prepares the manager, runs its exit step and launches
 * the application only when that step succeeds and no restart is pending, then closes the launcher
 * in every case. Unlike LaunchAsyncTask, it adds no minimum delay and does not stop the
 * application on failure.
 */
package fr.pcsoft.wdjava.core.application;

import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

class LaunchRunnable implements Runnable
{
   /**
    * Bundle key whose value is passed to launch as the name.
    */
   private static final String extrasKey = decode( prepare( "" ) );

   final WDAbstractLanceur launcher;

   final Bundle extras;

   LaunchRunnable( WDAbstractLanceur _this0, Bundle _extras )
   {
      launcher = _this0;
      extras = _extras;
   }

   @Override
   public void run()
   {
      ApplicationManager app = ApplicationManager.getInstance();
      app.prepareLaunch();
      // Both conditions must hold, or nothing is launched; finish below still runs.
      if( app.onExit() && !app.needsRestart() )
      {
         // A missing bundle or an empty value falls back to a null name and an empty argument
         // array.
         if( (null != extras) && !StringUtils.isEmpty( extras.getString( extrasKey ) ) )
         {
            app.launch( extras.getString( extrasKey ),
                     ActiviteUtils.getObjetsFromBundle( extras ) );
         }
         else
         {
            app.launch( (String)null, new WDObjet[] {} );
         }
      }
      launcher.finish();
   }

   // Décode une chaîne masquée par XOR
   private static String decode( char[] chars )
   {
      int length = chars.length;
      for( int i = 0; length > i; i++ )
      {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 88 : 70 : 105 : 52 : 10));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x58;
      }
      return chars;
   }
}
