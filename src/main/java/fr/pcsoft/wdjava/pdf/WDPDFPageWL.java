package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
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

	/**
	 * Nombre d'éléments (éléments de texte) que le moteur PDF compte dans la page.
	 */
	public int getElementCount(EWDPropriete propriete)
	{
		return WDPDFDocumentWL.countElements(identifiantJNI, propriete);
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
