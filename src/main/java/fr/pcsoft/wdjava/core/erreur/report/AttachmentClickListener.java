/*
 * Opens a tapped screenshot row of the error report list in another app. The tapped position is
 * resolved through the adapter, and only a ScreenshotItem row starts an activity. That activity is
 * built from the item's file path and two labels held in a static array filled at class load.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class AttachmentClickListener implements android.widget.AdapterView.OnItemClickListener {
	/**
	 * Stockage sous forme d'étiquettes décodées
	 */
	private final static String[]			strings	= new String[] {
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) };
	final WDErrorReportActivity	activity;
	final ReportItemAdapter		adapter;

	AttachmentClickListener( WDErrorReportActivity activity , ReportItemAdapter adapter ) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick( AdapterView<?> parent , View view , int position , long id ) {

		// Header and key/value rows fall through the check below and the tap does nothing.
		ReportItem listItem = adapter.getItem( position );
		if( listItem instanceof ScreenshotItem ) {
			File file = new File( ( (ScreenshotItem)listItem ).path );
			Intent intent = new Intent( strings[ 1 ] );
			intent.setDataAndType( Uri.fromFile( file ) , strings[ 0 ] );
			activity.startActivity( intent );
		}
	}

	/**
	 * Décodage d'une chaîne chiffrée par XOR cyclique sur 5 clefs
	 */
	private static String decodeStrings( char[] chars ) {
		for( int iii = 0, _len = chars.length; _len > iii; iii++ ) {
			// Each char is XORed with one of five constants picked by its index modulo 5, so index
			// 7 uses the third constant.
			chars[ iii ] = (char)( chars[ iii ] ^ ( ( iii % 5 ) == 0 ? 0x0b : ( iii % 5 ) == 1 ? 0x77
					: ( iii % 5 ) == 2 ? 0x2b : ( iii % 5 ) == 3 ? 0x75 : 0x7d ) );
		}
		return new String( chars ).intern();
	}

	private static char[] toXorChars( String string ) {
		char[] chars = string.toCharArray();
		// A one-char input is XORed with the last constant here, before decodeStrings applies the
		// index-0 constant to the same char.
		if( chars.length == 1 ) {
			chars[ 0 ] ^= 0x7d;
		}
		return chars;
	}
}
