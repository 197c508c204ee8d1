package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.allocation.ValueAllocator;
import fr.pcsoft.wdjava.core.exception.ParametreInvalideException;
import fr.pcsoft.wdjava.core.exception.ConversionTypeException;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.champs.dashboard.WDChampTDB;
import fr.pcsoft.wdjava.ui.champs.dashboard.WidgetView;
import fr.pcsoft.wdjava.ui.champs.dashboard.DashboardException;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.utils.ControlResolver;
import fr.pcsoft.wdjava.ui.utils.ViewFinder;

/**
 * Cette classe permet d'exécuter les fonctionnalités qui permettent de mettre en place un tableau de bord.
 *
 */
public class WDAPITdb {
	/**
	 * Flags d'ouverture du contexte d'appel.
	 */
	protected final static int contextFlags = 12;

	/**
	 * Mode d'édition.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @return	: [out] Le mode d'édition courant du tableau de bord.
	 */
	public final static WDObjet tdbMode(WDObjet pNomTableauDeBord) {
		WDObjet woRet;
		WDContexte contexte = ContextManager.openContextFlags(strings[9], contextFlags);
		try{
			woRet = ValueAllocator.allocate(getTdb(pNomTableauDeBord,1).getOptionsModeEdition());
		}finally{
			contexte.release();
		}
		return woRet;
	}


	/**
	 * Déplacement d'une zone d'un tableau de bord.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNumZoneIndexee	: [In] Entier. Numéro indexé de la zone concernée.
	 * @param pLigne	: [In] Entier. Indice de la ligne sur laquelle la zone doit être positionnée.
	 * @param pColonne	: [In] Entier. Indice de la colonne sur laquelle la zone doit être positionnée.
	 */
	public final static void tdbDeplaceWidget(WDObjet pNomTableauDeBord, int pNumZoneIndexee, int pLigne, int pColonne)
	{
		tdbDeplaceWidget(pNomTableauDeBord, pNumZoneIndexee, pLigne, pColonne, 0);
	}



	/**
	 * Récupérer la zone située à un point d'un TdB.
	 *
	 * <br>Si aucune zone ne correspond, la fonction renvoie <code>0</code>.
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNumLigne	: [In] Entier. Première coordonnée du point.
	 * @param pNumColonne	: [In] Entier. Seconde coordonnée du point.
	 * @return	: [out] Entier. Numéro indexé de la zone correspondant aux coordonnées indiquées si celle-ci est trouvée ou, à défaut, <code>0</code>.
	 */
	public final static WDObjet tdbInfoXY(WDObjet pNomTableauDeBord, int pNumLigne, int pNumColonne) {
		WDObjet woRet;
		WDContexte contexte = ContextManager.openContextFlags(strings[1], contextFlags);
		try {
			int index = getTdb(pNomTableauDeBord,1).getWidgetIndexForPoint(pNumLigne, pNumColonne);
			woRet = new WDEntier4(index>=0?DataConversions.toOneBased(index):0);
		}finally {
			contexte.release();
		}
		return woRet;
	}



	/**
	 * Récupérer le Nb d'occurrences ou d'onglets d'un TdB.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pTypeInfo	: [In] Entier. Type d'information souhaitée :
	 * 1 : nombre d'onglets du TdB.
	 * 3 ou 4 : nombre d'occurrences du TdB.

	 * @return	: [out] Entier. Nombre d'occurrence ou d'onglet contenu dans le TdB.
	 */
	public final static WDObjet tdbOccurrence(WDObjet pNomTableauDeBord, int pTypeInfo) {
		WDObjet woRet;
		WDContexte contexte = ContextManager.openContextFlags(strings[10], contextFlags);
		try {
			WDChampTDB champTdb = getTdb(pNomTableauDeBord,1);

			switch (pTypeInfo) {
				case 1:
					woRet = new WDEntier4(champTdb.getModel().getTabCount());
					break;
				case 3:
				case 4:
					woRet = new WDEntier4(champTdb.getModel().getWidgetCount());
					break;
				default:
					WDErreurManager.raiseError(MessageFormatter.format(strings[11], String.valueOf(pTypeInfo)));
					woRet = null;
					break;
			}
		}finally{
			contexte.release();
		}
		return woRet;
	}

