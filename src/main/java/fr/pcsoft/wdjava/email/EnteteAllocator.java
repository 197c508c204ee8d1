/*
 * Creates WDEmailEntete instances for the allocation framework, either bound to an existing handle
 * or empty.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class EnteteAllocator implements InternalObjectAllocator<WDEmailEntete> {
   @Override
   public WDEmailEntete allocate( long handle ) {
      return new WDEmailEntete(handle);
   }
   
   @Override
   public WDEmailEntete allocate() {
      return new WDEmailEntete();
   }
   
}
