package fr.pcsoft.wdjava.speech.synthesis;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.CodePageUtils;
import fr.pcsoft.wdjava.media.MediaException;

/**
 * Synthèse vocale de l'application : un moteur du système (TextToSpeech), créé à l'initialisation ou à la première
 * lecture, qui parle la langue donnée à l'initialisation (celle de l'appareil à la première lecture).
 */
public final class SpeechSynthesizer
{
	private static TextToSpeech tts = null;
	private static volatile int status = TextToSpeech.ERROR;
	private static CountDownLatch ready = null;

	private SpeechSynthesizer()
	{
	}

	/**
	 * Crée le moteur et attend au plus <code>delaiMax</code> secondes qu'il soit prêt (hors du thread principal, qui
	 * ne peut attendre : le moteur y devient prêt après la fin du traitement).
	 */
	public static synchronized void initialize(int langue, int delaiMax) throws MediaException
	{
		if(tts != null)
			tts.shutdown();
		final CountDownLatch latch = new CountDownLatch(1);
		final Locale locale = CodePageUtils.getLocale(langue, -1);
		ready = latch;
		status = TextToSpeech.ERROR;
		tts = new TextToSpeech(ApplicationManager.getInstance().getContext(), new TextToSpeech.OnInitListener()
		{
			@Override
			public void onInit(int etat)
			{
				if(etat == TextToSpeech.SUCCESS && ready == latch && tts != null)
					tts.setLanguage(locale);
				status = etat;
				latch.countDown();
			}
		});
		// le moteur déjà prêt prend la langue ici, sinon à la fin de son initialisation (onInit)
		tts.setLanguage(locale);
		if(Looper.myLooper() == Looper.getMainLooper())
			return;
		try
		{
			if(!latch.await(Math.max(delaiMax, 0), TimeUnit.SECONDS))
				throw new MediaException(String.valueOf(delaiMax));
		}
		catch(InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new MediaException(e.getMessage());
		}
		if(status != TextToSpeech.SUCCESS)
			throw new MediaException(String.valueOf(status));
	}

	/**
	 * Lit le texte ; différée, la lecture suit celles en cours, sinon elle les remplace.
	 *
	 * @return 1 si la lecture est lancée, 0 sinon.
	 */
	public static synchronized int readText(String texte, boolean differee) throws MediaException
	{
		if(tts == null)
			initialize(0, 5);
		if(ready.getCount() == 0 && status != TextToSpeech.SUCCESS)
			throw new MediaException(String.valueOf(status));
		int res = tts.speak(texte, differee ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null, null);
		return res == TextToSpeech.SUCCESS ? 1 : 0;
	}

	/**
	 * Lit le contenu du fichier texte donné.
	 */
	public static int readFile(String fichier, boolean differee) throws MediaException
	{
		String texte;
		try
		{
			texte = new String(Files.readAllBytes(new File(fichier).toPath()), StandardCharsets.UTF_8);
		}
		catch(IOException | RuntimeException e)
		{
			throw new MediaException(fichier, e.getMessage());
		}
		return readText(texte, differee);
	}

	public static synchronized boolean isSpeaking()
	{
		return tts != null && tts.isSpeaking();
	}

	public static synchronized void stop()
	{
		if(tts != null)
			tts.stop();
	}
}
