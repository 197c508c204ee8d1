/*
 * Holds an int count that starts at the value given to the constructor and moves up or down by one
 * per call.
 */
package fr.pcsoft.wdjava.core.utils;

class Counter {
  int count = 0;

  public final void decrement() {
    count--;
  }

  public final int getCount() {
    return count;
  }

  public Counter(int pDefautValue) {
    super();
    this.count = pDefautValue;
  }

  public final void increment() {
    count++;
  }

}
