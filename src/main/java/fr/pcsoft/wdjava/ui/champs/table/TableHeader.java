/*
 * Builds and runs the header strip of a table and stacks it above the list view it is given. It
 * makes one cell per column or, when the table defines header ids, cells that span several columns
 * and rows. A touch on a cell's right edge starts a column resize: the column is kept in
 * table.resizingColumn and the drag position in touchX, dispatchDraw paints it, and the new width
 * is applied on release. A tap released inside a cell whose bottom border is disabled posts a
 * ColumnHeaderClickTask. Horizontal drags, handled only when the cells are wider than the view, go
 * through scrollToOffset, which moves the cell row and redraws the list so the two stay aligned.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampContainerView;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.menu.MenuAction;
import fr.pcsoft.wdjava.ui.menu.MenuActionListener;
import fr.pcsoft.wdjava.ui.menu.Overlay;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * Acts as its own gesture listener, used only for horizontal scrolling, and as the listener for
 * header menu actions, which act on selectedColumn.
 */
public class TableHeader extends LinearLayout implements GestureDetector.OnGestureListener, MenuActionListener
{
	/**
	 * Each constant is computed once at class load by passing its literal through toCharBuffer and
	 * then decrypt.
	 */
	private static final String ENCODED_TEXT_H	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_F	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_C	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_L	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_U	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_Z	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_O	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_B	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_M	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_W	= decrypt(toCharBuffer(""));
	private static final String ENCODED_TEXT_I	= decrypt(toCharBuffer(""));
	private static final int LINE_COLOR			= 0x3399FF;
	private static final int SHADOW_COLOR		= 0xFF282828;
	/**
	 * These ids are compared with MenuAction.getId() in onAction. The two sort ids call
	 * selectColumn, and the other ids open the sort menu in a given mode.
	 */
	private static final int ACTION_FILTER_EQUALS			= 6;		// 0x06
	private static final int ACTION_SORT_ASCENDING			= 1;		// 0x01
	private static final int ACTION_FILTER_NOT_CONTAINS			= 7;		// 0x07
	private static final int ACTION_SORT_DESCENDING			= 2;		// 0x02
	private static final int ACTION_SEARCH			= 3;		// 0x03
	private static final int ACTION_FILTER_STARTS_WITH			= 4;		// 0x04
	private static final int ACTION_FILTER_CONTAINS			= 5;		// 0x05
	private static final int ACTION_FILTER_DIFFERENT			= 8;		// 0x08

	final WDTable table;
	private GestureDetector gestureDetector;
	/**
	 * Drag position in cell-row coordinates, meaning the event x plus scrollOffset. ACTION_DOWN
	 * sets it to the grabbed cell's right edge when a resize starts.
	 */
	private int touchX																= 0;
	/**
	 * Held weakly so the paint can be garbage-collected; obtainPaint rebuilds it when the
	 * reference is empty.
	 */
	private WeakReference<Paint> paintCache											= null;
	private Rect clipRect;
	/**
	 * Horizontal scroll in pixels. scrollToOffset keeps it between 0 and the cell width minus the
	 * inner view width.
	 */
	private int scrollOffset														= 0;
	/**
	 * Holds every header cell. rebuildCells replaces it and inserts it at index 0 of this layout.
	 */
	ChampContainerView rowContainer											= null;
	/**
	 * Cell hit on ACTION_DOWN. It is checked again on ACTION_UP to decide whether a click
	 * happened, then cleared.
	 */
	private TableHeaderCell pressedCell												= null;
	CellBitmapOverlay activeMenu											= null;
	SortMenu sortMenu														= null;
	private TableEditRow floatingPanel												= null;
	Overlay overlay															= null;
	/**
	 * Column that the next menu action applies to; onAction clears it after every action on a
	 * visible column.
	 */
	AbstractTableColumn selectedColumn										= null;

	/**
	 * The list view fills the layout first. rebuildCells later inserts the header row at index 0,
	 * so the header ends up above the list.
	 */
	TableHeader(WDTable _table, Context context, AbsListView _view)
	{
		super(context);
		table = _table;
		setOrientation(VERTICAL);
		addView(_view,new LinearLayout.LayoutParams(-1,-1));
	}

