package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;

/**
 * Zone de recherche ou de filtre d'une colonne de table, montrée en haut de la table : le mode 1 cherche le texte
 * saisi dans la colonne (la ligne trouvée devient la ligne courante), les autres modes filtrent les lignes sur ce
 * texte.
 */
final class SortMenu extends LinearLayout implements TextWatcher
{
	final WDTable owner;
	private final EditText saisie;
	private AbstractTableColumn column = null;
	private int mode = 1;

	SortMenu(WDTable owner, Context context)
	{
		super(context);
		this.owner = owner;
		saisie = new EditText(context);
		saisie.setSingleLine(true);
		saisie.addTextChangedListener(this);
		addView(saisie, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Montre la zone pour la colonne donnée, dans le mode donné (1 : recherche), sans texte. */
	void show(AbstractTableColumn col, int mode)
	{
		if (column != null && this.mode != 1 && mode == 1)
			owner.cancelFilter();
		this.mode = mode;
		showForColumn(col);
	}

	void showForColumn(AbstractTableColumn col)
	{
		if (column != col && column != null && mode != 1)
			owner.cancelFilter();
		column = col;
		if (getParent() == null)
			owner.tableView.addView(this, 0);
		setVisibility(VISIBLE);
		saisie.setText("");
		saisie.requestFocus();
	}

	void setExpression(String expression)
	{
		saisie.setText(expression);
		saisie.setSelection(saisie.length());
	}

	AbstractTableColumn getColumn()
	{
		return column;
	}

	int getMode()
	{
		return mode;
	}

	/** Le texte saisi (sans ses espaces de bout quand trim). */
	String getFilterText(boolean trim)
	{
		String texte = saisie.getText().toString();
		return trim ? texte.trim() : texte;
	}

	/** Cache la zone ; un filtre en cours est levé. */
	void close()
	{
		if (column != null && mode != 1)
			owner.cancelFilter();
		column = null;
		setVisibility(GONE);
		UiThread.getMainHandler().post(new TableInvalidateTask(this));
	}

	void release()
	{
		close();
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}

	@Override
	public void afterTextChanged(Editable texte)
	{
		if (column == null)
			return;
		String valeur = texte.toString();
		if (mode == 1)
		{
			if (valeur.length() > 0)
			{
				int ligne = column.seek(valeur, 1, 1);
				if (ligne > 0)
					owner.setValeurInterne(ligne - 1);
			}
		}
		else
			owner.filter(column, mode, valeur, false);
		UiThread.getMainHandler().post(new TableInvalidateTask(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
}
