package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

/**
 * Bluetooth classique de l'appareil : état, visibilité, liste des périphériques (appairés et découverts).<br>
 * Un périphérique de la liste est une ligne « adresse, nom, appairé (1 ou 0) » séparés par des tabulations.
 */
public class BluetoothManager2 extends BluetoothStateController
{
	private static BluetoothManager2 instance = null;

	/** Périphériques de la dernière liste. */
	final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	BroadcastReceiver discoveryReceiver = null;
	BroadcastReceiver activityReceiver = null;

	public static synchronized BluetoothManager2 getInstance()
	{
		if(instance == null)
			instance = new BluetoothManager2();
		return instance;
	}

	public final boolean isVisible() throws BluetoothException
	{
		return requireAdapter(true).getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	/**
	 * Rend l'appareil visible pendant la durée donnée (en secondes) après l'accord de l'utilisateur, ou le rend invisible
	 * (la plus courte durée).
	 */
	public final boolean changeVisibility(boolean visible, int duree) throws BluetoothException
	{
		requireAdapter(true);
		ActivityDiscoveryTask task = new ActivityDiscoveryTask(this, visible ? duree : 1, ActiviteUtils.getCurrentActivity());
		try
		{
			task.execute();
			Object accorde = task.getResult();
			return accorde instanceof Integer && (Integer) accorde > 0;
		}
		catch(Exception e)
		{
			throw new BluetoothException(e.getMessage());
		}
	}

	/**
	 * Les périphériques appairés et, en recherche, ceux découverts pendant le délai donné (en secondes).
	 *
	 * @param etats masque des périphériques découverts gardés (0x40 : aussi ceux déjà appairés).
	 */
	public final String listDevices(boolean recherche, int etats, int delai) throws BluetoothException
	{
		BluetoothAdapter adapter = requireAdapter(true);
		devices.clear();
		devices.addAll(adapter.getBondedDevices());
		if(recherche)
		{
			final DiscoveryTask task = new DiscoveryTask(this, etats, adapter);
			fr.pcsoft.wdjava.thread.UiThread.getMainHandler().postDelayed(task::finish, delai * 1000L);
			try
			{
				task.execute();
			}
			catch(Exception e)
			{
				throw new BluetoothException(e.getMessage());
			}
			finally
			{
				stopDiscovery();
			}
		}
		StringBuilder sb = new StringBuilder();
		for(int i = 1; i <= devices.size(); i++)
			sb.append(i > 1 ? "\r\n" : "").append(getDeviceInfo(i, 0));
		return sb.toString();
	}

	/**
	 * Une information du périphérique de rang donné (à partir de 1) de la dernière liste : 1 adresse, 2 nom, 3 appairé ;
	 * 0 la ligne entière.
	 */
	public final String getDeviceInfo(int rang, int info)
	{
		if(rang < 1 || rang > devices.size())
			return "";
		BluetoothDevice d = devices.get(rang - 1);
		String[] champs = { d.getAddress(), d.getName() == null ? "" : d.getName(), d.getBondState() == BluetoothDevice.BOND_BONDED ? "1" : "0" };
		return info >= 1 && info <= 3 ? champs[info - 1] : String.join("\t", champs);
	}

	/**
	 * Accepte l'appairage demandé par un périphérique de la dernière liste.
	 */
	public final boolean acceptConnection() throws BluetoothException
	{
		requireAdapter(true);
		for(BluetoothDevice d : devices)
		{
			if(d.getBondState() == BluetoothDevice.BOND_BONDING)
				return d.setPairingConfirmation(true);
		}
		return false;
	}

	final void stopDiscovery()
	{
		if(discoveryReceiver != null)
		{
			fr.pcsoft.wdjava.core.application.ApplicationManager.getInstance().unregisterReceiver(discoveryReceiver);
			discoveryReceiver = null;
		}
		try
		{
			requireAdapter(false).cancelDiscovery();
		}
		catch(BluetoothException e)
		{
			// pas d'adaptateur : pas de recherche
		}
	}

	/** Sockets Bluetooth ouverts, par nom de service réseau. */
	private final java.util.Map<String, java.io.Closeable> sockets = new java.util.HashMap<String, java.io.Closeable>();

	/**
	 * Crée le service réseau Bluetooth du nom donné : un socket serveur RFCOMM sur l'UUID donné, publié avec la
	 * description donnée.
	 */
	public final boolean registerNamedService(String nom, String uuid, String description) throws BluetoothException
	{
		try
		{
			fermer(sockets.put(nom, requireAdapter(true).listenUsingRfcommWithServiceRecord(description, java.util.UUID.fromString(uuid))));
			return true;
		}
		catch(java.io.IOException | IllegalArgumentException e)
		{
			throw new BluetoothException(e.getMessage());
		}
	}

	/**
	 * Se connecte au service d'UUID donné du périphérique d'adresse donnée, sous le nom donné ; la connexion échoue
	 * passé le délai donné (en millisecondes).
	 */
	public final boolean registerNamedConnection(String nom, String adresse, String uuid, int delai) throws BluetoothException
	{
		final android.bluetooth.BluetoothSocket socket;
		try
		{
			socket = requireAdapter(true).getRemoteDevice(adresse).createRfcommSocketToServiceRecord(java.util.UUID.fromString(uuid));
			Runnable abandon = () -> {
				try
				{
					if(!socket.isConnected())
						socket.close();
				}
				catch(java.io.IOException e)
				{
					// déjà fermé
				}
			};
			fr.pcsoft.wdjava.thread.UiThread.getMainHandler().postDelayed(abandon, delai);
			socket.connect();
		}
		catch(java.io.IOException | IllegalArgumentException e)
		{
			throw new BluetoothException(e.getMessage());
		}
		fermer(sockets.put(nom, socket));
		return true;
	}

	/** Ferme le socket qu'un nouveau remplace sous le même nom. */
	private static void fermer(java.io.Closeable ancien)
	{
		if(ancien == null)
			return;
		try
		{
			ancien.close();
		}
		catch(java.io.IOException e)
		{
			// déjà fermé
		}
	}
}
