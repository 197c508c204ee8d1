/*
 * Native switch option that builds an Android Switch with empty on and off labels, reports itself
 * as a checkbox and ignores any background drawable.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.Switch;

import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

public class WDCaseACocherNatif extends OptionGroupBase
{
	int toggleState = 0;

	@Override
	protected CompoundButton creerOption()
	{
		Switch option = new SwitchNatif(this,ActiviteUtils.getCurrentActivity());
		option.setTextOn("");
		option.setTextOff("");
		// setSwitchMinWidth exists only from Jelly Bean (API 16), so older devices keep the
		// platform's default minimum width.
		if (DeviceUtils.isSdkAtLeast( AndroidVersion.JELLY_BEAN))
		{
			option.setSwitchMinWidth(0);
		}
		return option;		
	}
	
	@Override
	public boolean isCaseACocher()
	{	
		return true;
	}
	
	/**
	 * Left empty so that no background drawable is ever applied to this switch.
	 */
	@Override
	void setBackgroundDrawable( Drawable pDrawable )
	{
	}
	
	
}
