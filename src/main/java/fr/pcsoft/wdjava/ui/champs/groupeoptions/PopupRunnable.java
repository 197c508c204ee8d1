/*
 * Running this Runnable dismisses the popup it was given. The owning option group is kept
 * alongside the popup.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

class PopupRunnable implements Runnable
{
	final OptionGroupBase owner;
	final OptionPopupWindow popup;
	
	PopupRunnable( OptionGroupBase p_owner , OptionPopupWindow p_popup)
	{
		owner = p_owner;
		popup = p_popup;
	}

	@Override
	public void run()
	{
		popup.dismissPopup();
	}	
}
