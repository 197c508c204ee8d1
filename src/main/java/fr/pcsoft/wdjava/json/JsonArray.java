package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.json.JsonWriter;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Description d'un tableau d'élément JSON.
 */
final class JsonArray extends WDTableauSimple implements JsonMarker {

  JsonArray(int pSize) {
    super(0, new int[]{pSize}, 0, new JsonItemFactory(), true);
    setAutoAllocation(true);
  }

  /** Le texte JSON du tableau, comme l'écrit l'objet qui le contient. */
  @Override
  public Object getJSONValue() {
    JsonWriter writer = new JsonWriter();
    try {
      writer.writeValue(this);
    } catch (SerializationException e) {
      return "";
    }
    return writer.toString();
  }

}
