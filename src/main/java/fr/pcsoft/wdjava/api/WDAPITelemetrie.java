package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.tree.WDTelemetrie;

/**
 * Certaines fonctions de t&eacute;l&eacute;mesures.
 *
 */
public class WDAPITelemetrie {


	/**
	 * Flags d'ouverture du contexte d'appel.
	 */
	private final static int contextFlags = 5;

	/**
	 * Identifier un utilisateur.
	 */
	public final static void telemetrieIdentifieUtilisateur(String pIdentifiant){
		WDContexte ctx = ContextManager.openContextFlags(strings[6],contextFlags);
		try{
			WDTelemetrie.getInstance().identifyUser(pIdentifiant);
		}catch(WDJNIException e){
			WDErreurManager.report(e);
		}finally{
			ctx.release();
		}
	}

	/**
	 * Ajouter une cha&icirc;ne référençant une mesure.
	 */
	public final static void telemetrieAjouteMesure(String pReference,String pCommentaire,long pDuree){
		WDContexte ctx = ContextManager.openContextFlags(strings[0],contextFlags);
		try{
			WDTelemetrie.getInstance().addMeasure(pReference,pCommentaire,pDuree);
		}catch(WDJNIException e){
			WDErreurManager.report(e);
		}finally{
			ctx.release();
		}
	}

	/**
	 * Ajouter une cha&icirc;ne référençant un passage.
	 */
	public final static void telemetrieAjoutePassage(String pReference,String pCommentaire){
		WDContexte ctx = ContextManager.openContextFlags(strings[1],contextFlags);
		try{
			WDTelemetrie.getInstance().addPassage(pReference,pCommentaire);
		}catch(WDJNIException e){
			WDErreurManager.report(e);
		}finally{
			ctx.release();
		}
	}

	/**
	 * <p>
	 * Récupérer un des paramètres de télémétries de l'application.
	 * </p>
	 * @param pNumeroParametre Numerique. Le numéro du paramètre à récupérer.
	 * @return La valeur associée au paramètre pour l'application.
	 */
	public final static WDObjet telemetrieParametre(int pNumeroParametre){
		WDContexte ctx = ContextManager.openContextFlags(strings[3],contextFlags);
		try{
			return WDTelemetrie.getInstance().getParameter(pNumeroParametre);
		}catch(WDJNIException e){
			WDErreurManager.report(e);
		}finally{
			ctx.release();
		}
		return null;
	}

	/**
	 * <p>
	 * Ajouter une chaîne référençant une mesure.
	 * </p>
	 * @param pReference Chaîne. La référence à associer à la mesure.
	 * @param pDuree Numerique. La durée associée à la mesure.
	 */
	public final static void telemetrieAjouteMesure(String pReference,long pDuree){
		telemetrieAjouteMesure(pReference,null,pDuree);
	}

	/**
	 * Ajouter une cha&icirc;ne référençant un passage.
	 */
	public final static void telemetrieAjoutePassage(String pReference){
		telemetrieAjoutePassage(pReference,null);
	}


	/**
	 * Activer la collecte des données de téléméries.
	 */
	public final static void telemetrieActive(String pURL){
		WDContexte ctx = ContextManager.openContextFlags(strings[7],contextFlags);
		try{
			WDTelemetrie.getInstance().enable(pURL);
		}finally{
			ctx.release();
		}
	}

	/**
	 * <p>
	 * Activer la collecte des données de télémétrie avec la valeur par défaut.
	 * </p>
	 */
	public final static void telemetrieActive(){
		telemetrieActive(strings[4]);
	}


	/**
	 * Désactiver la collecte des données de téléméries.
	 */
	public final static void telemetrieDesactive()
	{
		WDContexte ctx = ContextManager.openContextFlags(strings[5],contextFlags);
		try{
			WDTelemetrie.getInstance().disable();
		}finally{
			ctx.release();
		}

	}




	/**
	 * Etat de l'activation de la collecte des données de téléméries.
	 */
	public final static WDBooleen telemetrieEstActive(){
		WDContexte ctx = ContextManager.openContextFlags(strings[2],contextFlags);
		try{
			return new WDBooleen(WDTelemetrie.getInstance().isEnabled());
		}finally{
			ctx.release();
		}
	}


	/**
	 * Attribuer une valeur à un paramètre de télémétrie.
	 * @param pNumeroParamètre	: [In] Entier. Le numéro du paramètre.
	 * @param pValeurParam	: [In] La valeur à associer au paramètre.
	 */
	public final static WDObjet telemetrieParametre(int pNumeroParamètre,WDObjet pValeurParam)
	{
		WDContexte ctx = ContextManager.openContextFlags(strings[3],contextFlags);
		try{
			return WDTelemetrie.getInstance().setParameter(pNumeroParamètre,pValeurParam);
		}catch(WDJNIException e){
			WDErreurManager.report(e);
		}finally{
			ctx.release();
		}
		return null;
	}


	/**
	 * Décode une chaîne masquée par un XOR cyclique sur 5 clés.
	 */
	private static String decode(char[] val) {
		final int l=val.length;
		for(int i=0;i<l;i++){
			final int k = i%5;
			val[i]^=(k==0 ? 0x09 : k==1 ? 0x53 : k==2 ? 0x74 : k==3 ? 0x4E : 0x34);
		}
		return new String(val).intern();
	}

	/**
	 * Prépare une chaîne masquée avant son décodage.
	 */
	private static char[] prepare(String s) {
		final char[] result = s.toCharArray();
		if(result.length == 1){
			result[0]^=0x34;
		}
		return result;
	}

	private static final String[] strings = {
		 decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		};
}
