/*
 * Builds a new WDNFCTag, holding its own empty TagNFC, for each request.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Fabrique du type NFCTag.
 */
final class WDNFCTagFactory implements ObjectCreator<WDNFCTag>
{
	@Override
	public WDNFCTag create()
	{
		return new WDNFCTag();
	}
}
