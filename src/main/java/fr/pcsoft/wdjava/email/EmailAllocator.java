/*
 * Creates WDEmail instances for the allocation framework, either bound to an existing handle or
 * empty.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class EmailAllocator implements InternalObjectAllocator<WDEmail> {
   @Override
   public WDEmail allocate( long handle ) {
      return new WDEmail(handle);
   }
   
   @Override
   public WDEmail allocate() {
      return new WDEmail();
   }
   
}
