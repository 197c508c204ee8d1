/*
 * Container view of a native field that fires the field's view-created notification once attached
 * to a window. It fires at once if there is no internal window or that window is already loaded;
 * otherwise a NativeLoadListener waits until the window loads.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import android.content.Context;
import android.widget.FrameLayout;

class NativeContainerView extends FrameLayout {
  final WDChampConteneurNatif conteneurNatif;
  NativeContainerView(WDChampConteneurNatif p_conteneurNatif, Context _context) {
    super(_context);
    conteneurNatif = p_conteneurNatif;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if(conteneurNatif.fenetreInterne!=null && !conteneurNatif.fenetreInterne.isLoaded()) {
      conteneurNatif.fenetreInterne.addListener(new NativeLoadListener(this));
    }
    else {
      // pas de fenêtre interne en attente de chargement
      conteneurNatif.appelPCode(WDChampConteneurNatif.ID_NOTIFICATION_EVENEMENT_VUE_CREE);
    }
  }
}
