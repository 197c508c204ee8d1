package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.ParentContainer;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

/**
 * Groupe d'options (interrupteur, sélecteur) : ses options, dans la vue qui les contient.
 */
public abstract class MultiOptionGroup extends ChampBase
{
	protected OptionGroupBase[] options = new OptionGroupBase[0];
	protected int optionCount = 0;
	/** Conteneur externe des options (zone répétée), ou <code>null</code>. */
	protected ViewGroup container = null;
	/** La valeur est mémorisée d'une ouverture à l'autre. */
	protected boolean persistant = false;
	/** Source de données liée, ou <code>null</code>. */
	protected Object dataSource = null;
	/** Vrai pendant un changement de la valeur par programmation. */
	protected boolean updatingValue = false;
	/** Vrai pendant un changement d'option par programmation : pas de traitement de modification. */
	boolean internalChange = false;
	/** Cadre qui dessine le fond quand la vue n'en a pas. */
	Border backgroundPainter = null;
	/** La zone répétée qui contient le groupe, ou <code>null</code>. */
	ParentContainer parentContainer = null;
	private final ViewGroup vueOptions;

	protected MultiOptionGroup()
	{
		vueOptions = creerConteneur();
		((ViewGroup)getCompConteneur()).addView(vueOptions);
	}

	protected MultiOptionGroup(ChampParams params)
	{
		this();
	}

	/**
	 * Crée la vue qui contient les options.
	 */
	protected abstract ViewGroup creerConteneur();

	@Override
	public View getCompPrincipal()
	{
		return vueOptions;
	}

	/**
	 * Ajoute une option de libellé donné au groupe ; renvoie son indice.
	 */
	public int ajouterOption(OptionGroupBase option, String libelle)
	{
		option.init(this, libelle);
		return insertOption(option, optionCount);
	}

	/**
	 * Insère l'option à l'indice donné ; renvoie son indice.
	 */
	protected int insertOption(OptionGroupBase option, int indice)
	{
		OptionGroupBase[] tab = new OptionGroupBase[optionCount + 1];
		System.arraycopy(options, 0, tab, 0, indice);
		tab[indice] = option;
		System.arraycopy(options, indice, tab, indice + 1, optionCount - indice);
		options = tab;
		optionCount++;
		vueOptions.addView(option.getComposant(), indice);
		option.getComposant().setOnFocusChangeListener(new GroupFocusChangeListener(this));
		// les options se placent une fois leur vue disposée
		vueOptions.post(new PositionOptionsTask(this));
		return indice;
	}

	/**
	 * La vue des options prend la taille du groupe (le sélecteur l'impose à sa vue), et les options s'y placent.
	 */
	@Override
	public boolean setTailleChamp(int largeur, int hauteur, int echelle)
	{
		vueOptions.setLayoutParams(new FrameLayout.LayoutParams(largeur, hauteur));
		vueOptions.post(new PositionOptionsTask(this));
		return super.setTailleChamp(largeur, hauteur, echelle);
	}

	/**
	 * L'option d'indice donné (à partir de 0).
	 */
	public OptionGroupBase getOption(int indice)
	{
		return options[indice];
	}

	/**
	 * Place les options les unes sous les autres, sur toute la largeur du groupe.
	 */
	public void positionnerOptions(int[] marges)
	{
		int largeur = vueOptions.getWidth();
		int hauteur = optionCount > 0 ? vueOptions.getHeight() / optionCount : 0;
		for(int i = 0; i < optionCount; i++)
		{
			View v = options[i].getComposant();
			v.measure(View.MeasureSpec.makeMeasureSpec(largeur, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(hauteur, View.MeasureSpec.EXACTLY));
			v.layout(0, i * hauteur, largeur, (i + 1) * hauteur);
		}
	}

	/**
	 * Sélectionne la première option suivante qui peut l'être (active et visible).
	 */
	public void selectionnerOptionSuivante()
	{
		int courante = -1;
		for(int i = 0; i < optionCount; i++)
			if(options[i].isSelectionnee())
				courante = i;
		for(int n = 1; n < optionCount + (courante < 0 ? 1 : 0); n++)
		{
			OptionGroupBase o = options[(courante + n + optionCount) % optionCount];
			if(o.getComposant().isEnabled() && o.getComposant().getVisibility() == View.VISIBLE)
			{
				o.setValeur(true);
				return;
			}
		}
	}

	public boolean isUseCustomImageForOptions()
	{
		return false;
	}

	public boolean isCocheADroite()
	{
		return false;
	}

	public boolean isFocusHandled()
	{
		return false;
	}

	public void setValeurInitiale(boolean valeur)
	{
		setValeur(valeur);
	}

	/**
	 * Relit la valeur mémorisée d'un champ persistant ; renvoie vrai si elle a été relue.
	 */
	public boolean restaurerValeur()
	{
		return false;
	}

	/**
	 * Mémorise la valeur d'un champ persistant.
	 */
	public void sauverValeur()
	{
	}

	/**
	 * Copie la valeur du champ dans sa source de données liée : sans source, rien à copier.
	 */
	public void screenToSource(String champ)
	{
	}

	@Override
	protected void applyState(int etat)
	{
		for(int i = 0; i < optionCount; i++)
			options[i].getComposant().setEnabled(etat != 4);
	}

	/** One of the options has the focus. */
	private boolean focusOption = false;

	public boolean hasFocus()
	{
		return focusOption;
	}

	void notifPriseFocusOption()
	{
		focusOption = true;
	}

	void notifPerteFocus()
	{
		focusOption = false;
	}
}
