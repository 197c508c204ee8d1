package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.widget.AdapterView;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.SelectionModel;
import fr.pcsoft.wdjava.ui.champs.TableCellHost;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.image.ImageChamp;
import fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn;
import fr.pcsoft.wdjava.ui.drawable.ImageRequest;

import java.util.ArrayList;

/**
 * Zone répétée, base des tables : un champ dont les lignes (répétitions) sont celles de son modèle ; ses champs
 * s'affichent une fois par ligne, avec les valeurs des attributs de la ligne.
 */
public abstract class WDZoneRepetee extends ChampConteneur implements DataSetListener, View.OnTouchListener, TableCellHost
{
	final RepeatedZoneAdapter model = new RepeatedZoneAdapter();

	/** Liaisons de rupture de la zone, de la plus englobante à la plus fine. */
	protected final ArrayList<RuptureBoundary> ruptures = new ArrayList<RuptureBoundary>();

	/**
	 * Le modèle des lignes de la zone.
	 */
	public final RepeatedZoneAdapter getDataModel()
	{
		return model;
	}

	public int getItemCount()
	{
		return model.getItemCount();
	}

	/**
	 * Ligne d'indice donné (à partir de 0), <code>null</code> hors des lignes.
	 */
	public TableRowItem getItemAt(int index)
	{
		return model.getItem(index);
	}

	/**
	 * Redessine la ligne d'indice donné : le modèle signale son changement à la vue qui l'affiche.
	 */
	public void redessinerCellule(int index, boolean resetDrawingProperties)
	{
		model.notifyItemRangeChanged(index, index);
	}

	/**
	 * Supprime la ligne d'indice donné (à partir de 0) du modèle, qui le signale à la vue qui l'affiche.
	 */
	public void supprimerElementA(int index, boolean changed)
	{
		model.removeItem(index, changed);
	}

	/** La liste des lignes, quand la zone s'affiche dans une liste (RepeatedListView). */
	public AbsListView listView;

	/** Une fenêtre interne s'affiche au balayage de la ligne vers la gauche / vers la droite. */
	boolean hasLeftSwipeWindow;
	boolean hasRightSwipeWindow;

	/** État du chargement progressif des lignes. */
	LoadingState loadingState = LoadingState.IDLE;

	/**
	 * La vue qui affiche les lignes.
	 */
	public ViewGroup getListView()
	{
		return listView;
	}

	/**
	 * Bas de la dernière ligne visible, dans la vue des lignes (0 sans ligne affichée).
	 */
	public int getBottomLastVisibleCell()
	{
		ViewGroup vue = getListView();
		int nb = vue.getChildCount();
		return nb == 0 ? 0 : vue.getChildAt(nb - 1).getBottom();
	}

	/**
	 * Passe à l'état de chargement donné ; l'entrée en chargement lance l'évènement de chargement (LoadingTimeoutTask).
	 */
	void setLoadingState(LoadingState state)
	{
		LoadingState old = loadingState;
		if (old == state)
			return;
		loadingState = state;
		if (state == LoadingState.LOADING)
			UiThread.getMainHandler().post(new LoadingTimeoutTask(this));
		onLoadingStateChanged(old, state);
	}

	protected void onLoadingStateChanged(LoadingState oldState, LoadingState newState)
	{
	}

	/**
	 * Fin du chargement des nouvelles lignes : la zone revient au repos.
	 */
	void onFinishLoading()
	{
		setLoadingState(LoadingState.IDLE);
	}

	/** Mode de rendu des lignes. */
	protected RenderingMode renderingMode = RenderingMode.DOUBLE_BUFFERING_WITH_CACHE;
	/** Disposition des lignes : 1 en grille (tailles suivant les images), 2 en colonnes. */
	protected int layoutMode = 2;
	/** Nombre de colonnes (0 : autant que la largeur en contient), largeur d'une colonne (0 : partagée). */
	protected int columnCount = 0;
	protected int columnWidth = 0;
	/** Cadrage des colonnes de largeur fixe : 1 ou 2 à gauche, sinon centrées. */
	protected int columnAlignment = 0;
	/** Hauteur maximale d'une ligne (0 : sans limite). */
	protected int cellHeightLimit = 0;
	/** Couleur (ARGB) et image du fond de la ligne sélectionnée. */
	protected int selectedCellBackgroundColor = 0xFF33B5E5;
	protected String selectorImage = "";
	final SelectorConfig selectorConfig = new SelectorConfig();
	final SelectorManager selectorManager = new SelectorManager();
	private final SelectionModel selectionModel = new SelectionModel();
	/** Les attributs de la zone, dans l'ordre de leurs indices. */
	private final ArrayList<WDAttributZR> attributs = new ArrayList<WDAttributZR>();
	/** Bouton d'enroulement des ruptures et son image. */
	protected boolean avecBtnEnrouleDeroule = false;
	protected String imageBtnEnrouleDeroule = "";
	/** Source des lignes en accès direct (fichier de données), <code>null</code> : les lignes sont en mémoire. */
	public ChampListe.Source dataSource = null;
	protected WDAbstractZRRenderer renderer = null;
	protected CellEditor editor = null;
	/** Une cellule a été touchée pour être éditée ; la tâche qui l'édite attend son tour. */
	boolean editingCell = false;
	Runnable pendingTouchRunnable = null;
	/** Vérifie, la fenêtre affichée, que les lignes remplissent la liste (chargement progressif). */
	LoadingCheckRunnable loadingChecker = null;
	/** Indice (à partir de 0) de la ligne courante, -1 sans ligne courante. */
	private int valeurInterne = -1;
	/** La vue affichée en dernière ligne pendant le chargement. */
	View loadingView;
	/** La ligne touchée, sa position, et si le mouvement a annulé le clic. */
	View touchedView = null;
	int touchedPosition = -1;
	boolean clickCancelled = false;
	private float touchX, touchY;