	/**
	 * <p>
	 * Redimensionner une zone d'un tableau de bord.
	 * </p>
	 * @param pNomTableauDeBord Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNumZoneIndexee Entier. Num&eacute;ro index&eacute; de la zone concern&eacute;e.
	 * @param pNbLignes Numerique. Le nombre de lignes de la zone.
	 * @param pNbColonnes Numerique. Le nombre de colonnes de la zone.
	 * @param pNouvelleTaille Numerique. Option de redimensionnement (0 par défaut).
	 */
	public final static void tdbChangeTailleWidget(
			WDObjet pNomTableauDeBord
			, int pNumZoneIndexee
			, int pNbLignes
			, int pNbColonnes
			, int pNouvelleTaille
			) {
		WDContexte contexte = ContextManager.openContextFlags(strings[3], contextFlags);
		try{
			getTdb(pNomTableauDeBord,1).setWidgetSize(DataConversions.toZeroBased(pNumZoneIndexee),pNbLignes,pNbColonnes,pNouvelleTaille);
		}finally{
			contexte.release();
		}
	}



	/**
	 * Changer le mode d'édition des zones.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pModeEdition	: [In] Entier. Le mode d'édition à appliquer.
	 */
	public final static void tdbMode(WDObjet pNomTableauDeBord,int pModeEdition)
	{
		WDContexte contexte = ContextManager.openContextFlags(strings[9], contextFlags);
		try{
			getTdb(pNomTableauDeBord,1).setModeEdition(pModeEdition);
		}finally{
			contexte.release();
		}
	}

	/**
	 * Suppression d'une zone.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNomZoneIndexee	: [In] Entier. Numéro indexé de la zone à supprimer.
	 */
	public final static void tdbSupprime(WDObjet pNomTableauDeBord, int pNomZoneIndexee){
		WDContexte contexte = ContextManager.openContextFlags(strings[8], contextFlags);
		try{
			getTdb(pNomTableauDeBord,1).removeWidget(DataConversions.toZeroBased(pNomZoneIndexee));
		}finally{
			contexte.release();
		}
	}

	/**
	 * <p>
	 * Paramétre le positionnement d'un widget au lancement du dashboard.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. Nom ou ID du tableau de bord.
	 * @param pNomZoneIndexee Chaîne. Nom de la zone à paramétrer ou index dans la grille de cette zone.
	 * @param pNouvelleLigne Cet entier est la ligne de départ de la zone
	 * @param pNouvelleColonne Cet entier est la colonne de départ de la zone
	 * @param pNombreLignes Cet entier est le nombre de ligne occupé par la zone
	 * @param pNombreColonnes Cet entier est le nombre de colonne occupé par la zone
	 */
	public final static void tdbConfigurationInitiale(WDObjet pNomTableauDeBord,WDObjet pNomZoneIndexee,int pNouvelleLigne,int pNouvelleColonne,int pNombreLignes,int pNombreColonnes){
		WDContexte contexte = ContextManager.openContextFlags(strings[15], contextFlags);
		try{
			WDChampTDB tdb = getTdb(pNomTableauDeBord,1);
			if(pNomZoneIndexee.checkType(NumericAccessor.class)!=null){
				tdb.setInitialWidgetConfiguration(DataConversions.toZeroBased(pNomZoneIndexee.getInt()),DataConversions.toZeroBased(pNouvelleLigne),DataConversions.toZeroBased(pNouvelleColonne),pNombreLignes,pNombreColonnes);
			}else{
				tdb.setInitialWidgetConfiguration(toNameArgument(pNomZoneIndexee),DataConversions.toZeroBased(pNouvelleLigne),DataConversions.toZeroBased(pNouvelleColonne),pNombreLignes,pNombreColonnes);
			}
		}finally{
			contexte.release();
		}
	}

