/*
 * Checkbox option that builds a CaseACocherCheckBox on the current activity and reports itself as
 * a checkbox through isCaseACocher.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

public class WDCaseACocher extends OptionGroupBase
{

	@Override
  protected CompoundButton creerOption()
	{
		return new CaseACocherCheckBox(this,ActiviteUtils.getCurrentActivity());
	}	

  @Override
  public boolean isCaseACocher()
  {  
    return true;
  }

  
}
