package fr.pcsoft.wdjava.database.hf.xml;

import fr.pcsoft.wdjava.database.hyperfile.WDHF_Contexte;

import org.xml.sax.helpers.DefaultHandler;

public class ContextXmlHandler extends DefaultHandler
{
	private final WDHF_Contexte contexte;

	public ContextXmlHandler(WDHF_Contexte contexte)
	{
		this.contexte = contexte;
	}

	/**
	 * Fin de la lecture de la description.
	 */
	public void finish()
	{
	}
}
