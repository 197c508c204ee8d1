package fr.pcsoft.wdjava.ui.container;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Vue d'un conteneur de champs superposés.
 */
public class ContainerFrameLayout extends FrameLayout
{
	public ContainerFrameLayout(Context contexte)
	{
		super(contexte);
	}
}
