/*
 * Repeated zone shown through a RecyclerView with view recycling, fed by a RepeteeAdapter. Layout
 * mode 1 uses a ZoneGridLayoutManager whose columns are rebuilt before every full refresh. The
 * other mode, asserted to be 2, uses a vertical StaggeredGridLayoutManager whose span count is the
 * column count. Each data-model callback notifies the adapter first, fully in grid mode and item
 * by item in staggered mode, and then runs the superclass handling. An optional main field drives
 * gallery behaviour, per-item image decoding, cell sizing and a full-screen view, so
 * setParamGalerie must be called before terminerInitialisation for the image value attribute to be
 * found.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.ImageChamp;
import fr.pcsoft.wdjava.ui.dessin.ImageProvider;
import fr.pcsoft.wdjava.ui.drawable.DrawableHolder;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;
import fr.pcsoft.wdjava.ui.drawable.ImageRequest;
import fr.pcsoft.wdjava.ui.utils.UiPauser;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Iterator;

public class WDZoneRepeteeEx extends WDZoneRepetee
{
	/**
	 * Built at class load: entry 0 is the key under which an item's decoded drawable is stored,
	 * entries 1 and 2 are debug assertion messages.
	 */
	private static final String[] labels = {xorDecodeToString(toXorChars("")),
		xorDecodeToString(toXorChars("")),
		xorDecodeToString(toXorChars(""))};
	SpanAwareRecyclerView recyclerView;
	/**
	 * Chosen in terminerInitialisation and null before it; the visible-element lookups read the
	 * manager from the RecyclerView instead.
	 */
	RecyclerView.LayoutManager layoutManager;
	private RepeteeAdapter adapter;

	private FullScreenView fullScreenView = null;
	private ChampAnchorable champPrincipal = null;
	/**
	 * Attribute of the main image field bound to PROP_VALEUR; while null, applyValueAttribut does
	 * nothing.
	 */
	private WDAttributZR valueAttribut = null;
	boolean galerieMode = false;
	/**
	 * Scratch array shared by the first and last visible lookups, reallocated only when the span
	 * count changes.
	 */
	private int[] firstVisiblePositions = null;

	public WDZoneRepeteeEx()
	{
		super();
		super.renderingMode = RenderingMode.VIEWS_RECYCLING;

		adapter = new RepeteeAdapter(this);
		adapter.setHasStableIds(true);
		// recyclerView is assigned only by createUI, so it must already exist when the constructor
		// reaches this call; the adapter is attached before the list is added to the container.
		recyclerView.setAdapter(adapter);
		((ViewGroup) getCompConteneur()).addView(recyclerView);
	}
	
	@Override
	public boolean isUpdateCacheOnDataSetChanged()
	{
		return false;
	}

	@Override
	protected WDAbstractZRRenderer createRenderer()
	{
		WDAbstractZRRenderer renderer = new DefaultZRRenderer(this);
		renderer.init();
		return renderer;
	}

	@Override
	protected boolean isInvalidateCacheOnPressed()
	{
		return false;
	}

	@Override
	protected CellEditor createEditor()
	{
		return new ValueSavingZRItem(this);
	}

	@Override
	protected boolean isInvalidateCacheOnSelectionChanged()
	{
		return false;
	}

	@Override
	public final ChampAnchorable getChampPrincipal()
	{
		return champPrincipal;
	}

	private static String xorDecodeToString(char[] buffer) {
		int len = buffer.length;
		for (int i=0;i<len;i++) {
			final int k = i%5;
			buffer[i] ^= ( k != 0 ? (k != 1 ? (k != 2 ? (k != 3 ? 97 : 0x5e) : 10) : 4) : 16);
		}

		return new String(buffer).intern();
	}

	private static char[] toXorChars(String s) {
		final char[] buffer = s.toCharArray();

		if (buffer.length == 1) {
			final int xorValue = 0x61;
			buffer[0] ^= xorValue;
		}
		return buffer;
	}

	/**
	 * Retourne la vue de la cellule à la position demandée.<br>
	 * Retourne <code>null</code> si aucune vue n'est affichée à l'index demandé.
	 *
	 * @param position
	 *            L'index de la cellule dont la vue est recherchée.
	 * @return La vue à la position indiquée ou <code>null</code> si elle n'est
	 *         pas affichée.
	 */
	@Override
	protected WDAbstractZRRenderer.AbstractRepetitionView getRepetitionViewAt(int position)
	{
		// Returns null when the position is not laid out; the cast relies on every item view being
		// a repetition view.
		return (WDAbstractZRRenderer.AbstractRepetitionView) layoutManager.findViewByPosition(position);
	}

	@Override
	public void drawGrip(Canvas canvas, int positionY, int gripHeight)
	{
		// Aucune poignée à afficher dans ce cas.
	}

	@Override
	public boolean isSwipeEnabled()
	{
		return false;
	}

	@Override
	public boolean isRunningSwipeAnimation()
	{
		return false;
	}

	@Override
	public boolean isSwippingItem(int itemIndex)
	{
		return false;
	}

	@Override
	protected void setSwipe(int swipeCode, String dismissedText, boolean swipeButtonPosition,
			boolean dismissedIconActive, String swippedText, boolean swipeTextActive,
			boolean swipeIconActive)
	{
		// Noop
	}

	@Override
	protected void setDeplacementParDnd(int etat)
	{
		// Non géré dans ce mode.
	}

	@Override
	protected void setRecyclageChamp(boolean actif)
	{

	}

	@Override
	protected void setScrollRapide(boolean horizontal, WDAttributZR attributToDisplay)
	{

	}

	@Override
	public View getCompPrincipal()
	{
		return recyclerView;
	}

	@Override
	public void release()
	{
		// Base release runs first, then each owned component is released and cleared; a second
		// call skips the parts already cleared here.
		super.release();
		if (recyclerView != null)
		{
			recyclerView.release();
			recyclerView = null;
		}
		if (adapter != null)
		{
			adapter.release();
			adapter = null;
		}
		layoutManager = null;
		if (fullScreenView != null)
		{
			fullScreenView.release();
			fullScreenView = null;
		}
		champPrincipal = null;
		valueAttribut = null;
		firstVisiblePositions = null;
	}

	@Override
	protected void createUI(Context contexte)
	{
		recyclerView = new SpanAwareRecyclerView(this, contexte);
		// The scroll listener is attached as soon as the list exists, before any layout manager is
		// set.
		recyclerView.addOnScrollListener(new ScrollListener(this));
	}

	@Override
	public void invalidateDrawCache()
	{
	}

	@Override
	protected Drawable getSelector()
	{
		return selectorManager.getDrawable();
	}

	@Override
	protected int getItemIndexForPoint(int targetX, int targetY)
	{
		// Coordinates are in the list's own space; -1 comes back when no child lies under the
		// point, and getChildAdapterPosition can itself return -1 for a view being removed.
		View matchingView = recyclerView.findChildViewUnder(targetX, targetY);
		if (matchingView != null)
		{
			return recyclerView.getChildAdapterPosition(matchingView);
		}

		return -1;
	}

	@Override
	public int getRowAtPoint(int targetX, int targetY, boolean screenCoordinates)
	{
		if (screenCoordinates)
		{
			// Conversion des coordonnées écran en coordonnées de la liste.
			int[] location = new int[2];
			recyclerView.getLocationOnScreen(location);
			targetX -= location[0];
			targetY -= location[1];
		}
		View matchingView = recyclerView.findChildViewUnder(targetX, targetY);
		if (matchingView != null)
		{
			return recyclerView.getChildAdapterPosition(matchingView);
		}

		return -1;
	}

	/**
	 * Retourne la position du premier élément visible à l'écran.<br>
	 *
	 * @return La position du premier élément visible dans la liste.
	 */
	@Override
	public int getFirstVisibleElement()
	{
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// The grid manager reports one first position directly; in staggered mode positions come
		// per span and the one for the first span is returned.
		if (layoutMode == 1)
		{
			return ((ZoneGridLayoutManager) layoutManager).findFirstVisibleItemPosition();
		}
		else
		{
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			int spanCount = staggeredGridLayoutManager.getSpanCount();
			// Le tableau des positions n'est réalloué que si besoin.
			if (firstVisiblePositions == null || firstVisiblePositions.length != spanCount)
			{
				firstVisiblePositions = new int[spanCount];
			}
			staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
			return firstVisiblePositions[0];
		}
	}

	/**
	 * Retourne la position du dernier élément visible à l'écran.<br>
	 *
	 * @return La position du dernier élément visible dans la liste.
	 */
	@Override
	public int getLastVisibleElement()
	{
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutMode == 1)
		{
			return ((ZoneGridLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
		else
		{
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			int spanCount = staggeredGridLayoutManager.getSpanCount();
			// Le tableau des positions n'est réalloué que si besoin.
			if (firstVisiblePositions == null || firstVisiblePositions.length != spanCount)
			{
				firstVisiblePositions = new int[spanCount];
			}
			staggeredGridLayoutManager.findLastVisibleItemPositions(firstVisiblePositions);
			// The last slot holds the last visible position of the last span.
			return firstVisiblePositions[firstVisiblePositions.length - 1];
		}
	}

	@Override
	protected void setFirstVisibleElement(int firstVisibleElement, boolean isSelection)
	{
		// Scrolls without animation; the UI pause applies only when the move comes from a
		// selection.
		recyclerView.getLayoutManager().scrollToPosition(firstVisibleElement);
		if (isSelection)
		{
			UiPauser.pause();
		}
	}

	@Override
	public int getNbLigneVisible(boolean estimation)
	{
		return 0;
	}

	@Override
	public void terminerInitialisation()
	{
		if (layoutMode == 1)
		{
			// The layout manager is attached before super.terminerInitialisation() runs, and the
			// touch handler and item animator settings are added after it.
			layoutManager = new ZoneGridLayoutManager(recyclerView.getContext(), this);
		}
		else
		{
			DebugChecks.assertLongEquals(layoutMode, 2L, labels[2]);
			// Created with one span and then widened to columnCount.
			StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
					StaggeredGridLayoutManager.VERTICAL);
			staggeredGridLayoutManager.setSpanCount(columnCount);
			layoutManager = staggeredGridLayoutManager;
		}

		recyclerView.setLayoutManager(layoutManager);
		super.terminerInitialisation();

		recyclerView.addOnItemTouchListener(new ItemTouchHandler(this, recyclerView.getContext()));

		// Lets the RecyclerView itself take focus before any of its child views.
		recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		// Recherche de l'attribut associé à la valeur du champ image principal.
		if (champPrincipal instanceof ImageChamp)
		{
			// The first attribute bound to PROP_VALEUR wins; if none is found, valueAttribut stays
			// null and no images are decoded per item.
			Iterator<ChampAttribut> iterateurAttributs = champPrincipal.getIterateurAttributs();
			if (iterateurAttributs != null)
			{
				while (iterateurAttributs.hasNext())
				{
					ChampAttribut attributZR = iterateurAttributs.next();
					if (attributZR.getProprieteAssocie() == EWDPropriete.PROP_VALEUR)
					{
						valueAttribut = (WDAttributZR) attributZR;
						break;
					}
				}
			}
		}
	}

	@Override
	public void initChampPourAffichageDansZR(ChampAnchorable champ)
	{
		super.initChampPourAffichageDansZR(champ);

		ChampAnchorable champSourceClone = champ.getChampSourceClone();
		// Only clones of the main image field lose subsampling, and in staggered mode they are
		// anchored to content with value 1.
		if (champSourceClone == champPrincipal && champPrincipal instanceof ImageChamp)
		{
			((ImageChamp) champ).disableImageSubsampling();
			if (layoutMode == 2)
				champ.setAncrageAuContenu(1);
		}

		// In grid mode every field gets anchor value 0, including clones of the main field.
		if (layoutMode == 1)
			champ.setAncrageAuContenu(0);
	}

	@Override
	public void redessinerCellules(int firstElement, int lastElement, boolean resetDrawingProperties)
	{
		// Bounds given in reverse are swapped, so (8, 3) redraws 3 to 8; positions with no
		// displayed view are skipped.
		if (firstElement > lastElement)
		{
			// Remise dans l'ordre des bornes.
			int temp = firstElement;
			firstElement = lastElement;
			lastElement = temp;
		}

		selectorManager.invalidateRange(firstElement, lastElement, resetDrawingProperties);
		for (int indexElement = firstElement; indexElement <= lastElement; indexElement++)
		{
			WDAbstractZRRenderer.AbstractRepetitionView repetitionView = getRepetitionViewAt(indexElement);
			if (repetitionView != null)
			{
				repetitionView.getContainer().invalidate();
			}
		}
	}

	@Override
	public void onDataSetInvalidated()
	{
		// The adapter is refreshed before the base handling runs.
		notifyDataSetChanged();
		super.onDataSetInvalidated();
	}

	/**
	 * Appelé à la suppression d'un élément de la ZR.
	 *
	 * @param elementIndex
	 *            L'index de l'élément supprimé.
	 */
	@Override
	public void onItemRemoved(int elementIndex)
	{
		// Grid mode needs its columns rebuilt, so it refreshes everything; staggered mode sends a
		// single removal.
		if (layoutMode == 1)
		{
			notifyDataSetChanged();
		}
		else
		{
			adapter.notifyItemRemoved(elementIndex);
		}
		// Code à exécuter une fois l'adapter mis à jour.
		super.onItemRemoved(elementIndex);
	}

	@Override
	public void onRemoveAllItems()
	{
		notifyDataSetChanged();
		// Code à exécuter une fois l'adapter mis à jour.
		super.onRemoveAllItems();
	}

	@Override
	public void onItemMoved(int fromElementIndex, int toElementIndex)
	{
		if (layoutMode == 1)
		{
			notifyDataSetChanged();
		}
		else
		{
			adapter.notifyItemMoved(fromElementIndex, toElementIndex);
		}
		// Code à exécuter une fois l'adapter mis à jour.
		super.onItemRangeChanged(fromElementIndex, toElementIndex);
	}

	@Override
	public void onItemRangeChanged(int firstChangedElementIndex, int lastChangedElementIndex)
	{
		// Only a single-item change decodes that item's image again; wider ranges keep their
		// stored drawables.
		if (firstChangedElementIndex == lastChangedElementIndex)
			applyValueAttribut(getItemAt(firstChangedElementIndex));
		if (layoutMode == 1)
			notifyDataSetChanged();
		else
			adapter.notifyItemRangeChanged(firstChangedElementIndex, Math.abs(lastChangedElementIndex - firstChangedElementIndex) + 1);
		// Code à exécuter une fois l'adapter mis à jour.
		super.onItemRangeChanged(firstChangedElementIndex, lastChangedElementIndex);
	}

	@Override
	public void onItemInserted(int elementIndex, TableRowItem affectedItem)
	{
		// The decoded image is stored on the item before the adapter is notified of the insertion.
		applyValueAttribut(affectedItem);

		if (layoutMode == 1)
		{
			notifyDataSetChanged();
		}
		else
		{
			adapter.notifyItemInserted(elementIndex);
		}
		// Code à exécuter une fois l'adapter mis à jour.
		super.onItemInserted(elementIndex, affectedItem);
	}

	@Override
	public void onDataSetChanged()
	{
		notifyDataSetChanged();
		super.onDataSetChanged();
	}

	@Override
	protected void updateSizes()
	{
		// Only staggered mode adjusts spans and padding here; grid mode goes straight to the base
		// sizing.
		if (layoutMode != 1)
		{
			int nbColumns = getNbColonneZR();

			if (!isFixedColumnCount())
			{
				StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.layoutManager;
				// The span count follows the current column count unless that count is fixed.
				layoutManager.setSpanCount(nbColumns);
			}

			if (isFixedColumnWidth())
			{
				int totalWidth = ViewUtils.getInnerWidth(getListView());
				// Espace restant une fois les colonnes placées.
				totalWidth -= nbColumns * columnWidth;

				int paddingLeft, paddingRight;

				// Alignment 1 or 2 puts the whole remainder on the right, as in 0 and 100; any
				// other value splits it, as in 50 and 50, and an odd remainder of 101 also gives
				// 50 and 50.
				if (columnAlignment == 1 || columnAlignment == 2)
				{
					paddingLeft = 0;
					paddingRight = totalWidth;
				}
				else
				{
					paddingLeft = paddingRight = totalWidth / 2;
				}

				// Padding is set only when it differs, since setPadding asks for a new layout.
				if (recyclerView.getPaddingLeft() != paddingLeft || recyclerView.getPaddingRight() != paddingRight)
				{
					recyclerView.setPadding(paddingLeft, recyclerView.getPaddingTop(), paddingRight, recyclerView.getPaddingBottom());
				}
			}
		}

		super.updateSizes();

		// Calls the adapter directly rather than notifyDataSetChanged(), so grid columns are not
		// rebuilt here.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Paramètre le mode galerie de la ZR.
	 *
	 * @param champ
	 *            Champ "principal" de la galerie.
	 * @param modeGalerie
	 *            <code>boolean</code> indiquant s'il faut activer le mode Galerie.
	 */
	protected final void setParamGalerie(ChampAnchorable champ, boolean modeGalerie)
	{
		// Read by terminerInitialisation, initChampPourAffichageDansZR and the cell size helpers.
		champPrincipal = champ;
		galerieMode = modeGalerie;
	}

	@Override
	public void redessinerCellule(int cellCompIdx, boolean resetDrawingProperties)
	{
		redessinerCellules(cellCompIdx, cellCompIdx, resetDrawingProperties);
	}

	@Override
	protected void onLoadingStateChanged(LoadingState oldState, LoadingState newState)
	{
		// Refreshes only when the state crosses between loading and not loading.
		if (oldState.isLoadingState() != newState.isLoadingState())
			adapter.notifyDataSetChanged();
	}

	@Override
	public ViewGroup getListView()
	{
		return recyclerView;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// En mode grille, les rangées sont recalculées avant le rafraichissement.
		if (layoutMode == 1)
		{
			((ZoneGridLayoutManager) layoutManager).rebuildColumns();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getMaxVisibleRowCount()
	{
		return 0;
	}

	@Override
	protected void setupSelector()
	{
		selectorManager.setDrawable(createSelectorDrawable(selectorConfig.getType()));
	}

	@Override
	public boolean loadImage(ImageChamp champImage, ImageRequest requester)
	{
		return false;
	}

	@Override
	protected Drawable createSelectorDrawable(int newState)
	{
		// State 5 yields no selector drawable.
		if (newState == 5) {
			return null;
		}

		Drawable selectorDrawable;
		// Without an image, a filled rectangle in the selected-cell colour is used; an image that
		// fails to load falls back to a plain colour drawable.
		if (selectorImage == null || selectorImage.equals("")) //$NON-NLS-1$
		{
			selectorDrawable = new ShapeDrawable(new RectShape());
			((ShapeDrawable) selectorDrawable).getPaint().setColor(getSelectedCellBackgroundColor());
			((ShapeDrawable) selectorDrawable).getPaint().setStyle(Paint.Style.FILL);
		}
		else
		{
			selectorDrawable = DrawableLoader.loadDrawable(selectorImage);
			if(selectorDrawable == null) {
				selectorDrawable = new ColorDrawable(getSelectedCellBackgroundColor());
			}
		}

		if (selectorDrawable != null && selectorDrawable instanceof StateListDrawable)
		{
			// A state list selector is set to enabled, not pressed, not selected and focused.
			selectorDrawable.setState(new int[] {android.R.attr.state_enabled, -android.R.attr.state_pressed,
					-android.R.attr.state_selected, android.R.attr.state_focused});
		}

		return selectorDrawable;
	}

	public final RepeteeAdapter getAdapter()
	{
		return adapter;
	}

	private void applyValueAttribut(TableRowItem item)
	{
		// A null item is ignored, and the item is left unchanged when the attribute has no value.
		if (item == null)
			return ;

		if (valueAttribut != null) {
			WDObjet wdObjet = item.getAttributeValue(valueAttribut.getIndiceAttribut());
			if (wdObjet != null) {
				Object imageContent;
				// Binary memo values give their raw bytes, an ImageProvider gives its binary data,
				// and any other value is passed as its string form.
				if (wdObjet.isMemoBinaire()) {
					imageContent = wdObjet.getDonneeBinaire();
				} else {
					ImageProvider imageProvider = wdObjet.checkType(ImageProvider.class);
					imageContent = imageProvider != null ? ((WDObjet) imageProvider).getDonneeBinaire() :
							wdObjet.getString();
				}
				DrawableHolder mDrawableHolder = new DrawableHolder();
				// The drawable is stored only on a successful load, so a failed load leaves any
				// earlier drawable on the item.
				if (DrawableLoader.loadImage(imageContent, mDrawableHolder)) {
					item.setExtra(labels[0], mDrawableHolder);
				}
			}
		}
	}

	@Override
	public void initCellLayoutParams(CellLayoutParams layoutParams, TableRowItem item)
	{
		if (layoutMode == 1)
		{
			int position = item.getPosition();
			// In grid mode the row holding the item gives the width from the item's index in it
			// and the height from the row anchor.
			ItemPositionList row = ((ZoneGridLayoutManager) layoutManager).getColumnAt(position);
			DebugChecks.assertNotNull((Object) row, labels[1]);
			int height;
			int width;
			if (row != null)
			{
				width = computeCellWidth(row.getIndex(row.indexOf(item)));
				height = computeCellHeight(row.getAnchor());
			}
			else
			{
				// Without a row, only reachable once the debug check has failed, the base cell
				// size is used.
				width = getCellWidth();
				height = getCellHeight();
			}
			// Width is fixed at its minimum and maximum, and only the height may vary between the
			// min and max cell heights.
			layoutParams.setDimensions(width, height, width, getMinCellHeight(), width, getMaxCellHeight());
		}
		else
		{
			super.initCellLayoutParams(layoutParams, item);
		}
	}

	// Largeur de cellule agrandie de l'écart entre la largeur donnée et la largeur initiale du champ principal.
	final int computeCellWidth(int contentWidth)
	{
		int cellWidth = getCellWidth();
		if (champPrincipal == null)
		{
			return cellWidth;
		}
		return Math.max(cellWidth, cellWidth - champPrincipal._getLargeurInitiale() + contentWidth);
	}

	// Hauteur de cellule agrandie de l'écart entre la hauteur donnée et la hauteur initiale du champ principal.
	final int computeCellHeight(int contentHeight)
	{
		int cellHeight = getCellHeight();
		if (champPrincipal == null)
		{
			return cellHeight;
		}
		return Math.max(cellHeight, cellHeight - champPrincipal._getHauteurInitiale() + contentHeight);
	}

	@Override
	int getMaxCellHeight()
	{
		// A limit of 0, or one taller than the list, caps the cell height at the list's current
		// height.
		return (cellHeightLimit == 0 || cellHeightLimit > recyclerView.getHeight()) ? recyclerView.getHeight() : super.getMaxCellHeight();
	}

	public final void enterFullScreenMode(int position)
	{
		// -1 means the current element, converted to a zero-based index; a position outside the
		// item range does nothing.
		if (position == -1)
		{
			position = DataConversions.toZeroBased(getIndiceElementCourant());
		}
		if (position >= 0 && position < getItemCount())
		{
			WDFenetre fenetreMere = (WDFenetre) getFenetreMere();
			if (fenetreMere != null)
			{
				Activity activite = fenetreMere.getActivite();
				if (activite instanceof WDActivite)
				{
					// Opens only when the parent window's activity is a WDActivite; the view is
					// added to the content view's parent, filling it, and then opened at the
					// position.
					fullScreenView = new FullScreenView(activite, this);
					((ViewGroup) ((WDActivite) fenetreMere.getActivite()).getContentView().getParent())
							.addView(fullScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					fullScreenView.open(position);
				}
			}
		}
	}

	public final void exitFullScreenMode()
	{
		// Removes the view from its parent and releases it when one has been opened.
		if (fullScreenView != null)
		{
			((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
			fullScreenView.release();
		}
	}

	@Override
	public FullScreenView getFullScreenView()
	{
		return fullScreenView;
	}

	/**
	 * Nombre de « spans » d'une cellule de la grille, dont chaque span est un pixel de large : la largeur de la
	 * cellule pour le contenu donné, au plus toute la grille.
	 */
	final int computeSpanSize(int contentWidth)
	{
		int spans = ((ZoneGridLayoutManager) layoutManager).getSpanCount();
		// With 1080 spans, a cell width of 300 gives 300 and a width of 1500 is capped at 1080;
		// the result is never below 1.
		return Math.max(1, Math.min(computeCellWidth(contentWidth), spans));
	}
}
