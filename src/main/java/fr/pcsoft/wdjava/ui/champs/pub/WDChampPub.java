/*
 * Abstract ad field that owns one BannerAdLayout and picks its AdMob size in the constructor from
 * the subclass's size code. It registers that layout with the parent window as an activity
 * listener once initialisation ends. initialiserObjet starts a load only when the field is
 * visible. The listener's events 1133 and 1134 arrive through executerTraitement and go to the
 * overridable hooks. The field has no usable value, and release unregisters the layout, destroys
 * its ad view and clears the error callback.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.view.View;

import com.google.android.gms.ads.AdSize;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.Procedurable;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ToggleableField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

public abstract class WDChampPub extends ToggleableField implements Procedurable
{
   /**
    * Built once when the class loads. Index 2 is used for an unknown size, 0 and 1 by getValeur, 3
    * to 5 by setValeur, and 6 as the type name.
    */
   private final static String[] messages = {
      decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), //
      decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer(""))};

   /**
    * Several names share a value, so the constructor's switch has one case for each distinct code,
    * 1 to 4.
    */
   private final static int TAILLE_BANNIERE_STANDARD = 3;

   private final static int TAILLE_RECTANGLE_MOYEN = 2;

   private final static int TAILLE_RECTANGLE_PETIT = 2;

   private final static int TAILLE_BANNIERE_PETITE = 1;

   private final static int TAILLE_GRANDE = 4;

   private final static int TAILLE_BANNIERE_MINIMALE = 1;

   private final static int TAILLE_BANNIERE_NORMALE = 3;

   private final static int TAILLE_TRES_GRANDE = 4;

   private BannerAdLayout bannerLayout = null;

   private WDCallback callbackErreurChargement = null;

   /**
    * Runs once when the class loads. A failure goes to the error manager instead of aborting class
    * initialisation.
    */
   static
   {
      try
      {
         DeviceUtils.checkPlayServices();
      }
      catch (WDCoreException e)
      {
         WDErreurManager.handleException(e);
      }
   }

   /**
    * Called from the superclass constructor before subclass field initialisers run, so an
    * implementation must not depend on subclass fields.
    */
   protected abstract int getTailleBanniere();

   public WDChampPub()
   {
      AdSize s = AdSize.BANNER;
      // Code 2 gives MEDIUM_RECTANGLE and 4 gives LEADERBOARD, while 1 and 3 both give BANNER. Any
      // other code fails the debug check and keeps BANNER.
      switch (getTailleBanniere())
      {
         case TAILLE_BANNIERE_PETITE:
         {
            s = AdSize.BANNER;
            break;
         }
         case TAILLE_RECTANGLE_PETIT:
         {
            s = AdSize.MEDIUM_RECTANGLE;
            break;
         }
         case TAILLE_BANNIERE_NORMALE:
         {
            s = AdSize.BANNER;
            break;
         }
         case TAILLE_TRES_GRANDE:
         {
            s = AdSize.LEADERBOARD;
            break;
         }
         default:
            DebugChecks.fail(messages[2]);
            break;
      }
      bannerLayout = new BannerAdLayout(this, ActiviteUtils.getCurrentActivity(), s);
   }

   @Override
   public void release()
   {
      // The layout is unregistered first, so it gets no more activity callbacks once its ad view
      // is destroyed below.
      WDFenetre fenetreMere = (WDFenetre) getFenetreMere();
      if (fenetreMere != null)
         fenetreMere.supprimerEcouteurActivite(bannerLayout);
      super.release();
      if (bannerLayout != null)
      {
         bannerLayout.destroyAdView();
         bannerLayout = null;
      }
      if (callbackErreurChargement != null)
      {
         callbackErreurChargement.clear();
         callbackErreurChargement = null;
      }
   }

   protected void setCallbackPCodeErrChargementPub(String __nomCallbackErreur)
   {
      // The lookup happens only once. A later call with another name keeps the first callback but
      // registers it again.
      if (callbackErreurChargement == null)
      {
         callbackErreurChargement = WDCallback.find(__nomCallbackErreur, -1);
      }
      WDAppelContexte.getContexte().getCallbackRegistry().register(callbackErreurChargement);
   }

   protected int calculerTailleBanniere(int __minSize, int __maxSize)
   {
      // Sizes are tested from largest down, pairing __minSize with width and __maxSize with
      // height. For example, 320 and 60 fail LEADERBOARD (728x90) but pass BANNER (320x50), giving
      // 3. The pair 300 and 250 gives 2, and anything smaller gives 1.
      if (__minSize >= AdSize.LEADERBOARD.getWidth() && __maxSize >= AdSize.LEADERBOARD.getHeight())
         return TAILLE_GRANDE;
      else if (__minSize >= AdSize.BANNER.getWidth() && __maxSize >= AdSize.BANNER.getHeight())
         return TAILLE_BANNIERE_STANDARD;
      else if (__minSize >= AdSize.MEDIUM_RECTANGLE.getWidth() && __maxSize >= AdSize.MEDIUM_RECTANGLE.getHeight())
         return TAILLE_RECTANGLE_MOYEN;
      return TAILLE_BANNIERE_MINIMALE;
   }

   @Override
   public void terminerInitialisation()
   {
      WDFenetre fenetreMere = (WDFenetre) getFenetreMere();
      if (fenetreMere != null)
         fenetreMere.ajouterEcouteurActivite(bannerLayout);
   }

   @Override
   public void initialiserObjet()
   {
      super.initialiserObjet();
      bannerLayout.setOnTouchListener(null);
      // A field that is hidden at initialisation starts no load here.
      if (_isVisible())
         bannerLayout.loadAd();
   }

   @Override
   public View getCompPrincipal()
   {
      return bannerLayout;
   }

   @Override
   protected void appliquerCouleur(int __couleur)
   {
   }

   @Override
   protected void appliquerTransparent()
   {
   }

   @Override
   protected WDObjet executerTraitement(int __id)
   {
      // 1133 and 1134 are the ids the listener raises on load success and load failure; any other
      // id goes to the superclass.
      switch (__id)
      {
         case 1133:
            chargementPublicite();
            break;
         case 1134:
            erreurChargementPublicite();
            break;
         default:
            return super.executerTraitement(__id);
      }
      return null;
   }

   protected void chargementPublicite()
   {
   }

   protected void erreurChargementPublicite()
   {
   }

   @Override
   public WDObjet getValeur()
   {
      // Reading the value always reports an error and returns null.
      WDErreurManager.reportError(MessageFormatter.formatMessage(messages[0], getNomType()) + "\n" //
             + MessageFormatter.formatMessage(messages[1], getNomType()));
      return null;
   }

   @Override
   public boolean isChampFocusable()
   {
      return false;
   }

   @Override
   public boolean isEvaluable()
   {
      return false;
   }

   @Override
   public WDBooleen getPubliciteChargee()
   {
      // Reads the listener-set flag; it stays false after a failed load.
      return new WDBooleen(bannerLayout.isAdLoaded());
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getMessage(messages[6], new String[0]);
   }

   @Override
   public View getCompConteneur()
   {
      return bannerLayout;
   }

   @Override
   public void setValeur(WDObjet __newValue)
   {
      // Assigning only reports an error built from messages 5, 4 and 3; the new value is ignored.
      WDErreurManager.reportError(MessageFormatter.formatMessage(messages[5], getNomType()) + "\n" //
             + MessageFormatter.formatMessage(messages[4], getName(), getNomType()) + " " //
             + MessageFormatter.formatMessage(messages[3], new String[0]));
   }

   @Override
   public WDBooleen getModeTest()
   {
      // False until loadAd has run at least once.
      return new WDBooleen(bannerLayout.isTestMode());
   }

   // Dechiffre une chaine obfusquee (XOR cyclique sur 5 cles)
   private static String decrypt(char[] chars)
   {
      final int LEN = chars.length;
      // Changes the array in place before building the interned string.
      for (int c = 0; LEN > c; ++c)
         chars[c] ^= (c % 5 == 0 ? 0x35 : c % 5 == 1 ? 0x79 : c % 5 == 2 ? 0x44 : c % 5 == 3 ? 0x36 : 0xe);
      return new String(chars).intern();
   }

   private static char[] toCharBuffer(String s)
   {
      char[] cs = s.toCharArray();
      if (cs.length == 1)
         cs[0] ^= 0xe;
      return cs;
   }
}
