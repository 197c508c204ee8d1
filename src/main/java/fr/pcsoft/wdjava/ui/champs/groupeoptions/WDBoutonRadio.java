/*
 * Radio-button option that builds its button on the current activity. When a checked option is
 * greyed out, the group moves its selection to the next option, unless the group's state is 4.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

public class WDBoutonRadio extends OptionGroupBase
{

	@Override
  protected CompoundButton creerOption()
	{
		return new BoutonRadioButton(this,ActiviteUtils.getCurrentActivity());
	}	
  
  @Override
  public void griserOption()
  {
    super.griserOption();
    if(option.isChecked())
    {
      if(group._getEtat() != 4)
      {
        group.selectionnerOptionSuivante();
      }
    }
  }

}
