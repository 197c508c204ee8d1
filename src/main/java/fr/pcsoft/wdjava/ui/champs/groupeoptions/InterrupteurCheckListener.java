package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.ChampObjet;

class InterrupteurCheckListener implements CompoundButton.OnCheckedChangeListener {
  final WDInterrupteur owner;

  /**
   * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton,
   *      boolean)
   */
  @Override
  public void onCheckedChanged(final CompoundButton buttonView,final boolean isChecked) {
    if(!owner.internalChange) {
      // On signale la modification du champ
      owner.onModifChamp();

      // On appelle le PC sur évènement si nécessaire
      owner.appelPCode_TLM(17,3);

      if(owner.parentContainer!=null)
        ((ChampObjet)owner.parentContainer).appelPCode(17);
    }
  }

  InterrupteurCheckListener(final WDInterrupteur interrupteur) {
    owner=interrupteur;
  }

}
