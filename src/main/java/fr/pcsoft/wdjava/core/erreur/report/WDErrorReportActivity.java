/*
 * Shows an error report passed as JSON in the launching intent and lets the user copy it or send
 * it. onCreate parses the JSON into section headers, key/value entries and screenshot rows for a
 * ListView. onCreateOptionsMenu resolves the copy, mail and share item ids, and onMenuItemSelected
 * compares against them, so the menu must be created before selections are handled. Intent extra
 * names and other labels are built once in the static block and exposed through getName.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WDErrorReportActivity extends Activity {
	/**
	 * Intent extra keys read by this activity and decoded in the static block; a caller must fill
	 * the intent using these same constants.
	 */
	public final static String		EXTRA_REPORT_JSON;
	public final static String		EXTRA_ATTACHMENT_PATH;
	public final static String		EXTRA_SCREENSHOT_URI;
	public final static String		EXTRA_TITLE;
	public final static String		EXTRA_ERROR_TEXT;
	/**
	 * Stockage sous forme d'étiquettes décodées
	 */
	private final static String[]	strings;

	/**
	 * Menu ids resolved in onCreateOptionsMenu and compared in onMenuItemSelected; each holds 0
	 * until the menu is created.
	 */
	private int								copyItemId						= 0;
	private int								mailItemId						= 0;
	private int								shareItemId						= 0;

	static {
		// Filled into a local array and assigned to strings at the end, because a static final
		// field can be assigned only once.
		String[] decoded = new String[ 18 ];
		EXTRA_REPORT_JSON = decodeStrings( toXorChars( "" ) );
		EXTRA_ATTACHMENT_PATH = decodeStrings( toXorChars( "" ) );
		EXTRA_SCREENSHOT_URI = decodeStrings( toXorChars( "" ) );
		EXTRA_TITLE = decodeStrings( toXorChars( "" ) );
		EXTRA_ERROR_TEXT = decodeStrings( toXorChars( "" ) );
		decoded[ 0 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 1 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 2 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 3 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 4 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 5 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 6 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 7 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 8 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 9 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 10 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 11 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 12 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 13 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 14 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 15 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 16 ] = decodeStrings( toXorChars( "" ) );
		decoded[ 17 ] = decodeStrings( toXorChars( "" ) );
		strings = decoded;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// The menu resource is inflated first so that the findItem calls below find their items.
		getMenuInflater().inflate( AssetLookup.getMenuId( strings[ 16 ] ), menu );
		super.onCreateOptionsMenu( menu );
		copyItemId = AssetLookup.getId( strings[ 17 ] );
		menu.findItem( copyItemId ).setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
		mailItemId = AssetLookup.getId( strings[ 14 ] );
		menu.findItem( mailItemId ).setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
		shareItemId = AssetLookup.getId( strings[ 15 ] );
		MenuItem menuItem = menu.findItem( shareItemId );
		// Share is shown only when the attachment path extra is present and non-empty; otherwise
		// the item is hidden.
		if( ! StringUtils.isEmpty( getIntent()
				.getStringExtra( EXTRA_ATTACHMENT_PATH ) ) ) {
			menuItem.setShowAsAction( MenuItem.SHOW_AS_ACTION_ALWAYS );
		}
		else {
			menuItem.setVisible( false );
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected( int featureId , MenuItem item ) {
		Intent intent = getIntent();
		int itemId = item.getItemId();
		// Copy puts the plain error text on the clipboard and shows a short confirmation toast.
		if( itemId == copyItemId ) {
			ClipboardManager clipboard = (ClipboardManager)getSystemService( strings[ 13 ] );
			ClipData clip = ClipData.newPlainText( "", //$NON-NLS-1$
					intent.getStringExtra( EXTRA_ERROR_TEXT ) );
			clipboard.setPrimaryClip( clip );
			Toast.makeText( this, MessageFormatter.getMessage( strings[ 10 ], new String[ 0 ] ), Toast.LENGTH_SHORT )
					.show();
		}
		else if( itemId == mailItemId || itemId == shareItemId ) {
			String mimeType;
			String title;
			Intent sendIntent = new Intent();
			sendIntent.setAction( strings[ 11 ] );

			// The screenshot is attached as a parsed URI only when that extra is non-empty; the
			// same applies to both mail and share.
			String imagePath = intent.getStringExtra( EXTRA_SCREENSHOT_URI );
			if( ! StringUtils.isEmpty( imagePath ) ) {
				Uri uri = Uri.parse( imagePath );
				sendIntent.putExtra( strings[ 9 ], uri );
			}
			String message = intent.getStringExtra( EXTRA_ERROR_TEXT );
			sendIntent.putExtra( strings[ 3 ], message );
			// Share sets its own title and type, adds the attachment path as a one-element array
			// and adds the activity title; mail sets only its title and type.
			if( itemId == shareItemId ) {
				title = MessageFormatter.getMessage( strings[ 12 ], new String[ 0 ] );
				mimeType = strings[ 5 ];
				String attachmentPath = intent.getStringExtra( EXTRA_ATTACHMENT_PATH );
				if( ! StringUtils.isEmpty( attachmentPath ) ) {
					sendIntent.putExtra( strings[ 6 ], new String[] { attachmentPath } );
				}
				sendIntent.putExtra( strings[ 4 ], getTitle() );

			}
			else {
				title = MessageFormatter.getMessage( strings[ 7 ], new String[ 0 ] );
				mimeType = strings[ 8 ];
			}
			sendIntent.setType( mimeType );
			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> activities = packageManager.queryIntentActivities( //
					sendIntent, PackageManager.MATCH_DEFAULT_ONLY );
			// The chooser opens only when at least one activity can handle the intent; otherwise
			// nothing is shown, and the selection is still consumed by the return true.
			if( activities != null && ! activities.isEmpty() ) {
				startActivity( Intent.createChooser( sendIntent, title ) );
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("nls")
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		final Intent intent = getIntent();
		setTitle( (String)intent.getStringExtra( EXTRA_TITLE ) );
		String json = (String)intent.getStringExtra( EXTRA_REPORT_JSON );
		// A null or empty report finishes the activity before any view is set.
		DebugChecks.assertNotNull( json, strings[ 0 ] );
		if( StringUtils.isEmpty( json ) ) {
			finish();
			return;
		}
		JSONObject rootObject = null;
		ArrayList<ReportItem> list = new ArrayList<ReportItem>();
		ReportItemAdapter adapter = new ReportItemAdapter( this, list );
		try {
			// The report must be a JSON object at the top level, because the result of nextValue
			// is cast directly to JSONObject.
			rootObject = (JSONObject)new JSONTokener( json ).nextValue();
			Iterator<String> sections = rootObject.keys();
			while( sections.hasNext() ) {
				String key = sections.next();
				// Each top-level key becomes a header row, even when its value is not an object
				// and so adds no entries.
				list.add( new SectionHeaderItem( key ) );
				Object value = rootObject.get( key );
				if( value instanceof JSONObject ) {
					JSONObject node = (JSONObject)value;
					Iterator<String> entries = node.keys();
					while( entries.hasNext() ) {
						String innerKey = entries.next();
						value = node.get( innerKey );
						String val = value.toString();
						// A value starting with the index-2 label becomes a screenshot row whose
						// path is the rest of the string: with a 4-char prefix and a 20-char
						// value, the path is the last 16 chars.
						if( val.startsWith( strings[ 2 ] ) ) {
							list.add( new ScreenshotItem( val.substring( strings[ 2 ].length() ) ) );
						}
						else {
							list.add( new ReportEntry( innerKey, val ) );
						}
					}
				}
			}
		}
		catch( JSONException e ) {
			// After a parse error the activity is finished, but the code below still runs and sets
			// the rows added before the failure as content.
			DebugChecks.logError( strings[ 1 ], e );
			finish();
		}
		ListView listView = new ListView( this );
		// The listener is given the same adapter, so a tapped position maps to the row built
		// above.
		listView.setOnItemClickListener( new AttachmentClickListener( this, adapter ) );
		listView.setAdapter( adapter );
		setContentView( listView );
	}

	/**
	 * Décodage d'une chaîne chiffrée par XOR cyclique sur 5 clefs
	 */
	private static String decodeStrings( char[] chars ) {
		for( int iii = 0, _len = chars.length; _len > iii; iii++ ) {
			// XORs each char with one of five constants chosen by index modulo 5, so index 4 uses
			// the fifth constant.
			chars[ iii ] = (char)( chars[ iii ] ^ ( ( iii % 5 ) == 0 ? 0x66 : ( iii % 5 ) == 1 ? 0x60
					: ( iii % 5 ) == 2 ? 0x21 : ( iii % 5 ) == 3 ? 0x60 : 0x3a ) );
		}
		return new String( chars ).intern();
	}

	private static char[] toXorChars( String string ) {
		char[] chars = string.toCharArray();
		if( chars.length == 1 ) {
			// Only a one-char input is pre-XORed with the last constant before decoding.
			chars[ 0 ] ^= 0x3a;
		}
		return chars;
	}

	/**
	 * The name that this class gives at the index: 11 the action that sends the report, 3 and 4 the extras of its text
	 * and subject.
	 */
	public static String getName( int index ) {
		// No bounds check is made: valid indexes are 0 to 17, and any other index throws
		// ArrayIndexOutOfBoundsException.
		return strings[ index ];
	}
}
