package fr.pcsoft.wdjava.media;

import com.google.zxing.BarcodeFormat;

/**
 * Ce qu'il faut pour dessiner un code-barres : son type, son contenu encodé, sa taille en pixels.
 */
public class BarcodeParameters
{
	public BarcodeFormat type;
	public String data;
	public int width;
	public int height;
}
