package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.utils.WDBackgroudTaskScheduler;

public class WDAPIBackgroundTask
{
	private static final String []contextName=
	{
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
	};
	
	private static final int mode=1;
	
	/**
	 * Permet de retrouver la liste des tâches en arrière plan, c'est à dire la liste des procédures WDL 
	 * ayant été ajoutées par la fonction TâcheEnArrièrePlanAjoute.
	 * 
	 * @return (chaîne) : La liste des tâches en arrière plan.
	 */
	public static final WDObjet tacheEnArrierePlanListe()
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName[0],mode,AndroidVersion.LOLLIPOP.getNumero());		
		try
		{
			return new WDChaine(WDBackgroudTaskScheduler.getTaskList());
		}
		finally
		{
			ctx.release();
		}
	}
	
	/**
	 * Permet d'ajouter une procédure en tâche de fond, exécutée toutes les 60 minutes.
	 * 
	 * @param proc : Procédure à ajouter en tâche de fond
	 * @return   (entier) : Etat de l'ajout de la tâche.
	 */
	public static final WDObjet tacheEnArrierePlanAjoute(Callbackable proc)
	{
		return tacheEnArrierePlanAjoute(proc,new WDEntier4(60));
	}
	
	/**
	 * Permet d'ajouter une procédure en tâche de fond, exécutée selon la fréquence indiquée.
	 * 
	 * @param proc : Procédure à ajouter en tâche de fond
	 * @param freq : Fréquence d'exécution de la tâche en minutes
	 * @return   (entier) : Etat de l'ajout de la tâche.
	 */
	public static final WDObjet tacheEnArrierePlanAjoute(Callbackable proc, WDObjet freq)
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName[1],mode,AndroidVersion.LOLLIPOP.getNumero());		
		try
		{
			return new WDEntier4(WDBackgroudTaskScheduler.addTask(proc,DataConversions.getIntFromDuration(freq,DurationUnit.MINUTE),false));
		}
		finally
		{
			ctx.release();
		}
	}
	
	/**
	 * Permet de supprimer une procédure de la liste des procédures en tâche de fond.
	 * 
	 * @param monProc : Procédure en tâche de fond à supprimer
	 * @return   (entier) : Etat de la suppression de la tâche.
	 */
	public static final WDObjet tacheEnArrierePlanSupprime(Callbackable monProc)
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName[2],mode,AndroidVersion.LOLLIPOP.getNumero());		
		try
		{
			return new WDEntier4(WDBackgroudTaskScheduler.removeTask(monProc));
		}
		finally
		{
			ctx.release();
		}
	}
	
	private static String decode(char []s)
	{
		int l=s.length;
		for (int i=0;l>i;i++)
		{
			int ch=s[i];
			int v;
			switch (i%5)
			{
			case 0:
				v=107;
				break;
			case 1:
				v=60;
				break;
			case 2:
				v=99;
				break;
			case 3:
				v=80;
				break;
			default:
				v=118;
				break;
			}
			s[i]=(char)(ch^v);
		}
		return new String(s).intern();
	}
	
	private static char []prepare(String s)
	{
		char []ret=s.toCharArray();
		if (ret.length == 1)
			ret[0]^=(byte)0x76;			
		return ret;
	}
}
