/*
 * Creates WDEmailSessionSMTP instances for the allocation framework, either empty or bound to an
 * existing handle that is passed straight to the constructor.
 */
package fr.pcsoft.wdjava.email;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class SessionSmtpAllocator implements InternalObjectAllocator<WDEmailSessionSMTP> {
   
   @Override
   public WDEmailSessionSMTP allocate() {
      return new WDEmailSessionSMTP();
   }
   
   @Override
   public WDEmailSessionSMTP allocate( long handle ) {
      return new WDEmailSessionSMTP(handle);
   }
}