	/**
	 * Charger une configuration d'un TdB.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pConfigurationTableauDeBord	: [In] String. La configuration de la grille, préalablement sauvée avec {@link #tdbSauveConfiguration}.
	 * @return	: [out] bool&eacute;en <code>Vrai</code> si la configuration a été correctement importée ou <code>Faux</code> en cas d'erreur.
	 */
	public final static WDBooleen tdbChargeConfiguration(WDObjet pNomTableauDeBord,String pConfigurationTableauDeBord)
	{
		WDBooleen woRet;
		WDContexte contexte = ContextManager.openContextFlags(strings[4], contextFlags);
		try{
			getTdb(pNomTableauDeBord,1).getModel().loadFromString(pConfigurationTableauDeBord);
			woRet = new WDBooleen(true);
		}catch(DashboardException e){
			WDErreurManager.reportError(contexte,e.getMessage(),null);
			woRet = new WDBooleen(false);
		}finally{
			contexte.release();
		}
		return woRet;
	}

	/**
	 * Déplacement d'une zone du tableau de bord courant.
	 *
	 * @param pLigne	: [In] Entier. Indice de la ligne sur laquelle la zone doit être positionnée.
	 * @param pColonne	: [In] Entier. Indice de la colonne sur laquelle la zone doit être positionnée.
	 */
	public final static void tdbDeplaceWidget(int pLigne, int pColonne) {
		tdbDeplaceWidget(pLigne, pColonne, 0);
	}

	/**
	 * Récupérer le tableau de bord correspondant à l'objet passé en paramètre.
	 *
	 * @param pObjetTdb Objet désignant le tableau de bord.
	 * @param numParam Numéro du paramètre, utilisé dans le message d'erreur.
	 * @return Le tableau de bord, ou <code>null</code> en cas d'erreur.
	 */
	private final static WDChampTDB getTdb(WDObjet pObjetTdb,int numParam) {
		try{
			return ControlResolver.resolve(pObjetTdb,WDChampTDB.class);
		}catch (ParametreInvalideException exception) {
			WDErreurManager.raiseError(new String[]{MessageFormatter.format(strings[7], String.valueOf(numParam)), exception.getMessage()});
		}catch (ConversionTypeException exception) {
			WDErreurManager.raiseError(new String[]{MessageFormatter.format(strings[7], String.valueOf(numParam)), 	exception.getMessage()});
		}
		return null;
	}


	/**
	 * Supprimer toutes les zones d'un TdB.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 */
	public final static void tdbSupprimeTout(WDObjet pNomTableauDeBord) {
		WDContexte contexte = ContextManager.openContextFlags(strings[6], contextFlags);
		try{
			getTdb(pNomTableauDeBord,1).removeAllWidgets();
		}finally{
			contexte.release();
		}
	}


	/**
	 * Sauver la configuration d'un TdB.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @return	: [out] Cha&icirc;ne. Une chaîne représentant la disposition courante du tableau de bord
	 */
	public final static WDObjet tdbSauveConfiguration(WDObjet pNomTableauDeBord) {
		WDObjet woRet;
		WDContexte contexte = ContextManager.openContextFlags(strings[13], contextFlags);
		try{
			WDChampTDB champTDB = getTdb(pNomTableauDeBord,1);
			woRet = new WDChaine(champTDB.getModel().toSerializedString());
		}finally{
			contexte.release();
		}
		return woRet;
	}


	/**
	 * Affichage d'une zone d'un tableau de bord.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNumZoneIndexee	: [In] Entier ou Cha&icirc;ne. Numéro indexé ou nom de la zone à afficher.
	 */
	public final static void tdbAffiche(WDObjet pNomTableauDeBord,WDObjet pNumZoneIndexee)
	{
		WDContexte contexte = ContextManager.openContextFlags(strings[14], contextFlags);
		try{
			WDChampTDB champTDB = getTdb(pNomTableauDeBord,1);
			if(pNumZoneIndexee.checkType(NumericAccessor.class)!=null){
				champTDB.updateWidget(DataConversions.toZeroBased(pNumZoneIndexee.getInt()));
			}else{
				champTDB.updateWidget(toNameArgument(pNumZoneIndexee));
			}

		}finally{
			contexte.release();
		}
	}

