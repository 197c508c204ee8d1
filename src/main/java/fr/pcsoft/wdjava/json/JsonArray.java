package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Description d'un tableau d'élément JSON.
 */
final class JsonArray extends WDTableauSimple implements JsonMarker {

  JsonArray(int pSize) {
    super(0, new int[]{pSize}, 0, new JsonItemFactory(), true);
    setAutoAllocation(true);
  }

}
