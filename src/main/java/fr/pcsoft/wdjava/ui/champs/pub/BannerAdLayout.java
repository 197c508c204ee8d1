/*
 * Holds an AdMob AdView in a relative layout drawn over the field's frame background, and passes
 * activity resume, pause and destroy on to it. loadAd builds a request, records whether the
 * current activity counts as a test device, starts the load and shows a centred, partly
 * transparent spinner. The listener set up in the constructor removes that spinner and sets
 * adLoaded when the SDK answers. destroyAdView releases the view, and after it getAdView returns
 * null.
 */
package fr.pcsoft.wdjava.ui.champs.pub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;

class BannerAdLayout extends RelativeLayout implements ActivityEventListener
{
   /**
    * Computed once when the class loads and added to every request in loadAd.
    */
   private final static String  testDeviceId = decrypt(toCharBuffer(""));

   private AdView               adView       = null;
   private boolean              testMode     = false;
   /**
    * Package-visible so the listener can set it; nothing in this class ever resets it to false.
    */
   boolean                      adLoaded     = false;

   private ProgressBar          progressBar  = null;

   final WDChampPub             champPub;

   /**
    * Called from both listener load callbacks. The null check makes a repeated call harmless, and
    * clearing the field lets showProgressBar create a new spinner on the next load.
    */
   void removeProgressBar()
   {
      if (progressBar != null)
      {
         removeView(progressBar);
         progressBar = null;
      }
   }

   @Override
   protected void dispatchDraw(Canvas canvas)
   {
      // The frame background is painted before the children, so the ad and the spinner appear on
      // top of it.
      if (champPub.cadre != null)
         champPub.cadre.drawBackground(canvas, this, null);
      super.dispatchDraw(canvas);
   }

   public BannerAdLayout(WDChampPub champPub, Context context, AdSize adSize)
   {
      super(context);
      this.champPub = champPub;
      // The AdView is built on the current activity, not on the context argument. Its ad unit id
      // comes from the project settings.
      adView = new AdView(ActiviteUtils.getCurrentActivity());
      adView.setAdUnitId(WDAppelContexte.getContexte().getProjet().getIdentifiantAdMob());
      adView.setAdSize(adSize);
      addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      adView.setAdListener(new AdEventListener(this, champPub));
   }

   void destroyAdView()
   {
      if (adView != null)
      {
         adView.destroy();
         adView = null;
      }
      // The spinner reference is dropped without removing its view from this layout.
      progressBar = null;
   }

   final boolean isTestMode()
   {
      return testMode;
   }

   private final void showProgressBar()
   {
      // At most one spinner exists; calling loadAd again while one is shown reuses it.
      if (progressBar == null)
      {
         progressBar = new ProgressBar(ActiviteUtils.getCurrentActivity(), null, android.R.attr.progressBarStyleSmall);
         progressBar.setIndeterminate(true);
         RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
         Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
         // An alpha of 100 out of 255 makes the spinner partly transparent. The drawable can be
         // null, hence the check.
         if (indeterminateDrawable != null)
            indeterminateDrawable.setAlpha(100);
         addView(progressBar, progressLayoutParams);
      }
   }

   final boolean isAdLoaded()
   {
      return adLoaded;
   }

   final void loadAd()
   {
      final AdRequest adRequest = new AdRequest.Builder().addTestDevice(testDeviceId).build();
      // testMode reflects only the latest request, so isTestMode returns false until loadAd has
      // run.
      testMode = adRequest.isTestDevice(ActiviteUtils.getCurrentActivity());
      adView.loadAd(adRequest);
      // The spinner appears after the load starts. Only the listener's success or failure callback
      // removes it.
      showProgressBar();
   }

   @Override
   public void onCreate(Activity activity, Bundle savedInstanceState)
   {
   }

   @Override
   public void onStart(Activity activity)
   {
   }

   @Override
   public void onResume(Activity activity)
   {
      // These activity callbacks arrive only while the parent window has this layout registered
      // through WDChampPub.terminerInitialisation.
      adView.resume();
   }

   final AdView getAdView()
   {
      return adView;
   }

   @Override
   public void onPause(Activity activity)
   {
      adView.pause();
   }

   @Override
   public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
   {
   }

   @Override
   public void onStop(Activity activity)
   {
   }

   @Override
   public void onDestroy(Activity activity)
   {
      adView.destroy();
   }

   @Override
   public boolean onBackPressed()
   {
      return false;
   }

   @Override
   public void onFinish(Activity activity)
   {
   }

   @Override
   public void onLowMemory(Activity activity)
   {
   }

   @Override
   public void onConfigurationChanged(Activity activity, Configuration newConfig)
   {
   }

   @Override
   public void onSaveInstanceState(Activity activity, Bundle outState)
   {
   }

   @Override
   public void onNewIntent(Activity activity, Intent aIntent)
   {
   }

   @Override
   public void onSelectOption(Activity activity, MenuItem itemMenu)
   {
   }

   // Dechiffre une chaine obfusquee (XOR cyclique sur 5 cles)
   private static String decrypt(char[] chars)
   {
      final int LEN = chars.length;
      // Each character is changed in place, so the passed array is modified and then becomes the
      // returned interned string.
      for (int c = 0; LEN > c; ++c)
         chars[c] ^= (c % 5 == 0 ? 0x1d : c % 5 == 1 ? 0x07 : c % 5 == 2 ? 0x4e : c % 5 == 3 ? 0x32 : 0x2f);
      return new String(chars).intern();
   }

   private static char[] toCharBuffer(String s)
   {
      char[] cs = s.toCharArray();
      // Only a one-character input gets this extra XOR before decrypt; empty or longer input is
      // passed through unchanged.
      if (cs.length == 1)
         cs[0] ^= 0x2f;
      return cs;
   }

}
