package fr.pcsoft.wdjava.device;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * État de la batterie de l'appareil, lu dans la dernière diffusion du système à son sujet.
 */
public final class BatteryInfo
{
	private BatteryInfo()
	{
	}

	private static Intent getEtat(Context context) throws BatteryException
	{
		Intent etat = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if(etat == null)
			throw new BatteryException(Intent.ACTION_BATTERY_CHANGED);
		return etat;
	}

	private static Intent getEtat() throws BatteryException
	{
		return getEtat(ApplicationManager.getInstance().getContext());
	}

	/**
	 * @return vrai si l'appareil est branché (secteur, USB ou sans fil).
	 */
	public static boolean isPlugged() throws BatteryException
	{
		return getEtat().getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
	}

	/**
	 * @return le niveau de la batterie en pourcentage.
	 */
	public static int getLevel() throws BatteryException
	{
		Intent etat = getEtat();
		int niveau = etat.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int echelle = etat.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if(niveau < 0 || echelle <= 0)
			throw new BatteryException(BatteryManager.EXTRA_LEVEL);
		return niveau * 100 / echelle;
	}

	/**
	 * @return vrai si la batterie se charge (ou est pleine sur le secteur) ; faux si son état n'est pas connu.
	 */
	public static boolean isCharging(Context context)
	{
		Intent etat = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int statut = etat == null ? -1 : etat.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return statut == BatteryManager.BATTERY_STATUS_CHARGING || statut == BatteryManager.BATTERY_STATUS_FULL;
	}

	/** États de charge transmis par le récepteur des changements d'alimentation. */
	public static final int STATE_NOT_CHARGING = 0;
	public static final int STATE_CHARGING = 1;

	private static volatile int etatCharge = STATE_NOT_CHARGING;

	/**
	 * L'alimentation a changé : l'état de charge reçu est retenu.
	 */
	static void onChargingStateChanged(int etat)
	{
		etatCharge = etat;
	}

	/**
	 * Met l'appareil en veille : l'écran est verrouillé et éteint. Seule une application administrateur de
	 * l'appareil en a le droit ; sinon l'appareil reste tel quel.
	 *
	 * @param hibernation veille profonde plutôt que simple (Android ne fait pas la différence)
	 * @param delai       durée transmise à la mise en veille
	 */
	public static void sleep(boolean hibernation, int delai)
	{
		DevicePolicyManager dpm = (DevicePolicyManager) ApplicationManager.getInstance().getSystemService(ApplicationManager.getName(4));
		if(dpm == null)
			return;
		try
		{
			dpm.lockNow();
		}
		catch(SecurityException e)
		{
			// l'application n'est pas administrateur de l'appareil
		}
	}
}
