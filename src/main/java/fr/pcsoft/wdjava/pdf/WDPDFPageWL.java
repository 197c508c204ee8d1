package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type pdfPage : une page d'un document PDF, désignée par son identifiant dans le moteur PDF (0 : aucun).
 */
public class WDPDFPageWL extends WDObjet
{
	private final long identifiantJNI;

	public WDPDFPageWL()
	{
		this(0);
	}

	public WDPDFPageWL(long identifiantJNI)
	{
		this.identifiantJNI = identifiantJNI;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
