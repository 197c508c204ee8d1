package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.device.BatteryException;
import fr.pcsoft.wdjava.device.BatteryInfo;

public class WDAPIBatterie
{
	private static final String contextName=decode(prepare(""));
	
	/**Permet de retrouver l'état de l'alimentation de l'appareil.
	 * 
	 * 
	 * @param mode 
	 * 			  			Type de l'information recherchée: 
	 * 			  			*	 1: Branché 
	 * 			  			*	 2: niveau de la batterie 
	 * 			  			*	 3: Batterie en charge
	 * 			  			*	 4: niveau de la batterie en pourcentage
	 * @param modeRecherche si faux, une chaîne vide est renvoyée
	 * @return (booléen/entier/chaîne) : Selon le type d'information recherchée 
	 * 			  		* mode = 1 : Indique si l'appareil est relié au secteur (booléen)
	 * 			  		* mode = 2 : Indique le niveau de la batterie (entier)
	 * 			  				1: Haut
	 * 			  				2: Moyen
	 * 			  				3: Bas
	 * 			  		* mode = 3 : Indique si la batterie est en cours de charge (booléen)
	 * 			  		* mode = 4 : Indique le niveau de la batterie (en pourcentage) (entier)
	 * 			  		* chaîne vide pour un autre type ou en cas d'erreur
	 */
	public static final WDObjet etatAlimentation(int mode,boolean modeRecherche)
	{
		WDContexte ctx=ContextManager.openContextFlags(contextName,4);
		try
		{
			if (modeRecherche)
			{
				switch (mode)
				{
				// Branché
				case 1:
					return new WDBooleen(BatteryInfo.isPlugged());
				// niveau de la batterie
				case 2:
				{
					int l=BatteryInfo.getLevel();
					if (l>40)
						return new WDEntier4(1);
					if (l>15)
						return new WDEntier4(2);
					return new WDEntier4(3);

				}
				// en charge
				case 3:
				{
					return new WDBooleen(BatteryInfo.isCharging(ApplicationManager.getInstance().getContext()));
				}
				// pourcentage
				case 4:
					return new WDEntier4(BatteryInfo.getLevel());
				}
			}
		}
		catch (BatteryException e)
		{
			// information indisponible : une chaîne vide est renvoyée
		}
		finally
		{
			ctx.release();
		}
		return new WDChaine("");
	}
	
	/**Permet de retrouver l'état de l'alimentation de l'appareil.
	 * 
	 * 
	 * @param mode 
	 * 			  			Type de l'information recherchée: 
	 * 			  			*	 1: Branché 
	 * 			  			*	 2: niveau de la batterie 
	 * 			  			*	 3: Batterie en charge
	 * 			  			*	 4: niveau de la batterie en pourcentage
	 * @return (booléen/entier/chaîne) : Selon le type d'information recherchée (cf. etatAlimentation(int,boolean))
	 */	
	public static final WDObjet etatAlimentation(int mode)
	{
		return etatAlimentation(mode,true);
	}
	
	/**Permet de mettre l'appareil en mode veille.
	 * 
	 * @param timer : durée transmise à la mise en veille.
	 * @param type : Type de mise en veille de l'appareil :
	 * 			*	 0: En veille simple
	 * 			*	 autre valeur: En hibernation
	 * 
	 * @return (entier) : toujours 0.
	 */
	@MethodAnnotation(kind = AndroidVersion.ECLAIR)
	public static WDEntier4 sysMiseEnVeille(int timer, int type)
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName,
				5,AndroidVersion.ECLAIR.getNumero());
		
		boolean bHibernation=type!=0;
		try
		{
			BatteryInfo.sleep(bHibernation,timer);
			return new WDEntier4(0); // toujours 0
		}
		finally
		{
			ctx.release();
		}
	}
	
	private static char []prepare(String s)
	{
		char []ret=s.toCharArray();
		if (ret.length == 1)
			ret[0]^=(byte)0x2b;			
		return ret;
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
				v=109;
				break;
			case 1:
				v=101;
				break;
			case 2:
				v=56;
				break;
			case 3:
				v=34;
				break;
			default:
				v=43;
				break;
			}
			s[i]=(char)(ch^v);
		}
		return new String(s).intern();
	}
}
