package fr.pcsoft.wdjava.ui.champs;

import android.view.View;
import android.view.ViewPropertyAnimator;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.WindowOwner;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Objet d'interface qui peut être ancré dans son conteneur.
 */
public abstract class ChampAnchorable extends WindowOwner
{
	protected ChampAnchorable()
	{
	}

	protected ChampAnchorable(String nom)
	{
		super(nom);
	}

	/** Option de champ : le champ a été créé par programmation. */
	public static final int FLAG_CREE_PAR_PROGRAMMATION = 4;

	private static int faaDesactiveesPartout = 0;
	private int faaDesactivees = 0;
	private int flags = 0;
	private boolean modifie = false;

	@Override
	public boolean isChamp()
	{
		return !isFenetre();
	}

	/**
	 * Vue principale du champ, <code>null</code> s'il n'est pas affiché.
	 */
	public View getCompPrincipal()
	{
		return null;
	}

	@Override
	public void prendreFocus()
	{
		View vue = getCompPrincipal();
		if(vue != null)
		{
			vue.setFocusableInTouchMode(true);
			vue.requestFocus();
		}
		super.prendreFocus();
	}

	/**
	 * Unité des tailles et positions du champ : celle de sa fenêtre.
	 */
	public int getDisplayUnit()
	{
		FenetreOuvrable fenetre = getFenetreMere();
		return fenetre != null ? fenetre.getDisplayUnit() : DisplayUtils.UNIT_DP;
	}

	public static void activeFAATousChamps(int faa)
	{
		faaDesactiveesPartout &= ~faa;
	}

	public static void desactiveFAATousChamps(int faa)
	{
		faaDesactiveesPartout |= faa;
	}

	public void activeFAA(int faa)
	{
		faaDesactivees &= ~faa;
	}

	public void desactiveFAA(int faa)
	{
		faaDesactivees |= faa;
	}

	/**
	 * Une fonctionnalité automatique est active sur le champ quand ni lui ni tous les champs ne l'ont désactivée.
	 */
	public boolean isFAAActive(int faa)
	{
		return ((faaDesactivees | faaDesactiveesPartout) & faa) == 0;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public boolean isModifie()
	{
		return modifie;
	}

	public void setModifie(boolean modifie)
	{
		this.modifie = modifie;
	}

	/**
	 * Taille utile (zone qui défile) : seuls les champs qui défilent en ont une.
	 */
	public void setTailleUtile(int largeur, int hauteur)
	{
	}

	/**
	 * Remise à zéro du champ (à sa valeur initiale ou vide) ; un champ sans valeur n'a rien à faire.
	 */
	public void raz(boolean valeurInitiale)
	{
	}

	/**
	 * Recopie la valeur affichée dans la source du champ ; un champ sans source n'a rien à faire.
	 */
	public void screenToSource(String nomSource)
	{
	}

	/**
	 * Dernière position (en pixels, dans le champ) où le champ a été touché, -1 s'il ne l'a pas été.
	 */
	public int getSourisPosX()
	{
		return sourisX;
	}

	public int getSourisPosY()
	{
		return sourisY;
	}

	/**
	 * Note la position où le champ vient d'être touché.
	 */
	public void setSourisPos(int x, int y)
	{
		sourisX = x;
		sourisY = y;
	}

	private int sourisX = -1;
	private int sourisY = -1;

	/**
	 * Anime une propriété du champ (X, Y, Opacite) jusqu'à la valeur donnée, pendant la durée donnée en
	 * millisecondes.
	 */
	public void jouerAnimation(String propriete, int valeur, int options, long duree)
	{
		View vue = getCompPrincipal();
		if(vue == null)
			return;
		String p = propriete.toLowerCase();
		ViewPropertyAnimator anim = vue.animate().setDuration(duree);
		if(p.equals("x"))
			anim.x(DisplayUtils.unitToPxIntDefault(valeur, getDisplayUnit()));
		else if(p.equals("y"))
			anim.y(DisplayUtils.unitToPxIntDefault(valeur, getDisplayUnit()));
		else if(p.startsWith("opacit"))
			anim.alpha(valeur / 100f);
		else
			WDErreurManager.raiseError(propriete);
		anim.start();
	}

	/**
	 * Ouvre le menu contextuel du champ affiché.
	 */
	public void showContextMenu()
	{
		View vue = getCompPrincipal();
		if(vue != null)
			vue.showContextMenu();
	}

	private int etat = 0;

	/**
	 * État du champ : 0 actif, 4 grisé (les autres valeurs sont des états que le champ montre à sa façon).
	 */
	public int _getEtat()
	{
		return etat;
	}

	public void setEtat(int etat)
	{
		this.etat = etat;
		applyState(etat);
	}

	/**
	 * Montre l'état du champ sur sa vue : un champ qui ne sait que s'activer ou non le fait (ToggleableField).
	 */
	protected void applyState(int state)
	{
	}
}
