/*
 * Sends the deferred view-created notification for an internal window that was still loading when
 * the container view was attached. On load it fires the notification and then unregisters itself,
 * so it runs once; end of initialization and release need no action.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneListener;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneSuperChamp;

class NativeLoadListener implements FenetreInterneListener {
  final NativeContainerView containerView;

  NativeLoadListener(NativeContainerView p_containerView) {
    containerView = p_containerView;
  }

  @Override
  public void onLoad(FenetreInterneSuperChamp _superChamp) {
    containerView.conteneurNatif.appelPCode(WDChampConteneurNatif.ID_NOTIFICATION_EVENEMENT_VUE_CREE);
    containerView.conteneurNatif.fenetreInterne.removeListener(this);
  }

  @Override
  public void onFinInit(FenetreInterneSuperChamp _superChamp) {
  }

  @Override
  public void onRelease(FenetreInterneSuperChamp _superChamp) {
  }
}
