package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;

/**
 * Vue des champs d'une ligne de zone répétée : un clone de chaque champ de la zone, qui affiche les valeurs de la
 * ligne.
 */
public class ZRItemView extends AbstractChampZRContainer
{
	protected ZRItemView(DefaultZRRenderer renderer, Context context)
	{
		super(renderer, context);
	}

	@Override
	protected void populate()
	{
		addClonedChamps(renderer.zone.getChampIterator());
	}

	/** Les clones des champs de la ligne. */
	public final Iterator<ChampAnchorable> getChamps()
	{
		if (!loaded)
			populate();
		return getChampIterator();
	}

	/**
	 * Affiche l'élément donné, à la taille de cellule donnée.
	 */
	final void bindItem(TableRowItem item, LayoutState layoutState)
	{
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null && layoutState.height > 0)
		{
			params.height = layoutState.height;
			setMinimumHeight(layoutState.minHeight);
		}
		applyValues(item, false);
	}

	/** Les champs reprennent les valeurs de l'élément (changées, ou d'une autre ligne quand la vue est recyclée). */
	final void updateValues(TableRowItem item, boolean positionChanged)
	{
		applyValues(item, false);
	}
}
