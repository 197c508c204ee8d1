package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type pdfDocument : un document PDF ouvert par le moteur PDF, désigné par son identifiant dans le moteur
 * (0 : aucun document).
 */
public class WDPDFDocumentWL extends WDObjet
{
	private final long identifiantJNI;

	public WDPDFDocumentWL()
	{
		this(0);
	}

	public WDPDFDocumentWL(long identifiantJNI)
	{
		this.identifiantJNI = identifiantJNI;
	}

	public final long getIdentifiantJNI()
	{
		return identifiantJNI;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
