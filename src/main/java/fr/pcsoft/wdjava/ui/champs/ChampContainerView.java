package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Vue qui contient les vues d'un champ (les options d'un interrupteur...), les unes sous les autres.
 */
public class ChampContainerView extends LinearLayout
{
	public ChampContainerView(Context contexte)
	{
		super(contexte);
		setOrientation(VERTICAL);
	}
}
