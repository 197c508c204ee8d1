/*
 * Pairs a grid child view with an index, plus optional lists of grid layout params and views that
 * start as null until code assigns them; four package-level integer row flags sit alongside.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.List;

final class CellHolder
{

	/* package */ final static int ROW_FLAG_D = 3;
	/* package */ final static int ROW_FLAG_C = 2;
	/* package */ final static int ROW_FLAG_B = 4;
	/* package */ final static int ROW_FLAG_A = 1;

	/* package */ View view;
	/* package */ int index;
	/* package */ List<GridLayoutParams>	cells			= null;
	/* package */ List<View>				views			= null;

	public CellHolder(View _view, int _index)
	{
		view 	= _view;
		index	= _index;
	}
}
