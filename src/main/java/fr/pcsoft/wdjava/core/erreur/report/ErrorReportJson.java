/*
 * Serializes the report map into indented JSON text, with one nested object per field category,
 * computing it once and reusing the cached text afterwards.
 */
package fr.pcsoft.wdjava.core.erreur.report;

import fr.pcsoft.wdjava.core.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportJson extends ErrorReportMap {
	private String	cachedJson	= null;

	/**
	 * Conversion du rapport en Json
	 */
	public final String toJson() {
		// The cache is filled on the first call and never cleared, so fields put into the map
		// afterwards do not show up in later results.
		if( null == cachedJson ) try {
			JSONObject rootJsonObj = new JSONObject();
			for( ErrorField key : ErrorField.values() ) {
				String value = getField( key );
				// Empty or absent values are left out, and a category with no values gets no
				// object at all.
				if( !StringUtils.isEmpty( value ) ) {
					String sectionName = key.getCategory()
							.getName();
					JSONObject node = rootJsonObj.optJSONObject(
							sectionName );
					if( null == node ) {
						node = new JSONObject();
						rootJsonObj.put( sectionName, node );
					}
					node.put(
							key.getName(),
							value );
				}
			}
			// Each nesting level is indented by 5 spaces.
			cachedJson = rootJsonObj.toString( 5 );
		} catch( JSONException e ) {
			// les clés et valeurs sont des chaînes : JSON les accepte toutes
			throw new IllegalStateException( e );
		}
		return cachedJson;
	}

	ErrorReportJson() {
		super( ErrorField.class );
	}
}
