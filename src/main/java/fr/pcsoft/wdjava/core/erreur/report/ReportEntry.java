/*
 * Immutable key/value row of the report list, never a header, shown by ReportItemAdapter with its
 * key and value texts.
 */
package fr.pcsoft.wdjava.core.erreur.report;

public final class ReportEntry implements ReportItem {
	public final String			key;
	public final String			value;

	/**
	 * @return the key
	 */
	public final String getKey() {
		return key;
	}

	/**
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}

	public ReportEntry( final String key, final String value ) {
		this.key = key;
		this.value = value;
	}

	@Override
	public boolean isHeader() {
		return false;
	}
}
