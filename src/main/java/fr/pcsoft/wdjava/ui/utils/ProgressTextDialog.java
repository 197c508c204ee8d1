/*
 * Builds a non-cancelable dialog with an indeterminate spinner followed by an optional text in a
 * horizontal layout. The views are created in onCreate, so setMessage and getMessage only work
 * once the dialog has been created; before that the text and spinner fields are null.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Composant d’affichage d'une fenêtre non annulable affichant une barre de progression et un message texte
 *
 */
final class ProgressTextDialog extends Dialog
{
	private ProgressBar	spinner	= null;
	private TextView	text	= null;
	
	/**
	 * Assigne le message de la fenêtre.
	 * 
	 * @param message_ - le message
	 */
	public final void setMessage(String message_)
	{
		// An empty message hides and clears the text and shows the spinner. A non-empty one shows
		// the text and leaves the spinner's visibility as it is.
		if (StringUtils.isEmpty(message_))
		{
			text.setVisibility(View.GONE);
			text.setText("");
			spinner.setVisibility(View.VISIBLE);
		}
		else
		{
			text.setText(message_);
			text.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		spinner = new ProgressBar(getContext());
		spinner.setIndeterminate(true);
		
		LinearLayout.LayoutParams lpspinner = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.addView(spinner, lpspinner);
		
		text = new TextView(getContext());
		
		// Padding is given in density-independent units: at density 2.0 the text gets 20 px of
		// left padding and the layout 30 px on each side.
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		text.setPadding((int) (10 * scale), 0, 0, 0);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lpspinner2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		layout.addView(text, lpspinner2);
		
		final int pad = (int) (15 * scale);
		layout.setPadding(pad, pad, pad, pad);
		
		setCancelable(false);
		setContentView(layout);
	}
	
	ProgressTextDialog(Context context_)
	{
		super(context_);
	}
	
	/**
	 * Donne le message de la fenêtre.
	 * 
	 * @return le message
	 */
	public final String getMessage()
	{
		return text.getText().toString();
	}
}
