/*
 * Wraps one GATT descriptor together with its device. The UUID and permissions are read through
 * the same ordinal table as characteristics, and an empty variable gives "" and 0.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Descripteur d'une caractéristique Bluetooth basse consommation : son UUID et ses permissions.
 */
public class WDBTLEDescripteur extends BluetoothDeviceHolder
{
	/**
	 * The device comes from the characteristic that created this descriptor; it is null for an
	 * empty variable.
	 */
	private BluetoothDevice device;
	private BluetoothGattDescriptor descriptor;

	public WDBTLEDescripteur()
	{
		this(null, null);
	}

	WDBTLEDescripteur(BluetoothDevice device, BluetoothGattDescriptor descriptor)
	{
		this.device = device;
		this.descriptor = descriptor;
	}

	@Override
	BluetoothDevice getDevice()
	{
		return device;
	}

	final BluetoothGattDescriptor getDescriptor()
	{
		return descriptor;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// Case 1 gives the UUID, case 2 the permissions, and anything else goes to the base class.
		switch(UuidPermissionOrdinals.ordinalMap[propriete.ordinal()])
		{
			case 1:
				return new WDChaine(descriptor != null ? descriptor.getUuid().toString() : "");
			case 2:
				return new WDEntier4(descriptor != null ? descriptor.getPermissions() : 0);
			default:
				return super.getProp(propriete);
		}
	}
}
