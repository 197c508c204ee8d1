/*
 * Exposes beacon detection as script functions. Each public method opens a context with option 1
 * and the Jelly Bean MR2 version number, hands the work to WDBeaconManager, and releases the
 * context in finally. A BeaconException is passed to WDErreurManager, and the exception's own
 * result is returned in place of true. The background methods take either a collection of groups
 * or a single group. resolveGroupe turns a single argument into a group, or raises an error.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.beacon.BeaconException;
import fr.pcsoft.wdjava.beacon.BeaconGroupeFactory;
import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.beacon.WDBeaconManager;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

import java.util.LinkedList;
import java.util.List;

public class WDAPIBeacon
{
	/**
	 * Parameter position reported by resolveGroupe when the group argument has the wrong type;
	 * every caller passes it because the group is always the first parameter.
	 */
	private static final int indexBase=1;
	
	/**
	 * Each public method opens its context under its own slot. resolveGroupe also uses slots 2 to
	 * 4 as message keys.
	 */
	private static final String []contextName=
			{
					decode(prepare("")),
					decode(prepare("")),
					decode(prepare("")),
					decode(prepare("")),
					decode(prepare("")),
					decode(prepare("")),
					decode(prepare("")),
					decode(prepare("")),
			};	
	
	public static final WDObjet beaconDetectePrecis(WDObjet groupBeacon,Callbackable onTrouve)
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName[6],1,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try
		{
			WDBeaconManager.startPreciseDetection(resolveGroupe(groupBeacon,indexBase),onTrouve);
			return new WDBooleen(true);
		}
		catch (BeaconException e)
		{
	      // The value carried by the exception becomes the result, so the caller gets a boolean
	      // instead of a thrown exception.
	      WDErreurManager.handleException(e);
	      return new WDBooleen(e.getResult());		 
		}
		finally
		{
			ctx.release();
		}
	}
	
	public static final WDObjet beaconArreteDetectionPrecise()
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName[5],1,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try
		{
			WDBeaconManager.stopPreciseDetection();
			return new WDBooleen(true);
		}
		catch (BeaconException e)
		{
	      WDErreurManager.handleException(e);
	      return new WDBooleen(e.getResult());		 
		}		
		finally
		{
			ctx.release();
		}
	}
	
	public static final WDObjet beaconDetecteEnArrierePlan(WDObjet groupsBeacon,Callbackable onTrouve)
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName[7],1,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try
		{
			List<WDBeaconGroupe> ar=new LinkedList<WDBeaconGroupe>();
			// checkType yields null when the argument is not a collection, which sends a lone
			// group to resolveGroupe.
			IWDCollection collection=groupsBeacon.checkType(IWDCollection.class);
			if (null!=collection)
			{
				int l= (int)collection.size2();
				for (int i=0;l>i;i++)
				{
					// Elements that are not groups are skipped silently, unlike a lone argument: a
					// three-element array whose second element is not a group gives a list of two.
					WDBeaconGroupe beacon=collection.getElementAt(i).checkType(WDBeaconGroupe.class);
					if (null!=beacon)
						ar.add(beacon);					
				}
			}
			else
				ar.add(resolveGroupe(groupsBeacon,indexBase));				

			// The list can be empty when no element of the collection is a group.
			WDBeaconManager.startBackgroundDetection(ar,onTrouve);
			return new WDBooleen(true);
		}
		catch (BeaconException e)
		{
	      WDErreurManager.handleException(e);
	      return new WDBooleen(e.getResult());		 
		}		
		finally
		{
			ctx.release();
		}
	}
	
	public static final WDObjet beaconArreteDetectionEnArrierePlan(WDObjet groupsBeacon)
	{		
		WDContexte ctx=ContextManager.openContextOptions(contextName[0],1,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try
		{
			// null : arrêt de la détection pour tous les groupes
			List<WDBeaconGroupe> ar=null;
			if (null!=groupsBeacon)
			{
				// A non-null argument always produces a non-null list, even an empty one. This
				// differs from the null handed on when no argument is given.
				ar=new LinkedList<WDBeaconGroupe>();
				IWDCollection collection=groupsBeacon.checkType(IWDCollection.class);
				if (null!=collection)
				{
					int l= (int)collection.size2();
					for (int i=0;l>i;i++)
					{
						WDBeaconGroupe beacon=collection.getElementAt(i).checkType(WDBeaconGroupe.class);
						if (null!=beacon)
							ar.add(beacon);					
					}
				}
				else
					ar.add(resolveGroupe(groupsBeacon,indexBase));				
			}
			WDBeaconManager.stopBackgroundDetection(ar);
			return new WDBooleen(true);
		}
		catch (BeaconException e)
		{
	      WDErreurManager.handleException(e);
	      return new WDBooleen(e.getResult());		 
		}
		finally
		{
			ctx.release();
		}
	}
	
	public static final WDObjet beaconArreteDetectionEnArrierePlan()
	{
		// Takes the null path, so no group list is built.
		return beaconArreteDetectionEnArrierePlan(null);
	}
	
	// Renvoie le groupe de beacons porté par l'objet ; sinon signale une erreur et renvoie null
	private static final WDBeaconGroupe resolveGroupe(WDObjet objet,int index)
	{
		WDBeaconGroupe trouve=null;		
		if (null!=objet)
			trouve=objet.checkType(WDBeaconGroupe.class);
		
		if (null==trouve)			
		{			
			// The first message is formatted with the parameter position, and the second with the
			// object's type name (empty for null) plus a nested message. If raiseError returns,
			// null is returned to the caller.
			WDErreurManager.raiseError(new String []
	        {
	        	MessageFormatter.format(contextName[4], String.valueOf(index)),
	        	MessageFormatter.format(contextName[3],null!=objet?objet.getNomType():"",
	        	MessageFormatter.getMessage(contextName[2], new String[0])
	        		)
	        }
			);
		}
		return trouve;
	}
	
	public static final WDObjet beaconListeDetectionEnArrierePlan()
	{
		WDContexte ctx=ContextManager.openContextOptions(contextName[1],1,AndroidVersion.JELLY_BEAN_MR2.getNumero());
		try
		{
				// BeaconException is not caught here, unlike the other functions.
				List<WDBeaconGroupe> group=WDBeaconManager.getBackgroundDetectionGroups();
				// The manager's group list is wrapped in a script array, with BeaconGroupeFactory
				// handed to the array.
				return new WDTableauSimple(group,new BeaconGroupeFactory());		
		}
		finally
		{
			ctx.release();
		}
	}
	
	private static char []prepare(String s)
	{
		// Returns a fresh array that decode then rewrites in place. A one-character string first
		// has its character XORed with a fixed byte.
		char []ret=s.toCharArray();
		if (ret.length == 1)
			ret[0]^=(byte)0xe;			
		return ret;
	}
	
	/**
	 * XORs each character with one of five constants chosen by i%5, so the character at index 7
	 * uses the third constant. It then returns the interned string.
	 */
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
				v=120;
				break;
			case 1:
				v=75;
				break;
			case 2:
				v=23;
				break;
			case 3:
				v=52;
				break;
			default:
				v=14;
				break;
			}
			s[i]=(char)(ch^v);
		}
		return new String(s).intern();
	}
}