	protected WDZoneRepetee()
	{
		Context contexte = ActiviteUtils.getCurrentActivity();
		if (contexte == null)
			contexte = ApplicationManager.getInstance().getContext();
		loadingView = new ProgressBar(contexte);
		model.setListener(this);
		createUI(contexte);
	}

	/** Crée les vues de la zone : la liste de ses lignes (RepeatedListView), que remplit un ZoneAdapter. */
	protected void createUI(Context contexte)
	{
		listView = new RepeatedListView(this, contexte);
		adapter = new ZoneAdapter(this);
		listView.setAdapter(adapter);
	}

	/** Style de sélection des lignes (5 : sans sélecteur). */
	static final class SelectorConfig
	{
		int type = 0;

		int getType()
		{
			return type;
		}
	}

	/** Le fond dessiné sous les lignes sélectionnées. */
	final class SelectorManager
	{
		private Drawable drawable = null;

		Drawable getDrawable()
		{
			return drawable;
		}

		void setDrawable(Drawable drawable)
		{
			this.drawable = drawable;
		}

		/** Les lignes affichées de la plage reprennent leur fond (sélectionnées ou non). */
		void invalidateRange(int first, int last, boolean resetDrawingProperties)
		{
			for (int i = first; i <= last; i++)
			{
				WDAbstractZRRenderer.AbstractRepetitionView vue = getRepetitionViewAt(i);
				if (vue != null)
					applyRowBackground(vue, i);
			}
		}
	}

	@Override
	public void terminerInitialisation()
	{
		// Les objets à code de la zone qui ne sont pas ses champs (les colonnes d'une table) finissent leur initialisation
		parcourirObjetAPCode(new fr.pcsoft.wdjava.ui.champs.ElementVisitor<fr.pcsoft.wdjava.ui.ChampObjet>()
		{
			@Override
			public void visit(fr.pcsoft.wdjava.ui.ChampObjet objet)
			{
				if (objet.isColonne())
					objet.terminerInitialisation();
			}
		}, false);
		renderer = createRenderer();
		editor = createEditor();
		// La vue de la zone (la table et sa liste) va dans le conteneur que la fenêtre affiche
		View vue = getCompPrincipal();
		if (vue != null && vue.getParent() == null && getCompConteneur() instanceof ViewGroup && vue != getCompConteneur())
			((ViewGroup) getCompConteneur()).addView(vue);
		if (getFenetreMere() instanceof WDFenetre)
			((WDFenetre) getFenetreMere()).ajouterEcouteurFenetre(new ZRWindowListener(this, (WDFenetre) getFenetreMere()));
		setupSelector();
		createBindingManager();
		if (bindingManager instanceof ChampListe.Source)
			dataSource = (ChampListe.Source) bindingManager;
		initLiaisonsBinding();
		super.terminerInitialisation();
		updateSizes();
		listeAffiche("");
	}

	protected WDAbstractZRRenderer createRenderer()
	{
		return new DefaultZRRenderer(this);
	}

	protected CellEditor createEditor()
	{
		return new ValueSavingZRItem(this);
	}

	public final WDAbstractZRRenderer getRenderer()
	{
		return renderer;
	}

	public final CellEditor getEditor()
	{
		return editor;
	}

	/** Une cellule est en cours d'édition. */
	public final boolean isEditing()
	{
		return editor != null && editor.hasValidPosition();
	}

	public final SelectionModel getSelectionModel()
	{
		return selectionModel;
	}

	public boolean isUpdateCacheOnDataSetChanged()
	{
		return renderingMode.isDoubleBufferedRendering();
	}

	protected boolean isInvalidateCacheOnPressed()
	{
		return renderingMode.isDoubleBufferedRendering();
	}

	protected boolean isInvalidateCacheOnSelectionChanged()
	{
		return renderingMode.isDoubleBufferedRendering();
	}

	/** Le champ principal de la galerie, <code>null</code> hors galerie. */
	public ChampAnchorable getChampPrincipal()
	{
		return null;
	}

	/** La vue de la ligne d'indice donné, <code>null</code> si elle n'est pas affichée. */
	protected WDAbstractZRRenderer.AbstractRepetitionView getRepetitionViewAt(int position)
	{
		ViewGroup vue = getListView();
		for (int i = 0; vue != null && i < vue.getChildCount(); i++)
		{
			View v = vue.getChildAt(i);
			if (v instanceof WDAbstractZRRenderer.AbstractRepetitionView && ((WDAbstractZRRenderer.AbstractRepetitionView) v).getPosition() == position)
				return (WDAbstractZRRenderer.AbstractRepetitionView) v;
		}
		return null;
	}

	/** Dessine la poignée de déplacement des lignes. */
	public void drawGrip(Canvas canvas, int positionY, int gripHeight)
	{
	}

	public boolean isSwipeEnabled()
	{
		return hasLeftSwipeWindow || hasRightSwipeWindow;
	}

	public boolean isRunningSwipeAnimation()
	{
		return false;
	}

	public boolean isSwippingItem(int itemIndex)
	{
		return false;
	}

	protected void setSwipe(int swipeCode, String dismissedText, boolean swipeButtonPosition, boolean dismissedIconActive,
			String swippedText, boolean swipeTextActive, boolean swipeIconActive)
	{
	}

	protected void setDeplacementParDnd(int etat)
	{
	}

	protected void setRecyclageChamp(boolean actif)
	{
	}

	/** Défilement rapide de la liste : avec un attribut, par l'index des initiales de ses valeurs (AttributeLabelAdapter). */
	protected void setScrollRapide(boolean actif, WDAttributZR attributToDisplay)
	{
		if (!(listView instanceof fr.pcsoft.wdjava.ui.utils.IndexedListView))
			return;
		fr.pcsoft.wdjava.ui.utils.IndexedListView liste = (fr.pcsoft.wdjava.ui.utils.IndexedListView) listView;
		liste.releaseSectionIndex();
		if (actif && attributToDisplay != null)
			liste.enableSectionIndex(new AttributeLabelAdapter(this, attributToDisplay));
		else
			liste.setFastScrollEnabled(actif);
	}