	public void rebuildCells()
	{
		if(rowContainer != null)
			removeView(rowContainer);

		// Padding, gravity, font and border come from the table's header style and are shared by
		// every cell built below.
		int llPaddingHV = ((CellBorderStyle)table.headerStyle.getProperty(2,false)).getPadding();
		int gravity = ((Integer)table.headerStyle.getProperty(6,false));
		SystemFont oFont = (SystemFont)table.headerStyle.getProperty(4,false);
		Border oHeaderBorder = (Border)table.headerStyle.getProperty(1,false);

		rowContainer = new ChampContainerView(getContext());

		TableHeaderCell currentStrip = null;

		int nbRowsHeader = countHeaderRows();
		int headerId = table.getIdEnteteAt(0,0);
		// A zero id at position (0,0) means there are no grouped headers, so a single row gets one
		// cell per column.
		if(headerId==0)
		{
			int colX = 0;
			for(AbstractTableColumn oCol : table.columnsByName.values())
			{
				TableHeaderCell oChp = new TableHeaderCell(table,getContext(),oCol);
				oChp.applyStyle(oFont, llPaddingHV, gravity, oHeaderBorder);
				oChp.setHeaderText(oCol.getTitle());
				// A hidden column gets width 0 and a GONE cell, so the next cell starts at the
				// same x.
				int colW = oCol.isVisible()?oCol.getWidth():0;
				if(colW==0)
					oChp.setVisibility(GONE);
				// The tag stores the left neighbour, and relayoutCells places each cell just after
				// it. The first cell has no tag, so it stays at 0.
				if(currentStrip!=null)
					oChp.setTag(currentStrip);
				// Example: widths 100, hidden and 80 give cells at x 0, 100 and 100.
				CellLayoutParams lcp = new CellLayoutParams(colX,0,colW,table.titleHeight);
				rowContainer.addView(oChp,lcp);
				currentStrip = oChp;
				colX += colW;
			}
		}
		else
		{
			// Walks the id grid by column ii and header row jj, row after row. The loop ends as
			// soon as getIdEnteteAt returns 0 or less.
			int nbCol = table.getColumnCount();
			AbstractTableColumn[] oColonnes = new AbstractTableColumn[nbCol];
			table.columnsByName.values().toArray(oColonnes);
			int y = 0;
			// For each header row, holds the cell covering column 0; it becomes the left neighbour
			// of the next cell created on that row.
			TableHeaderCell[] firstColHeaders = new TableHeaderCell[nbRowsHeader];

			int colX = 0;

			int ii = 0, jj = 0, lastHeaderId = 0;
			for(;headerId>0;headerId = table.getIdEnteteAt(ii,jj))
			{
				AbstractTableColumn oCol = oColonnes[ii];

				int colW = oCol.isVisible()?oCol.getWidth():0;

				int yAdd = table.titleHeight;
				// A cell is created only when the id is greater than the last one created. Columns
				// that repeat the id of a spanning cell are skipped here but still move colX, so
				// this relies on ids growing in walk order.
				if (headerId > lastHeaderId)
				{
					// Cellule d'en tête
					TableHeaderCell oEnt = new TableHeaderCell(table,getContext(),oCol);
					oEnt.applyStyle(oFont, llPaddingHV, gravity, oHeaderBorder);
					oEnt.setHeaderText(table.getLibelleEnteteFromId(headerId));
					// Only the last header row has its bottom border disabled, and only those
					// cells can be pressed in onTouchEvent.
					oEnt.setBottomBorderEnabled(jj!=(nbRowsHeader-1));

					if(ii>0) // Première colonne + tests si début de ligne multiple
					{
						// La cellule à gauche, sur la même ligne, sert à positionner celle-ci
						if(currentStrip!=null)
							oEnt.setTag(currentStrip);
					}
					else
						firstColHeaders[jj] = oEnt;

					// Largeur de l'en tête sur les colonnes suivantes de même identifiant
					int entW = colW;
					// Horizontal span example: ids 5, 5, 6 on one row with widths 100, 80 and 60
					// give the id-5 cell a width of 180 and attach the second column to it.
					int add = 1;
					while(table.getIdEnteteAt(ii+add,jj)==headerId)
					{
						AbstractTableColumn oCol2 = oColonnes[ii+add];
						oEnt.addColumn(oCol2);
						entW += oCol2.isVisible()?oCol2.getWidth():0;
						add++;
					}
					// Hauteur de l'en tête sur les lignes suivantes de même identifiant
					add = 1;
					boolean bBottomBorder;
					// Each row below with the same id in this column adds titleHeight to the
					// height. The bottom border is recomputed, so it follows the last row the cell
					// covers.
					while(table.getIdEnteteAt(ii,jj+add)==headerId)
					{
						yAdd += table.titleHeight;
						if(ii==0)
							firstColHeaders[jj+add] = oEnt;

						bBottomBorder = jj+add!=(nbRowsHeader-1);
						oEnt.setBottomBorderEnabled(bBottomBorder);
						add++;
					}

					if(entW==0)
						oEnt.setVisibility(GONE);

					// x and y are fixed here, but relayoutCells later moves x from the tagged
					// neighbour.
					CellLayoutParams lp = new CellLayoutParams(colX,y,entW,yAdd);
					rowContainer.addView(oEnt,lp);
					currentStrip = oEnt;
					lastHeaderId = headerId;
				}

				// Mise à jour position de la prochaine cellule d'en tête avec ajustement contexte multiligne
				if(++ii>=nbCol)
				{
					jj++;
					if(jj<firstColHeaders.length)
						currentStrip = firstColHeaders[jj];
					y += table.titleHeight;
					ii = 0;
					colX = 0;
				}
				else
					colX+=colW;
			}
		}
		// Index 0 puts the header row above the list view added in the constructor.
		addView(rowContainer,0,new LinearLayout.LayoutParams(-2,-2));
	}

