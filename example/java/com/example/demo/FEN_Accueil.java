/*
 * Defines a window with one label and one button. The button's click code shows the label's
 * current text in an information box. The constructor names and titles the window, and
 * initialiserChamps adds both controls to the window and moves the button to its place.
 */
package com.example.demo;

import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

/**
 * The example's first window: a label and a button whose click code shows an information box.
 */
public class FEN_Accueil extends WDFenetre
{
	public final WDLibelle LIB_Message = new WDLibelle("LIB_Message", "Hello from the example");

	public final WDBouton BTN_Info = new WDBouton("BTN_Info", "Info")
	{
		@Override
		protected void clic()
		{
			MsgBoxManager.getInstance().showMessage(0, LIB_Message.getString(), null, 0);
		}
	};

	public FEN_Accueil()
	{
		super("FEN_Accueil");
		setTitreFenetre("Home");
	}

	@Override
	protected void initialiserChamps()
	{
		ajouterChamp(LIB_Message);
		ajouterChamp(BTN_Info);
		BTN_Info.setPositionChamp(0, 40, 0);
	}
}
