/*
 * Receives the runtime permission result for one PermissionRequestTask. A result with another
 * request code is ignored, and the receiver stays registered. A matching result is checked entry
 * by entry, and the first denied permission fails the task with a NamedException. The receiver
 * then unregisters itself and completes the task, even when processing throws.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

class PermissionResultReceiver extends BroadcastReceiver
{
   /**
    * Index 2 is the request-code extra, 1 the permission names, 3 the grant results and 0 the
    * assertion message.
    */
   private static final String[] strings = new String[] { decode( prepare( "" ) ), decode( prepare( "" ) ),
         decode( prepare( "" ) ), decode( prepare( "" ) ) };

   final PermissionRequestTask task;

   PermissionResultReceiver( PermissionRequestTask _task )
   {
      task = _task;
   }

   @Override
   public void onReceive( Context _context, Intent _intent )
   {
      try
      {
         // Résultat destiné à une autre demande : le récepteur reste enregistré
         if( _intent.getIntExtra( strings[2], 0 ) != task.requestCode )
         {
            return;
         }
         String[] permissions = _intent.getStringArrayExtra( strings[1] );
         int[] grantResults = _intent.getIntArrayExtra( strings[3] );
         DebugChecks.assertTrue( (null != grantResults) && (null != grantResults) && (permissions.length == grantResults.length),
               strings[0] );
         // Only the first denial is reported: with results GRANTED, DENIED, DENIED, fail gets the
         // exception for permissions[1] and the loop stops.
         for( int i = 0; i < grantResults.length; i++ )
         {
            if( grantResults[i] != PackageManager.PERMISSION_GRANTED )
            {
               PermissionRequestTask.reportFailure( task, new NamedException( permissions[i] ) );
               break;
            }
         }
      }
      catch( Throwable _ex )
      {
         // On any error the receiver is still unregistered and the task completed before the error
         // propagates, so the task is not left waiting.
         task.activity.unregisterReceiver( this );
         task.complete();
         throw _ex;
      }
      // Reached after every matching result, granted or not; in the denied case complete follows
      // reportFailure.
      task.activity.unregisterReceiver( this );
      task.complete();
   }

   // Décode une chaîne masquée par XOR
   private static String decode( char[] chars )
   {
      int length = chars.length;
      for( int i = 0; length > i; i++ )
      {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 91 : 111 : 64 : 10 : 34));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x5b;
      }
      return chars;
   }
}