	/**
	 * Actions are ignored while no visible column is selected. An unknown id still clears the
	 * selection.
	 */
	@Override
	public void onAction(MenuAction pAction)
	{
		if(selectedColumn!=null && selectedColumn.isVisible())
		{
			switch(pAction.getId())
			{
				case ACTION_SORT_ASCENDING:
					selectColumn(selectedColumn,true);
					break;

				case ACTION_SORT_DESCENDING:
					selectColumn(selectedColumn,false);
					break;

				case ACTION_SEARCH:
					// The mode number is passed through to SortMenu.show unchanged.
					showSortMenu(selectedColumn,1,null);
					break;

				case ACTION_FILTER_STARTS_WITH:
					showSortMenu(selectedColumn,31980,null);
					break;

				case ACTION_FILTER_CONTAINS:
					showSortMenu(selectedColumn,31978,null);
					break;

				case ACTION_FILTER_EQUALS:
					showSortMenu(selectedColumn,31982,null);
					break;

				case ACTION_FILTER_NOT_CONTAINS:
					showSortMenu(selectedColumn,31986,null);
					break;

				case ACTION_FILTER_DIFFERENT:
					showSortMenu(selectedColumn,31988,null);
					break;
			}
			selectedColumn = null;
		}
	}

	/**
	 * Example: cell width 1000 and inner width 400 give a maximum of 600, so 700 becomes 600 and
	 * -5 becomes 0. Returns true only when the offset actually changed.
	 */
	public final boolean scrollToOffset(int pixelDelta)
	{
		int cellWidth = table.getCellWidth();
		int maxScrollOffset = Math.max(0,cellWidth-getWidth()-getPaddingLeft()-getPaddingRight());
		if(pixelDelta>maxScrollOffset)
			pixelDelta = maxScrollOffset;
		if(pixelDelta<0)
			pixelDelta = 0;

		if(pixelDelta!=scrollOffset)
		{
			scrollOffset = pixelDelta;
			if(rowContainer!=null)
				rowContainer.scrollTo(scrollOffset,0);
			// Invalide l'affichage
			table.listView.invalidateViews();
			return true;
		}
		return false;
	}

