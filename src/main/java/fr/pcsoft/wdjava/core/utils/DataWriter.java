/*
 * Declares writes for doubles, ints, longs, booleans, strings and single bytes, each of which may
 * throw IOException.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;

public interface DataWriter {
  void writeDouble(double pValue) throws IOException;

  void writeInt(int pValue) throws IOException;

  void writeLong(long pValue) throws IOException;

  void writeBoolean(boolean pValue) throws IOException;

  /**
   * The string comes with a length and the call returns a boolean; what each means is left to the
   * implementation.
   */
  boolean writeString(String pValue, int pLength) throws IOException;

  void writeByte(int pValue) throws IOException;


}
