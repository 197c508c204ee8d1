package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.fichier.FichierHF;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.Tag2;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagException;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagInputLayout;
import fr.pcsoft.wdjava.ui.champs.saisie.taginput.TagList;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;
import fr.pcsoft.wdjava.ui.focus.FocusManager;
import fr.pcsoft.wdjava.ui.masque.MasqueDateHeure;

/**
 * Base des champs de saisie : la vue de saisie, le type de saisie (texte, numérique...), le masque de saisie
 * et la taille maximale, les traitements de modification, d'entrée et de sortie.
 */
public abstract class ChampSaisieBase extends WDChamp implements MaskedInputControl, TextWatcher, TagInputField
{
	/** Types de saisie. */
	public static final int TYPE_TEXTE = 0;
	public static final int TYPE_NUMERIQUE = 1;
	public static final int TYPE_DATE = 2;
	public static final int TYPE_HEURE = 3;

	/** La vue de saisie. */
	EditText editView;
	/** Le type de saisie (TYPE_TEXTE, TYPE_NUMERIQUE...). */
	int typeSaisie = TYPE_TEXTE;
	/** Vrai pendant une modification du texte par programmation (pas par l'utilisateur). */
	boolean programmaticChange = false;
	/** Un champ numérique peut afficher un texte vide. */
	boolean emptyTextAllowed = true;
	/** La touche Retour fait perdre le focus au champ. */
	boolean clearFocusOnBack = true;
	/** La vue est détachée temporairement (pendant un défilement, une transition). */
	boolean temporarilyDetached = false;
	/** Le menu contextuel (copier, coller...) est proposé. */
	boolean contextMenuEnabled = true;
	/** Cadre qui dessine le fond de la vue quand elle n'en a pas. */
	Border backgroundDrawer = null;
	/** Le masque de saisie, ou <code>null</code>. */
	InputFilter mask = null;
	private int tailleMax = 0;

	protected ChampSaisieBase()
	{
		this(null);
	}

	protected ChampSaisieBase(ChampParams params)
	{
		super(params);
		editView = new SaisieEditText(this, ApplicationManager.getInstance().getContext());
		editView.addTextChangedListener(this);
		editView.setOnEditorActionListener(new EditorActionHandler(this, 0));
	}

	/**
	 * La vue de saisie ; avec la saisie à jetons, la vue qui montre les jetons devant elle (TagInputLayout).
	 */
	@Override
	protected View creerVue(Context contexte)
	{
		if(saisieJetons)
			return new TagInputLayout(contexte, editView, jetons);
		return editView;
	}

	@Override
	public View getCompPrincipal()
	{
		return editView;
	}

	/**
	 * Type de saisie : TYPE_TEXTE ou TYPE_NUMERIQUE (le clavier ne propose que des chiffres).
	 */
	public void setTypeSaisie(int type)
	{
		typeSaisie = type;
		editView.setInputType(type == TYPE_NUMERIQUE
				? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL
				: InputType.TYPE_CLASS_TEXT);
		majFiltres();
	}

