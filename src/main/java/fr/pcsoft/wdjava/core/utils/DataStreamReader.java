package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads little-endian values from a byte array.
 * <p>
 * Note: The header bytes are used to temporarily store data (int, long...) prior
 * to conversion.
 *
 */
public final class DataStreamReader extends FilterInputStream {
  private final static String encodedName = decryptString(toKeyChars(""));
  private byte[] header = new byte[8];

  /**
   * Create a data stream to read from the given byte array.<br>
   * The first 8 bytes are skipped.
   *
   * @param buffer byte array to read from
   * @throws IOException
   */
  public DataStreamReader(final byte[] buffer) throws IOException {
    super(new ByteArrayInputStream(buffer));
    skip(8);
  }

  /**
   * Reads a C string terminated by a 0 byte from the stream.
   *
   * @return a decoded string
   */
  public final String readString() throws IOException {
    ByteArrayOutputStream lBytes = new ByteArrayOutputStream();
    int c;
    while ((c = read()) > 0) {
      lBytes.write((byte) c);
    }
    return DataConversions.decodeBytesWith(lBytes.toByteArray(), encodedName);
  }

  /**
   * Reads 1 byte from the stream.
   * <p>
   * Returns true if the byte is not equal to zero.
   *
   * @return <i>true</i> or <i>false</i>
   */
  public final boolean readBoolean() throws IOException {

    int ch = in.read();
    if (ch >= 0) {
      return (ch != 0);
    }
    throw new EOFException();

  }

  /**
   * Skips up to the given number of bytes.
   *
   * @return the number of bytes actually skipped
   */
  public int skipBytes(int pNbBytes) throws IOException {
    int skipped = 0;
    while (skipped < pNbBytes) {
      int current = (int) in.skip(pNbBytes - skipped);
      if (current <= 0)
        break;
      skipped += current;
    }
    return skipped;
  }

  /**
   * Fills the byte array from the given offset up to the given length.
   */
  public void readFully(byte[] bytes, int offset, int length) throws IOException {
    if (length < 0)
      throw new IndexOutOfBoundsException();

    int pos = offset;
    while (pos < length) {
      int readNow = in.read(bytes, pos, length - pos);
      if (readNow < 0)
        throw new EOFException();
      pos += readNow;
    }
  }

  /**
   * Reads a little-endian long value.
   */
  public final long readLong() throws IOException {
    readFully(header, 0, 8);
    return (long) header[0] & 0xffL |
            ((long) header[1] & 0x00FFL) << 8 |
            ((long) header[2] & 0x00FFL) << 16 |
            ((long) header[3] & 0x00FFL) << 24 |
            ((long) header[4] & 0x00FFL) << 32 |
            ((long) header[5] & 0x00FFL) << 40 |
            ((long) header[6] & 0x00FFL) << 48 |
            ((long) header[7] & 0x00FFL) << 56;
  }

  /**
   * Reads one byte.
   */
  public byte readByte() throws IOException {
    int ch = in.read();
    if (ch >= 0) {
      return (byte) ch;
    }
    throw new EOFException();
  }

  /**
   * Reads a double value stored as a little-endian long.
   */
  public final double readDouble() throws IOException {
    return Double.longBitsToDouble(this.readLong());
  }

  /**
   * Reads a little-endian int value.
   */
  public int readInt() throws IOException {
    // Read 4 bytes and convert to an integer value
    readFully(header, 0, 4);
    return ((header[0] & 0xFF)) + ((header[1] & 0xFF) << 8) +
            ((header[2] & 0xFF) << 16) + ((header[3] & 0xFF) << 24);
  }

  /** DESOBFUSCATION */

	
	private static String decryptString(char[] data) {
		final int len = data.length;
		for (int i =0; len > i; i++) {
			data[i] = (char) (data[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 86 : 35 : 66 : 18 : 121));
		}
		return new String(data).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] data = key.toCharArray();
		if (data.length == 1) {
			data[0] = (char)(data[0] ^ 86);
		}
		return data;
	}
}
