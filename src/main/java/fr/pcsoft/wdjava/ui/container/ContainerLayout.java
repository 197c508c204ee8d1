package fr.pcsoft.wdjava.ui.container;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Vue d'un conteneur de champs : ses champs les uns sous les autres.
 */
public class ContainerLayout extends LinearLayout
{
	public ContainerLayout(Context contexte)
	{
		super(contexte);
		setOrientation(VERTICAL);
	}
}
