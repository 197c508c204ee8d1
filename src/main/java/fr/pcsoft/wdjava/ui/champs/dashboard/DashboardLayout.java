package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Canvas;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.cadre.Border;

/**
 * The grid of a dashboard: each widget view takes the cells that its GridLayoutParams give (column,
 * row, spans); a widget placed over others pushes them down; a widget without a place takes the first
 * free cells.
 */
final class DashboardLayout extends ViewGroup implements View.OnLongClickListener
{
	final DashboardLayout2 owner;
	private int touchX, touchY;

	DashboardLayout(DashboardLayout2 owner, Context context)
	{
		super(context);
		this.owner = owner;
	}

	static int getCellWidth(DashboardLayout grid)
	{
		return grid.getCellWidth();
	}

	static int getCellHeight(DashboardLayout grid)
	{
		return grid.getCellHeight();
	}

	/** Some widgets are hidden and can be added back: the add button of the edit bar follows. */
	static boolean setAddEnabled(DashboardLayout grid, boolean value)
	{
		if (grid.owner.overlay != null)
			grid.owner.overlay.add.setEnabled(value);
		return value;
	}

	static void placeWidgetView(DashboardLayout grid, View view, boolean animate, SavedLayoutParams saved)
	{
		removeWidgetView(grid, view, animate, saved);
	}

	/** Gives a widget view without a place the first free cells (left to right, top to bottom). */
	static void removeWidgetView(DashboardLayout grid, View view, boolean animate, SavedLayoutParams saved)
	{
		GridLayoutParams params = (GridLayoutParams) view.getLayoutParams();
		int columns = grid.getColumnCount();
		for (int row = 0; ; row++)
		{
			for (int col = 0; col + params.getColumnSpan() <= Math.max(columns, params.getColumnSpan()); col++)
			{
				if (grid.isFree(view, row, params.getRowSpan(), col, params.getColumnSpan()))
				{
					params.setRow(row);
					params.setColumn(col);
					grid.syncWidget(view);
					grid.requestLayout();
					return;
				}
			}
		}
	}

