/*
 * Returns a string of encoding information for an image path. When the path is null or empty, or
 * the lookup returns nothing, the value in slot 0 is returned instead.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.utils.CanvasUtils;

public class WDAPIBitmap
{
	/**
	 * Slot 1 names the context, and slot 0 is the fallback result.
	 */
	private static final String []contextName=
	{
		decode(prepare("")),
		decode(prepare(""))
	};
	
	/**Donne des informations sur une image.
	 * 
	 * @param sNomImage : Chemin complet d'accès à l'image dont on cherche des informations.
	 * 			
	 * @return (chaîne) : Informations d'encodage de l'image précisée.
	 */
	public static WDChaine infoBitmap(String sNomImage)
	{
		WDContexte ctx=ContextManager.openContextFlags(contextName[1],4);
		try
		{
			if (null==sNomImage || "".equals(sNomImage))
				return new WDChaine(contextName[0]);
			// When the result from CanvasUtils is null or empty, the same fallback is returned, so
			// the caller never gets null.
			String res=CanvasUtils.getImageInfo(sNomImage,7);
			if (null==res || "".equals(res))
				return new WDChaine(contextName[0]);
			return new WDChaine(res);
		}
		finally
		{
			ctx.release();
		}		
	}

	/**
	 * Same in-place XOR as elsewhere, with this class's own five constants chosen by i%5.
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
				v=117;
				break;
			case 1:
				v=48;
				break;
			case 2:
				v=122;
				break;
			case 3:
				v=9;
				break;
			default:
				v=95;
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
			ret[0]^=(byte)0x5f;			
		return ret;
	}		
}
