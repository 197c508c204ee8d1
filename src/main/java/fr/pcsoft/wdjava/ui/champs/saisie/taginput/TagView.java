package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.view.View;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * View of a token of a token edit control: its label on its background colour; a touch selects it.
 */
public final class TagView extends TextView implements View.OnClickListener
{
	/** Colours of a token without its own: light blue, darker when selected, dark text. */
	private static final int FOND = 0xFFD6E4F5;
	private static final int FOND_SELECTION = 0xFF8DB3E2;
	private static final int TEXTE = 0xFF1A1A1A;

	final TagInputLayout owner;
	final Tag2 tag;

	TagView(TagInputLayout owner, Tag2 tag)
	{
		super(owner.getContext());
		this.owner = owner;
		this.tag = tag;
		setPadding(DisplayUtils.PX_5DP, DisplayUtils.PX_2DP, DisplayUtils.PX_5DP, DisplayUtils.PX_2DP);
		setOnClickListener(this);
		refresh();
	}

	/** Shows the token as it is now. */
	void refresh()
	{
		setText(tag.getDisplayLabel());
		setTextColor(tag.getTextColor() != -9999 ? tag.getTextColor() : TEXTE);
		setBackgroundColor(tag.getBackgroundColor() != -9999 ? tag.getBackgroundColor() : isSelected() ? FOND_SELECTION : FOND);
	}

	@Override
	public void setSelected(boolean selected)
	{
		super.setSelected(selected);
		refresh();
	}

	@Override
	public void onClick(View v)
	{
		if(owner.tagListener != null)
			owner.tagListener.onTagClicked(this);
		owner.selectTagAt(owner.tagList.indexOf(tag));
	}
}
