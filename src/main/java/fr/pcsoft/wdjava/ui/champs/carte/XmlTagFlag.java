package fr.pcsoft.wdjava.ui.champs.carte;

/**
 * Balise XML d'une réponse d'itinéraire et le bit qui note sa lecture.
 */
class XmlTagFlag
{
	final String name;
	final int flag;

	XmlTagFlag(String name, int flag)
	{
		this.name = name;
		this.flag = flag;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
