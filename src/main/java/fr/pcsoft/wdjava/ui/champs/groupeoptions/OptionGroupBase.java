package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.ChampObjet;

/**
 * Une option d'un groupe d'options (case à cocher, bouton radio) : sa vue, son libellé et son état coché.
 */
public abstract class OptionGroupBase extends ChampObjet
{
	/** Le groupe de l'option. */
	MultiOptionGroup group;
	/** La vue de l'option. */
	CompoundButton option;
	/** L'option s'anime quand elle est cochée (popup). */
	boolean animated = false;
	OptionPopupWindow popup = null;

	/**
	 * Crée la vue de l'option.
	 */
	protected abstract CompoundButton creerOption();

	/**
	 * Rattache l'option à son groupe et crée sa vue.
	 */
	final void init(MultiOptionGroup groupe, String libelle)
	{
		group = groupe;
		setPere(groupe);
		option = creerOption();
		option.setText(libelle);
	}

	public boolean isCaseACocher()
	{
		return false;
	}

	public final CompoundButton getComposant()
	{
		return option;
	}

	public final boolean isSelectionnee()
	{
		return option.isChecked();
	}

	/**
	 * Coche ou décoche l'option par programmation (sans traitement de modification).
	 */
	@Override
	public void setValeur(boolean coche)
	{
		boolean old = group.internalChange;
		group.internalChange = true;
		try
		{
			option.setChecked(coche);
		}
		finally
		{
			group.internalChange = old;
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		setValeur(valeur.getBoolean());
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDBooleen(isSelectionnee());
	}

	@Override
	public String getString()
	{
		return option.getText().toString();
	}

	/**
	 * Grise l'option.
	 */
	public void griserOption()
	{
		option.setEnabled(false);
	}

	void setBackgroundDrawable(Drawable fond)
	{
		option.setBackground(fond);
	}

	// La vue de l'option passe par son option : touchers et touches ignorés quand le groupe n'est pas actif.

	boolean dispatchTouchEventEx(View vue, MotionEvent event)
	{
		return group._getEtat() == 0 && ((OptionRenderer)vue).superDispatchTouchEvent(event);
	}

	boolean dispatchKeyEventEx(View vue, KeyEvent event)
	{
		return group._getEtat() == 0 && ((OptionRenderer)vue).onKeyEvent(event);
	}

	void onDrawEx(View vue, Canvas canvas)
	{
		((OptionRenderer)vue).superOnDraw(canvas);
	}

	void setCheckedEx(View vue, boolean coche)
	{
		((OptionRenderer)vue).superSetChecked(coche);
	}
}
