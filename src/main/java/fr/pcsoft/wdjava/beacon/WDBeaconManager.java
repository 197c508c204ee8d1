package fr.pcsoft.wdjava.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothLeManager;

/**
 * Détection des beacons (trames iBeacon) par le scanner Bluetooth basse consommation : la détection précise d'un
 * groupe et la détection en arrière-plan d'une liste de groupes. La procédure donnée reçoit le groupe d'un beacon vu.
 */
public class WDBeaconManager
{
	private static Detection precise = null;
	private static Detection background = null;
	private static final List<WDBeaconGroupe> backgroundGroups = new CopyOnWriteArrayList<WDBeaconGroupe>();

	public static synchronized void startPreciseDetection(WDBeaconGroupe groupe, Callbackable onTrouve) throws BeaconException
	{
		Detection detection = new Detection(Collections.singletonList(groupe), onTrouve);
		stopPreciseDetection();
		precise = detection;
	}

	public static synchronized void stopPreciseDetection() throws BeaconException
	{
		if(precise != null)
			precise.stop();
		precise = null;
	}

	public static synchronized void startBackgroundDetection(List<WDBeaconGroupe> groupes, Callbackable onTrouve) throws BeaconException
	{
		Detection detection = new Detection(backgroundGroups, onTrouve);
		if(background != null)
			background.stop();
		background = detection;
		for(WDBeaconGroupe groupe : groupes)
			if(!backgroundGroups.contains(groupe))
				backgroundGroups.add(groupe);
	}

	/**
	 * Arrête la détection en arrière-plan des groupes donnés (de tous pour <code>null</code>).
	 */
	public static synchronized void stopBackgroundDetection(List<WDBeaconGroupe> groupes) throws BeaconException
	{
		if(groupes == null)
			backgroundGroups.clear();
		else
			backgroundGroups.removeAll(groupes);
		if(background != null && backgroundGroups.isEmpty())
		{
			background.stop();
			background = null;
		}
	}

	public static synchronized List<WDBeaconGroupe> getBackgroundDetectionGroups()
	{
		return new ArrayList<WDBeaconGroupe>(backgroundGroups);
	}

	/**
	 * Un scan en cours : chaque trame iBeacon vue est remise à la procédure pour chaque groupe qui contient son UUID.
	 */
	private static final class Detection implements BluetoothAdapter.LeScanCallback
	{
		private final List<WDBeaconGroupe> groupes;
		private final WDCallback callback;
		private final BluetoothAdapter adapter;

		Detection(List<WDBeaconGroupe> groupes, Callbackable onTrouve) throws BeaconException
		{
			try
			{
				adapter = BluetoothLeManager.getInstance().getLeAdapter();
			}
			catch(BluetoothException e)
			{
				throw new BeaconException(e.getMessage(), false);
			}
			this.groupes = groupes;
			callback = WDCallback.getCallback(onTrouve, -1);
			adapter.startLeScan(this);
		}

		void stop()
		{
			adapter.stopLeScan(this);
			callback.release();
		}

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
		{
			String uuid = uuidIBeacon(scanRecord);
			if(uuid != null)
				for(WDBeaconGroupe groupe : groupes)
					if(groupe.contient(uuid))
						callback.execute(groupe);
		}
	}

	/**
	 * L'UUID de la trame iBeacon (données du fabricant 0x004C, type 0x02, longueur 0x15) de l'annonce, sinon null.
	 */
	static String uuidIBeacon(byte[] annonce)
	{
		for(int i = 0; annonce != null && i + 1 < annonce.length && annonce[i] != 0; i += (annonce[i] & 0xff) + 1)
		{
			if((annonce[i] & 0xff) >= 25 && i + 21 < annonce.length && (annonce[i + 1] & 0xff) == 0xff && annonce[i + 2] == 0x4c
				&& annonce[i + 3] == 0 && annonce[i + 4] == 0x02 && annonce[i + 5] == 0x15)
			{
				StringBuilder sb = new StringBuilder();
				for(int j = 0; j < 16; j++)
				{
					if(j == 4 || j == 6 || j == 8 || j == 10)
						sb.append('-');
					sb.append(String.format("%02x", annonce[i + 6 + j] & 0xff));
				}
				return sb.toString();
			}
		}
		return null;
	}
}
