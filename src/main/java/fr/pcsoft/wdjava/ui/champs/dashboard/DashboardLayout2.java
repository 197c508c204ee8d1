/*
 * Hosts a dashboard: a ScrollView holding the DashboardLayout grid, with a DashboardToolbar pinned
 * over the bottom edge. As the WidgetStateListener of a WidgetCollection, it mirrors each visible
 * DashboardWidget as a WidgetWindow child of the grid, and keeps the loaded WDFenetreInterne in
 * that view's tag. Size and position changes go either to a view's GridLayoutParams or, for hidden
 * widgets, straight to the widget, with grid cells updated unless the caller defers layout.
 * Construct it, then call initViews before setModel or any widget call, because those use the grid
 * that initViews creates. After release the grid and model references are null.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import fr.pcsoft.wdjava.animation.cache.AnimationCache;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.ParentWindow;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

public final class DashboardLayout2 extends RelativeLayout implements WidgetStateListener
{
	/**
	 * Bit flags combined in mode; the default enables all three, and MODE_TOOLBAR decides whether
	 * the toolbar buttons are shown while editing.
	 */
	private final static int MODE_NONE		= 0;
	private final static int MODE_AVAILABLE	= 1 << 0;
	private final static int MODE_TOOLBAR	= 1 << 1;
	private final static int MODE_REMOVE	= 1 << 2;

	DashboardLayout				grid;
	ScrollView					scrollView;
	/* package */ DashboardListener	listener;
	/* package */ int inner					= 0;
	/* package */ boolean editing			= false;
	/* package */ int mode					= MODE_AVAILABLE|MODE_TOOLBAR|MODE_REMOVE;
	/* package */ int columnGap				= 0;
	/* package */ int rowGap				= 0;
	/* package */ int maxRows				= 0;
	/* package */ int gridWidth				= 0;
	/* package */ int columns				= 0;
	/* package */ CellHolder hoverSlot		= null;
	/* package */ View focusedView			= null;
	/* package */ WidgetCollection model			= null;
	/* package */ DashboardToolbar overlay		= null;
	/* package */ Runnable pendingLayout		= null;
	/* package */ boolean editMode			= false;
	WDChampTDB champ;

	 /* package */ Rect tempRect;
	 /* package */ Paint paint;

	/**
	 * Detaches the previous model and clears the grid's views before attaching the new one. Only
	 * visible widgets get a view, so hidden widgets stay in the model without any child in the
	 * grid.
	 */
	public void setModel(WidgetCollection m)
	{
		if (model != null)
		{
			grid.removeAllViews();
			model.setListener(null);
		}
		model = m;
		if (m != null)
		{
			model.setListener(this);
			int total = model.getWidgetCount();
			for (int i = 0; i < total; i++)
			{
				DashboardWidget widget = model.getWidget(i);
				if (widget.isVisible())
				{
					addWidget(widget);
				}
			}
		}
	}

	/**
	 * Spans below 1 are raised to 1, so a request of (0, -2) becomes (1, 1). For a visible widget
	 * the size goes only into its view's layout params, and the view is expected to exist; for a
	 * hidden widget the cells are marked with a null view and the size is stored on the widget.
	 * With skipLayout set, the grid cell map is left unchanged.
	 */
	public final void applySize(DashboardWidget _widget, int columnSpan, int rowSpan, boolean skipLayout)
	{
		if (columnSpan < 1)
		{
			columnSpan = 1;
		}
		if (rowSpan < 1)
		{
			rowSpan = 1;
		}
		if (_widget.isVisible())
		{
			WidgetWindow view = findWidgetView(_widget);
			GridLayoutParams params = (GridLayoutParams)view.getLayoutParams();
			params.setRowSpan(rowSpan);
			params.setColumnSpan(columnSpan);
			if (!skipLayout)
			{
				grid.updateCells(_widget.getColumn(), _widget.getRow(), columnSpan, rowSpan, view);
			}
			view.requestLayout();
		} else
		{
			if (!skipLayout)
			{
				grid.updateCells(_widget.getColumn(), _widget.getRow(), columnSpan, rowSpan, null);
			}
			_widget.setSize(columnSpan, rowSpan);
		}
	}

	public final int getColumns()
	{
		return columns;
	}

	/* package */ final void initViews()
	{
		// The grid must exist before it is wrapped in the ScrollView; fill-viewport lets the grid
		// stretch to at least the visible height when its content is shorter.
		grid = new DashboardLayout(this, getContext());
		scrollView = new ScrollView(getContext());
		scrollView.addView(grid);
		scrollView.setFillViewport(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(scrollView, params);
		overlay = new DashboardToolbar(this, getContext());
		// The toolbar stays hidden until setToolbarVisible(true, ...) shows it.
		overlay.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(overlay, params);
		grid.setOnTouchListener(champ);
	}

	public void setListener(DashboardListener _listener)
	{
		listener = _listener;
	}

	/**
	 * Only a widget with a view that is currently VISIBLE, and with an internal window in that
	 * view's tag, receives the call; otherwise nothing happens.
	 */
	public final void sendShowEvent(DashboardWidget _widget)
	{
		View view = findWidgetView(_widget);
		if (view != null && view.getVisibility() == View.VISIBLE)
		{
			WDFenetreInterne interne = (WDFenetreInterne)view.getTag();
			if (interne != null)
			{
				interne.appelPCode(198);
			}
		}
	}

	/**
	 * Two format strings: index 0 reports a widget with an empty name, index 1 reports a window
	 * that could not be loaded.
	 */
	private final static String[] messages = new String[]
	{
		decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))
	};

	/**
	 * Loads the internal window named by the widget, using the widget's data, and stretches its
	 * container view to fill the WidgetWindow. It then registers the window with the parent
	 * window. Returns null when loading fails, and addWidget handles that case.
	 */
	private final WDFenetreInterne createWidgetWindow(WidgetWindow container)
	{
		DashboardWidget _widget = container.getWidget();
		WDFenetre parent 		= (WDFenetre)champ.getFenetreMere();
		if (StringUtils.isEmpty(_widget.getName()))
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[0], champ.getName()));
		}
		WDFenetreInterne interne = WDFenetreInterne.load(_widget.getName(), parent, _widget.getData());
		if (interne != null)
		{
			View grandchild	= interne.getCompConteneur();
			ViewGroup.LayoutParams params = grandchild.getLayoutParams();
			params.width	= ViewGroup.LayoutParams.MATCH_PARENT;
			params.height	= ViewGroup.LayoutParams.MATCH_PARENT;
			container.addView(grandchild);
			interne.appliquerAncrage(0, 0, 0, 0, 0);
			parent.ajouterFenetreInterne(interne);
			interne.setAutoAnchoring(true, true);
		}
		return interne;
	}

	/**
	 * Linear scan of the grid's children that compares by identity. It returns null for a widget
	 * that has no view, such as a hidden one.
	 */
	public final WidgetWindow findWidgetView(DashboardWidget _widget)
	{
		int total = grid.getChildCount();
		for (int i = 0; i < total; i++)
		{
			View child = grid.getChildAt(i);
			if (child instanceof WidgetWindow)
			{
				if (((WidgetWindow)child).getWidget() == _widget)
				{
					return (WidgetWindow)child;
				}
			}
		}
		return null;
	}

	/**
	 * Returns early when the editing state is unchanged and either the mode matches or the toolbar
	 * is being turned off. For example, hiding an already hidden toolbar with any mode does
	 * nothing.
	 */
	public void setToolbarVisible(boolean bool, int _mode)
	{
		if (editing == bool && (_mode == mode || !bool))
		{
			return;
		}
		editing = bool;
		// Leaving edit mode always resets mode to MODE_NONE, whatever _mode was passed.
		mode	= !bool ? MODE_NONE : _mode;
		if (!bool)
		{
			focusedView = null;
			if (overlay != null)
			{
				overlay.setVisibility(View.GONE);
			}
			AnimationCache.getInstance().stopAnimation(grid);
		} else
		{
			requestFocus();
			if (overlay != null)
			{
				// INVISIBLE rather than GONE keeps the button row's space. With mode =
				// MODE_AVAILABLE (1), 1 & 2 is 0, so the buttons are hidden while the toolbar
				// itself is shown.
				DashboardToolbar.getButtons(overlay).setVisibility((mode&MODE_TOOLBAR) > 0 ? View.VISIBLE : View.INVISIBLE);
				overlay.setVisibility(View.VISIBLE);
			}
			if (grid.getLayoutAnimation() == null)
			{
				// getHandler is null while the view is detached, so the animation setup then runs
				// at once instead of being posted.
				Handler handler = getHandler();
				Runnable setupAnim = new TransitionSetupRunnable(this);
				if (handler != null)
				{
					handler.post(setupAnim);
				} else
				{
					setupAnim.run();
				}
			}
		}
		if (grid != null)
		{
			grid.updateEditMode();
			grid.requestLayout();
		}
	}

	// Number of cells needed to hold the given size in pixels, gaps included.
	/* package */ int computeSpan(int size, boolean w)
	{
		int span;
		if (w)
		{
			// The whole-cell count is floored, and one more cell is added when the leftover pixels
			// exceed the gaps the span already covers. With cell width 100 and gap 10, size 250
			// gives ratio 2.5, span 2, and a 50 px leftover greater than 10, so the span is 3.
			// Size 205 leaves 5 px, which is not greater than 10, so the span stays 2. With a
			// positive gap, a size of 0 yields 1, because 0 > -gap.
			double ratio = size/((double)DashboardLayout.getCellWidth(grid));
			span = (int)ratio;
			if ((ratio - span)*DashboardLayout.getCellWidth(grid) > (span - 1)*columnGap)
			{
				span++;
			}
		} else
		{
			double ratio = size/((double)DashboardLayout.getCellHeight(grid));
			span = (int)ratio;
			if ((ratio - span)*DashboardLayout.getCellHeight(grid) > (span - 1)*rowGap)
			{
				span++;
			}
		}
		return span;
	}

	/**
	 * The gap values are read at the next measure pass. Layout is requested only while the grid is
	 * attached, and a detached grid picks up the values when it is next laid out. setGridWidth,
	 * setInnerPadding, setRowCount and setColumns follow the same pattern.
	 */
	public final void setGaps(int _columnGap, int _rowGap)
	{
		columnGap = _columnGap;
		rowGap	= _rowGap;
		if (grid != null)
		{
			if (ViewCompat.isAttachedToWindow(grid))
			{
				grid.requestLayout();
			}
		}
	}

	/**
	 * Creates no child views; initViews must be called before the grid is used.
	 */
	public DashboardLayout2(Context context, WDChampTDB _champ)
	{
		super(context);
		champ	= _champ;
		tempRect = new Rect();
		paint	= new Paint();
	}

	public int getColumnGap()
	{
		return columnGap;
	}

	/**
	 * Clears the tag first, so a later sendShowEvent or removeWidget no longer reaches the closed
	 * window. The window then gets its closing call and saves its value, and is unregistered from
	 * the parent window before the view leaves the grid. A widget without a view is ignored.
	 */
	public final void removeWidget(DashboardWidget _widget)
	{
		WidgetWindow view = findWidgetView(_widget);
		if (view != null)
		{
			WDFenetreInterne interneToRemove = (WDFenetreInterne)view.getTag();
			if (interneToRemove != null)
			{
				view.setTag(null);
				interneToRemove.appelPCode(2);
				interneToRemove.sauverValeur();
				ParentWindow parent = (ParentWindow)champ.getFenetreMere();
				if (parent != null)
				{
					parent.supprimerFenetreInterne(interneToRemove);
				}
			}
			grid.removeView(view);
			if (editMode)
			{
				grid.refresh();
			}
		}
	}

	/**
	 * Negative coordinates are clamped to 0, so (-3, 2) becomes row 0, column 2. Note that
	 * updateCells takes the column before the row. As in applySize, a visible widget changes only
	 * its layout params, while a hidden one stores the position on itself.
	 */
	public final void moveWidget(DashboardWidget _widget, int newRow, int newCol, boolean skipLayout)
	{
		if (newRow < 0)
		{
			newRow = 0;
		}
		if (newCol < 0)
		{
			newCol = 0;
		}
		if (_widget.isVisible())
		{
			WidgetWindow view = findWidgetView(_widget);
			GridLayoutParams params = (GridLayoutParams)view.getLayoutParams();
			params.setRow(newRow);
			params.setColumn(newCol);
			if (!skipLayout)
			{
				grid.updateCells(newCol, newRow, _widget.getWidth(), _widget.getHeight(), view);
			}
			view.requestLayout();
		} else
		{
			if (!skipLayout)
			{
				grid.updateCells(newCol, newRow, _widget.getWidth(), _widget.getHeight(), null);
			}
			_widget.setPosition(newRow, newCol);
		}
	}

	public final void setGridWidth(int _gridWidth)
	{
		gridWidth = _gridWidth;
		if (grid != null)
		{
			if (ViewCompat.isAttachedToWindow(grid))
			{
				grid.requestLayout();
			}
		}
	}

	public final void setInnerPadding(int _innerPadding)
	{
		inner = _innerPadding;
		if (grid != null)
		{
			if (ViewCompat.isAttachedToWindow(grid))
			{
				grid.requestLayout();
			}
		}
	}

	/**
	 * Drops every reference held by this layout and cancels a pending layout runnable. Most other
	 * methods need grid or model, so none of them can be used afterwards.
	 */
	public void release()
	{
		tempRect	= null;
		paint		= null;
		champ		= null;
		hoverSlot	= null;
		focusedView = null;
		grid		= null;
		model		= null;
		overlay		= null;
		scrollView	= null;
		if (pendingLayout != null)
		{
			getHandler().removeCallbacks(pendingLayout);
			pendingLayout = null;
		}
		listener 	= null;
	}

	public final void addWidget(DashboardWidget _widget)
	{
		// The view is added to the grid before its window is loaded, so createWidgetWindow fills a
		// container that is already a grid child.
		WidgetWindow view	 	= new WidgetWindow(this, grid.getContext(), _widget);
		grid.addView(view);
		WDFenetreInterne interne = createWidgetWindow(view);
		if (interne != null)
		{
			view.setTag(interne);
			GridLayoutParams params = new GridLayoutParams(_widget.getRow(), _widget.getColumn());
			int widgetWidth = _widget.getWidth();
			int widgetHeight = _widget.getHeight();
			// A width or height of 0 or less means no size was given, so the span is derived from
			// the window's requested pixel size through computeSpan.
			if (widgetWidth <= 0)
			{
				widgetWidth = computeSpan(interne.getRequestedWidth(), true);
			}
			if (widgetHeight <= 0)
			{
				widgetHeight = computeSpan(interne.getRequestedHeight(), false);
			}
			if (GridLayoutParams.getRow(params) >= 0 && GridLayoutParams.getColumn(params) >= 0)
			{
				// For a placed widget, the width is clamped to the remaining columns. With 4
				// columns, column 3 and width 3, 3 + 3 > 4, so the width becomes max(1, 4 - 3) =
				// 1.
				int availableWidth = getAvailableWidth();
				if (GridLayoutParams.getColumn(params) + widgetWidth > availableWidth)
				{
					widgetWidth = Math.max(1, availableWidth - GridLayoutParams.getColumn(params));
				}
			}
			_widget.setSize(widgetWidth, widgetHeight);
			GridLayoutParams.setColumnSpan(params, widgetWidth);
			GridLayoutParams.setRowSpan(params, widgetHeight);
			view.setLayoutParams(params);
			view.setOnLongClickListener(grid);
			// A negative row or column means the widget has no place yet. Before the grid's first
			// layout, placement is deferred by posting a task on the main thread; otherwise the
			// grid places the widget now.
			if (GridLayoutParams.getRow(params) < 0 || GridLayoutParams.getColumn(params) < 0)
			{
				if (!ViewCompat.isLaidOut(grid))
				{
					UiThread.getMainHandler().post(new WidgetViewRemoveTask(this, view));
				} else
				{
					DashboardLayout.placeWidgetView(grid, view, false, null);
				}
			}
			// Global declarations run with the widget's data before the window's initialization
			// code.
			interne.execDeclarationGlobales(_widget.getData());
			interne.execPCodeInitialisation();
		} else
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[1], _widget.getName()));
		}
	}

	/**
	 * Returns null when the cell holds no view, or holds a view that is not a WidgetWindow.
	 */
	public DashboardWidget widgetAt(int col, int row)
	{
		View view = grid.getViewAt(col, row);
		if (view instanceof WidgetWindow)
		{
			return ((WidgetWindow)view).getWidget();
		}
		return null;
	}

	public final void setRowCount(int rowCount)
	{
		maxRows = rowCount;
		if (grid != null)
		{
			if (ViewCompat.isAttachedToWindow(grid))
			{
				grid.requestLayout();
			}
		}
	}

	public final void setColumns(int count)
	{
		columns = count;
		if (grid != null)
		{
			if (ViewCompat.isAttachedToWindow(grid))
			{
				grid.requestLayout();
			}
		}
	}

	/**
	 * The grid is refreshed only in edit mode; otherwise the new layout waits for the next normal
	 * layout pass.
	 */
	@Override
	public void onLayoutChanged()
	{
		if (editMode)
		{
			grid.refresh();
		}
	}

	public final boolean isEditMode()
	{
		return editMode;
	}

	public final int getMode()
	{
		return mode;
	}

	/**
	 * Returns a column count, not pixels; addWidget compares it with a column index plus a span.
	 */
	public final int getAvailableWidth()
	{
		return grid.getColumnCount();
	}

	public final int getGridWidth()
	{
		return gridWidth;
	}

	@Override
	public void onWidgetDeleted(DashboardWidget _widget)
	{
		// the grid brings the widget in step with its view: the values loaded are read first
		int row = _widget.getRow(), column = _widget.getColumn();
		// Size is applied before position, each with a cell update. This way the grid and the view
		// follow the values that WidgetCollection.loadFromString wrote onto the widget, including
		// when it rolls them back.
		applySize(_widget, _widget.getWidth(), _widget.getHeight(), false);
		moveWidget(_widget, row, column, false);
	}

	public final void setEditMode(boolean _editMode)
	{
		editMode = _editMode;
	}

	private final void hideWidget(DashboardWidget widget)
	{
		widget.setVisible(false);
		widget.addFlags(4);
	}

	/**
	 * Keeps the grid in step with visibility: showing a widget creates its view and window, and
	 * hiding it closes them.
	 */
	@Override
	public void onWidgetVisibilityChanged(DashboardWidget _widget, boolean visible)
	{
		if (visible)
		{
			addWidget(_widget);
		} else
		{
			removeWidget(_widget);
		}
	}

	/**
	 * WidgetCollection sends this after removing a widget from its list, so the widget's view and
	 * window are torn down as well.
	 */
	@Override
	public void onWidgetSelected(DashboardWidget _widget)
	{
		this.removeWidget(_widget);
	}

	public int getRowGap()
	{
		return rowGap;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Section de dechiffrement des chaines.
	// /////////////////////////////////////////////////////////////////////////
	private static String decodeString(char[] chaine)
	{
		char secretChar_0 = (char)121;
		char secretChar_1 = (char)24;
		char secretChar_2 = (char)35;
		char secretChar_3 = (char)20;
		char secretChar_4 = (char)26;
		for (int i = 0, l = chaine.length; i < l; ++i)
		{
			char car = chaine[i];
			switch (i % 5)
			{
				case 0 :
					car = (char)(secretChar_0 ^ car);
					break;
				case 1 :
					car = (char)(secretChar_1 ^ car);
					break;
				case 2 :
					car = (char)(secretChar_2 ^ car);
					break;
				case 3 :
					car = (char)(secretChar_3 ^ car);
					break;
				default :
					car = (char)(secretChar_4 ^ car);
					break;
			}
			chaine[i] = car;
		}
		return new String(chaine).intern();
	}

	/**
	 * Only a one-character input gets its character XORed with 26; longer or empty inputs pass
	 * through unchanged.
	 */
	private static char[] toCharBuffer(String input)
	{
		char[] buffer = input.toCharArray();
		if (buffer.length == 1) buffer[0] = (char)(buffer[0] ^ (char)26);
		return buffer;
	}
}
