package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Variable de type pdfPieceJointe : une pièce jointe d'un document PDF, désignée par son identifiant dans le moteur PDF (0 : aucun).
 */
public class WDPDFPieceJointeWL extends WDObjet
{
	private final long identifiantJNI;

	public WDPDFPieceJointeWL()
	{
		this(0);
	}

	public WDPDFPieceJointeWL(long identifiantJNI)
	{
		this.identifiantJNI = identifiantJNI;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}
}