	/**
	 * Masque de saisie : chaque caractère du masque dit ce qu'accepte la position correspondante
	 * ('9' un chiffre, 'A' une lettre, 'X' tout caractère, tout autre caractère lui-même).
	 * Les saisies qui ne suivent pas le masque sont refusées. Un champ date ou heure prend un masque de date ou
	 * d'heure (MasqueDateHeure) ; le toucher propose alors la date ou l'heure.
	 */
	public void setMasqueSaisie(final String masque)
	{
		if(typeSaisie == TYPE_DATE || typeSaisie == TYPE_HEURE)
		{
			mask = new MasqueDateHeure(masque, typeSaisie == TYPE_HEURE, editView);
			editView.setOnClickListener(new DateTimePickerClickListener(this));
			majFiltres();
			return;
		}
		mask = masque == null || masque.isEmpty() ? null : new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				String resultat = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
				return respecteMasque(resultat, masque) ? null : dest.subSequence(dstart, dend);
			}
		};
		majFiltres();
	}

	static boolean respecteMasque(String texte, String masque)
	{
		if(texte.length() > masque.length())
			return false;
		for(int i = 0; i < texte.length(); i++)
		{
			char c = texte.charAt(i), m = masque.charAt(i);
			boolean ok = m == '9' ? Character.isDigit(c) : m == 'A' ? Character.isLetter(c) : m == 'X' || c == m;
			if(!ok)
				return false;
		}
		return true;
	}

	/**
	 * Nombre maximal de caractères saisis (0 : pas de limite).
	 */
	public void setTailleMax(int taille)
	{
		tailleMax = taille;
		majFiltres();
	}

	private void majFiltres()
	{
		List<InputFilter> filtres = new ArrayList<InputFilter>();
		if(mask != null)
			filtres.add(mask);
		if(tailleMax > 0)
			filtres.add(new InputFilter.LengthFilter(tailleMax));
		if(typeSaisie == TYPE_NUMERIQUE)
			filtres.add(new InputFilter()
			{
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
				{
					for(int i = start; i < end; i++)
					{
						char c = source.charAt(i);
						if(!Character.isDigit(c) && c != '-' && c != '.' && c != ',' && c != ' ')
							return dest.subSequence(dstart, dend);
					}
					return null;
				}
			});
		editView.setFilters(filtres.toArray(new InputFilter[0]));
	}

	@Override
	public boolean isAvecMasqueDeSaisie()
	{
		return mask != null;
	}

	public boolean isChampSaisieMultiLigne()
	{
		return false;
	}

	/**
	 * Valeur du champ : le texte saisi, ou un réel pour un champ numérique.
	 */
	@Override
	public WDObjet getValeur()
	{
		if(mask instanceof MasqueDateHeure)
		{
			WDObjet valeur = typeSaisie == TYPE_HEURE ? ((MasqueDateHeure)mask).getHeure() : ((MasqueDateHeure)mask).getDate();
			return valeur != null ? valeur : new WDChaine("");
		}
		String texte = getString();
		return typeSaisie == TYPE_NUMERIQUE ? new WDReel(texte.trim().replace(',', '.')) : new WDChaine(texte);
	}

	@Override
	public String getString()
	{
		return editView.getText().toString();
	}

	@Override
	public int getInt()
	{
		return getValeur().getInt();
	}

	@Override
	public double getDouble()
	{
		return getValeur().getDouble();
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		boolean old = programmaticChange;
		programmaticChange = true;
		try
		{
			editView.setText(mask instanceof MasqueDateHeure ? ((MasqueDateHeure)mask).format(valeur) : valeur.getString());
		}
		finally
		{
			programmaticChange = old;
		}
	}

	boolean isProgrammaticallyChanged()
	{
		return programmaticChange;
	}

	/**
	 * Le contenu a été modifié par l'utilisateur : traitement de modification du champ.
	 */
	void fireModification()
	{
		appelPCode(17);
	}

	/**
	 * Gain (entrée dans le champ) ou perte (sortie) du focus.
	 */
	void handleFocusChange(boolean focused)
	{
		if(focused)
		{
			FocusManager.getInstance().setChampFocus(this);
			appelPCode(11);
			appelPCode(15);
		}
		else
		{
			appelPCode(12);
			appelPCode(16);
		}
	}

	/**
	 * Avant le dessin de la vue de saisie : rien à préparer par défaut.
	 */
	void beforeDraw(View vue, Canvas canvas)
	{
	}

	/**
	 * La saisie à jetons est active : le texte validé devient un jeton.
	 */
	@Override
	public boolean isTagInputEnabled()
	{
		return saisieJetons;
	}

	/**
	 * Active ou non la saisie à jetons.
	 */
	public void setSaisieJetons(boolean active)
	{
		saisieJetons = active;
	}

	@Override
	public TagList getTagInputModel()
	{
		return jetons;
	}

	/**
	 * Le texte saisi devient un jeton, et la saisie est vidée. Quand les jetons sont affichés, un jeton déjà là est
	 * montré à la place (la saisie reste) ; sinon un jeton refusé (vide, en double) est signalé.
	 */
	void addTagFromInput()
	{
		if(getVue() instanceof TagInputLayout)
		{
			((TagInputLayout)getVue()).applyTag(new Tag2(editView.getText().toString(), null, false), "");
			return;
		}
		try
		{
			jetons.appendTag(editView.getText().toString(), null);
			setValeur(new WDChaine(""));
		}
		catch(TagException e)
		{
			WDErreurManager.reportError(e.getMessage());
		}
	}

	private boolean saisieJetons = false;
	private final TagList jetons = new TagList();

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if(!programmaticChange && !isReleased())
			fireModification();
	}

	/** Shows the text as the mask formats it. */
	void setFormattedText(String texte)
	{
		editView.setText(texte);
	}

	/** Draws the edit view again. */
	void refreshDisplay()
	{
		editView.invalidate();
	}

	// --- Saisie assistée ---

	/** Mode de saisie assistée : 0 aucune, 1 les valeurs du fichier lié (source), 2 les suggestions données. */
	private int modeSaisieAssistee = 0;
	/** Fichier dont les valeurs sont proposées (mode 1), ou <code>null</code>. */
	FichierHF source = null;
	/** Les suggestions sont proposées dès que le texte saisi est assez long ; toujours, même sans texte. */
	boolean suggestionEnabled = false;
	boolean alwaysShowDropDown = false;

	int getModeSaisieAssistee()
	{
		return modeSaisieAssistee;
	}

	/**
	 * Saisie assistée : le texte saisi propose les valeurs qui le contiennent, prises dans le fichier donné (mode
	 * 1) ou dans les suggestions données (mode 2). La vue de saisie devient une vue qui les propose.
	 */
	public void setSaisieAssistee(int mode, FichierHF fichier, String... suggestions)
	{
		modeSaisieAssistee = mode;
		source = fichier;
		SaisieAutoCompleteView vue = new SaisieAutoCompleteView(this, editView.getContext());
		vue.setInputType(editView.getInputType());
		vue.setFilters(editView.getFilters());
		vue.setGravity(editView.getGravity());
		vue.setText(editView.getText());
		vue.setThreshold(1);
		vue.addTextChangedListener(this);
		vue.setOnEditorActionListener(new EditorActionHandler(this, 0));
		vue.setAdapter(new SuggestionAdapter(this, vue.getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(java.util.Arrays.asList(suggestions))));
		editView = vue;
		suggestionEnabled = true;
	}

	/** Un champ de saisie actif se saisit dans une ligne de table ou de zone répétée, et y garde sa valeur en fin de saisie. */
	@Override
	public boolean isChampEditableDansZR()
	{
		return true;
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR()
	{
		return _getEtat() == 0;
	}
}