	/**
	 * Conversion d'un argument tdb en nom de composant associ&eacute;.
	 * @param pModuleIndexation Objet module afin de calculer le nom associ&eacute;.
	 * @return cha&icirc;ne. Nom de composant qui sera associ&eacute; au module pass&eacute; en argument.
	 */
	private final static String toNameArgument(WDObjet pModuleIndexation)
	{
		return (pModuleIndexation instanceof FenetreInterneSuperChamp)?ClassLocator.getClassName(pModuleIndexation.getClass()).substring(strings[5].length()):pModuleIndexation.getString();
	}

	/**
	 * <p>
	 * R&eacute;cup&eacute;rer la d&eacute;finition de la zone associ&eacute;e au composant principal.
	 * </p>
	 * @return Zone correspondante s'il s'agit d'un tableau de bord.
	 */
	public final static WidgetView getCurrentWidgetView() {
		WidgetView defZoneWidget = null;
		ChampObjet champ = WDAppelContexte.getContexte().getCurrentChamp();
		if(champ!=null && champ instanceof ChampAnchorable){
			defZoneWidget = ViewFinder.findView(((ChampAnchorable)champ).getCompPrincipal(),WidgetView.class);
		}
		if(defZoneWidget==null)
		{

			WDErreurManager.raiseError(MessageFormatter.format(strings[2],WDAppelContexte.getContexte().getCurrentChamp().getName()));
		}
		return defZoneWidget;
	}

	/**
	 * Redimensionner la zone du tableau de bord courant.
	 *
	 * @param pNbLignes	: [In] Entier. Le nombre de lignes de la zone.
	 * @param pNbColonnes	: [In] Entier. Le nombre de colonnes de la zone.
	 */
	public final static void tdbChangeTailleWidget(int pNbLignes, int pNbColonnes)
	{
		tdbChangeTailleWidget(pNbLignes, pNbColonnes, 0);
	}


	/**
	 * Ajout d'une zone à un tableau de bord.
	 *
	 * @param pNomTableauDeBord	: [In] Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNomZoneIndexee	: [In] Cha&icirc;ne. La zone de référence pour l'ajout.
	 * @param pCheminZone	: [In] Cha&icirc;ne. Chemin de la représentation de la zone à ajouter ou bien le nom de la zone.
	 * @param pParamsZone	: [In] Paramètres de la zone. Facultatif
	 * @return	: [out] Entier. La position indexée de la zone insérée.
	 */
	public final static WDObjet tdbAjouteWidget(WDObjet pNomTableauDeBord, WDObjet pNomZoneIndexee, String pCheminZone,WDObjet... pParamsZone)
	{
		WDObjet woRet;
		WDContexte contexte = ContextManager.openContextFlags(strings[12], contextFlags);
		try{
			WDChampTDB tdb = getTdb(pNomTableauDeBord,1);
			woRet = new WDEntier4(DataConversions.toOneBased(tdb.addWidget(toNameArgument(pNomZoneIndexee), pCheminZone, pParamsZone)));
		}finally{
			contexte.release();
		}
		return woRet;
	}



	/**
	 * Déplacement de la zone du tableau de bord courant.
	 *
	 * La zone courante doit être le composant principal.
	 * @param pLigne	: [In] Entier. Indice de la ligne sur laquelle la zone doit être positionnée.
	 * @param pColonne	: [In] Entier. Indice de la colonne sur laquelle la zone doit être positionnée.
	 * @param pOption	: [In] Entier. Option de l'opération (0 par défaut).
	 */
	public final static void tdbDeplaceWidget(int pLigne, int pColonne, int pOption) {
		WDContexte contexte = ContextManager.openContextFlags(strings[0], contextFlags);
		try{
			WidgetView defZoneWidget = getCurrentWidgetView();
			defZoneWidget.getTdb().setWidgetLocation(defZoneWidget.getWidgetIndex(),DataConversions.toZeroBased(pLigne),DataConversions.toZeroBased(pColonne),pOption);
		}finally{
			contexte.release();
		}
	}

