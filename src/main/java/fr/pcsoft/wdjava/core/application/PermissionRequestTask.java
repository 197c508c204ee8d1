/*
 * Loader that requests a set of permissions and ends once an answer arrives. A lone permission
 * equal to strings[0] goes through a system settings screen watched by a WriteSettingsReceiver.
 * Any other set goes through the runtime permission request, watched by a PermissionResultReceiver
 * registered for strings[3]. The receivers end the task through finishWith, fail and complete.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import fr.pcsoft.wdjava.core.utils.Loader;

class PermissionRequestTask extends Loader
{
   private static final String[] strings = new String[] { decode( prepare( "" ) ), decode( prepare( "" ) ),
         decode( prepare( "" ) ), decode( prepare( "" ) ), decode( prepare( "" ) ) };

   final ApplicationManager                   manager;

   final Activity                             activity;

   final int                                  requestCode;

   /**
    * A single null entry throws at the equals call in load.
    */
   final String[]                             permissions;

   PermissionRequestTask( ApplicationManager _manager, String[] _permissions, Activity _activity, int _requestCode )
   {
      manager = _manager;
      activity = _activity;
      requestCode = _requestCode;
      permissions = _permissions;
   }

   @Override
   protected void load()
   {
      if( (permissions.length == 1) && (permissions[0].equals( strings[0] )) )
      {
         // If writing is already allowed, the task finishes at once with no error and no receiver
         // is registered.
         if( !Settings.System.canWrite( activity ) )
         {
            WriteSettingsReceiver receiver = new WriteSettingsReceiver( this );
            // The receiver is registered before the settings screen starts, so it is in place
            // before that screen can report back; 4110 is the request code passed to
            // startActivityForResult.
            activity.registerReceiver( receiver, new IntentFilter( strings[4] ) );
            Intent intent = new Intent( strings[2] );
            // The settings screen is aimed at this application by appending its package name to
            // the base URI.
            intent.setData( Uri.parse( strings[1] + activity.getPackageName() ) );
            activity.startActivityForResult( intent, 4110 );
         }
         else
         {
            finishWith( null );
         }
      }
      else
      {
         PermissionResultReceiver receiver = new PermissionResultReceiver( this );
         // The receiver compares each result's request code with requestCode, so results for other
         // requests leave it registered.
         ActivityCompat.requestPermissions( activity, permissions, requestCode );
         activity.registerReceiver( receiver, new IntentFilter( strings[3] ) );
      }
   }

   // Permet au récepteur de résultat de signaler l'échec de la tâche
   static void reportFailure( PermissionRequestTask _task, Exception _exception )
   {
      // The receiver calls complete itself after this.
      _task.fail( _exception );
   }

   // Décode une chaîne masquée par XOR
   private static String decode( char[] chars )
   {
      // Each char is XORed in place with one of five keys chosen by its index modulo 5, and
      // interning lets equal texts share one instance.
      int length = chars.length;
      for( int i = 0; length > i; i++ )
      {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 16 : 100 : 70 : 22 : 55));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x10;
      }
      return chars;
   }
}