	/** Le cache des lignes dessinées est à refaire. */
	public void invalidateDrawCache()
	{
	}

	protected Drawable getSelector()
	{
		return selectorManager.getDrawable();
	}

	protected void setupSelector()
	{
		selectorManager.setDrawable(createSelectorDrawable(selectorConfig.getType()));
	}

	protected Drawable createSelectorDrawable(int newState)
	{
		return newState == 5 ? null : new ColorDrawable(getSelectedCellBackgroundColor());
	}

	/** La couleur du fond de la ligne sélectionnée : celle du style de sélection d'une table, sinon celle de la zone. */
	public final int getSelectedCellBackgroundColor()
	{
		return selectionBackgroundColor != null ? selectionBackgroundColor.toInt() : selectedCellBackgroundColor;
	}

	/** La ligne sous le point donné (coordonnées de la liste), -1 hors des lignes. */
	protected int getItemIndexForPoint(int targetX, int targetY)
	{
		return getRowAtPoint(targetX, targetY, false);
	}

	public int getRowAtPoint(int targetX, int targetY, boolean screenCoordinates)
	{
		ViewGroup vue = getListView();
		if (screenCoordinates)
		{
			int[] location = new int[2];
			vue.getLocationOnScreen(location);
			targetX -= location[0];
			targetY -= location[1];
		}
		return vue instanceof AbsListView ? ((AbsListView) vue).pointToPosition(targetX, targetY) : -1;
	}

	public int getFirstVisibleElement()
	{
		return listView != null ? listView.getFirstVisiblePosition() : -1;
	}

	public int getLastVisibleElement()
	{
		return listView != null ? listView.getLastVisiblePosition() : -1;
	}

	protected void setFirstVisibleElement(int firstVisibleElement, boolean isSelection)
	{
		if (listView != null)
			listView.setSelection(firstVisibleElement);
	}

	/** Nombre de lignes visibles. */
	public int getNbLigneVisible(boolean estimation)
	{
		int premier = getFirstVisibleElement();
		return premier < 0 ? 0 : getLastVisibleElement() - premier + 1;
	}

	public int getMaxVisibleRowCount()
	{
		int hauteur = getCellHeight();
		return hauteur > 0 ? getListView().getHeight() / hauteur : 0;
	}

	/** Prépare le clone d'un champ pour son affichage dans une ligne : la vue d'un champ simple va dans son conteneur. */
	public void initChampPourAffichageDansZR(ChampAnchorable champ)
	{
		if (champ instanceof WDChamp)
		{
			View conteneur = champ.getCompConteneur();
			View vue = ((WDChamp) champ).getVue(conteneur.getContext());
			if (conteneur instanceof ViewGroup && vue != null && vue != conteneur && vue.getParent() == null)
				((ViewGroup) conteneur).addView(vue);
		}
	}

	/** Donne au clone d'un champ les valeurs de la ligne qui ne sont pas celles des attributs. */
	void applyItemValues(ChampAnchorable clone, TableRowItem item, boolean byUser)
	{
	}

	public void redessinerCellules(int firstElement, int lastElement, boolean resetDrawingProperties)
	{
		model.notifyItemRangeChanged(Math.min(firstElement, lastElement), Math.max(firstElement, lastElement));
	}

	/** Les vues affichent à nouveau toutes les lignes. */
	public void notifyDataSetChanged()
	{
		if (listView != null && listView.getAdapter() instanceof ZoneAdapter)
			((ZoneAdapter) listView.getAdapter()).notifyDataSetChanged();
		else if (listView != null)
			listView.invalidateViews();
	}

	/** Le contenu de la zone change (une propriété de ses champs) : les lignes sont redessinées. */
	public final void updateContenu()
	{
		notifyDataSetChanged();
	}

	/** Les propriétés qui changent la taille ou la place des champs, que les lignes ne gardent pas chacune. */
	final boolean isPropNeedUpdateLayout(EWDPropriete propriete)
	{
		return propriete == EWDPropriete.PROP_X || propriete == EWDPropriete.PROP_Y || propriete == EWDPropriete.PROP_LARGEUR
				|| propriete == EWDPropriete.PROP_HAUTEUR;
	}

	/**
	 * Crée un attribut de la zone : la valeur de la propriété donnée du champ, propre à chaque ligne.
	 */
	public final WDAttributZR creerAttribut(String nom, EWDPropriete propriete, ChampAnchorable champ)
	{
		WDAttributZR attribut = new WDAttributZR(attributs.size(), nom, propriete, champ);
		attribut.zone = this;
		attributs.add(attribut);
		if (champ != null)
			champ.ajouterAttribut(attribut);
		return attribut;
	}

	public void onDataSetChanged()
	{
		invalidateDrawCache();
		notifyDataSetChanged();
	}

	public void onItemChanged(int index)
	{
		onItemRangeChanged(index, index);
	}

	public void onItemInserted(int index, TableRowItem item)
	{
		notifyDataSetChanged();
	}

	public void onItemRemoved(int index)
	{
		if (valeurInterne >= getItemCount())
			valeurInterne = getItemCount() - 1;
		notifyDataSetChanged();
	}

	public void onItemRangeChanged(int first, int last)
	{
		notifyDataSetChanged();
	}

	public void onRemoveAllItems()
	{
		valeurInterne = -1;
		notifyDataSetChanged();
	}

	public void onFilterData(int count)
	{
		filterManager.onFiltered();
	}

	public void onItemMoved(int from, int to)
	{
		onItemRangeChanged(from, to);
	}

	public void onSortData()
	{
	}

	public void onDataSetInvalidated()
	{
		invalidateDrawCache();
	}

	/** La taille de la zone change : ses colonnes et ses lignes sont recalculées. */
	protected void updateSizes()
	{
	}

