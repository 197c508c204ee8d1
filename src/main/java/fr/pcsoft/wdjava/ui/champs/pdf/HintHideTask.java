/*
 * Posted with a delay by HintBubble.hide; fades the bubble out only if it was not shown again
 * meanwhile.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

class HintHideTask implements Runnable {
   final HintBubble bubble;

   HintHideTask(HintBubble bubble) {
      this.bubble = bubble;
   }

   @Override
   public void run() {
      if (!this.bubble.isVisible()) {
         this.bubble.animateAlpha();
      }

   }
}
