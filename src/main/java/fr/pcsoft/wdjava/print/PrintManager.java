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

	/**
	 * Début de l'impression d'un état : le document se compose au fil des impressions, il n'y a rien à ouvrir.
	 */
	public void debuterImpression()
	{
	}

	/**
	 * Fin de l'impression d'un état : le document est écrit dans sa destination.
	 */
	public void terminerImpression()
	{
		try
		{
			PrintEngine.getInstance().endPrint();
		}
		catch(PrintText e)
		{
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.handleException(e);
		}
	}

	/**
	 * Résultat que le moteur rend de l'impression : le texte de son erreur, signalée si demandé, vide sans erreur.
	 */
	public void traiterResultat(WDObjet resultat, boolean signaler)
	{
		if(signaler && resultat != null && resultat.getString().length() > 0)
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.reportError(resultat.getString());
	}
}
