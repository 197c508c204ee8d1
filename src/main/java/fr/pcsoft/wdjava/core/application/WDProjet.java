package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.WDBaseClassMgr;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

public abstract class WDProjet extends ApplicationElement
{
   public int getInfoPlateforme( EWDInfoPlateforme _eInfo )
   {
      return 0;
   }

   public abstract int getIdNomApplication();

   public abstract String getPackageRacine();

   public abstract String getNomAPK();

   public int getIdIconeApplication()
   {
      return 0;
   }

   /**
    * @return le nom de la société qui édite l'application (vide s'il n'est pas donné).
    */
   public String getNomSociete()
   {
      return "";
   }

   public String getIdentifiantAdMob()
   {
      return "";
   }

   public String getCleGoogleMapsApi()
   {
      return "";
   }

   public int getBuildNumber()
   {
      return 0;
   }

   public boolean isActiveThemeMaterialDesign()
   {
      return false;
   }

   public IWDSplashScreen getSplashScreenApplication()
   {
      return null;
   }

   // Décode une chaîne masquée par XOR
   private static String decode( char[] chars )
   {
      int length = chars.length;
      for( int i = 0; length > i; i++ )
      {
         char c = chars[i];
         int position = i % 5;
         chars[i] = (char)(c ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 39 : 104 : 92 : 6 : 7));
      }
      return new String( chars ).intern();
   }

   private static char[] prepare( String text )
   {
      char[] chars = text.toCharArray();
      if( chars.length == 1 )
      {
         chars[0] ^= 0x27;
      }
      return chars;
   }

   private static final String nougatFirstWindowKey = decode( prepare( "" ) );

   private static final String defaultFirstWindowKey = decode( prepare( "" ) );

   private static final String firstWindowAssertMessage = decode( prepare( "" ) );

   private String nomPremiereFenetre = null;

   @Override
   public final String getNomPremiereFenetre()
   {
      if( StringUtils.isEmpty( this.nomPremiereFenetre ) )
      {
         ApplicationManager app = ApplicationManager.getInstance();
         if( DeviceUtils.isSdkAtLeast( AndroidVersion.NOUGAT ) )
         {
            this.nomPremiereFenetre = app.getMetaDataString( nougatFirstWindowKey );
            if( StringUtils.isEmpty( this.nomPremiereFenetre ) )
            {
               this.nomPremiereFenetre = app.getMetaDataString( defaultFirstWindowKey );
            }
         }
         else
         {
            this.nomPremiereFenetre = app.getMetaDataString( defaultFirstWindowKey );
            if( StringUtils.isEmpty( this.nomPremiereFenetre ) )
            {
               this.nomPremiereFenetre = app.getMetaDataString( nougatFirstWindowKey );
            }
         }
         DebugChecks.assertEmptyString( this.nomPremiereFenetre, firstWindowAssertMessage );
      }
      return this.nomPremiereFenetre;
   }

   public void ajouterPolicePerso( String _chemin, String _nom, int _ep )
   {
      WDBaseClassMgr.addCustomFont( _chemin, _nom, _ep );
   }

   public void ajouterFichierAssocie( String _chemin, int _ep )
   {
      ajouterFichierAssocie( _chemin, _ep, null );
   }

   public void ajouterFichierAssocie( String _chemin, int _ep, String _nom )
   {
      WDBaseClassMgr.addAssociatedFile( _chemin, _ep, _nom );
   }

   /**
    * Unité d'affichage de l'analyse : logique (dp) ou non.
    */
   public boolean isUniteAffichageLogique()
   {
      return true;
   }

   /**
    * Les erreurs de certificat HTTPS sont-elles ignorées (services web) ?
    */
   public boolean isIgnoreErreurCertificatHTTPS()
   {
      return false;
   }

   /**
    * @return vrai si les fichiers de données sont créés à leur première ouverture quand ils n'existent pas.
    */
   public boolean isCreationAutoFichierDonnees()
   {
      return true;
   }

   /**
    * @return vrai si les fichiers de données sont gérés en mode multi-utilisateur.
    */
   public boolean isModeGestionFichierMultiUtilisateur()
   {
      return false;
   }

   /**
    * @return la description de la requête du projet qui porte ce nom, ou null si le projet n'en a pas.
    */
   public WDDescRequeteWDR getRequeteWDR(String nom)
   {
      return null;
   }

   /** Variables globales du projet, par nom. */
   private final java.util.Map<String, fr.pcsoft.wdjava.core.WDObjet> variablesGlobales = new java.util.HashMap<String, fr.pcsoft.wdjava.core.WDObjet>();

   public void ajouterVariableGlobale( String nom, fr.pcsoft.wdjava.core.WDObjet valeur )
   {
      variablesGlobales.put( nom.toUpperCase(), valeur );
   }

   /** La variable globale du projet de ce nom, <code>null</code> sans elle. */
   public fr.pcsoft.wdjava.core.WDObjet chercherVariableGlobale( String nom )
   {
      return variablesGlobales.get( nom.toUpperCase() );
   }

   /**
    * Initialise le projet sans ouvrir de fenêtre (un widget l'utilise) : l'application est alors démarrée.
    */
   public void initialize()
   {
      ApplicationManager app = ApplicationManager.getInstance();
      app.prepareLaunch();
      app.onExit();
   }
}
