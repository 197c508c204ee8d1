package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

final class ConnectTask
  extends DeviceGattTask<Boolean>
{
  final BluetoothLeManager manager;
  
  ConnectTask(final BluetoothLeManager manager, final BluetoothDevice device)
  {
    super(manager, device);
    this.manager = manager;
  }
  

  @Override
  protected void execute()
  {
    this.device.connectGatt(ApplicationManager.getInstance().getContext(), false, manager.gattCallback);
  }
	  
}
