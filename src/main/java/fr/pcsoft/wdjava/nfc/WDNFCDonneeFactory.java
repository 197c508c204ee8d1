/*
 * Builds a new, empty WDNFCDonnee each time the allocator asks for one.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Fabrique du type NFCDonnee.
 */
final class WDNFCDonneeFactory implements ObjectCreator<WDNFCDonnee>
{
	@Override
	public WDNFCDonnee create()
	{
		return new WDNFCDonnee();
	}
}
