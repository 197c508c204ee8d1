/*
 * Shows one item of a combo's drop-down list as a padded TextView that keeps its row position, so
 * that update can mark it selected when that row is the combo's selected index.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Vue d'un élément de la liste déroulée d'une combo.
 */
class ComboRenderer extends TextView implements ItemRenderer
{
	private final WDCombo combo;
	/**
	 * Row of the shown item; it starts at -1 and stays so until setPosition is called.
	 */
	private int position = -1;

	ComboRenderer(WDCombo combo, Context contexte)
	{
		super(contexte);
		this.combo = combo;
		setPadding(DisplayUtils.PX_10DP, DisplayUtils.PX_10DP, DisplayUtils.PX_10DP, DisplayUtils.PX_10DP);
	}

	@Override
	public void setPosition(int position)
	{
		this.position = position;
	}

	@Override
	public TextView getTextView()
	{
		return this;
	}

	@Override
	public void update(String texte, int couleurTexte, int couleurSeparateur, int couleurFond, SystemFont police, int alignement)
	{
		setText(texte);
		setTextColor(couleurTexte);
		setBackgroundColor(couleurFond);
		if(police != null)
			police.apply(this);
		setGravity(alignement);
		// This reads the stored position, so a reused view needs setPosition before update, or it
		// shows the selection of its previous row.
		setSelected(position == combo.getSelectedIndex());
	}
}
