package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Descriptions WSDL des services web de l'application, lues une fois : d'un fichier, ou des assets de l'application
 * pour un nom qui n'est pas un fichier.
 */
public final class WDWSManager
{
	private static final Map<String, WsdlDocument> documents = new HashMap<>();

	private WDWSManager()
	{
	}

	public static synchronized WsdlDocument getDocumentWSDL(String nomFichier)
	{
		WsdlDocument document = documents.get(nomFichier);
		if (document != null)
			return document;
		try (InputStream in = new File(nomFichier).isFile() ? new FileInputStream(nomFichier) : AssetLookup.openAsset(nomFichier))
		{
			if (in == null)
				throw new WDWSException(nomFichier);
			document = WsdlDocument.parse(in);
			documents.put(nomFichier, document);
		}
		catch (WDWSException e)
		{
			WDErreurManager.raiseError(new String[] { nomFichier, e.getMessage() });
		}
		catch (IOException e)
		{
			WDErreurManager.raiseError(new String[] { nomFichier, e.getMessage() });
		}
		return document;
	}
}
