package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ConversionTypeException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.etat.EnchainementManager;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.etat.WDBlocEtat;
import fr.pcsoft.wdjava.etat.WDChampEtat;
import fr.pcsoft.wdjava.etat.WDChampEtatInterne;
import fr.pcsoft.wdjava.etat.WDEtat;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.ui.utils.ControlResolver;

public class WDAPIEtat
{
 // Options d'ouverture du contexte des fonctions d'état
 protected final static int contextMode = 16 ;
 
 private static final String [] etatStrings = { 
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ),
		decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), decodeEtatString( prepareEtatChars( "" ) ), 
		decodeEtatString( prepareEtatChars( "" ) )
 };
 
 /**
  * Objectif:<br>
  * Ajoute un signet dans l'état.
  * <p>
  * @param sLibelle Libellé du signet
  * @param sOperateur Deuxième paramètre du signet
  * @param sValeur Troisième paramètre du signet
  * @return Booléen renvoyé par l'appel natif
  */
 public static WDObjet iAjouteSignet( String sLibelle, String sOperateur, String sValeur )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[25], contextMode ) ;
  try
  {
   return new WDBooleen( WDJNIHelper.callBoolean(
         9,
         61, 
         sLibelle, sOperateur, sValeur ) );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
   return new WDBooleen( erreur.getBooleanResult() );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Retourne la hauteur restante sur la page.
  * <p>
  * @return Hauteur restante
  */
 public static WDObjet iHauteurRestantePage( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[18], contextMode ) ;
  try{
   return new WDReel(  WDJNIHelper.callDouble( 
         21,
         7 ) );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
   return new WDReel( erreur.getFallbackReal() );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Ajoute une pièce jointe à l'état.
  * <p>
  * @param wdPieceJointe Pièce jointe
  */
 public static void iAjoutePieceJointe( WDObjet wdPieceJointe )
 {
  iAjoutePieceJointe( wdPieceJointe, "", etatStrings[15] );
 } 
 
 /**
  * Objectif:<br>
  * Ajoute une pièce jointe à l'état.
  * <p>
  * @param wdPieceJointe Pièce jointe
  * @param wdNomComplet Nom de la pièce jointe
  */
 public static void iAjoutePieceJointe( WDObjet wdPieceJointe, String wdNomComplet )
 {
  // Si on demande un champ mémo binaire, ...
  if( wdPieceJointe.isMemoBinaire() )
  {
   iAjoutePieceJointe( wdPieceJointe, wdNomComplet, "" );
  }
  else
  {
   iAjoutePieceJointe( wdPieceJointe, wdNomComplet, etatStrings[15] );
  }
 } 
 
 /**
  * Objectif:<br>
  * Initialise les paramètres de la requête de l'état.
  * <p>
  * @param wdNomSourceInformation Etat à traiter
  */
 public static void iInitRequeteEtat( WDObjet wdNomSourceInformation )
 {
  iInitRequeteEtat( wdNomSourceInformation, new WDObjet[0] );
 } 
 
 /**
  * Objectif:<br>
  * Initialise les paramètres de la requête de l'état.
  * <p>
  * @param wdNomSourceInformation Etat à traiter
  * @param parametres Paramètres de la requête
  */
 public static void iInitRequeteEtat( WDObjet wdNomSourceInformation, WDObjet...parametres )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[22], contextMode ) ;
  try
  {
   final IWDEtat etat = checkEtat( wdNomSourceInformation, 1 );
   etat.setQueryParam( parametres );
  }
  finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Change la source du sous-état.
  * <p>
  * @param wdEtat Etat dont la source est changée
  * @param wdEtatSource Etat source
  */
 public static final void iChangeSousEtatSource( WDObjet wdEtat, WDObjet wdEtatSource )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[13], contextMode ) ;
  try
  {
   final IWDEtat etat = checkEtat( wdEtat, 1 );
   final IWDEtat etatSource = checkEtat( wdEtatSource, 2 );
   WDJNIHelper.callVoid(
      21,
      25,
      etat.getName(), etatSource.getName() );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Substitue un bloc de l'état.
  * <p>
  * @param wdNomBlc Bloc à remplacer
  */
 public static void iSubstBloc( WDObjet wdNomBlc )
 {
  iSubstBloc( wdNomBlc, null );
 } 
 
 /**
  * Objectif:<br>
  * Substitue un bloc de l'état par un autre bloc.
  * <p>
  * @param wdNomBlc Bloc à remplacer
  * @param wdBlcSubstitution Bloc de substitution
  */
 public static void iSubstBloc( WDObjet wdNomBlc, WDObjet wdBlcSubstitution )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[8], contextMode ) ;
  try
  {
   final IWDEtat etat = context.getEtatCourant( );
   if( etat == null )
   {
    return ;
   }
   
   WDObjet wdObj = wdNomBlc.checkType( WDBlocEtat.class );
   String NomBlc = null;
   if (wdObj == null) {
    NomBlc = wdNomBlc.getString();
    // vérification de l'existence du bloc demande
    final WDObjet wdblocEtat = ((WDObjet) etat).getElement(NomBlc, false );
    if ( wdblocEtat == null ) {
     WDErreurManager.raiseError( MessageFormatter.format( etatStrings[7], NomBlc ) );
    }
   } else {
    NomBlc = (String) wdObj.getProp( EWDPropriete.PROP_NOM).getString();
   }
   
   String NomBlc2 = "";
   if ( wdBlcSubstitution != null ){
    wdObj = wdBlcSubstitution.checkType( WDBlocEtat.class );
    if (wdObj == null) {
     NomBlc2 = wdBlcSubstitution.getString();
     
     // vérification de l'existence du bloc demande
     if (NomBlc2.length() > 0 && ((WDObjet) etat).getElement(NomBlc2, false ) == null ) {
      WDErreurManager.raiseError( MessageFormatter.format( etatStrings[7], NomBlc2 ) );
     }
    } else {
     NomBlc2 = (String) wdObj.getProp( EWDPropriete.PROP_NOM).getString();
    }
   } 
   
   WDJNIHelper.callVoid(
      21,
      5,
      NomBlc, NomBlc2);
  } catch (final WDJNIException erreur) {
   WDErreurManager.handleException( erreur );
  }
  finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Imprime un bloc de l'état.
  * <p>
  * @param wdNomBlc Bloc à imprimer
  */
 public static void iImprimeBloc( WDObjet wdNomBlc )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[8], contextMode ) ;
  try{
   WDObjet wdObj = wdNomBlc.checkType( WDBlocEtat.class );
   if (wdObj == null) {
    final IWDEtat etat = context.getEtatCourant( );
    if( etat == null )
    {
     return ;
    }
    final String NomBlc = wdNomBlc.getString();
    // vérification de l'existence du bloc demande
    wdObj = (WDObjet) (((WDObjet) etat).getElement(NomBlc, false ));
    if ( wdObj == null ) {
     WDErreurManager.raiseError( MessageFormatter.format( etatStrings[7], NomBlc ) );
    }
   }
   
   WDJNIHelper.callString(
    21,
    3,
    ( (String) wdObj.getProp( EWDPropriete.PROP_NOM).getString() ) );
     
  } catch (final WDJNIException erreur) {
   WDErreurManager.handleException( erreur );
  } finally {
   context.release() ;
  }
 } 
 
 /**
  * Objectif:<br>
  * Remet à zéro le nombre de pages.
  */
 public static void iRazNbPages( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[6], contextMode ) ;
  try
  {
   WDJNIHelper.callVoid(
      21,
       35);
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Imprime un état.
  * <p>
  * @param wdEtatDestination Etat à imprimer
  * @return Résultat de l'impression
  */
 public static WDObjet iImprimeEtat( WDObjet wdEtatDestination )
 {
  return iImprimeEtat( wdEtatDestination, new WDObjet[0] );
 } 
 
 /**
  * Objectif:<br>
  * Imprime un état.
  * <p>
  * @param wdEtat Etat à imprimer
  * @param wdParam Paramètres de l'état
  * @return Résultat de l'impression
  */
 public static WDObjet iImprimeEtat( WDObjet wdEtat, WDObjet...wdParam )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[23], contextMode ) ;
  try
  {
   return checkEtat( wdEtat, 1 ).print( wdParam );
  }
  finally{
   context.release() ;
  }
 } 
 
 /**
  * Objectif:<br>
  * Ferme l'état en cours.
  */
 public static void iFermeEtat( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[10], contextMode ) ;
  try
  {
   WDJNIHelper.callVoid(
      21,
       8);
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Termine l'état en cours.
  */
 public static void iFinEtat( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[10], contextMode ) ;
  try{
   WDJNIHelper.callVoid(
      21,
       2);
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Fixe la date et l'heure de l'état.
  * <p>
  * @param sDateHeure Date et heure
  */
 public static void iFixeDateHeure( String sDateHeure )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[12], contextMode ) ;
  try
  {
   WDJNIHelper.callString(
      21,
      30,
      sDateHeure );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Retourne le statut de l'impression de l'état.
  * <p>
  * @return Code du statut
  */
 public static WDObjet iStatusImpressionEtat( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[16], contextMode ) ;
  try
  {
   return new WDEntier4( WDJNIHelper.callInt(
         21,
         6 ) );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
   return new WDEntier4( erreur.getIntResult() );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Renvoie la liste des états imbriqués.
  * <p>
  * @return Chaîne contenant la liste des états
  */
 public static WDObjet iListeEtatsImbriques( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[11], contextMode ) ;
  try
  {
   return new WDChaine( WDJNIHelper.callString( 
         21,
         9 ) );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
   return new WDChaine( erreur.getStringResult() );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Termine la page en cours.
  */
 public static void iTerminePage( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[5], contextMode ) ;
  try
  {
   WDJNIHelper.callVoid(
      21,
       1);
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Indique le numéro de la colonne en cours.
  * <p>
  * @return Numéro de colonne 
  */
 public static WDObjet iNumColonne( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[24], contextMode ) ;
  try
  {
   return new WDEntier4( WDJNIHelper.callInt(
         21,
         22 ) );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
   return new WDEntier4( erreur.getIntResult() );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Termine la colonne en cours.
  */
 public static void iTermineColonne( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[20], contextMode ) ;
  try
  {
   WDJNIHelper.callVoid(
      21,
       23);
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Initialise un état interne.
  * <p>
  * @param wdChampEtat Champ état interne
  */
 public static void iInitEtatInterne( WDObjet wdChampEtat )
 {
  iInitEtatInterne( wdChampEtat, new WDObjet[0] );
 } 
 
 /**
  * Objectif:<br>
  * Initialise un état interne avec les paramètres fournis.
  * <p>
  * @param wdChampEtat Champ état interne
  * @param wdParams Paramètres de l'état interne
  */
 public static void iInitEtatInterne( WDObjet wdChampEtat, WDObjet...wdParams )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[1], contextMode ) ;
  try
  {
   WDObjet wdObj = wdChampEtat.checkType( WDChampEtat.class ) ;
   if( wdObj == null )
   {
    final IWDEtat etat = context.getEtatCourant( ) ;
    if( etat == null )
    {
     return ;
    }
    final String NomChampEtat = wdChampEtat.getString() ;
    // vérification de l'existence du champ demande
    wdObj = (WDObjet)(((WDObjet)etat).getElement( NomChampEtat, false )) ;
    if( wdObj == null )
    {
     WDErreurManager.raiseError( MessageFormatter.format( etatStrings[2], NomChampEtat ) ) ;
    }
   }
   
   if( wdObj instanceof WDChampEtatInterne ){
    final WDEtat parent = ((WDChampEtatInterne)wdObj).getEtatSource();
    if (parent != null) {
     parent.setParametreEtatInterne(((WDChampEtatInterne)wdObj).getName(), wdParams);
    }
   }
  } finally{
   context.release() ;
  }
 } 
 
 /**
  * Objectif:<br>
  * Haut et bas de page pour un état imbriqué.
  */
 public static void iHautBasPageImbrique( )
 {
  iHautBasPageImbrique( false );
 } 
 
 /**
  * Objectif:<br>
  * Haut et bas de page pour un état imbriqué.
  * <p>
  * @param p_bHautBas Option transmise à l'appel natif
  */
 public static void iHautBasPageImbrique( boolean p_bHautBas )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[19], contextMode ) ;
  try
  {
   WDJNIHelper.callBoolean(
         21,
         13,
         p_bHautBas); 
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  }finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Indique le fichier en cours.
  * <p>
  * @return Chaîne renvoyée par l'appel natif
  */
 public static WDObjet iFichierEnCours( )
 {
  WDContexte context = ContextManager.openDefaultContext( etatStrings[27] ) ;
  try
  {
   return new WDChaine( WDJNIHelper.callString(
         9,
       64 ) );
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
   return new WDChaine( erreur.getStringResult( ) );
  } finally{
   context.release() ;
  }
 } 
 
 /**
  * Objectif:<br>
  * Ajoute une pièce jointe à l'état.
  * <p>
  * @param wdPieceJointe Pièce jointe
  * @param wdNomComplet Nom de la pièce jointe
  * @param wdFichierSource Troisième paramètre de la pièce jointe
  */
 public static void iAjoutePieceJointe( WDObjet wdPieceJointe, String wdNomComplet, String wdFichierSource )
 {
  // Si on demande un champ mémo binaire, ...
  if( wdPieceJointe.isMemoBinaire() )
  {
   // ... on transmet son contenu binaire
   iAjoutePieceJointe( wdPieceJointe, wdNomComplet, wdFichierSource, etatStrings[15], etatStrings[4], etatStrings[4] );
  }
  else
  {
   WDContexte context = ContextManager.openDefaultContext( etatStrings[14] ) ;
   try
   {
    WDJNIHelper.call(
      9,
       66,
       FileLocator.getFile( wdPieceJointe.getString() ).getPath(),wdNomComplet,wdFichierSource );
   } catch (final WDJNIException erreur){
    WDErreurManager.handleException( erreur );
   } finally{
    context.release() ;
   }
  }
 } 
 
 /**
  * Objectif:<br>
  * Ajoute une pièce jointe à l'état.
  * <p>
  * @param wdPieceJointe Pièce jointe
  * @param wdNomComplet Nom de la pièce jointe
  * @param wdFichierSource Troisième paramètre de la pièce jointe
  * @param wdMIMETypePieceJointe Type MIME
  */
 public static void iAjoutePieceJointe( WDObjet wdPieceJointe, 
                                        String wdNomComplet, 
                                        String wdFichierSource, 
                                        String wdMIMETypePieceJointe )
 {
  iAjoutePieceJointe( wdPieceJointe, wdNomComplet, wdFichierSource, wdMIMETypePieceJointe, etatStrings[4], etatStrings[4] );
 } 
 
 /**
  * Objectif:<br>
  * Ajoute une pièce jointe à l'état.
  * <p>
  * @param wdPieceJointe Pièce jointe
  * @param wdNomComplet Nom de la pièce jointe
  * @param wdFichierSource Troisième paramètre de la pièce jointe
  * @param wdMIMETypePieceJointe Type MIME
  * @param wdTitreMessage Titre du message
  */
 public static void iAjoutePieceJointe( WDObjet wdPieceJointe, 
                                        String wdNomComplet, 
                                        String wdFichierSource, 
                                        String wdMIMETypePieceJointe, 
                                        String wdTitreMessage )
 {
  iAjoutePieceJointe( wdPieceJointe, wdNomComplet, wdFichierSource, wdMIMETypePieceJointe, wdTitreMessage, etatStrings[4] );
 } 
 
 /**
  * Objectif:<br>
  * Ajoute une pièce jointe à l'état à partir de son contenu binaire.
  * <p>
  * @param wdPieceJointe Pièce jointe
  * @param wdNomComplet Nom de la pièce jointe
  * @param wdFichierSource Troisième paramètre de la pièce jointe
  * @param wdMIMETypePieceJointe Type MIME
  * @param wdTitreMessage Titre du message
  * @param wdMessage Message
  */
 public static void iAjoutePieceJointe( WDObjet wdPieceJointe, 
                                        String wdNomComplet, 
                                        String wdFichierSource, 
                                        String wdMIMETypePieceJointe, 
                                        String wdTitreMessage, 
                                        String wdMessage )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[14] , contextMode) ;
  try
  {
   WDJNIHelper.callBoolean(
         9,
         66,
         wdPieceJointe.getDonneeBinaire(), 
         wdNomComplet,wdFichierSource,wdMIMETypePieceJointe,wdTitreMessage,wdMessage); 
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release() ;
  }
 } 
 
 
 /**
  * Objectif:<br>
  * Imprime le complément de corps.
  * <p>
  * @param WDCoordonnee Valeur transmise à l'appel natif
  */
 public static void iImprimeComplementCorps( double WDCoordonnee )
 {
   WDContexte context = ContextManager.openContextFlags( etatStrings[26], contextMode ) ;
   try
   {
    WDJNIHelper.callBoolean(
       21,
       11, 
       WDCoordonnee );
   } catch (final WDJNIException erreur){
    WDErreurManager.handleException( erreur );
   } finally {
    context.release();
   }
 } 
 
 /**
  * Objectif:<br>
  * Force le complément de corps.
  */
 public static void iForceComplement( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[21], contextMode ) ;
  try
  {
   WDJNIHelper.callVoid(
      21,
       10);
  } catch (final WDJNIException erreur){
   WDErreurManager.handleException( erreur );
  } finally{
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Ajoute un état dans l'enchaînement d'états.
  * <p>
  * @param wdNomEtat Etat à ajouter dans l'enchaînement
  */
 public static final void iEnchainementAjoute( WDObjet wdNomEtat )
 {
  iEnchainementAjoute( wdNomEtat, new WDObjet[0] );
 } 
 
 /**
  * Objectif:<br>
  * Ajoute un état dans l'enchaînement d'états.
  * <p>
  * @param wdNomEtat Etat à ajouter dans l'enchaînement
  * @param params Paramètres de l'état
  */
 public static void iEnchainementAjoute( WDObjet wdNomEtat, WDObjet...params )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[3], contextMode ) ;
  try
  {
    final IWDEtat etat = checkEtat( wdNomEtat, 1 );
    EnchainementManager.getInstance().add( (WDEtat)etat, params );
  } finally {
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Imprime l'enchaînement d'états.
  */
 public static void iEnchainementImprime( )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[17], contextMode ) ;
  try
  {
   EnchainementManager.getInstance().print();
  } finally {
   context.release();
  }
 } 
 
 /**
  * Objectif:<br>
  * Initialise la requête de l'état avec une connexion.
  * <p>
  * @param wdNomSourceInformation Etat à traiter
  * @param wdAliasConnexion Connexion à utiliser
  */
 public static void iInitRequeteEtatConnexion( WDObjet wdNomSourceInformation, String wdAliasConnexion )
 {
  iInitRequeteEtatConnexion( wdNomSourceInformation, 0, wdAliasConnexion );
 } 
 
 /**
  * Objectif:<br>
  * Initialise la requête de l'état avec une connexion.
  * Si le deuxième paramètre est numérique, le premier paramètre suivant donne la connexion.
  * <p>
  * @param wdNomSourceInformation Etat à traiter
  * @param wdConnexion Numéro ou nom de la connexion
  * @param wdParametres Paramètres de la requête
  */
 public static void iInitRequeteEtatConnexion( WDObjet wdNomSourceInformation, WDObjet wdConnexion, WDObjet...wdParametres )
 {
  if( wdConnexion.checkType( NumericAccessor.class ) != null )
  {
   if( wdParametres.length == 1 )
   {
    iInitRequeteEtatConnexion( wdNomSourceInformation, wdConnexion.getInt(), wdParametres[0].getString() );
   }
   else
   {
    WDObjet[] autresParametres = new WDObjet[ wdParametres.length - 1 ];
    System.arraycopy( wdParametres, 1, autresParametres, 0, wdParametres.length - 1 );
    iInitRequeteEtatConnexion( wdNomSourceInformation, wdConnexion.getInt(), wdParametres[0].getString(), autresParametres );
   }
  }
  else
  {
   iInitRequeteEtatConnexion( wdNomSourceInformation, 0, wdConnexion.getString(), wdParametres );
  }
 } 
 
 /**
  * Objectif:<br>
  * Initialise la requête de l'état avec une connexion.
  * <p>
  * @param wdNomSourceInformation Etat à traiter
  * @param wdNumConnexion Numéro de la connexion
  * @param wdAliasConnexion Connexion à utiliser
  * @param wdParametres Paramètres de la requête
  */
 public static void iInitRequeteEtatConnexion( WDObjet wdNomSourceInformation, 
                                               int wdNumConnexion, 
                                               String wdAliasConnexion,
                                               WDObjet...wdParametres )
 {
  WDContexte context = ContextManager.openContextFlags( etatStrings[9], contextMode ) ;
  try
  {
   final IWDEtat etat = checkEtat( wdNomSourceInformation, 1 );
   etat.setQueryParamWithConnection( wdNumConnexion, wdAliasConnexion, wdParametres );
  } 
  finally{
   context.release();
  }
 } 
 
 /**
  * Convertit le paramètre en état ; signale une erreur sur le paramètre iIndice si la conversion échoue.
  */
 protected static final IWDEtat checkEtat( final WDObjet wdEtatDestination,
                                           final int iIndice ) 
 {
  IWDEtat etat ;
  try{
   etat = ControlResolver.resolve( wdEtatDestination, WDEtat.class );
  }
  catch( final ConversionTypeException erreur ){
   WDErreurManager.raiseAll( new String[]{MessageFormatter.format( etatStrings[0], String.valueOf( iIndice ) ), erreur.getMessage()} ); 
   etat = null ;
  }
  return etat;
 }
 
 /**
  * Objectif:<br>
  * Ajoute un signet dans l'état.
  * <p>
  * @param sLibelle Libellé du signet
  * @param sOperateur Deuxième paramètre du signet
  * @return Booléen renvoyé par l'appel natif
  */
 public static WDObjet iAjouteSignet( final String sLibelle, 
                                      final String sOperateur )
 {
  return iAjouteSignet( sLibelle,
                        sOperateur,
                        "" ) ;
 } 

  private final static String decodeEtatString( final char[] chars )
  {
	  for( int i = 0, len = chars.length ; len > i ; i++ ){
		  char c = chars[ i ];
		  switch( i % 5 ){
		  case 0:
			  c ^= 97;
			  break;
		  case 1:
			  c ^= 18;
			  break;
		  case 2:
			  c ^= 127;
			  break;
		  case 3:
			  c ^= 50;
			  break;
		  default:
			  c ^= 94;
			  break;
		  }
		  chars[ i ] = c;
	  }
	  return new String( chars ).intern();
  }
  
  private static char[] prepareEtatChars( final String s )
  {
    final char chars[] = s.toCharArray(); 
    if( chars.length == 1 ){
      chars[0] ^= 0x5e;
    }
    
    return chars;
  }
  
}
