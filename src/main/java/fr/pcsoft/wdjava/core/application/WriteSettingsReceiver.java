/*
 * Ends a PermissionRequestTask once the system settings screen reports back. The task finishes
 * with no error if the application may now write system settings, or with a NamedException for
 * that permission otherwise. The intent's content is not read; only the current canWrite state
 * decides.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

class WriteSettingsReceiver extends BroadcastReceiver
{
   private static final String writeSettingsPermission = decode( prepare( "" ) );

   final PermissionRequestTask task;

   WriteSettingsReceiver( PermissionRequestTask _task )
   {
      task = _task;
   }

   @Override
   public void onReceive( Context _context, Intent _intent )
   {
      // canWrite is read again here, so the result reflects the choice made in settings rather
      // than the state when the request began.
      if( Settings.System.canWrite( task.activity ) )
      {
         task.finishWith( null );
      }
      else
      {
         task.finishWith( new NamedException( writeSettingsPermission ) );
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
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 26 : 32 : 112 : 104 : 117));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x1a;
      }
      return chars;
   }
}