	/**
	 * Drawing order: border background, then the row backgrounds in list coordinates, then the
	 * header cells, then the resize overlay on top.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		if(table.internalBorder!=null)
			table.internalBorder.drawBackground(canvas,this,(Rect)null);
		// Fond des lignes vides sous la dernière ligne, dans les coordonnées de la liste (avec une hauteur de ligne)
		if(table.getCellHeight()>0)
		{
			canvas.save();
			canvas.translate(table.listView.getLeft(),getHeaderTop());
			TableDrawing.drawRowBackgrounds(canvas,table,table.listView.getWidth(),table.listView.getHeight(),rowPaint);
			canvas.restore();
		}
		super.dispatchDraw(canvas);
		// Dessin du redimensionnement de colonne
		if(table.resizingColumn!=null)
		{
			Paint oPaint = obtainPaint();

			int top = getHeaderTop();

			// The column x is in row coordinates, so subtracting scrollOffset gives its on-screen
			// position; the width is the width the drag would apply.
			int posX = table.resizingColumn.getColumnX()-scrollOffset;
			int width = table.computeAnchoredWidth();
			int right = posX+width;
			int viewHeight = table.listView.getHeight();
			int bottom = top+viewHeight;

			oPaint.setStyle(Paint.Style.FILL);
			// A translucent fill with two opaque edge lines. Alpha goes back to 255 because the
			// paint is cached and reused.
			oPaint.setAlpha(100);
			canvas.drawRect(posX,top,right,bottom,oPaint);
			oPaint.setAlpha(255);
			canvas.drawLine(right,top,right,bottom,oPaint);
			canvas.drawLine(posX,top,posX,bottom,oPaint);
		}
	}


	public final TableEditRow getFloatingPanel()
	{
		return floatingPanel;
	}

	/**
	 * Only ACTION_DOWN returns early when it starts a resize or a press; other actions fall
	 * through to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction()&MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_MOVE:
				if(table.resizingColumn!=null)
				{
					// Each move relays the cells out so they follow the width being dragged.
					touchX = ((int)event.getX())+scrollOffset;
					relayoutCells();
					invalidate();
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if(table.resizingColumn!=null)
				{
					// The width is applied on both UP and CANCEL; a click is checked only on UP.
					table.resizingColumn.setWidth(table.computeAnchoredWidth(),false);
					table.resizingColumn = null;
					invalidate();
				}
				if(event.getAction()==MotionEvent.ACTION_UP && pressedCell!=null)
				{
					// The release point is converted into the pressed cell's coordinates, and the
					// click counts only if it is still inside that cell.
					int[] loc = {(int)event.getX(),(int)event.getY()};
					ViewUtils.convertCoordinates(this,loc,pressedCell);
					if(loc[0]>=0 && loc[0] < pressedCell.getWidth() && loc[1]>=0 && loc[1] < pressedCell.getHeight())
					{
						// Clic dans la cellule d'en tête
						AbstractTableColumn oCol = pressedCell.findLastVisibleColumn();
						if(oCol!=null && oCol.isEnabled())
						{
							TableHeaderCell headerCell = pressedCell;
							// The click is posted to the UI thread rather than handled during
							// touch dispatch.
							UiThread.post2(new ColumnHeaderClickTask(this,oCol,headerCell,loc));
						}
					}
				}
				pressedCell = null;
				break;

			case MotionEvent.ACTION_DOWN:
				int y = (int)event.getY();
				// Hit-tests only touches inside the header row, shifting x by scrollOffset into
				// cell-row coordinates.
				if(rowContainer!=null && y<=rowContainer.getBottom())
				{
					int x = (int)event.getX()+scrollOffset;
					int marge = DisplayUtils.TOUCH_SLOP_PX;
					int nbChildren = rowContainer.getChildCount();
					for(int i=0;i<nbChildren;i++)
					{
						TableHeaderCell oHeaderCell = (TableHeaderCell)rowContainer.getChildAt(i);
						if(oHeaderCell.getVisibility()==VISIBLE && (y>=oHeaderCell.getTop() && y <oHeaderCell.getBottom()))
						{
							int cellRight = oHeaderCell.getRight();
							// A touch within TOUCH_SLOP_PX of a cell's right edge starts a resize
							// if its last visible column can be adjusted. Otherwise the search
							// stops without pressing anything.
							if(x>=(cellRight-marge) && x<=cellRight+marge)
							{
								// Gestion du redimentionnement d'une colonne de la table
								if(oHeaderCell.findLastVisibleColumn().isAdjustable())
								{
									table.resizingColumn = oHeaderCell.findLastVisibleColumn();
									touchX = oHeaderCell.getRight();
									invalidate();
									return true;
								}
								break;
							}
							else if(!oHeaderCell.isBottomBorderEnabled() && x>=oHeaderCell.getLeft() && x<=cellRight)
							{
								pressedCell = oHeaderCell;
								return true;
							}
						}
					}
				}
				break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Drops the menus, overlay and edit panel, and clears the state the class keeps between
	 * touches. The paint and gesture detector are recreated lazily if used again.
	 */
	public void release()
	{
		paintCache			= null;
		gestureDetector		= null;
		pressedCell			= null;
		if(activeMenu!=null)
		{
			activeMenu.recycle();
			activeMenu = null;
		}

		if(overlay!=null)
		{
			overlay.hide();
			overlay = null;
		}

		if(sortMenu!=null)
		{
			sortMenu.release();
			sortMenu = null;
		}
		if(floatingPanel!=null)
		{
			floatingPanel.onRecycle();
			floatingPanel = null;
		}
		selectedColumn = null;
		clipRect = null;
	}

