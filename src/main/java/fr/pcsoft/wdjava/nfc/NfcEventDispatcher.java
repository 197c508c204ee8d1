/*
 * Routes NFC tags found while a window is in the foreground to a user callback. activate obtains
 * the adapter and callback, turns on foreground dispatch at once, then subscribes to the window's
 * activity lifecycle and, when called from an internal window, to that window's release. The
 * dispatchEnabled flag pairs each enable with one disable: onResume enables it, while onPause and
 * releaseDispatch disable it. onNewIntent filters intents by action and hands the tag to a
 * TagReadTask, which calls back through the static release and getCallback helpers.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.MenuItem;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneListener;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;

class NfcEventDispatcher implements ActivityEventListener, FenetreInterneListener {
   /**
    * Built once at class load: index 1 is the extra key holding the tag, indices 0, 2 and 3 are
    * the accepted actions, and only index 0 is registered as the dispatch filter.
    */
   private static final String[] nfcActions = { decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")) };
   private WDFenetre window;
   private NfcAdapter nfcAdapter;
   /**
    * True while foreground dispatch is on for the window's activity, so each enable or disable
    * call is issued at most once per cycle.
    */
   private boolean dispatchEnabled = false;
   private WDCallback callback;

   public final void activate( Callbackable callback ) throws NfcException {
      // If either lookup throws NfcException, activate exits before enabling dispatch or
      // registering any listener.
      this.nfcAdapter = WDNFCManager.getNfcAdapter();
      this.callback = WDCallback.getCallback( callback, -1);

      // Dispatch is enabled now because the activity may already be resumed; if enabling throws
      // IllegalStateException, it is ignored and dispatchEnabled stays false, so the next onResume
      // tries again.
      try {
         this.onResume(this.window.getActivite());
      } catch (IllegalStateException e) {
         ;
      }

      this.window.ajouterEcouteurActivite(this);
      // When activated from inside an internal window, releasing that window also tears down the
      // dispatch through onRelease.
      ChampObjet champ = WDAppelContexte.getContexte().getCurrentChamp();
      if (champ != null) {
         FenetreInterneSuperChamp fenetreInterne = champ.checkType(FenetreInterneSuperChamp.class);
         if (fenetreInterne != null) {
            fenetreInterne.addListener(this);
         }
      }

   }

   // Gives the tag reading task access to the release of the dispatch
   static void release(NfcEventDispatcher dispatcher) {
      dispatcher.releaseDispatch();
   }

   // Gives the tag reading task access to the callback
   static WDCallback getCallback(NfcEventDispatcher dispatcher) {
      return dispatcher.callback;
   }

   public final void onActivityResult( Activity activity, int requestCode, int resultCode, Intent data ) {
   }

   public final void onConfigurationChanged( Activity activity, Configuration configuration ) {
   }

   public final void onCreate( Activity activity, Bundle bundle ) {
   }

   public final void onStart( Activity activity ) {
   }

   public final void onSaveInstanceState( Activity activity, Bundle bundle ) {
   }

   public final boolean onBackPressed() {
      return false;
   }

   public final void onStop( Activity activity ) {
   }

   public final void onSelectOption( Activity activity, MenuItem item ) {
   }

   /**
    * Finishing the activity turns off dispatch and detaches this listener from the window.
    */
   public final void onFinish(Activity activity) {
      this.releaseDispatch();
   }

   public final void onResume(Activity activity) {
      try {
         if (!this.dispatchEnabled) {
            // The pending intent targets the activity's own class, so discovered tags come back to
            // this activity; the null tech lists leave the single action filter as the only match
            // condition.
            this.nfcAdapter.enableForegroundDispatch(activity, PendingIntent.getActivity(activity, 0, (new Intent(activity, activity.getClass())).addFlags(536870912), 0), new IntentFilter[]{new IntentFilter(nfcActions[0])}, (String[][])null);
            this.dispatchEnabled = true;
         }
      } catch (IllegalStateException e) {
         throw e;
      }

   }

   public final void onDestroy(Activity activity) {
   }

   public final void onLowMemory(Activity activity) {
   }

   public final void onPause(Activity activity) {
      try {
         // Turning dispatch off on pause keeps the pairing balanced; onResume turns it back on
         // when the activity returns.
         if (this.dispatchEnabled) {
            this.nfcAdapter.disableForegroundDispatch(activity);
            this.dispatchEnabled = false;
         }
      } catch (IllegalStateException e) {
         throw e;
      }

   }

   public final void onFinInit( FenetreInterneSuperChamp fenetreInterne ) {
   }

   public final void onLoad(FenetreInterneSuperChamp fenetreInterne) {
   }

   public final void onNewIntent(Activity activity, Intent intent) {
      if (intent != null) {
         String action = intent.getAction();
         // Intents without an action are not NFC intents
         if (action == null) {
            return;
         }

         // Only the three accepted actions go on; any other intent is dropped without touching the
         // dispatch.
         if (!action.equals(nfcActions[2]) && !action.equals(nfcActions[3]) && !action.equals(nfcActions[0])) {
            return;
         }

         // The tag is read from the extra named at index 1 and may be null if the intent lacks it;
         // each accepted intent gets its own new TagReadTask.
         Tag tag = (Tag)intent.getParcelableExtra(nfcActions[1]);
         (new TagReadTask(this)).execute(tag);
      }

   }

   /**
    * Besides stopping dispatch, this unsubscribes from the internal window so a later release of
    * it does not reach this dispatcher.
    */
   public final void onRelease(FenetreInterneSuperChamp fenetreInterne) {
      this.releaseDispatch();
      fenetreInterne.removeListener(this);
   }

   NfcEventDispatcher(WDFenetre window) {
      this.window = window;
   }

   /**
    * Returns without doing anything if activate never set an adapter; otherwise the flag check
    * lets onFinish, onRelease and the static release all call this, with only the first call
    * actually disabling dispatch.
    */
   private void releaseDispatch() {
      if (this.nfcAdapter != null) {
         if (this.dispatchEnabled) {
            this.nfcAdapter.disableForegroundDispatch(this.window.getActivite());
            this.dispatchEnabled = false;
         }

         this.window.supprimerEcouteurActivite(this);
      }
   }

   /**
    * Only a one-character input is altered before decoding; any other length is passed through as
    * is.
    */
   private static char[] toXorChars( String value ) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= '\u001e';
      }

      return chars;
   }

   // Decodes a string XOR-ed with a repeating five-value key
   private static String decrypt( char[] chars ) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 9;
               break;
            case 1:
               key = 92;
               break;
            case 2:
               key = 113;
               break;
            case 3:
               key = 1;
               break;
            default:
               key = 30;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }
}
