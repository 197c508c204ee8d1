package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.allocation.AllocateurWDObjet;

/**
 * Alocateur de classe {@link WDJSON}.
 */
final class WDJSONAllocator implements AllocateurWDObjet<WDJSON> {
  @Override
  public WDJSON create() {
    return new WDJSON();
  }
}