	/**
	 * Returns the first cell, not drawing-suppressed, whose first column is the given one. It
	 * returns null when there is no container or no match.
	 */
	TableHeaderCell findHeaderFor(AbstractTableColumn pColonne)
	{
		int nbChilds = 0;
		if(rowContainer!=null)
			nbChilds = rowContainer.getChildCount();

		TableHeaderCell oRes;
		for(int i=0;i<nbChilds;i++)
		{
			oRes = (TableHeaderCell)rowContainer.getChildAt(i);
			if(!oRes.isDrawingSuppressed() && oRes.getFirstColumn()==pColonne)
				return oRes;
		}
		return null;
	}

	private final Paint obtainPaint()
	{
		Paint oRes = paintCache!=null?paintCache.get():null;
		if(oRes==null)
		{
			oRes = new Paint();
			oRes.setColor(LINE_COLOR);
			oRes.setStrokeWidth(DisplayUtils.PX_2DP);
			paintCache = new WeakReference<>(oRes);
		}
		return oRes;
	}

	/**
	 * Sets each cell's x to its tagged neighbour's x plus width; cells without a neighbour go to
	 * 0. Anchored cells always get a new layout request. Example: a neighbour at x 100 with width
	 * 80 puts the cell at 180.
	 */
	public final void relayoutCells()
	{
		if(rowContainer==null)
			return;

		TableHeaderCell prevCell;
		CellLayoutParams lp,lp2;
		int total = 0;
		int right = 0;
		int x2 = 0;

		int nb = rowContainer.getChildCount();
		for(int i=0;i<nb;i++)
		{
			TableHeaderCell oCurrent = (TableHeaderCell)rowContainer.getChildAt(i);
			boolean bAnchored = oCurrent.isAnchored();
			lp = (CellLayoutParams)oCurrent.getLayoutParams();
			prevCell = (TableHeaderCell)oCurrent.getTag();
			if(prevCell!=null)
			{
				lp2 = (CellLayoutParams)prevCell.getLayoutParams();
				x2 = lp2.x;
				right = x2+lp2.width;
			}
			else
				total = right = 0;

			// total restarts at each cell without a neighbour. In the single-row case it ends as
			// the full row width, which then bounds the sort menu and panel widths.
			total += lp.width;
			if(bAnchored || lp.x != right)
			{
				lp.x = right;
				oCurrent.requestLayout();
			}
		}

		if(sortMenu!=null)
		{
			sortMenu.getLayoutParams().width = Math.min(total,getLayoutParams().width);
			sortMenu.requestLayout();
		}

		if(floatingPanel!=null)
		{
			floatingPanel.getLayoutParams().width = Math.min(total,getLayoutParams().width);
			floatingPanel.requestLayout();
		}
	}

	/**
	 * The detector is needed only when the cells are wider than the inner width. It is built
	 * lazily with long press off and takes the event only when onScroll scrolled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if(table.getCellWidth() > getWidth()-getPaddingLeft()-getPaddingRight())
		{
			if(gestureDetector==null)
			{
				gestureDetector = new GestureDetector(this);
				gestureDetector.setIsLongpressEnabled(false);
			}
			if(gestureDetector.onTouchEvent(ev))
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Created once; every call refreshes the editor it shows.
	 */
	public final void showFloatingPanel()
	{
		if(floatingPanel==null)
			floatingPanel = new TableEditRow(table,getContext());
		floatingPanel.refreshEditor();
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distanceX,float distanceY)
	{
		if(table.resizingColumn!=null)
			return false;

		// Ignored during a resize or when the vertical motion is larger. GestureDetector's
		// distanceX is old x minus new x, so the content follows the finger.
		if(Math.abs(distanceY)>Math.abs(distanceX))
			return false;
		return scrollToOffset(scrollOffset+(int)distanceX);
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2,float velocityX,float velocityY)
	{
		return false;
	}

	public final void invalidateCells()
	{
		if(rowContainer==null)
			return;

		if(table.getFenetreMere() instanceof WDFenetre && ((WDFenetre)table.getFenetreMere()).isHardwareAccelerated())
		{
			// Les cellules doivent être invalidées individuellement si la fenêtre est en mode accéléré
			int nbCells = rowContainer.getChildCount();
			for(int i=0;i<nbCells;i++)
				rowContainer.getChildAt(i).invalidate();
		}
		else
			rowContainer.invalidate();
	}

