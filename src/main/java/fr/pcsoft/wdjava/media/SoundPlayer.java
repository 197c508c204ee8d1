package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Lecture des sons de l'application : un son à la fois, le nouveau remplace celui en cours ; un nom vide arrête le
 * son en cours.
 */
public final class SoundPlayer
{
	private static SoundPlayer instance = null;
	private MediaPlayer player = null;
	/** Fin du son en cours, qu'attend une lecture synchrone. */
	private CountDownLatch finEnCours = null;

	public static synchronized SoundPlayer getInstance()
	{
		if(instance == null)
			instance = new SoundPlayer();
		return instance;
	}

	private SoundPlayer()
	{
	}

	/**
	 * Joue le son (fichier ou URL).
	 *
	 * @param synchrone attend la fin du son (hors du thread principal).
	 * @param boucle rejoue le son sans fin.
	 */
	public void play(String media, boolean synchrone, boolean boucle) throws MediaException
	{
		final CountDownLatch fin = new CountDownLatch(1);
		synchronized(this)
		{
			stop();
			if(media == null || media.length() == 0)
				return;
			MediaPlayer mp = new MediaPlayer();
			try
			{
				mp.setDataSource(media);
				mp.setLooping(boucle);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
				{
					@Override
					public void onCompletion(MediaPlayer m)
					{
						fin.countDown();
					}
				});
				mp.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
					@Override
					public boolean onError(MediaPlayer m, int quoi, int extra)
					{
						fin.countDown();
						return false;
					}
				});
				mp.prepare();
				mp.start();
			}
			catch(IOException | RuntimeException e)
			{
				mp.release();
				throw new MediaException(media, e.getMessage());
			}
			player = mp;
			finEnCours = fin;
		}
		if(synchrone && !boucle && android.os.Looper.myLooper() != android.os.Looper.getMainLooper())
		{
			try
			{
				fin.await();
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
	}

	public synchronized void stop()
	{
		if(player != null)
		{
			player.release();
			player = null;
			finEnCours.countDown();
		}
	}
}
