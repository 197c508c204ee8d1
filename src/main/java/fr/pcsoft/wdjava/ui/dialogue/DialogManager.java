package fr.pcsoft.wdjava.ui.dialogue;

/**
 * Dialogues système de l'application, montrés par le gestionnaire des boîtes de message.
 */
public final class DialogManager
{
	private static final DialogManager instance = new DialogManager();

	private DialogManager()
	{
	}

	public static DialogManager getInstance()
	{
		return instance;
	}

	/**
	 * Pose une question oui/non ; vrai si l'utilisateur répond oui.
	 */
	public boolean showYesNoMessage(int mode, String texte)
	{
		return MsgBoxManager.getInstance().showYesNoMessage(mode, texte);
	}
}
