/*
 * Runs the application's exit step on a background thread, holding it for at least one second,
 * then on the UI thread either launches the application or stops it, and closes the launcher. The
 * bundle and manager captured at construction are used only once the background step has returned.
 */
package fr.pcsoft.wdjava.core.application;

import android.os.AsyncTask;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

class LaunchAsyncTask extends AsyncTask< Object, String, Boolean >
{
   /**
    * Looked up by index: 1 is the worker thread's name, 2 the message logged if renaming fails,
    * and 0 the extras key whose value is passed to launch.
    */
   private static final String[] strings = new String[] { decode( prepare( "" ) ), decode( prepare( "" ) ),
         decode( prepare( "" ) ) };

   final WDAbstractLanceur       launcher;

   final Bundle                  extras;

   final ApplicationManager      app;

   LaunchAsyncTask( WDAbstractLanceur _this0, Bundle _extras, ApplicationManager _app )
   {
      launcher = _this0;
      extras = _extras;
      app = _app;
   }

   @Override
   protected Boolean doInBackground( Object... _params )
   {
      // Renaming is best effort: any failure is logged and the exit step still runs.
      try
      {
         // Mise à jour du nom du thread courant
         Thread.currentThread()
               .setName( strings[1] );
      }
      catch( Throwable _ex )
      {
         DebugChecks.logError( strings[2], _ex );
      }

      ApplicationManager app = ApplicationManager.getInstance();
      // Durée minimale d'une seconde
      long timeInMillis = System.currentTimeMillis();

      boolean bExecute = app.onExit();

      final long MIN_DELAY = 1000L;
      long deltaTime = System.currentTimeMillis() - timeInMillis;
      // Pads the step to one second: if onExit took 300 ms, the target becomes start plus 1000 and
      // the thread sleeps about 700 ms; at 1000 ms or more there is no wait. An interrupt ends the
      // wait early and is ignored.
      if( deltaTime < MIN_DELAY )
      {
         timeInMillis += MIN_DELAY;
         try
         {
            Thread.sleep( timeInMillis - System.currentTimeMillis() );
         }
         catch( InterruptedException _ex )
         {
         }
      }
      return Boolean.valueOf( bExecute );
   }

   @Override
   protected void onPostExecute( Boolean _result )
   {
      // If the launcher is already finishing, nothing is launched or stopped and finish is not
      // called again.
      if( !launcher.isFinishing() )
      {
         if( _result.booleanValue() )
         {
            // A bundle holding a non-empty name passes it to launch with the objects stored in the
            // bundle; otherwise launch gets a null name and no arguments.
            if( (null != extras) && !StringUtils.isEmpty( extras.getString( strings[0] ) ) )
            {
               app.launch( extras.getString( strings[0] ),
                        ActiviteUtils.getObjetsFromBundle( extras ) );
            }
            else
            {
               app.launch( (String)null, new WDObjet[] {} );
            }
         }
         else
         {
            // onExit returned false, so the application is stopped instead of launched.
            ApplicationManager.getInstance()
                  .onStop( false );
         }
         launcher.finish();
      }

   }

   // Décode une chaîne masquée par XOR
   private static String decode( char[] chars )
   {
      int length = chars.length;
      for( int i = 0; length > i; i++ )
      {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 32 : 67 : 120 : 26 : 96));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x20;
      }
      return chars;
   }
}
