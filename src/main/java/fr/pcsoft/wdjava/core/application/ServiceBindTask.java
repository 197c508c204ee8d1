/*
 * Loader that binds the application's local service and completes once the binding is settled. It
 * binds WDServiceLocal unless dialogue is enabled, in which case it loads another service class by
 * name. ServiceBindingConnection completes the task on connection. load completes it directly when
 * the class is missing or bindService returns false.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.Context;
import android.content.Intent;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.utils.Loader;

class ServiceBindTask extends Loader
{
   private static final String[] strings = new String[] { decode( prepare( "" ) ), decode( prepare( "" ) ) };

   final ApplicationManager manager;

   ServiceBindTask( ApplicationManager _manager )
   {
      manager = _manager;
   }

   @Override
   protected void load()
   {
      ApplicationManager app = ApplicationManager.getInstance();
      Context context = app.getContext();
      Class< ? > classService = WDServiceLocal.class;

      if( app.isDialogueEnabled() )
      {
         try
         {
            // If this class cannot be found, the error is logged and the task ends without binding
            // any service.
            classService = Class.forName( strings[0] );
         }
         catch( ClassNotFoundException e )
         {
            DebugChecks.logError( strings[1], e );
            complete();
            return;
         }
      }
      // BIND_AUTO_CREATE creates the service if it is not running. A false return means the
      // binding failed, so the task completes here instead of waiting on the connection.
      if( !context.bindService( new Intent( context, classService ), new ServiceBindingConnection( this ), Context.BIND_AUTO_CREATE ) )
      {
         complete();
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
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 69 : 86 : 94 : 50 : 78));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x45;
      }
      return chars;
   }
}
