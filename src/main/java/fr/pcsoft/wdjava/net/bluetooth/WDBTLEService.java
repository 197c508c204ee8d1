/*
 * Wraps one GATT service together with its device. Its UUID is exposed, and it builds
 * characteristic wrappers that carry the same device. An empty variable has no characteristics and
 * its UUID reads as "".
 */
package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Service d'un périphérique Bluetooth basse consommation : son UUID et ses caractéristiques.
 */
public class WDBTLEService extends BluetoothDeviceHolder
{
	BluetoothDevice device;
	BluetoothGattService service;

	public WDBTLEService()
	{
		this(null, null);
	}

	WDBTLEService(BluetoothDevice device, BluetoothGattService service)
	{
		this.device = device;
		this.service = service;
	}

	@Override
	BluetoothDevice getDevice()
	{
		return device;
	}

	/** Les caractéristiques du service dont l'UUID est celui donné (toutes pour un nom vide). */
	public final List<WDBTLECaracteristique> findCharacteristics(String nom)
	{
		List<WDBTLECaracteristique> liste = new ArrayList<WDBTLECaracteristique>();
		// An empty variable gives an empty list. A null or empty name keeps all characteristics,
		// and UUIDs are compared regardless of case.
		if(service != null)
		{
			for(BluetoothGattCharacteristic c : service.getCharacteristics())
				if(nom == null || nom.isEmpty() || c.getUuid().toString().equalsIgnoreCase(nom))
					liste.add(new WDBTLECaracteristique(device, c));
		}
		return liste;
	}

	public final WDBTLECaracteristique findCharacteristic(String nom) throws BluetoothException
	{
		// The full filtered list is built, and only its first element is returned; when it is
		// empty, the exception message is the requested name.
		List<WDBTLECaracteristique> liste = findCharacteristics(nom);
		if(liste.isEmpty())
			throw new BluetoothException(nom);
		return liste.get(0);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		// PROP_UUID is the only property handled here; every other property goes to the base
		// class.
		if(propriete == EWDPropriete.PROP_UUID)
			return new WDChaine(service != null ? service.getUuid().toString() : "");
		return super.getProp(propriete);
	}
}
