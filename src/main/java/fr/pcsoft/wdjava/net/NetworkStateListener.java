package fr.pcsoft.wdjava.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

import java.util.List;

/**
 * WiFi de l'appareil pour les fonctions WiFi ({@link fr.pcsoft.wdjava.api.WDAPIWiFi}) : état et suivi de l'état
 * ({@link NetworkChangeReceiver}), activation, détection des points d'accès ({@link WifiScanTask}), réseaux
 * configurés. Les receveurs sont libérés à la fin de l'application ({@link NetInitializer}).<br>
 * Une ligne de réseau : identifiant du réseau configuré, SSID, BSSID, sécurité, séparés par des tabulations.
 */
public final class NetworkStateListener
{
	/** Sécurités d'un réseau : ouvert, WEP, WPA (clé partagée), EAP (entreprise). */
	public static final String SECURITE_AUCUNE = "", SECURITE_WEP = "WEP", SECURITE_WPA = "WPA", SECURITE_EAP = "EAP";

	/** Procédure appelée à chaque changement d'état du WiFi. */
	static WDCallback callback = null;
	static ScanResultsReceiver scanReceiver = null;
	private static NetworkChangeReceiver changeReceiver = null;
	private static NetInitializer initializer = null;

	private NetworkStateListener()
	{
	}

	static WifiManager getWifiManager() throws NetException
	{
		WifiManager wm = (WifiManager) ApplicationManager.getInstance().getContext().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if(wm == null)
			throw new NetException("WiFi", "no WiFi on this device");
		return wm;
	}

	private static Context getContext()
	{
		return ApplicationManager.getInstance().getContext();
	}

	private static synchronized void init()
	{
		if(initializer == null)
		{
			initializer = new NetInitializer();
			ApplicationManager.getInstance().ajouterListener(initializer);
		}
	}

	/**
	 * Les constantes d'état du WiFi sont celles de l'appareil (WifiManager.WIFI_STATE_*).
	 */
	static int convertState(int state)
	{
		return state;
	}

	public static int getEtat() throws NetException
	{
		return convertState(getWifiManager().getWifiState());
	}

