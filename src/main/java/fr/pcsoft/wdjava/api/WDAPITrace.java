package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.trace.TraceManager;

/**
 * Définition des fonctions de la catégorie Trace.<br>
 * Ces fonctions permettent d'afficher des messages dans la fenêtre de trace ("Affichage / Trace").
 */
public class WDAPITrace
{


	/**
	 * Affiche un message dans la fenêtre de trace.
	 * Si aucun paramètre n'est spécifié, la fonction affiche une ligne vide.
	 * <p>
	 *
	 * @param message WDChaîne
	 */
	public static void trace(String message)
	{
		TraceManager.print(message);
	}//trace()

	public static void trace()
	{
		TraceManager.print("");
	}//trace()

	public static void trace(WDObjet message_o)
	{
		TraceManager.print(message_o.getString());
	}//trace()


	public static void trace(int valeur)
	{
		TraceManager.print(String.valueOf(valeur));
	}//trace()

	/**
	 * Affiche une vue de type wMethode ou wFonction.
	 * <p>
	 *
	 * @param modeAffichage wMethode | wFonction | wMessage     WDEntier4
	 * @param plage         WDChaîne
	 */
	public static void traceDebut(int modeAffichage, String plage)
	{
		TraceManager.begin(modeAffichage, plage);
	}//traceDebut()

	public static void traceDebut(int modeAffichage)
	{
		traceDebut(modeAffichage, "");
	}//traceDebut()

	public static void traceDebut()
	{
		traceDebut(8, "");
	}//traceDebut()

	/**
	 * Réinitialise la vue de type wMethode ou wFonction.<br>
	 * Cette fonction permet d'effacer l'affichage par défaut.
	 */
	public static void traceFin()
	{
		TraceManager.end();
	}//traceFin()


	/**
	 * Supprime tous les messages de la fenêtre de trace.
	 */
	public static void traceSupprimeTout()
	{
		TraceManager.clearAll();
	}//traceSupprimeTout()

	/**
	 * Affiche un message dans la fenêtre de trace.<br>
	 * Cette fonction fonctionne comme la fonction Construit.
	 * <p>
	 *
	 * @param message    WDChaîne
	 * @param parametres WDChaîne
	 */
	public static void traceConstruit(String message, String... parametres)
	{
		trace(StringUtils.buildString(message, parametres));
	}//traceConstruit()

	public static void traceConstruit(String message)
	{
		traceConstruit(message, new String[0]);
	}//traceConstruit()

	public static void trace(boolean valeur)
	{
		TraceManager.print(valeur ? "1" : "0");
	}//trace


	public static void trace(double valeur)
	{
		TraceManager.print(String.valueOf(valeur));
	}//trace()

	public static void trace(long valeur)
	{
		TraceManager.print(String.valueOf(valeur));
	}//trace()


}//Class WDAPITrace
