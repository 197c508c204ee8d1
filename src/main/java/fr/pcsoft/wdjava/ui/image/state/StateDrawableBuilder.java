package fr.pcsoft.wdjava.ui.image.state;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Fait d'une image à plusieurs états (les états côte à côte, de même largeur) une image qui montre
 * l'état demandé : 1 normal (coché), 2 vide, 3 appuyé, 4 grisé (activé).
 */
public class StateDrawableBuilder
{
	private static final int[] ETATS = { android.R.attr.state_checked, android.R.attr.state_empty,
			android.R.attr.state_pressed, android.R.attr.state_activated };

	private final int nbEtats;

	public StateDrawableBuilder(int nbEtats)
	{
		this.nbEtats = Math.max(1, Math.min(nbEtats, ETATS.length));
	}

	public StateListDrawable build(Bitmap image)
	{
		StateListDrawable resultat = new StateListDrawable();
		int largeur = image.getWidth() / nbEtats;
		for(int i = 0; i < nbEtats; i++)
			resultat.addState(new int[] { ETATS[i] }, new BitmapDrawable(ApplicationManager.getInstance().getContext().getResources(),
					Bitmap.createBitmap(image, i * largeur, 0, largeur, image.getHeight())));
		return resultat;
	}
}
