/*
 * Creates WDEmailAttache instances for the allocation framework, either empty or bound to an
 * existing handle that is passed straight to the constructor.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class AttacheAllocator implements InternalObjectAllocator<WDEmailAttache> {
   @Override
   public WDEmailAttache allocate() {
      return new WDEmailAttache();
   }
   
   @Override
   public WDEmailAttache allocate( long handle ) {
      return new WDEmailAttache(handle);
   }
   
}
