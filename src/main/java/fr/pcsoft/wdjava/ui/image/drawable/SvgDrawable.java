package fr.pcsoft.wdjava.ui.image.drawable;

import android.graphics.drawable.Drawable;

/**
 * Image vectorielle : elle se dessine nette à toute taille (sa taille naturelle n'est qu'une proportion).
 */
public abstract class SvgDrawable extends Drawable
{
}
