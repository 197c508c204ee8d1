/*
 * Turns the GATT callbacks of connected peripherals into results for the manager's pending
 * per-device tasks and into calls to the procedures registered on the manager. A successful
 * connection only starts service discovery. The connect task finishes, the gatt is stored in
 * manager.gatts and state 1 is reported only after discovery succeeds. A disconnection or failure
 * closes the gatt, fails any pending connect task and reports state 2. Reads and writes finish the
 * matching pending task for the device, and notifications go to the procedure stored under the
 * device address joined to the characteristic UUID.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;


import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Retours du GATT des périphériques : connexion (une fois les services découverts), lectures et écritures des
 * caractéristiques et descripteurs, notifications ; chacun termine la tâche en cours du périphérique ou appelle la
 * procédure donnée.
 */
class GattCallbackHandler extends BluetoothGattCallback
{
	private final BluetoothLeManager manager;

	GattCallbackHandler(BluetoothLeManager manager)
	{
		this.manager = manager;
	}

	/** La tâche en cours du périphérique, du genre donné. */
	private <T extends DeviceGattTask<?>> T pendingTask(BluetoothDevice device, Class<T> genre)
	{
		// The shared request list is locked while it is scanned, so the scan stays consistent with
		// any code that synchronizes on the same list.
		synchronized(manager.requests)
		{
			// Returns the first task in list order that has the requested kind, is still
			// unfinished and belongs to this device; finished tasks are skipped, so a late
			// callback cannot finish a task a second time.
			for(DeviceGattTask<?> t : manager.requests)
				if(genre.isInstance(t) && !t.isFinished() && t.getDevice().equals(device))
					return genre.cast(t);
		}
		return null;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
	{
		BluetoothDevice device = gatt.getDevice();
		// Both conditions are needed: STATE_CONNECTED with a non-success status falls through to
		// the failure path below.
		if(newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS)
		{
			// A bare connection is not reported: the connect task and the procedures wait for
			// onServicesDiscovered, so the services are already known when the caller gets the
			// device.
			gatt.discoverServices();
			return;
		}
		// Any other combination of state and status (a disconnection or a failed connection) drops
		// and closes the gatt, fails the pending connect task with the status message and reports
		// state 2.
		manager.gatts.remove(device);
		gatt.close();
		ConnectTask task = pendingTask(device, ConnectTask.class);
		if(task != null)
			task.fail(new BluetoothException(manager.getErrorMessage(status)));
		notifyState(device, 2);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status)
	{
		BluetoothDevice device = gatt.getDevice();
		ConnectTask task = pendingTask(device, ConnectTask.class);
		// A failed discovery is handled like a failed connection: the gatt is disconnected and
		// closed, and the gatt is never stored.
		if(status != BluetoothGatt.GATT_SUCCESS)
		{
			gatt.disconnect();
			gatt.close();
			if(task != null)
				task.fail(new BluetoothException(manager.getErrorMessage(status)));
			notifyState(device, 2);
			return;
		}
		manager.gatts.put(device, gatt);
		// Only a connect task that expects the connected state is finished here; a pending task
		// expecting another state is left as it is.
		if(task != null && task.expectedState == BluetoothProfile.STATE_CONNECTED)
			task.finishWith(Boolean.TRUE);
		WDCallback cb = null;
		if(manager.connectCallbacks != null)
		{
			// The connect procedure is removed under its own lock, so it runs at most once for
			// each stored registration.
			synchronized(manager.connectCallbacks)
			{
				cb = manager.connectCallbacks.remove(device);
			}
		}
		if(cb != null)
			cb.execute(new WDBTLEPeripherique(device));
		notifyState(device, 1);
	}

	/** La procédure d'état de connexion reçoit le périphérique et son état (1 connecté, 2 non connecté). */
	private void notifyState(BluetoothDevice device, int etat)
	{
		// The state procedure is optional; without one, state changes are not reported.
		if(manager.stateCallback != null)
			manager.stateCallback.execute(new WDBTLEPeripherique(device), new WDEntier4(etat));
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		// Also used for writes: the pending characteristic task finishes with the characteristic's
		// current value, or fails with the status message.
		finishTask(pendingTask(gatt.getDevice(), CharacteristicTask.class), characteristic.getValue(), status);
	}

	/** Termine la tâche de lecture ou d'écriture en cours (s'il y en a une) avec la valeur lue, ou l'erreur du statut. */
	private void finishTask(DeviceGattTask<byte[]> task, byte[] valeur, int status)
	{
		if(task == null)
			return;
		if(status == BluetoothGatt.GATT_SUCCESS)
			task.finishWith(valeur);
		else
			task.fail(new BluetoothException(manager.getErrorMessage(status)));
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
	{
		// A write takes the same path as a read, so a write task also finishes with the
		// characteristic's current value.
		onCharacteristicRead(gatt, characteristic, status);
	}

	@Override
	public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		finishTask(pendingTask(gatt.getDevice(), DescriptorTask.class), descriptor.getValue(), status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
	{
		// A descriptor write also finishes its pending task with the descriptor's current value.
		onDescriptorRead(gatt, descriptor, status);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
	{
		BluetoothDevice device = gatt.getDevice();
		// The key is the address string followed directly by the UUID string, with no separator.
		// Notifications with no registered procedure are dropped.
		WDCallback cb = manager.characteristicCallbacks != null ? manager.characteristicCallbacks.get(device.getAddress() + characteristic.getUuid()) : null;
		if(cb != null)
			cb.execute(new WDObjet[] { new WDBTLECaracteristique(device, characteristic), new WDBuffer(characteristic.getValue()) });
	}
}
