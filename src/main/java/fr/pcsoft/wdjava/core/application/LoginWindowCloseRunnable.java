package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * Fin de la connexion : la fenêtre de connexion est fermée, l'utilisateur est validé si elle renvoie vrai.
 */
class LoginWindowCloseRunnable implements Runnable
{
	final LoginWindowListener listener;
	final FenetreOuvrable fenetre;

	LoginWindowCloseRunnable(LoginWindowListener listener, FenetreOuvrable fenetre)
	{
		this.listener = listener;
		this.fenetre = fenetre;
	}

	@Override
	public void run()
	{
		WDObjet valeur = fenetre.getValeurRenvoyee();
		listener.task.finishWith(Boolean.valueOf(valeur != null && valeur.getBoolean()));
	}
}
