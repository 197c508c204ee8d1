package fr.pcsoft.wdjava;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Robolectric makes a new Application for each test but keeps the static fields: the manager of the
 * previous test is dropped, as a new process would have none.
 */
public abstract class AppTestBase
{
	@After
	public void dropApplicationManager() throws Exception
	{
		Field f = ApplicationManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private Thread userStandIn = null;

	/**
	 * The permissions the code asks for have hidden names (empty here), as have the extras of the answer, so a request
	 * is never answered and the code asking would wait for ever: the user has granted them.
	 */
	@Before
	public void grantHiddenPermissions()
	{
		org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("");
	}

	/**
	 * A box that waits for an answer that no test gives (an error shown on the way) is answered as a user would:
	 * OK (its positive button), once the main thread has nothing left to run but the wait.
	 */
	@Before
	public void answerForgottenBoxes()
	{
		final Thread principal = Thread.currentThread();
		final Handler handler = new Handler(Looper.getMainLooper());
		userStandIn = new Thread(() -> {
			try
			{
				while(!Thread.currentThread().isInterrupted())
				{
					Thread.sleep(300);
					if(principal.getState() != Thread.State.RUNNABLE && isWaitingForDialog(principal))
						handler.post(AppTestBase::answerLatestDialog);
				}
			}
			catch(InterruptedException e)
			{
				// test over
			}
		});
		userStandIn.setDaemon(true);
		userStandIn.start();
	}

	@After
	public void stopAnsweringBoxes()
	{
		userStandIn.interrupt();
	}

	private static boolean isWaitingForDialog(Thread t)
	{
		for(StackTraceElement e : t.getStackTrace())
			if(e.getClassName().endsWith(".DialogWaiter"))
				return true;
		return false;
	}

	private static void answerLatestDialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		if(d == null || !d.isShowing())
			return;
		Button ok = d instanceof AlertDialog ? ((AlertDialog)d).getButton(DialogInterface.BUTTON_POSITIVE) : null;
		if(ok != null && ok.getVisibility() == Button.VISIBLE)
			ok.performClick();
		else
			d.dismiss();
	}

	/** The texts that a view shows, its own or its children's, in order. */
	protected static java.util.List<String> textes(android.view.View vue)
	{
		java.util.List<String> textes = new java.util.ArrayList<String>();
		collecter(vue, textes);
		return textes;
	}

	private static void collecter(android.view.View vue, java.util.List<String> textes)
	{
		if(vue instanceof android.widget.TextView)
			textes.add(((android.widget.TextView)vue).getText().toString());
		else if(vue instanceof android.view.ViewGroup)
			for(int i = 0; i < ((android.view.ViewGroup)vue).getChildCount(); i++)
				collecter(((android.view.ViewGroup)vue).getChildAt(i), textes);
	}

	/** Draws a laid out view once, as a frame of its window would; the image drawn. */
	protected static android.graphics.Bitmap dessiner(android.view.View vue)
	{
		android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(vue.getWidth(), vue.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		vue.draw(new android.graphics.Canvas(image));
		return image;
	}

	/** Whether a pixel of the image has that colour. */
	protected static boolean montre(android.graphics.Bitmap image, int couleur)
	{
		for(int y = 0; y < image.getHeight(); y++)
			for(int x = 0; x < image.getWidth(); x++)
				if(image.getPixel(x, y) == couleur)
					return true;
		return false;
	}

	/** Opens a test window as the window code does (Ouvre), and lets Android show it. */
	protected static <T extends fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre> T ouvrir(T fenetre)
	{
		fenetre.ouvre(fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode.NON_MODALE, null);
		android.content.Intent intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		org.robolectric.Robolectric.buildActivity(fr.pcsoft.wdjava.ui.activite.WDActivite.class, intent).setup();
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
		return fenetre;
	}

	/** A finger put down and lifted at (x, y) of the view. */
	protected static void toucher(android.view.View vue, float x, float y)
	{
		long t = android.os.SystemClock.uptimeMillis();
		vue.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		vue.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Forgets the last error shown, so that the next one can be seen. */
	protected static void oublierDerniereErreur() throws Exception
	{
		Field derniere = fr.pcsoft.wdjava.core.erreur.ErreurHandler.class.getDeclaredField("derniereErreur");
		derniere.setAccessible(true);
		derniere.set(fr.pcsoft.wdjava.core.erreur.ErreurHandler.getInstance(), null);
	}
}