	/** Nombre de colonnes affichées : le nombre fixé, sinon autant que la largeur en contient (au moins une). */
	protected int getNbColonneZR()
	{
		if (isFixedColumnCount())
			return columnCount;
		int largeur = getCellWidth();
		View vue = getListView();
		return largeur > 0 && vue != null ? Math.max(1, vue.getWidth() / largeur) : 1;
	}

	public final boolean isFixedColumnCount()
	{
		return columnCount > 0;
	}

	public final boolean isFixedColumnWidth()
	{
		return columnWidth > 0;
	}

	/** Largeur d'une ligne : celle d'une colonne, sinon toute la largeur de la liste. */
	protected int getCellWidth()
	{
		if (isFixedColumnWidth())
			return columnWidth;
		View vue = getListView();
		int largeur = vue != null ? fr.pcsoft.wdjava.ui.utils.ViewUtils.getInnerWidth(vue) : 0;
		return isFixedColumnCount() ? largeur / columnCount : largeur;
	}

	public final int getCellHeight()
	{
		return hauteurLigne;
	}

	public final int getMinCellHeight()
	{
		return hauteurLigne;
	}

	int getMaxCellHeight()
	{
		return cellHeightLimit > 0 ? cellHeightLimit : Integer.MAX_VALUE;
	}

	/** Les dimensions de la cellule qui affiche l'élément donné. */
	public void initCellLayoutParams(CellLayoutParams layoutParams, TableRowItem item)
	{
		int largeur = getCellWidth();
		layoutParams.setDimensions(largeur, getCellHeight(), largeur, getMinCellHeight(), largeur, getMaxCellHeight());
	}

	/** La vue plein écran des lignes, <code>null</code> hors de ce mode. */
	public FullScreenView getFullScreenView()
	{
		return null;
	}

	public boolean loadImage(ImageChamp champImage, ImageRequest requester)
	{
		return false;
	}

	/** Le champ peut être édité dans la ligne donnée. */
	protected boolean isCanEditChamp(int position, ChampAnchorable champ)
	{
		return champ.isChampEditableDansZR() && position >= 0 && position < getItemCount();
	}

	/** Indice dans le modèle de la ligne affichée à l'indice donné. */
	public final int convertirIndiceVueVersModele(int indiceVue)
	{
		return indiceVue + model.getOffset();
	}

	/** La ligne courante devient celle de l'indice donné (à partir de 0). */
	public final void setValeurInterne(int position)
	{
		valeurInterne = position;
	}

	/** Indice de la ligne courante, à partir de 1 (0 sans ligne courante). */
	public final int getIndiceElementCourant()
	{
		return valeurInterne + 1;
	}

	/** Clic sur une ligne : elle est sélectionnée et devient la ligne courante. */
	public void onItemClick(int position)
	{
		if (position < 0 || position >= getItemCount())
			return;
		int ancienne = valeurInterne;
		selectionModel.selectRange(position, position);
		setValeurInterne(position);
		if (ancienne >= 0 && ancienne != position && ancienne < getItemCount())
			redessinerCellule(ancienne, false);
		redessinerCellule(position, false);
	}

	/** Appui long sur une ligne : elle devient la ligne courante. */
	public void onItemLongClick(int position)
	{
		onItemClick(position);
	}

