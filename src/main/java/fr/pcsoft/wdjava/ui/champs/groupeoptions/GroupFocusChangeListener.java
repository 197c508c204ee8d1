/*
 * Turns focus changes on a MultiOptionGroup's options into focus events for the whole group.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.view.View;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.focus.FocusManager;

class GroupFocusChangeListener implements View.OnFocusChangeListener {
  final MultiOptionGroup owner;

  /**
   * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, 
   *      boolean)
   */
  @Override
  public void onFocusChange(final View view,final boolean focus) {
    if(!focus) {
      boolean bGper=false;
      
      // On verifie si une des options a encore le focus
      for(int i=0;i<owner.optionCount;++i) {
        final CompoundButton composant=owner.options[i].getComposant();
        if(composant==composant.findFocus()) {
          bGper=true;
          break;
        }
      }

      // On appelle les evenements normaux
      if(!bGper && owner.parentContainer!=null && owner.parentContainer.getFinOuverture()) {
        owner.appelPCode(12);
        owner.appelPCode(16);
        owner.notifPerteFocus();
      }
    }
    else {
      // In any state other than 0 the gain is ignored entirely, and the focused field is not
      // recorded.
      if(owner._getEtat()!=0)
          return;   
      FocusManager.getInstance().setChampFocus(owner);


      // On appelle les evenements sur l'option
      if(!owner.hasFocus() && owner.parentContainer!=null && owner.parentContainer.getFinOuverture()) {
        owner.appelPCode(11);
        owner.appelPCode(15);

        owner.notifPriseFocusOption();
      }
    }

  }

  GroupFocusChangeListener(final MultiOptionGroup groupeOptions) {
    owner = groupeOptions;
  }

}