	public final void showSortMenu(AbstractTableColumn pColonne, int pMode, String pExpression)
	{
		// Arrêt de l'édition des cellules de la table en cours
		if(table.isEditing())
			table.getEditor().tryEdit(true);

		// Affiche l'overlay de tri de la table
		if(sortMenu==null)
			sortMenu = new SortMenu(table,ApplicationManager.getInstance().getContext());
		// The sort menu is created lazily with the application context. The expression is applied
		// after show, and only when it is not empty.
		sortMenu.show(pColonne,pMode);
		if(!StringUtils.isEmpty(pExpression))
			sortMenu.setExpression(pExpression);
	}

	final void selectColumn(AbstractTableColumn pColumn, boolean pSelected)
	{
		// Sorts the table on the column, then redraws the header cells.
		table.sortByColumn(pColumn,pSelected,false);
		this.invalidateCells();
	}


	private final View getRowContainer()
	{
		return rowContainer;
	}

	public final int getScrollOffset()
	{
		return scrollOffset;
	}

	private final int getHeaderTop()
	{
		// Top of the list view, or of its parent when the list is not a direct child. It is the y
		// origin for row backgrounds and the resize overlay.
		return (table.listView.getParent()==this?table.listView:(View)table.listView.getParent()).getTop();
	}

	public final void setColumnSelected(AbstractTableColumn pColumn, boolean pSelected)
	{
		TableHeaderCell oChp = findHeaderFor(pColumn);
		if(oChp!=null)
			oChp.setSelected(pSelected);
	}

	final void scrollToColumn(AbstractTableColumn pCol)
	{
		// Scrolls table.tableView, not this instance, the least distance needed to show the whole
		// column. Example: width 400, scroll 100, column at 450 of width 100 ends at 550, past
		// 500, so the scroll becomes 150. A column left of the scroll is scrolled to its own x.
		int posCol = pCol.getColumnX();
		int widthCol = pCol.getWidth();

		int widthView = table.tableView.getWidth()-table.tableView.getPaddingLeft()-table.tableView.getPaddingRight();
		int scrollHDT = table.tableView.getScrollOffset();

		if(posCol<scrollHDT)
			table.tableView.scrollToOffset(posCol);
		else if((posCol+widthCol)>(widthView+scrollHDT))
			table.tableView.scrollToOffset(scrollHDT-((widthView+scrollHDT)-(posCol+widthCol)));
	}

	public final SortMenu getSortMenu()
	{
		return sortMenu;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5 and returns the result as
	 * an interned String.
	 */
	private static String decrypt(char[] pCryptedString)
	{
		for(int cont = pCryptedString.length,i=0;cont>i;i++)
		{
			char _char = pCryptedString[i];
			switch(i%5)
			{
				case 0:
					_char ^= 31;
					break;
				case 1:
					_char ^= 35;
					break;
				case 2:
					_char ^= 70;
					break;
				case 3:
					_char ^= 21;
					break;
				default:
					_char ^= 103;
			}
			pCryptedString[i] = _char;
		}
		return new String(pCryptedString).intern();
	}

	private static char[] toCharBuffer(String pEncodedString)
	{
		// Only a one-char input is XORed once here before decrypt; longer inputs pass unchanged.
		char[] oRes = pEncodedString.toCharArray();
		if(oRes.length == 1)
			oRes[0] ^= 103;
		return oRes;
	}

	private int countHeaderRows()
	{
		// Starts at 1 and counts the rows of column 0 that have an id above zero, so the result is
		// at least 1 even without grouped headers.
		int ii=1;
		while(table.getIdEnteteAt(0,ii)>0)
			ii++;
		return ii;
	}

	public final CellBitmapOverlay getActiveMenu()
	{
		return activeMenu;
	}

	 public final int getTouchX()
	{
		return touchX;
	}

	/** La cellule d'en-tête de la colonne se montre active ou non. */
	public final void setColumnEnabled(AbstractTableColumn pColumn, boolean pEnabled)
	{
		TableHeaderCell oChp = findHeaderFor(pColumn);
		if(oChp!=null)
			oChp.setEnabled(pEnabled);
	}

	/**
	 * A single Paint passed to every row-background draw in dispatchDraw.
	 */
	private final Paint rowPaint = new Paint();
}
