package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.exception.ReleasedException;
import fr.pcsoft.wdjava.core.utils.DialogWaiter;
import fr.pcsoft.wdjava.thread.ThreadControl;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

/**
 * classe permettant de gérer les pauses (sleep) depuis le thread principal applicatif
 * dans le cas du thread principal applicatif, on traite les messages en attente
 * ainsi un seul thread gère les Thread et l'affichage
 * 
 */
public class UiPauser
{
	public static boolean	enabled	= true;
	
	/**
	 * met en attente le thread propriétaire pour une pause minimale
	 */
	public final static void pause()
	{
		pauseFor(-1);
	}
	
	/**
	 * met en attente le thread propriétaire pour une pause de durée donnée
	 * gère la mise en attente des UIthreads applicatifs
	 * 
	 * @param mills : la durée de la pause en centièmes de seconde (-1 : pause minimale)
	 */
	public final static void pauseFor(int mills)
	{
		if (enabled && mills != 0)
		{
			final int len = (mills == -1) ? 1 : Math.abs(mills * 10);
			if (Thread.currentThread() instanceof ThreadControl)
			{
				// Pause classique
				try
				{
					Thread.sleep(len);
				}
				catch (InterruptedException ie)
				{
				}
			}
			else
			{
				final ChampObjet champ = WDAppelContexte.getContexte().getCurrentChamp();
				// attente en traitant les messages en attente
				DialogWaiter.waitFor(len, DialogWaiter.getWaitMode(), 0, null);
				if (champ != null)
				{
					// on vérifie qu'après l'attente, le champ propriétaire n'a pas été libéré...
					if (champ.isReleased())
					{
						throw new ReleasedException(champ);
					}
					FenetreOuvrable f = (FenetreOuvrable) champ.getObjOrParentOfType(FenetreOuvrable.class);
					if (f != null && (champ.isReleased() || !f.estOuverte()))
					{
						throw new ReleasedException((ChampObjet) f);
					}
				}
			}
		}
	}

	/** Le thread principal est en pause (attente) : une tâche qui lance du code le lève le temps de ce code. */
	public static boolean	paused	= false;
}
