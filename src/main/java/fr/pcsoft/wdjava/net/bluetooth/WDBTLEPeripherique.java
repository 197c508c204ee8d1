/*
 * Wraps a BLE device as a scripting variable that exposes its name, its address and its services.
 * Services are read from the GATT that the manager holds for the device, so before a connection
 * the list is empty.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Périphérique Bluetooth basse consommation : son nom, son adresse et, une fois connecté, ses services.
 */
public class WDBTLEPeripherique extends BluetoothDeviceHolder
{
	BluetoothDevice device;

	public WDBTLEPeripherique()
	{
		this(null);
	}

	public WDBTLEPeripherique(BluetoothDevice device)
	{
		this.device = device;
	}

	@Override
	BluetoothDevice getDevice()
	{
		return device;
	}

	/**
	 * Les services du périphérique connecté dont l'UUID est celui donné (tous pour un nom vide), au plus le nombre
	 * donné (négatif : sans limite).
	 */
	public final List<WDBTLEService> findServices(String nom, int max)
	{
		List<WDBTLEService> services = new ArrayList<WDBTLEService>();
		// Without a GATT for this device the result is an empty list, not an error.
		BluetoothGatt gatt = BluetoothLeManager.getInstance().getGatt(device);
		if(gatt != null)
		{
			for(BluetoothGattService s : gatt.getServices())
			{
				// The limit is checked before the filter. With max 1 the loop stops after the
				// first match, max 0 returns an empty list, and a negative max means no limit.
				if(max >= 0 && services.size() >= max)
					break;
				// A null or empty name keeps every service; otherwise UUIDs are compared
				// regardless of case.
				if(nom == null || nom.isEmpty() || s.getUuid().toString().equalsIgnoreCase(nom))
					services.add(new WDBTLEService(device, s));
			}
		}
		return services;
	}

	public final WDBTLEService findService(String nom) throws BluetoothException
	{
		// Asks for at most one match; when there is none, the exception message is the requested
		// name.
		List<WDBTLEService> services = findServices(nom, 1);
		if(services.isEmpty())
			throw new BluetoothException(nom);
		return services.get(0);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(ServiceNameIdOrdinals.ordinalMap[propriete.ordinal()])
		{
			case 1:
				// The services property returns every service with no limit, wrapped in an array
				// whose elements are built by ServiceAllocator.
				return new WDTableauSimple(findServices("", -1), new ServiceAllocator());
			case 2:
				return new WDChaine(device != null && device.getName() != null ? device.getName() : "");
			case 3:
				return new WDChaine(device != null ? device.getAddress() : "");
			default:
				return super.getProp(propriete);
		}
	}
}