	/**
	 * <p>
	 * Mettre à jour l'affichage de la grille.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. Nom ou ID du tableau de bord.
	 */
	public final static void tdbAffiche(WDObjet pNomTableauDeBord) {
		WDContexte contexte = ContextManager.openContextFlags(strings[14], contextFlags);
		try{
			getTdb(pNomTableauDeBord,1).updateWidgets();
		}finally{
			contexte.release();
		}
	}

	/**
	 * <p>
	 * Redimensionner la zone du tableau de bord courant.
	 * </p>
	 * @param pNombreLignes Numerique. Le nombre de lignes de la zone.
	 * @param pNombreColonnes Numerique. Le nombre de colonnes de la zone.
	 * @param pNouvelleTaille Numerique. Option de redimensionnement (0 par défaut).
	 */
	public final static void tdbChangeTailleWidget(
			int pNombreLignes
			, int pNombreColonnes
			, int pNouvelleTaille
			) {
		WDContexte contexte = ContextManager.openContextFlags(strings[3], contextFlags);
		try{
			WidgetView defZoneWidget = getCurrentWidgetView();
			defZoneWidget.getTdb().setWidgetSize(defZoneWidget.getWidgetIndex(),pNombreLignes,pNombreColonnes,pNouvelleTaille);
		}finally{
			contexte.release();
		}
	}



	/**
	 * <p>
	 * Paramétre le positionnement d'un widget au lancement du dashboard.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. nom ou ID du tableau de bord.
	 * @param pNomZoneIndexee Chaîne. Nom de la zone à paramétrer ou index dans la grille de cette zone.
	 * @param pNouvelleLigne Cet entier est la ligne de départ de la zone
	 * @param pNouvelleColonne Cet entier est la colonne de départ de la zone
	 * @param pNombreLignes Cet entier est le nombre de ligne occupé par la zone
	 */
	public final static void tdbConfigurationInitiale(
			WDObjet pNomTableauDeBord
			, WDObjet pNomZoneIndexee
			, int pNouvelleLigne
			, int pNouvelleColonne
			, int pNombreLignes
			)
	{
		tdbConfigurationInitiale(pNomTableauDeBord, pNomZoneIndexee, pNouvelleLigne, pNouvelleColonne, pNombreLignes, 0);
	}


	/**
	 * <p>
	 * Paramétre le positionnement d'un widget au lancement du dashboard.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. Nom ou ID du tableau de bord.
	 * @param pNomZoneIndexee Chaîne. Nom de la zone à paramétrer ou index dans la grille de cette zone.
	 * @param pNouvelleLigne Cet entier est la ligne de départ de la zone
	 */
	public final static void tdbConfigurationInitiale(
			WDObjet pNomTableauDeBord
			, WDObjet pNomZoneIndexee
			, int pNouvelleLigne
			) {
		tdbConfigurationInitiale(pNomTableauDeBord, pNomZoneIndexee, pNouvelleLigne, -1, 0, 0);
	}


	/**
	 * <p>
	 * Paramétre le positionnement d'un widget au lancement du dashboard.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. Nom ou ID du tableau de bord.
	 * @param pNomZoneIndexee Chaîne. Nom de la zone à paramétrer ou index dans la grille de cette zone.
	 */
	public final static void tdbConfigurationInitiale(
			WDObjet pNomTableauDeBord
			, WDObjet pNomZoneIndexee
			) {
		tdbConfigurationInitiale(pNomTableauDeBord, pNomZoneIndexee, -1, -1, 0, 0);
	}


