package fr.pcsoft.wdjava.toast;

import android.view.Gravity;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Affichage des notifications temporaires (toasts).
 */
public final class ToastManager
{
	private ToastManager()
	{
	}

	/**
	 * Affiche le message dans un toast.
	 *
	 * @param duree      0 : courte, autre : longue
	 * @param vertical   0 : en haut, 1 : au centre, 2 : en bas
	 * @param horizontal 0 : à gauche, 1 : au centre, 2 : à droite
	 */
	public static void show(final String message, final int duree, final int vertical, final int horizontal)
	{
		final int gravite = graviteVerticale(vertical) | graviteHorizontale(horizontal);
		UiThread.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Toast toast = Toast.makeText(ApplicationManager.getInstance().getContext(), message == null ? "" : message,
						duree == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
				toast.setGravity(gravite, 0, 0);
				toast.show();
			}
		});
	}

	private static int graviteVerticale(int position)
	{
		switch(position)
		{
			case 0:
				return Gravity.TOP;
			case 1:
				return Gravity.CENTER_VERTICAL;
			default:
				return Gravity.BOTTOM;
		}
	}

	private static int graviteHorizontale(int position)
	{
		switch(position)
		{
			case 0:
				return Gravity.LEFT;
			case 2:
				return Gravity.RIGHT;
			default:
				return Gravity.CENTER_HORIZONTAL;
		}
	}
}
