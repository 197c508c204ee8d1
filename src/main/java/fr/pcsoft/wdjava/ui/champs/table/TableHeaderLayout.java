package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ZRItemView;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;

/**
 * Les cellules d'une ligne de table : le clone du champ de chaque colonne, avec les valeurs de la ligne.
 */
final class TableHeaderLayout extends ZRItemView
{
	private final WDTable table;
	private final Paint paint = new Paint();

	TableHeaderLayout(TableHeaderPanel panel, Context context)
	{
		super(panel, context);
		table = panel.table;
	}

	/** Le fond des colonnes sous les cellules de la ligne, les séparateurs verticaux par-dessus (-9999 : la table n'a pas de couleur de fond). */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		int ligne = ((WDAbstractZRRenderer.AbstractRepetitionView) getParent()).getPosition();
		TableDrawing.drawColumnBackgrounds(canvas, table, ligne, -9999, table.getSelectionModel().isSelected(ligne), 0, getHeight(), paint);
		super.dispatchDraw(canvas);
		TableDrawing.drawVerticalSeparators(canvas, table, getWidth(), getHeight());
	}

	@Override
	protected void addChamp(ChampAnchorable vClone)
	{
		vClone.getCompConteneur().setLayoutParams(new CellLayoutParams(0, 0, 0, ViewGroup.LayoutParams.WRAP_CONTENT));
		super.addChamp(vClone);
	}

	/** Chaque cellule se place à l'abscisse et à la largeur de sa colonne. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		for (Iterator<ChampAnchorable> champs = getChampIterator(); champs.hasNext();)
		{
			ChampAnchorable clone = champs.next();
			AbstractTableColumn col = (AbstractTableColumn) clone.getChampSourceClone().getTableColumn();
			CellLayoutParams lp = (CellLayoutParams) clone.getCompConteneur().getLayoutParams();
			lp.x = col.getColumnX();
			lp.y = 0;
			lp.width = col.isVisible() ? col.getWidth() : 0;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** Le clone du champ de la colonne donnée dans cette ligne, <code>null</code> sans clone de ce champ. */
	ChampAnchorable getCell(AbstractTableColumn col)
	{
		if (!loaded)
			populate();
		return findClone(col.getChamp());
	}
}
