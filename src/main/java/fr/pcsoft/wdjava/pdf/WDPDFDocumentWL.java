package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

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

	/**
	 * Nombre d'éléments (pages, pièces jointes) que le moteur PDF compte dans le document.
	 */
	public int getElementCount(EWDPropriete propriete)
	{
		return countElements(identifiantJNI, propriete);
	}

	static int countElements(long identifiant, EWDPropriete propriete)
	{
		try
		{
			return WDJNIHelper.callIntMethod(37, 12, identifiant, propriete.ordinal());
		}
		catch (WDJNIException e)
		{
			WDErreurManager.raiseError(e.getMessage());
			return 0;
		}
	}
}
