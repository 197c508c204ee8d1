package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener2;

/**
 * Fenêtre de message du projet : à sa fermeture, l'activité vide qui la portait se ferme.
 */
class MessageWindowListener implements WindowListener2 {
  final WDMsgBoxManagerImpl outer;

  @Override
  public void onWindowOpen(FenetreOuvrable fenetre) {
  }

  @Override
  public void onWindowActivate(FenetreOuvrable fenetre) {
  }

  @Override
  public void onWindowClose(FenetreOuvrable fenetre) {
    WDMsgBoxManagerImpl.closeBlankActivity(outer, ActiviteUtils.getCurrentActivity());
  }

  MessageWindowListener(WDMsgBoxManagerImpl impl) {
    outer = impl;
  }
}
