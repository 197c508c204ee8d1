/*
 * Opens a GATT connection using the manager's shared callback. If a timeout is set, it posts a
 * main-thread check that fails the task with a TimeoutException if the task has not finished by
 * then. expectedState records which BluetoothProfile state should complete the task; it is
 * STATE_CONNECTED unless changed.
 */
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
  protected void load()
  {
    this.device.connectGatt(ApplicationManager.getInstance().getContext(), false, manager.gattCallback);
    if (timeout > 0)
      fr.pcsoft.wdjava.thread.UiThread.getMainHandler().postDelayed(() -> {
        // This test keeps a late timer from failing a task that already finished some other way.
        if (!isFinished())
          fail(new java.util.concurrent.TimeoutException());
      }, timeout);
  }

  /** L'état de connexion (BluetoothProfile) qui termine la tâche. */
  int expectedState = android.bluetooth.BluetoothProfile.STATE_CONNECTED;
  private int timeout = 0;

  void setExpectedState(int state)
  {
    this.expectedState = state;
  }

  /** Délai (en millisecondes) au-delà duquel la connexion échoue ; 0 : pas de délai. */
  void setTimeout(int timeout)
  {
    this.timeout = timeout;
  }
	  
}
