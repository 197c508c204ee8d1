package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.telephonie.Dialer;
import fr.pcsoft.wdjava.telephonie.DialerException;

/**
 * <p>
 * Cette classe Permet d'ex&eacute;cuter les fonctionnalit&eacute;s qui permettent de g&eacute;rer les communications t&eacute;l&eacute;phoniques.
 * </p>
 *
 */
public class WDAPITel {

	/**
	 * <p>
	 * Composer le numéro de téléphone d'un correspondant.
	 * </p>
	 * @param pNumeroTelephone Chaîne. Le numéro de téléphone du correspondant à appeler.
	 * @return bool&eacute;en
	 */
	public static WDBooleen telDialerCompose(String pNumeroTelephone) {
		WDBooleen bRet;
		WDContexte ctx = ContextManager.openContextFlags(strings[0],1);
		try{
			Dialer.dial(pNumeroTelephone,true);
			bRet = new WDBooleen(true);
		}catch(DialerException e){
			WDErreurManager.raiseContextException(ctx,e);
			bRet = new WDBooleen(e.getResult());
		}finally{
			ctx.release();
		}
		return bRet;
	}

	/**
	 * <p>
	 * Afficher le téléphone pour que l'utilisateur compose le numéro de correspondant à appeler.
	 * </p>
	 * @param pNumeroTelephone Chaîne. Le numéro de téléphone du correspondant à appeler.
	 * @return bool&eacute;en
	 */
	public static WDBooleen telDialerAffiche(String pNumeroTelephone) {
		WDBooleen bRet;
		WDContexte ctx = ContextManager.openContext(strings[1],true);
		try{
			Dialer.dial(pNumeroTelephone,false);
			bRet = new WDBooleen(true);
		}catch(DialerException e){
			WDErreurManager.raiseContextErrorCode(ctx,e.getMessage(),e.getErrorCode());
			bRet = new WDBooleen(false);
		}finally{
			ctx.release();
		}
		return bRet;
	}

	/**
	 * Décode une chaîne masquée par un XOR cyclique sur 5 clés.
	 */
	private static String decode(char[] val) {
		final int l=val.length;
		for(int i=0;i<l;i++){
			final int k = i%5;
			val[i]^=(k==0 ? 0x50 : k==1 ? 0x6B : k==2 ? 0x5D : k==3 ? 0x42 : 0x35);
		}
		return new String(val).intern();
	}

	/**
	 * Prépare une chaîne masquée avant son décodage.
	 */
	private static char[] prepare(String s) {
		final char[] result = s.toCharArray();
		if(result.length == 1){
			result[0]^=0x35;
		}
		return result;
	}

	private static final String[] strings = {
		 decode(prepare(""))
		,decode(prepare(""))
		};
}
