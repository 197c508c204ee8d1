/*
 * Allocator that returns a new WDSSHSession on each call, passing on the debug allocation level
 * when one is given.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.allocation.InternalObjectAllocator;

final class WDSSHSessionFactory implements InternalObjectAllocator<WDSSHSession> {

	@Override
	public WDSSHSession allocate() {
		return new WDSSHSession();
	}

	@Override
	public WDSSHSession allocate(long debugAllocLevel) {
		return new WDSSHSession(debugAllocLevel);
	}

}
