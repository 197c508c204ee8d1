/*
 * Single-method callback that PrintRenderer.setListener accepts, told of completion through
 * notifyDone.
 */
package fr.pcsoft.wdjava.print;

public interface PrintListener {
   void notifyDone();
}
