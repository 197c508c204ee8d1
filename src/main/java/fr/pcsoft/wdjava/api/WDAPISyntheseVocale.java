package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.MethodAnnotation;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.speech.synthesis.SpeechSynthesizer;

/**
 * Classe des fonctions natives de conversion du texte en parole.
 */
public class WDAPISyntheseVocale {
   private static final String[] encodedStrings=new String[]{
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare("")),
      decode(prepare(""))};

   /**
    * Permet d'obtenir l'état du lecteur. Cette fonction implémente la fonction native syntheseVocaleEnCours<br>
    * @return VRAI si une lecture est en cours, FAUX dans le cas contraire.
    */
   @MethodAnnotation(kind=AndroidVersion.DONUT)
   public final static WDBooleen syntheseVocaleEnCours() {
      WDContexte contexte=ContextManager.openContextWithFlags(encodedStrings[2],true,false,AndroidVersion.DONUT.getNumero());
      try {
         return new WDBooleen(SpeechSynthesizer.isSpeaking());
      } finally {
         contexte.release();
      }
   }

   /**
    * Arrêt de la lecture. Cette fonction implémente la fonction native syntheseVocaleArrete<br>
    */
   @MethodAnnotation(kind=AndroidVersion.DONUT)
   public final static void syntheseVocaleArrete() {
      WDContexte contexte=ContextManager.openContextWithFlags(encodedStrings[1],true,false,AndroidVersion.DONUT.getNumero());
      try {
         SpeechSynthesizer.stop();
      } finally {
         contexte.release();
      }
   }

   /**
    * Lecture de texte. Cette fonction implémente la fonction native syntheseVocaleLitTexte<br>
    * @param cTexte Texte à énoncer.
    * @return VRAI si la lecture est correctement lancée, FAUX dans le cas contraire.
    */
   public final static WDBooleen syntheseVocaleLitTexte(String cTexte){
      return syntheseVocaleLitTexte(cTexte,false);
   }

   /**
    * Lecture de texte. Cette fonction implémente la fonction native syntheseVocaleLitTexte<br>
    * @param cTexte Texte à énoncer.
    * @param bDifferee Spécifie si le texte doit être énoncé immédiatement ou non.
    * @return VRAI si la lecture est correctement lancée, FAUX dans le cas contraire.
    */
   @MethodAnnotation(kind=AndroidVersion.DONUT)
   public final static WDBooleen syntheseVocaleLitTexte(String cTexte, boolean bDifferee) {
      WDContexte contexte=ContextManager.openContextWithFlags(encodedStrings[0],true,false,AndroidVersion.DONUT.getNumero());
      try {
         return new WDBooleen(SpeechSynthesizer.readText(cTexte,bDifferee)>0);
      } catch(MediaException exc) {
         WDErreurManager.raiseInContext(contexte,exc.getMessage(), exc.getErrorDetail());
      } finally {
         contexte.release();
      }
      return new WDBooleen(false);
   }

   /**
    * Lecture d'un fichier. Cette fonction implémente la fonction native syntheseVocaleLitFichier<br>
    * @param cFichier Nom et chemin complet du fichier à lire.
    * @return VRAI si la lecture est correctement lancée, FAUX dans le cas contraire.
    */
   public final static WDBooleen syntheseVocaleLitFichier(String cFichier) {
      return syntheseVocaleLitFichier(cFichier,false);
   }

   /**
    * Lecture d'un fichier. Cette fonction implémente la fonction native syntheseVocaleLitFichier<br>
    * @param cFichier Nom et chemin complet du fichier à lire.
    * @param bDifferee Spécifie si le fichier doit être lu immédiatement ou non.
    * @return VRAI si la lecture est correctement lancée, FAUX dans le cas contraire.
    */
   @MethodAnnotation(kind=AndroidVersion.DONUT)
   public final static WDBooleen syntheseVocaleLitFichier(String cFichier, boolean bDifferee) {
      WDContexte contexte=ContextManager.openContextWithFlags(encodedStrings[3],true,false,AndroidVersion.DONUT.getNumero());
      try {
         return new WDBooleen(SpeechSynthesizer.readFile(cFichier,bDifferee)>0);
      } catch(MediaException exc) {
         WDErreurManager.raiseInContext(contexte,exc.getMessage(), exc.getErrorDetail());
      } finally {
         contexte.release();
      }
      return new WDBooleen(false);
   }

   /**
    * Initialisation de la synthèse vocale. Cette fonction implémente la fonction native syntheseVocaleInitialise<br>
    * @param nLangue Code de la langue devant être utilisée.
    * @return VRAI si la synthèse vocale est correctement initialisée, FAUX dans le cas contraire.
    */
   public final static WDBooleen syntheseVocaleInitialise(int nLangue) {
      return syntheseVocaleInitialise(nLangue,5);
   }

   /**
    * Initialisation de la synthèse vocale. Cette fonction implémente la fonction native syntheseVocaleInitialise<br>
    * @param nLangue Code de la langue devant être utilisée.
    * @param nDelaiMax Durée maximale autorisée pour l'initialisation.
    * @return VRAI si la synthèse vocale est correctement initialisée, FAUX dans le cas contraire.
    */
   @MethodAnnotation(kind=AndroidVersion.DONUT)
   public final static WDBooleen syntheseVocaleInitialise(int nLangue, int nDelaiMax) {
      WDContexte contexte=ContextManager.openContextWithFlags(encodedStrings[4],true,false,AndroidVersion.DONUT.getNumero());
      try {
         SpeechSynthesizer.initialize(nLangue,nDelaiMax);
         return new WDBooleen(true);
      } catch(MediaException exc) {
         WDErreurManager.raiseInContext(contexte,exc.getMessage(), exc.getErrorDetail());
      } finally {
         contexte.release();
      }
      return new WDBooleen(false);
   }

   // Decodes a string obfuscated with a rotating five-value XOR key.
   private static String decode(char[] p_buffer) {
      int len=p_buffer.length;
      int i=0;
      while(len>i) {
         final int c=p_buffer[i];
         p_buffer[i]=(char)(c^(i%5==0 ? (char)0x1b : (i%5==1? (char)0x72 : (i%5==2? (char)0x1a : (i%5==3? (char)0x44 : (char)0x2b)))));
         i++;
      }
      return new String(p_buffer).intern();
   }

   private static char[] prepare(String p_encoded) {
      char[] buffer=p_encoded.toCharArray();
      if (buffer.length == 1) {
         buffer[0]^=(char)0x2b;
      }
      return buffer;
   }
}
