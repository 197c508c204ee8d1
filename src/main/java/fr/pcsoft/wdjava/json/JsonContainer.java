package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

/**
 * Interface des conteneurs JSON capables de créer leurs éléments et leurs collections.
 */
public interface JsonContainer {
  /**
   * Permet de créer un nouvel élément compatible avec la structure parente.
   */
  WDObjet createElement(int pSize);

  IWDCollection createCollection();

}
