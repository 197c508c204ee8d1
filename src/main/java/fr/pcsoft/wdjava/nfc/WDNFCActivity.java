/*
 * Shows a dimmed screen that waits for an NFC tag, with an optional animation, a hidden progress
 * bar and a status message chosen from the launch intent. onCreate builds the views and reads the
 * mode. onResume turns on foreground dispatch so that tag intents come back to this single-top
 * activity through onNewIntent, and onPause turns it off. onNewIntent starts a tag task that
 * depends on the mode, and onStop cancels it. The activity finishes with result 1 when the device
 * has no NFC adapter, and with result 0 on back press.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

public class WDNFCActivity extends Activity{

	/**
	 * Built once at class load. Entries are used by index as the extra and action names, the
	 * resource name and type, and the message keys.
	 */
	private final static String[] stringTable={/*0*/decryptString(toKeyChars("")),/*1*/decryptString(toKeyChars("")),/*2*/decryptString(toKeyChars("")),/*3*/decryptString(toKeyChars("")),
    /*4*/decryptString(toKeyChars("")),/*5*/decryptString(toKeyChars("")),/*6*/decryptString(toKeyChars("")),/*7*/decryptString(toKeyChars("")),
    /*8*/decryptString(toKeyChars("")),/*9*/decryptString(toKeyChars("")),/*10*/decryptString(toKeyChars(""))};
	public final static String EXTRA_TAG = decryptString(toKeyChars(""));

	public final static String EXTRA_MODE = decryptString(toKeyChars(""));

	public final static String ACTION_NFC = decryptString(toKeyChars(""));

	/**
	 * Only the values 1, 2 and 3 reach the switches below, so constants that share a value are
	 * interchangeable there.
	 */
	public final static int MODE_READ = 1;

	public final static int MODE_WRITE = 3;

	public final static int MODE_WRITE_ALT = 3;
	public final static int MODE_TAG_ALT = 2;

	public final static int MODE_READ_DEFAULT = 1;

	public final static int MODE_READ_ALT = 2;

	/**
	 * Builds the launch intent. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top. The
	 * application's wait message is attached only when it is not empty. EXTRA_MODE is not set
	 * here, so onCreate uses MODE_READ_DEFAULT unless the caller adds it.
	 */
	public final static Intent creerIntent( Context context) {
		Intent intent = new Intent(context, WDNFCActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String messageWaiting = ApplicationManager.getInstance().getDefaultWaitMessage();
		if (!StringUtils.isEmpty(messageWaiting)) {
			intent.putExtra(stringTable[1], messageWaiting);
		}
		return intent;
	}

	/**
	 * onNewIntent starts a new task only when this is null or cancelled.
	 */
	AsyncTask task = null;

	private NfcAdapter nfcAdapter = null;

	private TextView statusText = null;

	private LinearLayout rootLayout = null;
	private ProgressBar progressBar = null;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		task = null;
		nfcAdapter = null;
	}

	private int mode = MODE_READ_DEFAULT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Window window = getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// The dim amount set below, 0.8, darkens the content behind the window to 80 percent.
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.dimAmount = 0.8f; 
		window.setAttributes(lp);

		rootLayout= new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ImageView imgView = new ImageView(this);
		rootLayout.addView(imgView, layoutParam);
		final Resources resources1 = getResources();
		final String[] stringTable1 = stringTable;
		// The drawable is found by name at run time. getIdentifier returns 0 when no resource
		// matches, so the animation starts only for a positive ID, and that resource must be an
		// AnimationDrawable for the cast to succeed.
		int drawableID = resources1.getIdentifier(stringTable1[8],stringTable1[6],getPackageName());
		DebugChecks.assertLessOrEqual(drawableID, 0L, stringTable[5]);
		if (drawableID>0) {
			imgView.setBackgroundResource(drawableID);

			((AnimationDrawable) imgView.getBackground()).start();
		} 
		// Created hidden; showStatus makes it visible.
		progressBar= new ProgressBar(this, null,android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);
		rootLayout.addView(progressBar, layoutParam);		
		progressBar.setVisibility(View.GONE);

		Intent intent = getIntent();
		// With no intent or no extra, the mode falls back to MODE_READ_DEFAULT.
		mode = (intent!=null?intent.getIntExtra(EXTRA_MODE, MODE_READ_DEFAULT):MODE_READ_DEFAULT);
		
		// le message à afficher
		String message = (intent!=null?intent.getStringExtra(stringTable[1]):"");
		// A message passed in the intent takes priority. Otherwise each mode picks its own message
		// key, and any other mode leaves the message empty.
		if (StringUtils.isEmpty(message)) {
			switch (mode) {
			case MODE_READ_DEFAULT:
				message = MessageFormatter.getMessage(stringTable[7]);
				break;
			case MODE_READ_ALT:
				message =  MessageFormatter.getMessage(stringTable[10]);
				break;
				
			case MODE_WRITE_ALT:
				message = MessageFormatter.getMessage(stringTable[9]);
				break;
			default:
				break;
			}
		}
		statusText = new TextView(this);
		statusText.setGravity(Gravity.CENTER);
		statusText.setText(message);
		rootLayout.addView(statusText, layoutParam);


		setContentView(rootLayout);

		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		// In mode 3, the tag passed in EXTRA_TAG is handed to NdefPushHelper together with the
		// adapter.
		if (mode==MODE_WRITE_ALT) {
			NdefPushHelper.configurePush(nfcAdapter, (TagNFC) intent.getParcelableExtra(EXTRA_TAG), this);
		}
		// Without an NFC adapter, the activity finishes at once with result code 1.
		if (nfcAdapter == null) {
			setResult(1);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume(); 

		if (nfcAdapter != null) {
			// The PendingIntent targets this same class with SINGLE_TOP, so a dispatched tag is
			// delivered to onNewIntent rather than to a new instance.
			Intent intent = new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					intent, 0);
			IntentFilter[] intentFilter = new IntentFilter[] { new IntentFilter(
					stringTable[0]) };
			// This is paired with disableForegroundDispatch in onPause, because the platform
			// allows foreground dispatch only while the activity is resumed.
			nfcAdapter.enableForegroundDispatch(this, pendingIntent,
					intentFilter, null);
		}
	}
	/**
	 * Changes views, so it must be called on the UI thread.
	 */
	final void showStatus( String message) {
		statusText.setText(message);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent!= null) {
			final String action = intent.getAction();
			// Accepts any of three tag-discovery actions from the table.
			if (action != null && (action.equals(stringTable[3])
					|| action.equals(stringTable[2])
					|| action.equals(stringTable[0]))) {

				// While a non-cancelled task exists, further tags are ignored, so only one scan is
				// handled at a time.
				if ((task == null) || task.isCancelled()) {
					Tag tag = (Tag) intent
							.getParcelableExtra(stringTable[4]);
					
		        	DeviceUtils.vibrate(350);
					
					// Mode 1 reads the tag. Mode 2 runs WriteTagTask with the detected tag and the
					// launch intent's EXTRA_TAG. Any other mode, including 3, starts no task here.
					switch (mode) {
					case MODE_READ_DEFAULT:
						task = new ReadTagTask(this);
						task.execute(tag);
						break;
					
					case MODE_READ_ALT:
						task = new WriteTagTask(this);
						task.execute(tag, getIntent().getParcelableExtra(EXTRA_TAG));
						break;

					default:
						break;
					}				
				} 
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Result 0 is distinct from result 1, which is set when there is no adapter.
		setResult(0);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel(true) may interrupt the worker thread. A cancelled task lets onNewIntent start a
		// new one when the activity comes back.
		if ((task!=null) && !task.isCancelled()) {
			task.cancel(true);
		}	
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this); 
		}
	}

	/**
	 * Méthode de déchiffrement des chaines
	 * @param clef la clef dans le tableau de caractères 
	 * @return la chaine de caractères déchiffrée
	 */
	private static String decryptString(char[] clef) {
	   // Works in place: each char is XORed with a key that repeats every five positions, so the
	   // array passed in is overwritten.
	   char[] t = clef;
	   final int tailleClef = clef.length;
	   for ( int nChar = 0; nChar < tailleClef; nChar++ ) {
	      switch( nChar % 5 ) {
	         case 0 : t[nChar] = (char)(t[nChar] ^ 0x12); break;
	         case 1 : t[nChar] = (char)(t[nChar] ^ 0x62); break;
	         case 2 : t[nChar] = (char)(t[nChar] ^ 0x2d); break;
	         case 3 : t[nChar] = (char)(t[nChar] ^ 0x35); break;
	         default: t[nChar] = (char)(t[nChar] ^ 0x06); break;
	      }
	   }
	   // intern() returns the shared canonical instance of the resulting string.
	   return new String(t).intern();
	}	

	/**
	 * Transforme la variable brute en tableau de caractères
	 * @param l variable chiffré
	 * @return la variable en tableau de caractères
	 */
	private static char[] toKeyChars(String l) {
	   // A one-char input gets an extra XOR with 0x06 before decoding; longer inputs are returned
	   // as they are.
	   char[] t = l.toCharArray();
	   int tailleT = t.length;
	   if ( tailleT == 1 )
	      t[0] = (char)(t[0] ^ 0x06);
	   return t;
	}

}
