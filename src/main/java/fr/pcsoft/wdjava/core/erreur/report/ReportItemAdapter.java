/*
 * Turns report rows into list views. For each row it inflates a fresh layout picked by the row's
 * kind (header, key/value entry or screenshot) and fills it from the item. Layout and view ids are
 * resolved by name through AssetLookup, using labels from a static array built at class load.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.resources.AssetLookup;

import java.util.ArrayList;

final class ReportItemAdapter extends ArrayAdapter<ReportItem> {
	/**
	 * Stockage sous forme d'étiquettes décodées
	 */
	private final static String[]	strings	= new String[] {
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) ,
															decodeStrings( toXorChars( "" ) ) };
	/**
	 * The same list is handed to ArrayAdapter, so getItem and this field see the same rows.
	 */
	private ArrayList<ReportItem>	items;
	private LayoutInflater			inflater;

	public ReportItemAdapter( Context context , ArrayList<ReportItem> items ) {
		super( context , 0 , items );
		this.items = items;
		// Fetched once here and reused for every row.
		inflater = (LayoutInflater)context.getSystemService( strings[ 7 ] );
	}

	@Override
	public View getView( int position , View convertView , ViewGroup parent ) {
		// convertView is not reused: for any non-null item a new view is inflated, and for a null
		// item the recycled view, possibly null, is returned unchanged.
		View view = convertView;
		ReportItem item = items.get( position );
		if( item != null ) {
			// Header rows are cast straight to SectionHeaderItem, so any other class answering
			// true to isHeader would throw ClassCastException here.
			if( item.isHeader() ) {
				SectionHeaderItem sectionHeader = (SectionHeaderItem)item;
				view = inflater.inflate( AssetLookup.getLayoutId( strings[ 6 ] ) , null );
				// (disable row selection)
				view.setOnClickListener( null );
				view.setOnLongClickListener( null );
				view.setLongClickable( false );
				final TextView headerText = (TextView)view.findViewById( AssetLookup.getId( strings[ 5 ] ) );
				headerText.setText( sectionHeader.getTitle() );
			}
			else if( item instanceof ReportEntry ) {
				ReportEntry entry = (ReportEntry)item;
				view = inflater.inflate( AssetLookup.getLayoutId( strings[ 1 ] ) , null );
				final TextView key = (TextView)view.findViewById( AssetLookup.getId( strings[ 3 ] ) );
				final TextView value = (TextView)view.findViewById( AssetLookup.getId( strings[ 2 ] ) );
				// Entry text views are null-checked, unlike the header and screenshot views, so an
				// entry layout missing either id still renders.
				if( key != null ) {
					key.setText( entry.getKey() );
				}
				if( value != null ) {
					value.setText( entry.getValue() );
				}
			}
			else {
				// Any row that is neither a header nor an entry is cast to ScreenshotItem.
				ScreenshotItem screenshot = (ScreenshotItem)item;
				view = inflater.inflate(
						AssetLookup.getLayoutId( strings[ 4 ] ),
						null );
				final ImageView headerIcon= (ImageView) view.findViewById(AssetLookup.getId( strings[ 0 ] ) ); //$NON-NLS-1$
		        // The image is decoded from its file on every call; Drawable.createFromPath
		        // returns null for a file it cannot read, which leaves the image view empty.
		        headerIcon.setImageDrawable( Drawable.createFromPath(screenshot.getPath()) );
			}
		}
		return view;
	}

	/**
	 * Décodage d'une chaîne chiffrée par XOR cyclique sur 5 clefs
	 */
	private static String decodeStrings( char[] chars ) {
		for( int iii = 0, _len = chars.length; _len > iii; iii++ ) {
			// XORs each char with one of five constants chosen by index modulo 5.
			chars[ iii ] = (char)( chars[ iii ] ^ ( ( iii % 5 ) == 0 ? 0x28 : ( iii % 5 ) == 1 ? 0x63
					: ( iii % 5 ) == 2 ? 0x7b : ( iii % 5 ) == 3 ? 0x3b : 0x26 ) );
		}
		return new String( chars ).intern();
	}

	private static char[] toXorChars( String string ) {
		char[] chars = string.toCharArray();
		if( chars.length == 1 ) {
			// Only a single-char input is pre-XORed with the last constant.
			chars[ 0 ] ^= 0x26;
		}
		return chars;
	}
}
