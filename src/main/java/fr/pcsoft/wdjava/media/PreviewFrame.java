package fr.pcsoft.wdjava.media;

import android.graphics.Rect;

/**
 * Image du flux de la caméra à décoder : ses octets, la taille du flux, la zone à décoder (dans l'image) et si
 * l'image est tournée par rapport à la vue.
 */
public class PreviewFrame
{
	/** Taille du flux de la caméra, en pixels. */
	public static class Size
	{
		public final int width;
		public final int height;

		public Size(int width, int height)
		{
			this.width = width;
			this.height = height;
		}

		public int getWidth()
		{
			return width;
		}

		public int getHeight()
		{
			return height;
		}
	}

	public byte[] data;
	public Size previewSize;
	public Rect decodeRect;
	public boolean rotated;
}
