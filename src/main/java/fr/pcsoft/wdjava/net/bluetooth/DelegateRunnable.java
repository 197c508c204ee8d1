/*
 * Runnable whose only action is stopping the given manager's scan through stopScan.
 */
package fr.pcsoft.wdjava.net.bluetooth;

class DelegateRunnable
  implements Runnable
{
  final BluetoothLeManager manager;
  
  DelegateRunnable(final BluetoothLeManager manager) {
    this.manager = manager;
  }
  

  @Override
  public void run()
  {
    manager.stopScan();
  }
	  
}
