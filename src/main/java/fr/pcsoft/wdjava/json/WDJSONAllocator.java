package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

/**
 * Alocateur de classe {@link WDJSON}.
 */
final class WDJSONAllocator implements ObjectCreator<WDJSON> {
  @Override
  public WDJSON create() {
    return new WDJSON();
  }
}
