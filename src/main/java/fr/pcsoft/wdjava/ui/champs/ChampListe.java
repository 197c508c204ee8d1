package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.access.AccessMode;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Base des champs liste (combo...) : les éléments dans l'adaptateur de la vue, l'élément sélectionné, le choix
 * de l'utilisateur qui lance le code de modification (17) ; la valeur du champ est l'indice (à partir de 1) de
 * l'élément sélectionné, 0 sans sélection.
 */
public abstract class ChampListe extends ChampBase implements ListField, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, View.OnTouchListener
{
	/** Propriétés d'affichage par indice (2 : couleur du texte, 3 : couleur du fond, 10 : hauteur d'un élément...). */
	public static class Proprietes
	{
		private final SparseArray<Object> valeurs = new SparseArray<Object>();

		public Object getProperty(int propriete)
		{
			return valeurs.get(propriete);
		}

		public Object getStyle(int style)
		{
			return valeurs.get(style);
		}

		public void setProperty(int propriete, Object valeur)
		{
			valeurs.put(propriete, valeur);
		}
	}

	/** Mode d'affichage du champ (3 : combo). */
	public static class Config
	{
		private int mode = 0;

		public void setMode(int mode)
		{
			this.mode = mode;
		}

		public int getMode()
		{
			return mode;
		}
	}

	/** Source de données d'un champ liste lié. */
	public interface Source
	{
		AccessMode getAccessMode();

		int getRowCount();
	}

	/** Liaison du champ à une source : sélection des lignes correspondantes. */
	public interface BindingManager
	{
		void selectRange(int debut, int fin, boolean selection);
	}

	protected final Config config = new Config();
	protected final Proprietes properties = new Proprietes();
	protected final Proprietes styles = new Proprietes();
	final Proprietes defaultProperties = new Proprietes();
	final Proprietes secondaryProperties = new Proprietes();
	/** Options du texte des éléments (ViewUtils.applyTextOptions). */
	int textOptions = 0;
	/** 0 : saisie possible ; 1 : lecture seule. */
	protected int operationMode = 0;
	protected int selectedIndex = -1;
	protected BindingManager bindingManager = null;
	Source source = null;
	FenetreOuvrable parentWindow = null;
	/** Écouteur des clics sur les éléments donné par le code, appelé avant le champ. */
	protected AdapterView.OnItemClickListener itemClickListener = null;
	/** Écouteur des clics de la liste déroulée qu'Android avait posé : le champ l'appelle avant de traiter le clic. */
	AdapterView.OnItemClickListener userItemClickListener = null;
	public AdapterView.OnItemClickListener dropDownListener = null;
	protected final AdapterView adapterView;
	final View mainView;
	private final ChampListAdapter adapter;
	private String libelle = "";

	@SuppressWarnings("unchecked")
	protected ChampListe()
	{
		adapterView = creerComposantPrincipal();
		mainView = adapterView;
		properties.setProperty(10, Integer.valueOf(DisplayUtils.PX_10DP * 4));
		defaultProperties.setProperty(2, new CellBorderStyle(Color.BLACK));
		defaultProperties.setProperty(3, new CellBorderStyle(Color.WHITE));
		Context contexte = adapterView.getContext();
		adapter = new ChampListAdapter(this, contexte, android.R.layout.simple_spinner_item);
		adapterView.setAdapter(adapter);
		adapterView.setOnTouchListener(this);
		((android.view.ViewGroup)getCompConteneur()).addView(adapterView);
	}

	/** La vue du champ (Spinner d'une combo...). */
	protected abstract AdapterView creerComposantPrincipal();

	protected abstract ItemRenderer creerRenderer(Context contexte);

	public abstract Object creerItem(String libelle, String identifiant);

	public abstract void setFirstVisibleElement(int element);

	protected abstract boolean isMultiselection();

	public abstract boolean isCombo();

	public abstract AbsListView getListView();

	@Override
	public View getCompPrincipal()
	{
		return adapterView;
	}

	@Override
	public void setPere(ChampObjet pere)
	{
		super.setPere(pere);
		parentWindow = getFenetreMere();
	}