	/**
	 * Suit un toucher de la liste : l'appui retient la ligne touchée, un déplacement au-delà du seuil annule le clic,
	 * le relâchement oublie la ligne.
	 */
	final void handleTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				touchX = event.getX();
				touchY = event.getY();
				touchedPosition = getItemIndexForPoint((int) touchX, (int) touchY);
				touchedView = touchedPosition >= 0 ? getRepetitionViewAt(touchedPosition) : null;
				clickCancelled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int seuil = android.view.ViewConfiguration.get(getListView().getContext()).getScaledTouchSlop();
				if (Math.abs(event.getX() - touchX) > seuil || Math.abs(event.getY() - touchY) > seuil)
					clickCancelled = true;
				break;
			case MotionEvent.ACTION_UP:
				// Un appui sans déplacement sur une ligne : le champ touché de la ligne passe en édition.
				if (!clickCancelled && touchedView instanceof WDAbstractZRRenderer.AbstractRepetitionView && pendingTouchRunnable == null)
				{
					int[] point = { (int) event.getX() - touchedView.getLeft(), (int) event.getY() - touchedView.getTop() };
					pendingTouchRunnable = new TouchedCellRunnable(this, (WDAbstractZRRenderer.AbstractRepetitionView) touchedView, point, touchedPosition);
					UiThread.getMainHandler().post(pendingTouchRunnable);
				}
				touchedView = null;
				touchedPosition = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchedView = null;
				touchedPosition = -1;
				break;
		}
	}

	/** Défilement de la liste : arrivée à la dernière ligne, la zone charge la suite (chargement progressif). */
	final void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState)
	{
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && loadingState == LoadingState.IDLE)
			setLoadingState(LoadingState.LOADING);
	}

	/** Affiche dans la vue donnée la ligne de l'indice donné. */
	final void renderItem(WDAbstractZRRenderer.AbstractRepetitionView view, int position)
	{
		view.setPosition(position);
		TableRowItem item = getItemAt(position);
		if (item != null)
		{
			item.setPosition(position);
			view.bind(item);
		}
		if (!view.fullScreen)
			applyRowBackground(view, position);
	}

	/**
	 * Le fond de la ligne : le sélecteur sous une ligne sélectionnée, sinon la couleur des lignes paires ou impaires ; le
	 * texte de la ligne prend la couleur de texte des lignes paires ou impaires (d'une table), celui d'une cellule la
	 * couleur de texte de sa colonne quand elle en a une, celui d'une ligne sélectionnée la couleur de texte du style de
	 * sélection (d'une table).
	 */
	final void applyRowBackground(WDAbstractZRRenderer.AbstractRepetitionView view, int position)
	{
		Drawable selecteur = getSelector();
		boolean selectionnee = selecteur != null && selectionModel.isSelected(position);
		view.getContainer().setBackground(selectionnee ? selecteur
				: new ColorDrawable(position % 2 == 0 ? getEvenCellBackgroundColor() : getOddCellBackgroundColor()));
		ColorValue couleurTexte = position % 2 == 0 ? alternateRowTextColor : rowTextColor;
		if (selectionTextColor != null)
			view.getContainer().setSelected(selectionnee);
		if (couleurTexte != null || selectionTextColor != null && selectionnee)
			appliquerCouleurTexte(view.getContainer(), couleurTexte);
		for (ChampAnchorable cellule : ((AbstractChampZRContainer) view.getContainer()).champs)
		{
			AbstractTableColumn col = (AbstractTableColumn) cellule.getChampSourceClone().getTableColumn();
			if (col != null && col.getTextColor() != -9999)
				appliquerCouleurTexte(cellule.getCompConteneur(), new ColorValue(col.getTextColor()));
		}
	}

	/**
	 * Les textes de la vue prennent la couleur donnée (sans couleur, gardent la leur), et la couleur de texte de la
	 * sélection, s'il y en a une, tant qu'ils sont sélectionnés.
	 */
	private void appliquerCouleurTexte(View vue, ColorValue couleur)
	{
		if (vue instanceof TextView)
		{
			int normale = couleur != null ? couleur.toInt() : ((TextView) vue).getTextColors().getDefaultColor();
			((TextView) vue).setTextColor(selectionTextColor == null ? ColorStateList.valueOf(normale) : new ColorStateList(
					new int[][] { { android.R.attr.state_selected }, {} }, new int[] { selectionTextColor.toInt(), normale }));
		}
		for (int i = 0; vue instanceof ViewGroup && i < ((ViewGroup) vue).getChildCount(); i++)
			appliquerCouleurTexte(((ViewGroup) vue).getChildAt(i), couleur);
	}

	final int getModelItemCount()
	{
		return model.getItemCount();
	}

	/** La liaison de rupture dont la rupture donnée est le haut ou le bas, <code>null</code> sinon. */
	final RuptureBoundary getLiaisonRupture(WDRuptureZR rupture)
	{
		int i = getIndiceLiaisonRupture(rupture);
		return i >= 0 ? ruptures.get(i) : null;
	}

	final RuptureBoundary getLiaisonRuptureAt(int index)
	{
		return ruptures.get(index);
	}

	final int getIndiceLiaisonRupture(WDRuptureZR rupture)
	{
		for (int i = 0; i < ruptures.size(); i++)
			if (ruptures.get(i).getFirstRupture() == rupture || ruptures.get(i).getLastRupture() == rupture)
				return i;
		return -1;
	}

	/** La ligne qui porte le haut de rupture de la ligne donnée pour la liaison donnée. */
	final int getIndiceHautRupture(RuptureBoundary liaison, int position)
	{
		int ligne = position;
		while (ligne > 0 && !liaison.hasBreakBefore(getItemAt(ligne), ligne, false))
			ligne--;
		TableRowItem item = getItemAt(position);
		if (item != null)
			item.setRuptureHeaderIndex(ruptures.indexOf(liaison), ligne);
		return ligne;
	}

	/** Enroule ou déroule la rupture : la ligne qui la porte est redessinée. */
	final void basculerEnroulementRupture(int indiceLiaison, int position, boolean animation)
	{
		redessinerCellule(position, false);
	}

	final boolean isAvecBtnEnrouleDeroule()
	{
		return avecBtnEnrouleDeroule;
	}

	final String getImageBtnEnrouleDeroule()
	{
		return imageBtnEnrouleDeroule;
	}

	/**
	 * La valeur d'un attribut a changé à la ligne donnée (à partir de 0) par une occurrence de champ : la vue de la
	 * ligne reprend ses valeurs.
	 */
	public void notifModifValeurAttribut(WDAttributZR attribut, int indice, WDObjet valeur)
	{
		model.notifyItemRangeChanged(indice, indice);
	}

	/** Une propriété d'un champ de la zone, sans attribut, a changé : toutes les lignes la montrent. */
	public void onChampPropertyValueChanged(ChampAnchorable champ, EWDPropriete propriete, WDObjet valeur)
	{
		notifyDataSetChanged();
	}

	// --- Tri, filtre, recherche, sélection, couleurs et séparateurs des lignes : la table les règle ---

	/** Le filtre des lignes (zone de filtre d'une colonne de table). */
	protected final FilterManager filterManager = new FilterManager(this);
	/** Les critères du tri en cours (indices d'attributs à partir de 1, négatifs en décroissant), <code>null</code> sans tri. */
	protected int[] sortOrder = null;
	/** Couleurs (fond et texte) des lignes, des lignes alternées et de la ligne sélectionnée ; <code>null</code> : celles du thème. */
	protected ColorValue rowColor = null, rowTextColor = null, alternateRowColor = null, alternateRowTextColor = null;
	protected ColorValue selectionBackgroundColor = null, selectionTextColor = null;
	protected String selectionImagePath = "";
	/** Option de sélection de la table (0 : la sélection sans clic devient une absence de sélection). */
	protected int selectionOption = 0;
	/** Hauteur d'une ligne et hauteur maximale d'une ligne multiligne (0 : sans limite), en pixels. */
	protected int hauteurLigne = 0;
	protected int maxRowHeight = 0;
	/** État (actif, grisé...) appliqué aux colonnes. */
	protected int currentState = 0;
	/** Taille de la zone avant son dernier changement de taille. */
	protected final CellLayoutParams previousSize = new CellLayoutParams();
	/** Traits des séparateurs verticaux (colonnes) et horizontaux (lignes), <code>null</code> sans séparateur. */
	protected Paint verticalSeparatorPaint = null;
	public Paint verticalLinePaint = null, horizontalLinePaint = null;
	/** La disposition des lignes affichées. */
	public final ListLayout layoutState = new ListLayout();

	/** La disposition des lignes : active quand la zone est affichée ; la rafraîchir redispose les lignes. */
	public final class ListLayout
	{
		public boolean isActive()
		{
			return isFenetreCree();
		}

		public void refresh()
		{
			ViewGroup vue = getListView();
			if (vue != null)
				vue.requestLayout();
		}
	}

	/** Trie les lignes sur les attributs donnés (à partir de 1, négatifs en décroissant, +4096 en numérique) ; <code>null</code> oublie le tri. */
	public boolean trierZR(int[] ordre, boolean refreshAfter, boolean forceRefresh)
	{
		sortOrder = ordre;
		if (ordre == null)
		{
			if (refreshAfter)
				notifyDataSetChanged();
			return true;
		}
		return model.sortItems(ordre);
	}

	public boolean isSorted()
	{
		return sortOrder != null;
	}

	/** Les lignes sont dans l'ordre d'un tri demandé par le code. */
	protected boolean isSortedProgrammatically()
	{
		return isSorted();
	}

	/** La première ligne (à partir de 1), depuis la ligne debut (à partir de 1), dont l'attribut commence par la valeur ; -1 sans ligne. */
	public int chercherElementSurAttribut(WDAttributZR attribut, String valeur, int debut, int pas)
	{
		int ligne = model.findItem(new int[] { attribut.getIndiceAttribut() }, valeur, 0, debut - 1);
		return ligne < 0 ? -1 : ligne + 1;
	}

	/** Amène la ligne donnée (à partir de 1) dans la partie visible. */
	public void getPosition(int ligne)
	{
		setFirstVisibleElement(ligne - 1, false);
	}

	public void supprimerTout()
	{
		model.removeAllItems();
	}

	public boolean isEditable()
	{
		return etat == 0;
	}

	public boolean isAvecRupture()
	{
		return !ruptures.isEmpty();
	}

	/** Occurrence de la zone : son nombre de lignes. */
	public WDEntier4 _tableOccurrence(int i)
	{
		return new WDEntier4(getItemCount());
	}

	public WDEntier4 getNombreColonne()
	{
		return new WDEntier4(getNbColonneZR());
	}

	protected int getLargeurColonneZR()
	{
		return columnWidth;
	}

	public int getHorizontalScrollPosition()
	{
		return 0;
	}

	protected void setModeSelection(int modeSelection)
	{
		selectionModel.setSelectionMode(modeSelection);
	}

	/** Les lignes vont être sélectionnées par le code : la zone ne garde rien de plus. */
	public final void setSelectionParProgrammation(boolean parProgrammation)
	{
	}

	protected void setStyleSelection(int couleurTexte, int couleurFond, SystemFont police)
	{
		selectedCellBackgroundColor = ColorConverter.toAndroidColor(couleurFond);
	}

	/** Séparateurs verticaux entre les colonnes (au moins deux colonnes), de la couleur donnée. */
	protected void setStyleSeparateurVerticaux(boolean auMoinsDeuxColonnes, int couleur)
	{
		verticalLinePaint = auMoinsDeuxColonnes ? creerPaintSeparateur(ColorConverter.toColor(couleur), false) : null;
	}

	/** Le trait d'un séparateur de la couleur donnée (en pointillés si demandé). */
	protected final Paint creerPaintSeparateur(ColorValue couleur, boolean pointilles)
	{
		Paint paint = new Paint();
		paint.setColor(couleur.toInt());
		paint.setStrokeWidth(1);
		if (pointilles)
			paint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));
		return paint;
	}

	public final Paint getPaintVerticalSeparator()
	{
		return verticalSeparatorPaint;
	}

	public final int getOddCellBackgroundColor()
	{
		return rowColor != null ? rowColor.toInt() : 0;
	}

	public final int getEvenCellBackgroundColor()
	{
		return alternateRowColor != null ? alternateRowColor.toInt() : getOddCellBackgroundColor();
	}

	public final int getOddCellTextColor()
	{
		return rowTextColor != null ? rowTextColor.toInt() : 0xFF000000;
	}

	/** Unité des tailles données par le code de la zone (celle de sa fenêtre). */
	public final int getDisplayUnitWL()
	{
		return getDisplayUnit();
	}

	public void setHauteurTitre(int hauteur)
	{
	}

	public WDObjet getHauteurTitre()
	{
		return new WDEntier4(0);
	}

	public boolean isNoeud()
	{
		return false;
	}

	/** Un champ de la zone a changé de valeur. */
	public void notifModifChamp(ChampAnchorable champ)
	{
	}

	/** La zone a changé de taille (largeur, hauteur) : vrai quand elle doit être repeinte. */
	protected boolean onSizeChanged(int largeur, int hauteur)
	{
		return false;
	}

	/** Les champs des ruptures suivent la largeur de la zone (écart donné). */
	protected void ancrerChampsRuptures(int ecart)
	{
	}

	/** Les liaisons de la zone à ses données sont mises en place. */
	public void initLiaisonsBinding()
	{
	}

	/** Le gestionnaire de liaison de la classe donnée, <code>null</code> : la zone n'est liée à aucune source. */
	public <T> T getBindingManager(Class<T> classe)
	{
		return classe.isInstance(bindingManager) ? classe.cast(bindingManager) : null;
	}

	/** Rubrique de parcours d'une zone liée à un fichier. */
	protected void setRubriqueParcourue(String rubrique)
	{
		rubriqueParcourue = rubrique;
	}

	/** Remplit une zone liée à un fichier depuis sa source ; une zone en mémoire garde ses lignes. */
	public void listeAffiche(String position)
	{
		fr.pcsoft.wdjava.ui.binding.source.SourceBindingManager source = getBindingManager(fr.pcsoft.wdjava.ui.binding.source.SourceBindingManager.class);
		if (source != null)
			source.remplir();
	}

	/** Écoute les clics sur les lignes (menu contextuel d'une colonne). */
	public void activerEcouteurClic()
	{
	}

	/** Écoute les touchers de la liste. */
	protected void activerEcouteurTouch()
	{
	}

	/** Clic sur la ligne d'une liste. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		onItemClick(position);
	}

	/** Le champ sous le point donné (coordonnées de l'écran), <code>null</code> hors des lignes. */
	public ChampAnchorable getChampAtPoint(int absX, int absY, boolean withHidden)
	{
		int ligne = getRowAtPoint(absX, absY, true);
		WDAbstractZRRenderer.AbstractRepetitionView vue = ligne >= 0 ? getRepetitionViewAt(ligne) : null;
		if (vue == null)
			return null;
		int[] position = new int[2];
		vue.getLocationOnScreen(position);
		return vue.getChampAt(absX - position[0], absY - position[1]);
	}

	/** Une rupture de la zone sur l'attribut de nom donné, entre les ruptures haute et basse données. */
	protected RuptureBoundary creerLiaisonRupture(WDRuptureZR rupture, WDRuptureZR autreRupture, String nom)
	{
		for (WDAttributZR attribut : attributs)
			if (attribut.getName().equals(nom))
				return new AttributeRupture(this, rupture, autreRupture, attribut);
		return null;
	}

	// --- Liste des lignes (ListView) d'une zone qui s'affiche en liste : une table ---

	/** L'adapteur qui remplit la liste des lignes. */
	ZoneAdapter adapter = null;
	/** Les lignes balayées de la liste, <code>null</code> sans balayage. */
	SwipedViews recyclerView = null;
	/** Les lignes ne se sélectionnent pas. */
	boolean itemsDisabled = false;
	/** Le bas de la dernière rupture, dessiné sous la dernière ligne avec le thème 5. */
	final RupturePainter rupturePainter = new RupturePainter(this);
	boolean theme5 = false;

	/** La liste reçoit un toucher : la zone le suit ; vrai si elle le consomme. */
	static boolean dispatchTouch(WDZoneRepetee zone, MotionEvent event)
	{
		zone.handleTouchEvent(event);
		return false;
	}

	/** La zone montre ses lignes côte à côte (en colonnes d'une grille) plutôt que l'une sous l'autre. */
	public boolean isHorizontale()
	{
		return false;
	}

	/** La vue de ligne donnée repasse devant sa fenêtre de balayage. */
	void setFrontView(WDAbstractZRRenderer.AbstractRepetitionView vue)
	{
		if (recyclerView != null)
			recyclerView.setSwiped(vue.getPosition(), false);
	}

	// --- Fonctions Table* sur les lignes en mémoire (TableCellHost) : indices du WLangage, à partir de 1 ;
	// -1 : la ligne courante. Les valeurs d'une ligne sont celles des attributs de valeur, dans leur ordre de création. ---

	/** Les attributs qui portent la valeur des champs (les colonnes d'une table), dans leur ordre de création. */
	private ArrayList<WDAttributZR> getAttributsValeur()
	{
		ArrayList<WDAttributZR> valeurs = new ArrayList<WDAttributZR>();
		for (WDAttributZR attribut : attributs)
			if (attribut.getProprieteAssocie() == EWDPropriete.PROP_VALEUR)
				valeurs.add(attribut);
		return valeurs;
	}

	private static WDObjet toWDObjet(Object valeur)
	{
		if (valeur instanceof WDObjet)
			return (WDObjet) valeur;
		if (valeur instanceof Integer || valeur instanceof Short || valeur instanceof Byte)
			return new WDEntier4(((Number) valeur).intValue());
		if (valeur instanceof Long)
			return new fr.pcsoft.wdjava.core.types.WDEntier8((Long) valeur);
		if (valeur instanceof Number)
			return new fr.pcsoft.wdjava.core.types.WDReel(((Number) valeur).doubleValue());
		if (valeur instanceof Boolean)
			return new fr.pcsoft.wdjava.core.types.WDBooleen((Boolean) valeur);
		return new fr.pcsoft.wdjava.core.types.WDChaine(valeur == null ? "" : valeur.toString());
	}

	/** Donne à la ligne les valeurs données, colonne après colonne ; les colonnes sans valeur gardent la leur. */
	private void remplirLigne(TableRowItem ligne, Object[] valeurs)
	{
		ArrayList<WDAttributZR> colonnes = getAttributsValeur();
		for (int i = 0; i < valeurs.length && i < colonnes.size(); i++)
			ligne.setAttributeValue(colonnes.get(i).getIndiceAttribut(), toWDObjet(valeurs[i]));
	}

	/** Les valeurs d'une chaîne dont les colonnes sont séparées par des tabulations. */
	private static Object[] decouper(String valeurs)
	{
		return valeurs.isEmpty() ? new Object[0] : valeurs.split("\t", -1);
	}

	/** L'indice (à partir de 0) de la ligne donnée (à partir de 1, -1 : la ligne courante) ; une erreur hors des lignes. */
	private int toIndiceLigne(int indice)
	{
		int ligne = indice == -1 ? valeurInterne : indice - 1;
		if (ligne < 0 || ligne >= getItemCount())
			WDErreurManager.raiseError(MessageFormatter.format(MSG_INDICE_INVALIDE, String.valueOf(indice), getName()));
		return ligne;
	}

	private static final String MSG_INDICE_INVALIDE = "#INDICE_LIGNE_INVALIDE";

	public WDBooleen _tableAjoute(String valeurs)
	{
		_tableAjouteLigne(decouper(valeurs));
		return new WDBooleen(true);
	}

	public WDEntier4 _tableAjouteLigne(Object[] colonnes)
	{
		TableRowItem ligne = new TableRowItem();
		remplirLigne(ligne, colonnes);
		model.addItem(ligne, true);
		int indice = model.indexOfItem(ligne);
		setValeurInterne(indice);
		return new WDEntier4(indice + 1);
	}

	public WDBooleen _tableInsere(String valeurs, int indice)
	{
		_tableInsereLigne(indice, decouper(valeurs));
		return new WDBooleen(true);
	}

	public void _tableInsereLigne(int indice, Object[] colonnes)
	{
		int ligne = indice == -1 ? Math.max(valeurInterne, 0) : indice - 1;
		if (ligne < 0 || ligne > getItemCount())
			WDErreurManager.raiseError(MessageFormatter.format(MSG_INDICE_INVALIDE, String.valueOf(indice), getName()));
		TableRowItem item = new TableRowItem();
		remplirLigne(item, colonnes);
		model.insertItem(item, ligne, true);
		setValeurInterne(ligne);
	}

	public void _tableModifie(String valeurs, int indice)
	{
		_tableModifieLigne(indice, decouper(valeurs));
	}

	public void _tableModifieLigne(int indice, Object[] valeurs)
	{
		int ligne = toIndiceLigne(indice);
		TableRowItem item = model.getItem(ligne);
		remplirLigne(item, valeurs);
		model.notifyItemRangeChanged(ligne, ligne);
	}

	public void _tableSupprime(int indice, boolean parProgrammation)
	{
		int ligne = toIndiceLigne(indice);
		selectionModel.unselect(ligne);
		model.removeItem(ligne, true);
	}

	public void _tableSupprimeTout()
	{
		supprimerTout();
	}

	/** Déplace la ligne donnée à la place de destination (option Integer.MIN_VALUE : les deux lignes s'échangent). */
	public WDEntier4 _tableDeplaceLigne(int indice, WDObjet destination, int option)
	{
		int depart = toIndiceLigne(indice);
		int arrivee = toIndiceLigne(destination.getInt());
		if (option == Integer.MIN_VALUE)
			model.swapItems(depart, arrivee);
		else
			model.moveItem(depart, arrivee);
		return new WDEntier4(arrivee + 1);
	}

	public int _tablePosition()
	{
		return getFirstVisibleElement() + 1;
	}

	public void _tablePosition(int indice)
	{
		setFirstVisibleElement(toIndiceLigne(indice), false);
	}

	public void _tableAffiche(int indice)
	{
		if (indice <= 0)
			notifyDataSetChanged();
		else
			redessinerCellule(toIndiceLigne(indice), true);
	}

	public void _tableAffiche(String option)
	{
		listeAffiche(option);
		notifyDataSetChanged();
	}

	/** La ligne sélectionnée (à partir de 1), -1 sans sélection. */
	public int _tableSelect()
	{
		return _tableSelect(1);
	}

	/** La rang-ième ligne sélectionnée (à partir de 1), -1 s'il n'y en a pas autant. */
	public int _tableSelect(int rang)
	{
		int[] lignes = selectionModel.getSelected();
		return rang >= 1 && rang <= lignes.length ? lignes[rang - 1] + 1 : -1;
	}

	public WDEntier4 _tableSelectOccurrence()
	{
		return new WDEntier4(selectionModel.getSelected().length);
	}

	/** Sélectionne la ligne courante. */
	public void _tableSelectPlus()
	{
		if (valeurInterne >= 0)
			_tableSelectPlus(new int[] { valeurInterne + 1 });
	}

	/** Sélectionne les lignes données (à partir de 1) ; la dernière devient la ligne courante. */
	public void _tableSelectPlus(int[] indices)
	{
		for (int indice : indices)
		{
			int ligne = toIndiceLigne(indice);
			if (selectionModel.getSelectionKind() == 2)
				selectionModel.select(ligne);
			else
				selectionModel.selectRange(ligne, ligne);
			setValeurInterne(ligne);
		}
		notifyDataSetChanged();
	}

	/** Désélectionne toutes les lignes. */
	public void _tableSelectMoins()
	{
		for (int ligne : selectionModel.getSelected())
			selectionModel.unselect(ligne);
		notifyDataSetChanged();
	}

	public void _tableSelectMoins(int[] indices)
	{
		for (int indice : indices)
			selectionModel.unselect(toIndiceLigne(indice));
		notifyDataSetChanged();
	}

	/** Le mode de rendu des lignes. */
	public final RenderingMode getRenderingMode()
	{
		return renderingMode;
	}

	// --- Liaison de la zone à un fichier de données ---

	/** Le gestionnaire de la liaison de la zone à sa source, <code>null</code> : ses lignes sont en mémoire. */
	protected fr.pcsoft.wdjava.core.binding.BindingManager bindingManager = null;
	private String rubriqueParcourue = "";

	/** Crée le gestionnaire de liaison de la zone : une zone en mémoire n'en a pas. */
	protected void createBindingManager()
	{
	}

	/** La zone montre ses lignes sur plusieurs colonnes. */
	protected boolean isModeMultiColonne()
	{
		return columnCount > 1;
	}

	/** La rubrique de parcours du fichier, vide : sa rubrique courante. */
	public final String getRubriqueParcourue()
	{
		return rubriqueParcourue;
	}

	/** Les attributs de la zone, dans l'ordre de leurs indices. */
	public final java.util.List<WDAttributZR> getAttributs()
	{
		return attributs;
	}

	/** La vue de la zone : la liste de ses lignes. */
	@Override
	public View getCompPrincipal()
	{
		return listView;
	}

	/** La hauteur des lignes, donnée dans l'unité de la fenêtre (taille des cellules d'une table) : celle de chaque cellule. */
	@Override
	public void setHauteurLigne(int hauteur)
	{
		hauteurLigne = fr.pcsoft.wdjava.ui.utils.DisplayUtils.unitToPxIntDefault(hauteur, getDisplayUnit());
	}

	/** La zone prend la taille donnée : elle suit le changement (onSizeChanged, depuis previousSize), repeinte s'il le demande. */
	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int echelle)
	{
		boolean appliquee = super.setTailleChamp(largeur, hauteur, echelle);
		if (onSizeChanged(largeur, hauteur))
			repeindreChamp();
		previousSize.width = largeur;
		previousSize.height = hauteur;
		return appliquee;
	}
}
