/*
 * Holds one string per ErrorField in an EnumMap and renders it two ways. toString lists the
 * non-empty fields in enum order, opening a new section whenever the category changes.
 * buildMessage composes a short message from the process, function, code and message fields.
 * Labels and formats come from a static array built at class load by decodeStrings over
 * toXorChars.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import fr.pcsoft.wdjava.core.Conversion;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;

import java.util.EnumMap;

public abstract class ErrorReportMap extends EnumMap<ErrorField, String> {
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

	/*
	 * (non-Javadoc)
	 * @see java.util.AbstractMap#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		ReportType currentSection = null;
		for( ErrorField key : ErrorField.values() ) {
			String value = get( key );
			if( !StringUtils.isEmpty( value ) ) {
				ReportType section = key.getCategory();
				// Sections follow enum order, so a category whose fields are not contiguous in
				// ErrorField gets its heading again each time it recurs.
				if( currentSection != section ) {
					// The separator between sections is written only once a first section exists.
					if( currentSection != null ) {
						builder.append( strings[ 2 ] );
					}
					currentSection = section;
					builder.append(
							strings[ 1 ] )
							.append( section.getName() )
							.append( strings[ 0 ] )
							.append( strings[ 2 ] );
				}
				builder.append(
						key.getName() )
						.append( "" ) //$NON-NLS-1$
						.append( value )
						.append( strings[ 2 ] );
			}
		}
		return builder.toString();
	}

	public final String buildMessage() {
		StringBuilder builder = new StringBuilder();
		String wlProcess = getField( ErrorField.ERROR_WL_PROCESS );
		if( !StringUtils.isEmpty( wlProcess ) ) {
			builder.append( MessageFormatter.getMessage( strings[ 7 ],
					wlProcess ) ).append( strings[ 5 ] );
		}
		String wlFunction = getField( ErrorField.ERROR_WL_FUNCTION );
		if( !StringUtils.isEmpty( wlFunction ) ) {
			builder.append( MessageFormatter.format( strings[ 6 ],
					wlFunction ) ).append(
							"\n" ); //$NON-NLS-1$
		}
		// A missing or empty code leaves 0, which never matches the special case below.
		int errorCode = 0;
		String errorCodeString = getField( ErrorField.ERROR_CODE );
		if( !StringUtils.isEmpty( errorCodeString ) ) {
			errorCode = Conversion.toInt(
					errorCodeString );
		}
		// For code 73001 an extra line is added, with its format chosen by whether the platform is
		// Android.
		if( errorCode == 73001 ) {
			builder.append(
					DeviceUtils.getPlatform() == Platform.ANDROID
							? MessageFormatter.format( strings[ 3 ], new String[ 0 ] )
							: MessageFormatter.format( strings[ 4 ], new String[ 0 ] ) )
					.append( "\n" ); //$NON-NLS-1$
		}
		// The error message is always appended last; if that field is absent, StringBuilder
		// appends the text null.
		return builder.append(
				getField( ErrorField.ERROR_MESSAGE ) )
				.toString();
	}

	protected ErrorReportMap( Class<ErrorField> keyType ) {
		super( keyType );
	}

	/**
	 * Plain map lookup, returning null for any field never set.
	 */
	public final String getField( ErrorField key ) {
		return super.get( key );
	}

	/**
	 * Décodage d'une chaîne chiffrée par XOR cyclique sur 5 clefs
	 */
	private static String decodeStrings( char[] chars ) {
		for( int iii = 0, _len = chars.length; _len > iii; iii++ ) {
			// XORs each char with one of five constants chosen by index modulo 5; index 5 cycles
			// back to the first constant.
			chars[ iii ] = (char)( chars[ iii ] ^ ( ( iii % 5 ) == 0 ? 0x5d : ( iii % 5 ) == 1 ? 0x1f
					: ( iii % 5 ) == 2 ? 0x29 : ( iii % 5 ) == 3 ? 0x63 : 0x1d ) );
		}
		return new String( chars ).intern();
	}

	private static char[] toXorChars( String string ) {
		char[] chars = string.toCharArray();
		// Only a one-char input is pre-XORed with the last constant; longer inputs pass through
		// unchanged.
		if( chars.length == 1 ) {
			chars[ 0 ] ^= 0x1d;
		}
		return chars;
	}
}