	@Override
	public int ajouterElement(String libelle, String identifiant)
	{
		adapter.add((ListItem)creerItem(libelle, identifiant));
		return adapter.getBaseCount() - 1;
	}

	@Override
	public int getItemCount()
	{
		return adapter.getBaseCount();
	}

	@Override
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Sélectionne l'élément d'indice donné (à partir de 0) ; hors des éléments, aucun n'est sélectionné et la vue
	 * n'en montre aucun.
	 */
	@Override
	public void positionnerSurIndice(int indice)
	{
		selectedIndex = indice >= 0 && indice < getItemCount() ? indice : -1;
		if(selectedIndex >= 0)
			setFirstVisibleElement(selectedIndex);
		montrerSelection();
	}

	/** La vue montre l'élément sélectionné, et aucun sans sélection. */
	private void montrerSelection()
	{
		if(adapterView.getSelectedView() != null)
			adapterView.getSelectedView().setVisibility(selectedIndex >= 0 ? View.VISIBLE : View.INVISIBLE);
	}

	/** Indice dans la source d'un indice de la vue : les mêmes sans tri ni filtre. */
	protected int convertirIndiceVueVersModele(int indice)
	{
		return indice;
	}

	/** La valeur vient de changer (sélection). */
	public void onValueChanged()
	{
		montrerSelection();
	}

	/** Position de la source liée sur l'élément donné : sans source, rien à faire. */
	public void getPosition(int position) throws WDException
	{
	}

	public void setLibelle(String libelle)
	{
		this.libelle = libelle;
	}

	@Override
	public fr.pcsoft.wdjava.core.types.WDChaine getLibelle()
	{
		return new fr.pcsoft.wdjava.core.types.WDChaine(libelle);
	}

	public boolean restaurerValeur()
	{
		return false;
	}

	/** La fenêtre suit le style Material Design (Android 5 et plus). */
	protected boolean isMaterialDesign()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * L'utilisateur a choisi un élément de la liste déroulée : le champ le sélectionne (sa vue et sa source liée
	 * suivent) et lance son code de modification, puis la liste déroulée traite le clic.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View vue, int position, long id)
	{
		if(position != selectedIndex)
		{
			selectedIndex = position;
			onValueChanged();
			onModifChamp();
			appelPCode(17);
		}
		if(userItemClickListener != null)
			userItemClickListener.onItemClick(parent, vue, position, id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View vue, int position, long id)
	{
		return false;
	}

	@Override
	public boolean onTouch(View vue, MotionEvent event)
	{
		return _getEtat() != 0;
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDEntier4(selectedIndex + 1);
	}

	@Override
	public int getInt()
	{
		return selectedIndex + 1;
	}

	@Override
	public String getString()
	{
		ListItem item = selectedIndex >= 0 ? adapter.getItem(selectedIndex) : null;
		return item != null ? item.getText(false) : "";
	}

	/**
	 * Sélectionne l'élément d'indice donné (à partir de 1).
	 */
	@Override
	public void setValeur(WDObjet valeur)
	{
		positionnerSurIndice(valeur.getInt() - 1);
		onValueChanged();
	}

	ChampListAdapter getAdapter()
	{
		return adapter;
	}

	/** Les parcours (POUR TOUT) en cours sur le champ, le dernier en tête. */
	private final java.util.ArrayDeque<fr.pcsoft.wdjava.core.parcours.IWDParcours> parcours = new java.util.ArrayDeque<fr.pcsoft.wdjava.core.parcours.IWDParcours>();

	/** Le champ est une colonne combo d'une table. */
	public boolean isColonneCombo()
	{
		return false;
	}

	public void empileParcours(fr.pcsoft.wdjava.core.parcours.IWDParcours p)
	{
		parcours.push(p);
	}

	public void depileParcours()
	{
		parcours.poll();
	}

	/** Nombre d'éléments sélectionnés. */
	public int getNbElementSelectionne()
	{
		return selectedIndex >= 0 ? 1 : 0;
	}

	/** Position (à partir de 1) de l'élément sélectionné de rang donné (à partir de 1), -1 s'il n'y en a pas. */
	public int getElementSelectionne(int rang)
	{
		return rang == 1 && selectedIndex >= 0 ? selectedIndex + 1 : -1;
	}
}
