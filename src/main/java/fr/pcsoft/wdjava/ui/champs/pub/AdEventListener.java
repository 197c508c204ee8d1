/*
 * Turns AdMob listener callbacks for one banner into events on the ad field. A successful load
 * marks the banner loaded and raises event 1133. A failed load maps the SDK error code to a value
 * from 1 to 4 and raises event 1134 with it. Both load callbacks remove the banner's spinner
 * first.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import fr.pcsoft.wdjava.core.types.WDEntier4;

class AdEventListener extends AdListener
{
   final BannerAdLayout banner;

   final WDChampPub     champPub;

   @Override
   public void onAdFailedToLoad(int errorCode)
   {
      banner.removeProgressBar();
      int codeErreur = 3;
      // A network error gives 3, no fill gives 4 and an invalid request gives 2. Internal errors
      // and any unknown code give 1, so the starting value is always overwritten.
      switch (errorCode)
      {
         case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            codeErreur = 1;
            break;
         case AdRequest.ERROR_CODE_INVALID_REQUEST:
            codeErreur = 2;
            break;
         case AdRequest.ERROR_CODE_NETWORK_ERROR:
            codeErreur = 3;
            break;
         case AdRequest.ERROR_CODE_NO_FILL:
            codeErreur = 4;
            break;
         default:
            codeErreur = 1;
            break;
      }
      banner.champPub.appelPCode(1134, new WDEntier4(codeErreur));
   }

   @Override
   public void onAdLoaded()
   {
      banner.adLoaded = true;
      banner.removeProgressBar();
      banner.champPub.appelPCode(1133);
   }

   @Override
   public void onAdLeftApplication()
   {
      // Declenche l'evenement de clic (18) uniquement si le champ est dans l'etat 0
      if (banner.champPub._getEtat() == 0)
         banner.champPub.appelPCode(18);
   }

   AdEventListener(BannerAdLayout banner, WDChampPub champPub)
   {
      super();
      this.banner = banner;
      this.champPub = champPub;
   }
}
