/*
 * Reports a fling to the owning image field. The axis with the larger absolute velocity sets the
 * shared WDGesture direction and speed, and appelPCode then receives both raw velocities.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.gesture.WDGesture;

class FlingRunnable implements Runnable {
	final WDChampImage owner;
 	final int velocityX;
 	final int velocityY;

	FlingRunnable(WDChampImage wdchampimage, int velocityX, int velocityY) {
		owner = wdchampimage;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
	}

	@Override
	public void run() {
		// On a tie the vertical branch is used. For example, velocityX 300 and velocityY -300 give
		// direction 11 and speed 300.
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			WDGesture.Direction.setValeur(velocityX > 0 ? 1 : 2);
			WDGesture.Vitesse.setValeur(Math.abs(velocityX));
		} else {
			WDGesture.Direction.setValeur(velocityY > 0 ? 12 : 11);
			WDGesture.Vitesse.setValeur(Math.abs(velocityY));
		}
		owner.appelPCode(1124, new WDEntier4(velocityX), new WDEntier4(velocityY));
	}


}
