package fr.pcsoft.wdjava.pdf;

/**
 * Représente les paramètres de chargement d'un document
 */
public final class PdfLoadRequest {
	
	public String filePath=null;
	public byte[] data=null;
	public String password=null;
	public boolean ownsData=false;
	
}
