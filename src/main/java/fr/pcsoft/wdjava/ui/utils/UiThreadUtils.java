package fr.pcsoft.wdjava.ui.utils;

import java.lang.reflect.InvocationTargetException;

import fr.pcsoft.wdjava.thread.UiThread;

public class UiThreadUtils
{

	public static boolean isUiThread()
	{
		return UiThread.isMainThread();
	}

	public static void runDirect(Runnable action) throws InvocationTargetException, InterruptedException
	{
		action.run();
	}

	public static void runOnUiThread(Runnable action)
	{
		UiThread.getMainHandler().post(action);
	}

	/**
	 * @return Retourne true si les threads autres que celui de l'activité peuvent mettre à jour l'interface
	 */
	public static final boolean isSupported()
	{
		return false;
	}

	/**
	 * Indique si sur la cible indiquée les threads autres que celui de l'activité peuvent mettre à jour l'interface<br>
	 * 
	 * @param sdk la cible à tester
	 * @return true si les threads autres que celui de l'activité peuvent mettre à jour l'interface
	 *         sinon false
	 */
	public static final boolean isSupportedFor(int sdk)
	{
		return false;
	}

}
