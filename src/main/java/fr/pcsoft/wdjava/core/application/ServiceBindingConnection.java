/*
 * Connection callbacks for ServiceBindTask. On connect, it stores the bound service on the
 * manager, gives the service this connection and completes the task. On disconnect, it releases
 * and clears the stored service if one is set.
 */
package fr.pcsoft.wdjava.core.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.service.LocalServiceBinder;

class ServiceBindingConnection implements ServiceConnection
{
   final ServiceBindTask task;

   ServiceBindingConnection( ServiceBindTask _task )
   {
      task = _task;
   }

   @Override
   public void onServiceConnected( ComponentName _name, IBinder _iBinder )
   {
      // The binder must be a LocalServiceBinder; any other type throws ClassCastException.
      task.manager.serviceLocal = ((LocalServiceBinder)_iBinder).getService();
      task.manager.serviceLocal.setConnection( this );
      task.complete();
   }

   @Override
   public void onServiceDisconnected( ComponentName _name )
   {
      if( null != task.manager.serviceLocal )
      {
         task.manager.serviceLocal.release();
         task.manager.serviceLocal = null;
      }
   }
}
