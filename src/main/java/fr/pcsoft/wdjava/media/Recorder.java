/*
 * Records microphone sound into a file through one shared MediaRecorder, which is null whenever
 * nothing is recording. Action 1 builds, configures and starts a recorder and stores it only once
 * it is running; action 2 stops and releases it. Calls are synchronized, and a start while
 * recording, a stop while idle or any other action throws MediaException.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Enregistrement du son du micro dans un fichier : action 1 démarre l'enregistrement dans le fichier donné, action 2
 * l'arrête.
 */
public final class Recorder
{
	public static final int ACTION_START = 1;
	public static final int ACTION_STOP = 2;

	private static MediaRecorder recorder = null;

	private Recorder()
	{
	}

	public static synchronized void executeAction(int action, String fichier) throws MediaException
	{
		switch(action)
		{
			case ACTION_START:
				if(recorder != null)
					throw new MediaException(String.valueOf(action));
				if(fichier == null || fichier.length() == 0)
					throw new MediaException(String.valueOf(action));
				MediaRecorder r = new MediaRecorder();
				try
				{
					// MediaRecorder requires this order: source, then output format, then encoder,
					// then file, before prepare.
					r.setAudioSource(MediaRecorder.AudioSource.MIC);
					r.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					r.setOutputFile(fichier);
					r.prepare();
					r.start();
				}
				catch(IOException | RuntimeException e)
				{
					// Releasing here leaves recorder null, so a later start can retry.
					r.release();
					throw new MediaException(fichier, e.getMessage());
				}
				recorder = r;
				break;
			case ACTION_STOP:
				if(recorder == null)
					throw new MediaException(String.valueOf(action));
				try
				{
					recorder.stop();
				}
				finally
				{
					// Runs even if stop throws, so the next start is not blocked.
					recorder.release();
					recorder = null;
				}
				break;
			default:
				throw new MediaException(String.valueOf(action));
		}
	}
}
