package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.WDAssert;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.StringUtils;

public class WDAPIAssert
{

	private static final String []contextName=
			{
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
					decode( prepare("")),
			};

	/**
	 * Signale un échec d'assertion avec le message indiqué (DbgErreur).
	 * 
	 * @param msg : message ajouté à l'échec de l'assertion.
	 */
	public static final void dbgErreur( String ...msg )
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[1]);
		try
		{	
			WDAssert.onAssertFailed(StringUtils.concatenate(msg));
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Vérifie qu'une condition est respectée (DbgAssertion), sans texte indicatif.
	 * 
	 * @param cond : (booléen) condition devant être remplie.
	 */
	public static void dbgAssertion(boolean cond)
	{
		dbgAssertion(cond,"");
	}
	
	/**
	 * Vérifie qu'une condition est respectée (DbgAssertion).
	 * 
	 * @param cond : (booléen) condition devant être remplie.
	 * @param txt : (chaîne) texte indicatif en cas d'échec.
	 */
	public static void dbgAssertion(boolean cond,String txt)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[6]);
		try
		{
			WDAssert.checkCondition(cond,txt);
		}
		finally
		{
			ctx.release();
		}
	}
		
	/**
	 * Vérifie que la valeur testée est fausse (DbgVerifieFaux).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 * @param strings : textes indicatifs supplémentaires.
	 */
	public static final void dbgVerifieFaux(fr.pcsoft.wdjava.core.WDObjet objet, String str, String ... strings)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[7]);
		try
		{
			WDAssert.checkFalse(objet, str, strings);
		}
		finally
		{
			ctx.release();
		}
	}
	
	/**
	 * Vérifie que la valeur testée est fausse (DbgVerifieFaux).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 */
	public static final void dbgVerifieFaux(fr.pcsoft.wdjava.core.WDObjet objet, String str)
	{
		dbgVerifieFaux(objet,str,(String)null);
	}

	/**
	 * Vérifie que la valeur testée est fausse (DbgVerifieFaux), sans texte indicatif.
	 * 
	 * @param objet : valeur testée.
	 */
	public static final void dbgVerifieFaux(fr.pcsoft.wdjava.core.WDObjet objet)
	{
		dbgVerifieFaux(objet,(String)null);
	}	
	
	/**
	 * Vérifie que la valeur testée est vraie (DbgVerifieVrai).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 * @param strings : textes indicatifs supplémentaires.
	 */
	public static final void dbgVerifieVrai(fr.pcsoft.wdjava.core.WDObjet objet, String str, String ... strings)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[2]);
		try
		{
			WDAssert.checkTrue(objet, str, strings);
		}
		finally
		{
			ctx.release();
		}
	}

	/**
	 * Vérifie que la valeur testée est vraie (DbgVerifieVrai).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 */
	public static final void dbgVerifieVrai(fr.pcsoft.wdjava.core.WDObjet objet, String str)
	{
		dbgVerifieVrai(objet,str,(String)null);
	}
	
	/**
	 * Vérifie que la valeur testée est vraie (DbgVerifieVrai), sans texte indicatif.
	 * 
	 * @param objet : valeur testée.
	 */
	public static final void dbgVerifieVrai(fr.pcsoft.wdjava.core.WDObjet objet)
	{
		dbgVerifieVrai(objet,(String)null);
	}	

	/**
	 * Vérifie qu'une variable a une valeur nulle (DbgVerifieNull).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 */
	public static final void dbgVerifieNull(fr.pcsoft.wdjava.core.WDObjet objet, String str)
	{
		dbgVerifieNull(objet,str,(String)null);
	}

	/**
	 * Vérifie qu'une variable a une valeur nulle (DbgVerifieNull), sans texte indicatif.
	 * 
	 * @param objet : valeur testée.
	 */
	public static final void dbgVerifieNull(fr.pcsoft.wdjava.core.WDObjet objet)
	{
		dbgVerifieNull(objet,(String)null);
	}
	
	/**
	 * Vérifie qu'une variable a une valeur nulle (DbgVerifieNull).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 * @param msg : textes indicatifs supplémentaires.
	 */
	public static final void dbgVerifieNull(fr.pcsoft.wdjava.core.WDObjet objet, String str, String ...msg)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[3]);
		try
		{
			WDAssert.checkNull(objet, str, msg);
		}
		finally
		{
			ctx.release();
		}
	}	
	
	/**
	 * Vérifie qu'une variable a une valeur non nulle (DbgVerifieNonNull), sans texte indicatif.
	 * 
	 * @param objet : valeur testée.
	 */
	public static final void dbgVerifieNonNull(fr.pcsoft.wdjava.core.WDObjet objet)
	{
		dbgVerifieNonNull(objet,(String)null);
	}
	
	/**
	 * Vérifie qu'une variable a une valeur non nulle (DbgVerifieNonNull).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 */
	public static final void dbgVerifieNonNull(fr.pcsoft.wdjava.core.WDObjet objet, String str)
	{
		dbgVerifieNonNull(objet,str,(String)null);
	}		
	
	/**
	 * Vérifie qu'une variable a une valeur non nulle (DbgVerifieNonNull).
	 * 
	 * @param objet : valeur testée.
	 * @param str : (chaîne) texte indicatif.
	 * @param msg : textes indicatifs supplémentaires.
	 */
	public static final void dbgVerifieNonNull(fr.pcsoft.wdjava.core.WDObjet objet, String str, String ...msg)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[4]);
		try
		{
			WDAssert.checkNotNull(objet, str, msg);
		}
		finally
		{
			ctx.release();
		}
	}
	
	/**
	 * Vérifie qu'une variable a une valeur égale à une autre (DbgVerifieEgalite).
	 * 
	 * @param objet1 : valeur testée.
	 * @param objet2 : valeur attendue.
	 * @param str : (chaîne) texte indicatif.
	 */
	public static final void dbgVerifieEgalite(fr.pcsoft.wdjava.core.WDObjet objet1, fr.pcsoft.wdjava.core.WDObjet objet2, String str)
	{
		dbgVerifieEgalite(objet1,objet2,str,(String)null);
	}
	
	/**
	 * Vérifie qu'une variable a une valeur égale à une autre (DbgVerifieEgalite), sans texte indicatif.
	 * 
	 * @param objet1 : valeur testée.
	 * @param objet2 : valeur attendue.
	 */
	public static final void dbgVerifieEgalite(fr.pcsoft.wdjava.core.WDObjet objet1, fr.pcsoft.wdjava.core.WDObjet objet2)
	{
		dbgVerifieEgalite(objet1,objet2,(String)null);
	}

	/**
	 * Vérifie qu'une variable a une valeur égale à une autre (DbgVerifieEgalite).
	 * 
	 * @param objet1 : valeur testée.
	 * @param objet2 : valeur attendue.
	 * @param str : (chaîne) texte indicatif.
	 * @param strings : textes indicatifs supplémentaires.
	 */
	public static final void dbgVerifieEgalite(fr.pcsoft.wdjava.core.WDObjet objet1, fr.pcsoft.wdjava.core.WDObjet objet2, String str, String ...strings)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[9]);
		try
		{
			WDAssert.checkEgality(objet1,objet2,str, strings);
		}
		finally
		{
			ctx.release();
		}
	}	
	
	/**
	 * Vérifie qu'une variable a une valeur différente d'une autre (DbgVerifieDifference).
	 * 
	 * @param objet1 : valeur testée.
	 * @param objet2 : valeur comparée.
	 * @param str : (chaîne) texte indicatif.
	 */
	public static final void dbgVerifieDifference(fr.pcsoft.wdjava.core.WDObjet objet1, fr.pcsoft.wdjava.core.WDObjet objet2, String str)
	{
		dbgVerifieDifference(objet1,objet2,str,(String)null);
	}

	/**
	 * Vérifie qu'une variable a une valeur différente d'une autre (DbgVerifieDifference).
	 * 
	 * @param objet1 : valeur testée.
	 * @param objet2 : valeur comparée.
	 * @param str : (chaîne) texte indicatif.
	 * @param strings : textes indicatifs supplémentaires.
	 */
	public static final void dbgVerifieDifference(fr.pcsoft.wdjava.core.WDObjet objet1, fr.pcsoft.wdjava.core.WDObjet objet2, String str, String ...strings)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[0]);
		try
		{ 
			WDAssert.checkDifference(objet1,objet2,str,strings);
		}
		finally
		{
			ctx.release();
		}
	}
	
	/**
	 * Vérifie qu'une variable a une valeur différente d'une autre (DbgVerifieDifference), sans texte indicatif.
	 * 
	 * @param objet1 : valeur testée.
	 * @param objet2 : valeur comparée.
	 */
	public static final void dbgVerifieDifference(fr.pcsoft.wdjava.core.WDObjet objet1, fr.pcsoft.wdjava.core.WDObjet objet2)
	{
		dbgVerifieDifference(objet1,objet2,(String)null);
	}	
	
	/**
	 * Définit la procédure appelée en cas d'échec d'une assertion (DbgSurErreur).
	 * 
	 * @param o1 : procédure à exécuter en cas d'erreur.
	 */
	public static final void dbgSurErreur( Callbackable o1 )
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[5]);
		try
		{	
			WDAssert.setAssertionFailedCallback(o1);
		}
		finally
		{
			ctx.release();
		}
	}	
	
	/**
	 * Positionne l'état de vérification de l'assertion (DbgActiveAssertion).
	 * 
	 * @param o1 : (booléen) nouvel état de vérification de l'assertion.
	 * @return (Booléen) : état de vérification de l'assertion avant l'appel.
	 */
	public static WDBooleen dbgActiveAssertion(boolean o1)
	{
		WDContexte	ctx	= ContextManager.openDefaultContext(contextName[8]);
		try
		{	
			boolean old=WDAssert.isAssertionActive();
			WDAssert.setAssertionActive(o1);
			return new WDBooleen(old);
		}
		finally
		{
			ctx.release();
		}
	}	
	
	/**
	 * Indique l'état de vérification de l'assertion (DbgActiveAssertion).
	 * 
	 * @return (Booléen) : état de vérification de l'assertion.
	 */
	public static WDBooleen dbgActiveAssertion()
	{
		return new WDBooleen(WDAssert.isAssertionActive());
	}	
	
	private static char []prepare(String s)
	{
		char []ret=s.toCharArray();
		if (ret.length == 1)
			ret[0]^=(byte)0x53;			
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
				v=66;
				break;
			case 1:
				v=113;
				break;
			case 2:
				v=7;
				break;
			case 3:
				v=55;
				break;
			default:
				v=83;
				break;
			}
			s[i]=(char)(ch^v);
		}
		return new String(s).intern();
	}
}
