package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * Aiguillage de l'impression : le moteur natif du produit n'est pas livré (voir le stand-in du paquet jni), le document est
 * donc composé par {@link PrintEngine}.
 */
public final class PrintManager
{
	private static final PrintManager instance = new PrintManager();

	private PrintManager()
	{
	}

	public static PrintManager getInstance()
	{
		return instance;
	}

	public boolean isNativeMode()
	{
		return false;
	}

	public void printImage(WDObjet image, double x1, double y1, double x2, double y2, int cadrage, double[] source) throws WDJNIException, PrintText
	{
		PrintEngine.getInstance().drawImage(image, x1, y1, x2, y2, cadrage, source);
	}
}
