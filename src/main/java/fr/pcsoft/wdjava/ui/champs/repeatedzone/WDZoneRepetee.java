package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.ViewGroup;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;

import java.util.ArrayList;

/**
 * Zone répétée, base des tables : un champ dont les lignes (répétitions) sont celles de son modèle ; ses champs
 * s'affichent une fois par ligne, avec les valeurs des attributs de la ligne.
 */
public abstract class WDZoneRepetee extends ChampConteneur
{
	final RepeatedZoneAdapter model = new RepeatedZoneAdapter();

	/** Liaisons de rupture de la zone, de la plus englobante à la plus fine. */
	final ArrayList<RuptureBoundary> ruptures = new ArrayList<RuptureBoundary>();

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
	AbsListView listView;

	/** Une fenêtre interne s'affiche au balayage de la ligne vers la gauche / vers la droite. */
	boolean hasLeftSwipeWindow;
	boolean hasRightSwipeWindow;

	/** État du chargement progressif des lignes. */
	LoadingState loadingState = LoadingState.IDLE;

	/**
	 * La vue qui affiche les lignes.
	 */
	public abstract ViewGroup getListView();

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
}