	private boolean isFree(View except, int row, int rowSpan, int col, int colSpan)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child == except || !(child.getLayoutParams() instanceof GridLayoutParams))
				continue;
			GridLayoutParams p = (GridLayoutParams) child.getLayoutParams();
			if (p.getRow() >= 0 && p.getColumn() >= 0 && p.intersects(row, rowSpan, col, colSpan))
				return false;
		}
		return true;
	}

	private void syncWidget(View view)
	{
		if (view instanceof WidgetView)
		{
			GridLayoutParams p = (GridLayoutParams) view.getLayoutParams();
			DashboardWidget widget = ((WidgetView) view).getWidget();
			widget.setPosition(p.getRow(), p.getColumn());
			widget.setSize(p.getColumnSpan(), p.getRowSpan());
		}
	}

	/**
	 * The cells of the view changed (its GridLayoutParams): the widgets that it now covers go down
	 * under it, and the model follows the views.
	 */
	void updateCells(int first, int second, int columnSpan, int rowSpan, View view)
	{
		if (view == null)
			return;
		syncWidget(view);
		pushDown(view);
		requestLayout();
	}

	private void pushDown(View moved)
	{
		GridLayoutParams p = (GridLayoutParams) moved.getLayoutParams();
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child == moved || !(child.getLayoutParams() instanceof GridLayoutParams))
				continue;
			GridLayoutParams q = (GridLayoutParams) child.getLayoutParams();
			if (q.getRow() >= 0 && q.intersects(p))
			{
				q.setRow(p.getBottomRow() + 1);
				syncWidget(child);
				pushDown(child);
			}
		}
	}

	void updateEditMode()
	{
		invalidate();
	}

	/** In compact mode, each widget goes up into the free cells above it, taken in the order of their cells. */
	void refresh()
	{
		java.util.List<View> views = new java.util.ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++)
			views.add(getChildAt(i));
		java.util.Collections.sort(views, new WidgetOrderComparator(this));
		for (boolean moved = true; moved; )
		{
			moved = false;
			for (View view : views)
			{
				GridLayoutParams p = (GridLayoutParams) view.getLayoutParams();
				if (p.getRow() > 0 && p.getColumn() >= 0 && isFree(view, p.getRow() - 1, 1, p.getColumn(), p.getColumnSpan()))
				{
					p.setRow(p.getRow() - 1);
					syncWidget(view);
					moved = true;
				}
			}
		}
		requestLayout();
	}

	/** The widget view under the point (pixels in the grid), or null. */
	View getViewAt(int x, int y)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom())
				return child;
		}
		return null;
	}

	/** The number of columns: the one given, else as many cells as the width holds. */
	int getColumnCount()
	{
		if (owner.maxRows > 0)
			return owner.maxRows;
		int width = getWidth() - 2 * owner.inner;
		return Math.max(1, (width + owner.columnGap) / (getCellWidth() + owner.columnGap));
	}

	private int getCellWidth()
	{
		if (owner.gridWidth > 0)
			return owner.gridWidth;
		int columns = Math.max(1, owner.maxRows);
		return Math.max(1, (getWidth() - 2 * owner.inner - (columns - 1) * owner.columnGap) / columns);
	}

	private int getCellHeight()
	{
		return owner.columns > 0 ? owner.columns : getCellWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int rows = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			GridLayoutParams p = (GridLayoutParams) child.getLayoutParams();
			rows = Math.max(rows, p.getBottomRow() + 1);
			child.measure(MeasureSpec.makeMeasureSpec(span(p.getColumnSpan(), getCellWidth(), owner.columnGap), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(span(p.getRowSpan(), getCellHeight(), owner.rowGap), MeasureSpec.EXACTLY));
		}
		int height = 2 * owner.inner + rows * (getCellHeight() + owner.rowGap);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	private static int span(int cells, int cell, int gap)
	{
		return Math.max(0, cells * cell + (cells - 1) * gap);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			GridLayoutParams p = (GridLayoutParams) child.getLayoutParams();
			int x = owner.inner + Math.max(0, p.getColumn()) * (getCellWidth() + owner.columnGap);
			int y = owner.inner + Math.max(0, p.getRow()) * (getCellHeight() + owner.rowGap);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	/** Each widget is drawn over the frame of the widget style, that of the edit mode while editing. */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime)
	{
		Border border = owner.editing ? owner.champ.getWidgetBorderModeEdition() : owner.champ.getWidgetBorder();
		if (border != null)
		{
			owner.tempRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			border.draw(canvas, owner.tempRect, null);
		}
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		return p instanceof GridLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams()
	{
		return new GridLayoutParams(-1, -1);
	}

	/** Keeps where a touch went down: a widget dragged from there is held at that point. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			touchX = (int) ev.getX();
			touchY = (int) ev.getY();
		}
		return false;
	}

	/** A long press on a widget opens the edit mode of the dashboard; in edit mode it drags the widget. */
	@Override
	public boolean onLongClick(View v)
	{
		if (owner.getMode() == 0)
			return false;
		if (owner.editing && v instanceof WidgetView)
		{
			WidgetDragShadowBuilder shadow = new WidgetDragShadowBuilder(new DragSource(owner, (WidgetView) v), v, touchX - v.getLeft(), touchY - v.getTop());
			return v.startDragAndDrop(null, shadow, shadow, 0);
		}
		owner.setToolbarVisible(true, owner.getMode());
		return true;
	}

	/** A widget's drag is the grid's alone: the views inside the widgets (an edit field would take the drop) get none of it. */
	@Override
	public boolean dispatchDragEvent(DragEvent event)
	{
		return event.getLocalState() instanceof WidgetDragShadowBuilder ? onDragEvent(event) : super.dispatchDragEvent(event);
	}

	/** A widget dropped in edit mode takes the cells under its shadow, and the dashboard's move event runs. */
	@Override
	public boolean onDragEvent(DragEvent event)
	{
		if (!(event.getLocalState() instanceof WidgetDragShadowBuilder))
			return false;
		if (event.getAction() == DragEvent.ACTION_DROP)
		{
			WidgetDragShadowBuilder shadow = (WidgetDragShadowBuilder) event.getLocalState();
			DashboardWidget widget = shadow.source.view.getWidget();
			owner.moveWidget(widget, Math.round((event.getY() - shadow.offsetY - owner.inner) / (float) (getCellHeight() + owner.rowGap)),
				Math.round((event.getX() - shadow.offsetX - owner.inner) / (float) (getCellWidth() + owner.columnGap)), false);
			if (owner.listener != null)
				owner.listener.onWidgetMoved(widget);
		}
		return true;
	}

	/** Lists the hidden widgets: the one chosen is shown in the first free cells. */
	void showHiddenWidgets()
	{
		WidgetCollection model = owner.model;
		java.util.List<Integer> hidden = new java.util.ArrayList<Integer>();
		java.util.List<String> labels = new java.util.ArrayList<String>();
		for (int i = 0; i < model.getWidgetCount(); i++)
		{
			DashboardWidget widget = model.getWidget(i);
			if (!widget.isVisible())
			{
				hidden.add(i);
				labels.add(widget.getLabel());
			}
		}
		if (hidden.isEmpty())
			return;
		int[] indexes = new int[hidden.size()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = hidden.get(i);
		new android.app.AlertDialog.Builder(getContext())
			.setItems(labels.toArray(new String[0]), new TabWidgetClickListener(this, indexes, -1, -1))
			.show();
	}
}
