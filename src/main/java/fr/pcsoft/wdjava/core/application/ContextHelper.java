package fr.pcsoft.wdjava.core.application;

import android.content.Context;

/**
 * Accès au contexte Android de l'application.
 */
public class ContextHelper
{
	private final Context context;

	public ContextHelper(Context context)
	{
		this.context = context;
	}

	public final Context getContext()
	{
		return context;
	}
}
