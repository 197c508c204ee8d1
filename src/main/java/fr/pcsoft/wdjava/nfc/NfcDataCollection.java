/*
 * Presents a WDNFCTag's data as a collection of WDNFCDonnee items with type code 111.
 */
package fr.pcsoft.wdjava.nfc;

import java.util.List;

import fr.pcsoft.wdjava.core.types.collection.AbstractCollection;

public class NfcDataCollection extends AbstractCollection<WDNFCDonnee>
{
	final WDNFCTag tag;

	/**
	 * Stays null until initialize builds a DataList bound to this collection; release sets it back
	 * to null, so getItems returns null outside that window.
	 */
	private List<WDNFCDonnee> items;
	@Override
	public int getTypeCode()
	{
		return 111;
	}

	public NfcDataCollection(WDNFCTag tag)
	{
		super();

		this.tag = tag;
	}

	@Override
	public Class getElementClass()
	{
		return WDNFCDonnee.class;
	}

	@Override
	public List<WDNFCDonnee> getItems()
	{
		return items;
	}

	@Override
	public void initialize()
	{
		items = new DataList(this);
	}


	@Override
	protected WDNFCDonnee createItem()
	{
		// Each new item starts as an empty WDNFCDonnee.
		return new WDNFCDonnee();
	}

	@Override
	public void release()
	{
		if(items != null)
		{
			items = null;
		}
	}
}
