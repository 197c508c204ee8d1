package fr.pcsoft.wdjava.agenda;

/**
 * A calendar user's address (an e-mail address), with the name shown for it when there is one.
 */
final class AddressValue
{
	private final String name;
	private final String address;

	AddressValue( String name, String address )
	{
		this.name = name;
		this.address = address;
	}

	public String getName()
	{
		return name;
	}

	public String getAddress()
	{
		return address;
	}

	@Override
	public String toString()
	{
		return address;
	}
}
