/*
 * Wraps one GATT characteristic together with its device for the scripting layer. The UUID and
 * permissions are read as properties, and descriptors are found by UUID. The public constructor
 * gives an empty variable whose UUID reads as "" and whose permissions read as 0.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Caractéristique d'un service Bluetooth basse consommation : son UUID, ses permissions et ses descripteurs.
 */
public class WDBTLECaracteristique extends BluetoothDeviceHolder
{
	/**
	 * The device is kept so that each descriptor built from this characteristic carries it too.
	 */
	BluetoothDevice device;
	private BluetoothGattCharacteristic characteristic;

	public WDBTLECaracteristique()
	{
		this(null, null);
	}

	WDBTLECaracteristique(BluetoothDevice device, BluetoothGattCharacteristic characteristic)
	{
		this.device = device;
		this.characteristic = characteristic;
	}

	@Override
	BluetoothDevice getDevice()
	{
		return device;
	}

	final BluetoothGattCharacteristic getCharacteristic()
	{
		return characteristic;
	}

	final List<BluetoothGattDescriptor> getDescriptors()
	{
		// Returns null for an empty variable; getDescriptor then throws as if nothing matched.
		return characteristic != null ? characteristic.getDescriptors() : null;
	}

	/** Le descripteur de la caractéristique dont l'UUID est celui donné. */
	public final WDBTLEDescripteur getDescriptor(String nom) throws BluetoothException
	{
		List<BluetoothGattDescriptor> descripteurs = getDescriptors();
		if(descripteurs != null)
		{
			// Compares with the UUID's string form regardless of case; the first match wins.
			for(BluetoothGattDescriptor d : descripteurs)
				if(d.getUuid().toString().equalsIgnoreCase(nom))
					return new WDBTLEDescripteur(device, d);
		}
		// When nothing matches, or the variable is empty, the exception message is the requested
		// name.
		throw new BluetoothException(nom);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// The ordinal table turns the property into a case: 1 gives the UUID, 2 gives the
		// permissions, and any other property goes to the base class.
		switch(UuidPermissionOrdinals.ordinalMap[propriete.ordinal()])
		{
			case 1:
				return new WDChaine(characteristic != null ? characteristic.getUuid().toString() : "");
			case 2:
				return new WDEntier4(characteristic != null ? characteristic.getPermissions() : 0);
			default:
				return super.getProp(propriete);
		}
	}
}
