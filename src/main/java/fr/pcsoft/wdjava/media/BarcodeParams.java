package fr.pcsoft.wdjava.media;

import com.google.zxing.BarcodeFormat;

/**
 * Demande de rendu d'un code-barres en image.
 */
public class BarcodeParams
{
	public BarcodeFormat format;
	public String content;
	public int width;
	public int height;
	/** Couleurs Android du code et du fond. */
	public int foregroundColor;
	public int backgroundColor;
	public int option;
	/** Le rendu s'arrête quand le moniteur ne tourne plus ; peut être <code>null</code>. */
	public TaskMonitor monitor;
}