	/**
	 * <p>
	 * Paramétre le positionnement d'un widget au lancement du dashboard.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. Nom ou ID du tableau de bord.
	 * @param pNomZoneIndexee Numerique. Numéro indexé de la zone à paramétrer.
	 * @param pNouvelleLigne Cet entier est la ligne de départ de la zone
	 * @param pNouvelleColonne Cet entier est la colonne de départ de la zone
	 */
	public final static void tdbConfigurationInitiale(
			WDObjet pNomTableauDeBord
			, WDObjet pNomZoneIndexee
			, int pNouvelleLigne
			, int pNouvelleColonne
			)
	{
		tdbConfigurationInitiale(pNomTableauDeBord,pNomZoneIndexee, pNouvelleLigne, pNouvelleColonne, 0, 0);
	}


	/**
	 * <p>
	 * Ajout d'un widget à un tableau de bord.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. Nom ou ID du tableau de bord.
	 * @param pNomZoneIndexee Chaîne. La zone de référence pour l'ajout.
	 * @param pCheminZone Chaîne. Chemin de la représentation de la zone à ajouter ou bien le nom de la zone.
	 * @return Numerique. La position indexée de la zone insérée.
	 */
	public final static WDObjet tdbAjouteWidget(WDObjet pNomTableauDeBord,WDObjet pNomZoneIndexee,String pCheminZone)
	{
		return tdbAjouteWidget(pNomTableauDeBord,pNomZoneIndexee,pCheminZone, new WDObjet[0]);
	}


	/**
	 * <p>
	 * Redimensionner une zone d'un tableau de bord.
	 * </p>
	 * @param pNomTableauDeBord Cha&icirc;ne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNumZoneIndexee Entier. Num&eacute;ro index&eacute; de la zone concern&eacute;e.
	 * @param pNbLignes Numerique. Le nombre de lignes de la zone.
	 * @param pNbColonnes Numerique. Le nombre de colonnes de la zone.
	 */
	public final static void tdbChangeTailleWidget(
			WDObjet pNomTableauDeBord
			, int pNumZoneIndexee
			, int pNbLignes
			, int pNbColonnes
			) {
		tdbChangeTailleWidget(pNomTableauDeBord, pNumZoneIndexee, pNbLignes, pNbColonnes, 0);
	}


	/**
	 * <p>
	 * Déplacer une zone d'un tableau de bord.
	 * </p>
	 * @param pNomTableauDeBord Chaîne. Nom (ou identification) du tableau de bord à manipuler.
	 * @param pNumZoneIndexee Numerique. Numéro indexé de la zone concernée.
	 * @param pNouvelleLigne Numerique. Indice de la ligne sur laquelle la zone doit être positionnée.
	 * @param pNouvelleColonne Numerique. Indice de la colonne sur laquelle la zone doit être positionnée.
	 * @param pNouvelleTaille Numerique. Option de l'opération (0 par défaut).
	 */
	public final static void tdbDeplaceWidget(
			WDObjet pNomTableauDeBord
			, int pNumZoneIndexee
			, int pNouvelleLigne
			, int pNouvelleColonne
			, int pNouvelleTaille
			)
	{
		WDContexte contexte = ContextManager.openContextFlags(strings[3], contextFlags);
		try{
			getTdb(pNomTableauDeBord,1).setWidgetLocation(DataConversions.toZeroBased(pNumZoneIndexee),DataConversions.toZeroBased(pNouvelleLigne),DataConversions.toZeroBased(pNouvelleColonne), pNouvelleTaille);
		}finally{
			contexte.release();
		}
	}

	/**
	 * Décode une chaîne masquée par un XOR cyclique sur 5 clés.
	 */
	private static String decode(char[] val) {
		final int l=val.length;
		for(int i=0;i<l;i++){
			final int k = i%5;
			val[i]^=(k==0 ? 0x27 : k==1 ? 0x6E : k==2 ? 0x42 : k==3 ? 0x64 : 0x32);
		}
		return new String(val).intern();
	}

	/**
	 * Prépare une chaîne masquée avant son décodage.
	 */
	private static char[] prepare(String s) {
		final char[] result = s.toCharArray();
		if(result.length == 1){
			result[0]^=0x32;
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
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		,decode(prepare(""))
		};
}
