package fr.pcsoft.wdjava.media;

/**
 * Écoute le début et la fin du flux de la caméra.
 */
public interface CameraListener
{
	void onPreviewStart();

	void onPreviewStop();
}