	/**
	 * Appelle la procédure à chaque changement d'état du WiFi ; sans procédure, le suivi s'arrête.
	 */
	public static synchronized void ecouterEtat(Callbackable procedure) throws NetException
	{
		getWifiManager();
		if(changeReceiver != null)
		{
			getContext().unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
		callback = procedure == null || procedure.toString().length() == 0 ? null : WDCallback.getCallback(procedure, -1);
		if(callback != null)
		{
			init();
			changeReceiver = new NetworkChangeReceiver();
			getContext().registerReceiver(changeReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		}
	}

	public static int activerWifi(boolean activer) throws NetException
	{
		if(!getWifiManager().setWifiEnabled(activer))
			throw new NetException("WiFi", "the WiFi state can't be changed");
		return 0;
	}

	/**
	 * Lance une détection des points d'accès, attend le délai donné (dans le thread principal, en traitant ses
	 * messages, comme la tâche attend) et rend les points d'accès reçus, un par ligne de réseau suivie du niveau du
	 * signal.
	 */
	public static String detecterPointsAcces(int delaiCentiemes) throws NetException
	{
		final WifiScanTask task = new WifiScanTask(getWifiManager());
		init();
		final long fin = System.currentTimeMillis() + delaiCentiemes * 10L;
		new Thread(() -> {
			while(System.currentTimeMillis() < fin)
			{
				try
				{
					Thread.sleep(50);
				}
				catch(InterruptedException e)
				{
					break;
				}
			}
			task.finish();
		}).start();
		try
		{
			task.execute();
			Object result = task.getResult();
			return result == null ? "" : result.toString();
		}
		catch(Exception e)
		{
			throw new NetException("WiFi", e.getMessage());
		}
		finally
		{
			resetScanReceiver();
		}
	}

	static synchronized void resetScanReceiver()
	{
		if(scanReceiver != null)
		{
			getContext().unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}

	/**
	 * Informations sur la connexion, selon le masque : 1 SSID, 2 BSSID, 4 adresse IP, 8 vitesse (Mb/s),
	 * 16 niveau du signal (dBm), 32 identifiant du réseau ; séparées par des tabulations.
	 */
	public static String getInfoConnexion(int masque) throws NetException
	{
		WifiInfo info = getWifiManager().getConnectionInfo();
		if(info == null)
			return "";
		int ip = info.getIpAddress();
		Object[] valeurs = { unquote(info.getSSID()), info.getBSSID(),
				(ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff),
				info.getLinkSpeed(), info.getRssi(), info.getNetworkId() };
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < valeurs.length; i++)
		{
			if((masque & (1 << i)) != 0)
				sb.append(sb.length() > 0 ? "\t" : "").append(valeurs[i] == null ? "" : valeurs[i]);
		}
		return sb.toString();
	}

	/**
	 * Se connecte au réseau configuré de ce SSID (au dernier réseau sans SSID) ; avec un mot de passe, il est
	 * d'abord mis dans la configuration du réseau.
	 */
	public static void connecter(String ssid, String motDePasse) throws NetException
	{
		WifiManager wm = getWifiManager();
		if(ssid == null || ssid.length() == 0)
		{
			if(!wm.reconnect())
				throw new NetException("WiFi", "no network to connect to");
			return;
		}
		WifiConfiguration conf = findConfiguration(wm, ssid, null, null);
		if(conf == null)
			throw new NetException("WiFi", "unknown network: " + ssid);
		if(motDePasse != null && motDePasse.length() > 0)
		{
			conf.preSharedKey = quote(motDePasse);
			wm.updateNetwork(conf);
		}
		if(!wm.enableNetwork(conf.networkId, true) || !wm.reconnect())
			throw new NetException("WiFi", "can't connect to " + ssid);
	}

	/**
	 * Ajoute un réseau et rend son identifiant.
	 */
	public static String ajouterReseau(String ssid, String securite, String cle, String motDePasse, boolean cache)
			throws NetException
	{
		if(ssid == null || ssid.length() == 0)
			throw new NetException("WiFi", "a network needs a SSID");
		WifiConfiguration conf = new WifiConfiguration();
		conf.SSID = quote(ssid);
		conf.hiddenSSID = cache;
		String s = securite == null ? "" : securite.toUpperCase();
		if(s.equals(SECURITE_WEP))
		{
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			conf.wepKeys[0] = quote(cle);
			conf.wepTxKeyIndex = 0;
		}
		else if(s.equals(SECURITE_WPA))
		{
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			conf.preSharedKey = quote(cle);
		}
		else if(s.equals(SECURITE_EAP))
		{
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			conf.enterpriseConfig.setIdentity(cle);
			conf.enterpriseConfig.setPassword(motDePasse);
		}
		else if(s.length() == 0)
			conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		else
			throw new NetException("WiFi", "unknown security: " + securite);
		int id = getWifiManager().addNetwork(conf);
		if(id == -1)
			throw new NetException("WiFi", "the network can't be added: " + ssid);
		return String.valueOf(id);
	}

	public static void supprimerReseau(String ssid) throws NetException
	{
		WifiManager wm = getWifiManager();
		WifiConfiguration conf = findConfiguration(wm, ssid, null, null);
		if(conf == null || !wm.removeNetwork(conf.networkId))
			throw new NetException("WiFi", "unknown network: " + ssid);
	}

	/**
	 * Les réseaux configurés, une ligne de réseau chacun.
	 */
	public static String listerReseaux() throws NetException
	{
		List<WifiConfiguration> confs = getWifiManager().getConfiguredNetworks();
		StringBuilder sb = new StringBuilder();
		if(confs != null)
		{
			for(WifiConfiguration conf : confs)
			{
				sb.append(sb.length() > 0 ? "\r\n" : "").append(conf.networkId).append('\t').append(unquote(conf.SSID))
						.append('\t').append(conf.BSSID == null ? "" : conf.BSSID).append('\t').append(getSecurity(conf));
			}
		}
		return sb.toString();
	}

	/**
	 * Le réseau configuré de ce SSID (et de ce BSSID s'il est donné), ou null.
	 */
	static WifiConfiguration findConfiguration(WifiManager wm, String ssid, String bssid, String securite)
	{
		List<WifiConfiguration> confs = wm.getConfiguredNetworks();
		if(confs != null && ssid != null)
		{
			for(WifiConfiguration conf : confs)
			{
				if(ssid.equals(unquote(conf.SSID)) && (bssid == null || conf.BSSID == null || bssid.equalsIgnoreCase(conf.BSSID))
						&& (securite == null || securite.equals(getSecurity(conf))))
					return conf;
			}
		}
		return null;
	}

	static String getSecurity(ScanResult sr)
	{
		String c = sr.capabilities == null ? "" : sr.capabilities;
		return c.contains("EAP") ? SECURITE_EAP : c.contains("PSK") ? SECURITE_WPA : c.contains("WEP") ? SECURITE_WEP : SECURITE_AUCUNE;
	}

	private static String getSecurity(WifiConfiguration conf)
	{
		if(conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP))
			return SECURITE_EAP;
		if(conf.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK))
			return SECURITE_WPA;
		return conf.wepKeys[0] != null ? SECURITE_WEP : SECURITE_AUCUNE;
	}

	/**
	 * Libère les receveurs à la fin de l'application.
	 */
	static synchronized void cleanup()
	{
		resetScanReceiver();
		if(changeReceiver != null)
		{
			getContext().unregisterReceiver(changeReceiver);
			changeReceiver = null;
		}
		callback = null;
		if(initializer != null)
		{
			ApplicationManager.getInstance().supprimerListener(initializer);
			initializer = null;
		}
	}

	private static String quote(String s)
	{
		return "\"" + (s == null ? "" : s) + "\"";
	}

	private static String unquote(String s)
	{
		return s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
	}

	/**
	 * Le réseau est perdu : la procédure qui suit l'état du WiFi reçoit l'état en cours (inconnu sans gestionnaire WiFi).
	 */
	static synchronized void notifyNetworkState(WifiManager wm)
	{
		if(callback != null)
		{
			WDObjet[] parametres = new WDObjet[callback.getParamCount()];
			for(int i = 0; i < parametres.length; i++)
				parametres[i] = WDCallback.fromInt(convertState(i == 0 && wm != null ? wm.getWifiState() : WifiManager.WIFI_STATE_UNKNOWN));
			callback.execute(parametres);
		}
	}
}
