package fr.pcsoft.wdjava.ui.scroll;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * Vue qui défile horizontalement, dans une vue qui défile verticalement (contenu plus large que le champ).
 */
public class WDHorizontalScrollView extends HorizontalScrollView
{
	public WDHorizontalScrollView(Context contexte)
	{
		super(contexte);
	}
}
