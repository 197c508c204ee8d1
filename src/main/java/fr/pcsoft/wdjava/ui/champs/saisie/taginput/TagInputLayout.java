package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * View of a token edit control: a view for each token of its list, then the edit view where the next token is typed.
 * It follows its list: a token added to or removed from the list is shown or taken away. The delete key in the empty
 * edit view removes the last token.
 */
public class TagInputLayout extends LinearLayout implements TagModel, View.OnKeyListener
{
	final EditText inputEditText;
	final TagList tagList;
	/** Told of what happens to the tokens, or <code>null</code>. */
	TagListener tagListener = null;

	public TagInputLayout(Context context, EditText inputEditText, TagList tagList)
	{
		super(context);
		setOrientation(HORIZONTAL);
		this.inputEditText = inputEditText;
		this.tagList = tagList;
		for(int i = 0; i < tagList.size(); i++)
			addView(new TagView(this, tagList.getAt(i)));
		addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		inputEditText.setOnKeyListener(this);
		tagList.setOwner(this);
	}

	/** The view of a token, <code>null</code> when it has none. */
	public final TagView getTagView(Tag2 tag)
	{
		for(int i = 0; i < getChildCount(); i++)
			if(getChildAt(i) instanceof TagView && ((TagView)getChildAt(i)).tag == tag)
				return (TagView)getChildAt(i);
		return null;
	}

	@Override
	public void onTagChanged(Tag2 tag)
	{
		TagView vue = getTagView(tag);
		if(vue != null)
			vue.refresh();
	}

	@Override
	public boolean canTagInsert(Tag2 tag, int position)
	{
		if(tagListener != null && !tagListener.onTagPreDisplay(tag))
			return false;
		TagView vue = new TagView(this, tag);
		addView(vue, position);
		if(tagListener != null)
			tagListener.onTagPostDisplay(tag);
		return true;
	}

	@Override
	public void onTagDeleted(Tag2 tag)
	{
		TagView vue = getTagView(tag);
		if(vue != null)
			removeView(vue);
		if(tagListener != null)
			tagListener.onTagRemoved(tag);
	}

	/** Selects the token at this index: its view shows it, the others don't. */
	final void selectTagAt(int index)
	{
		Tag2 tag = tagList.getAt(index);
		for(int i = 0; i < getChildCount(); i++)
			if(getChildAt(i) instanceof TagView)
				getChildAt(i).setSelected(((TagView)getChildAt(i)).tag == tag);
		TagView vue = getTagView(tag);
		if(vue != null && tagListener != null)
			tagListener.onTagSelected(vue);
	}

	/** Brings the view of the token into sight. */
	final void showTag(Tag2 tag)
	{
		TagView vue = getTagView(tag);
		if(vue != null)
			post(new ScrollTagIntoViewRunnable(this, vue));
	}

	/** Adds a token, the edit view then holding the given text; a token already there is shown instead. */
	public void applyTag(Tag2 tag, String inputText)
	{
		new TagTextApplyRunnable(this, tag, inputText).run();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && inputEditText.length() == 0 && tagList.size() > 0)
		{
			post(new TagRemoveRunnable(this, tagList.getAt(tagList.size() - 1), true));
			return true;
		}
		return false;
	}
}
