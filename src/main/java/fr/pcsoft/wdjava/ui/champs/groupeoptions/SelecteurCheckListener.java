package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.RadioGroup;

import fr.pcsoft.wdjava.ui.ChampObjet;

class SelecteurCheckListener implements RadioGroup.OnCheckedChangeListener {
  final WDSelecteur owner;

  /**
   * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup,
   *      int)
   */
  @Override
  public void onCheckedChanged(final RadioGroup group,final int checkedId) {
    if(!owner.internalChange) {
      // On signale la modification du champ
      owner.onModifChamp();

      // On appelle le PC sur évènement si nécessaire
      owner.appelPCode_TLM(17,3);

      if(owner.parentContainer!=null)
        ((ChampObjet)owner.parentContainer).appelPCode(17);
    }
  }

  SelecteurCheckListener(final WDSelecteur selecteur) {
    owner = selecteur;
  }

}
