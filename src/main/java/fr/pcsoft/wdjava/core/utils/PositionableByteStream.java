package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;

/**
 * Sub-class of ByteArrayInputStream adding the ability to move in the underlying array,
 * as well as to skip forward and backward.
 */
public final class PositionableByteStream extends ByteArrayInputStream {
  /**
   * Sets the read position in the underlying byte array to the specified value.
   * <p>
   * The position is bounded by the byte array limits.
   *
   * @param position the desired position
   */
  public synchronized void setPosition(long position) {
    if (position > count) {
      position = count;
    } else if (position < 0) {
      position = 0;
    }
    pos = (int) position;
  }

  /**
   * Creates an instance to read from the given byte array and positionned at start.
   *
   * @param buffer the byte buffer to read from
   */
  public PositionableByteStream(final byte[] buffer) {
    super(buffer);
  }

  /**
   * Skips n bytes in the input stream. It skips fewer bytes if the end is reached before n bytes were skipped.
   * The actual number of skipped bytes is returned.
   * <p>
   * Negative values are allowed, and skip backwards until position reaches zero.
   *
   * @param n the number of bytes to be skipped.
   * @return the actual number of bytes skipped.
   *
   * @see java.io.ByteArrayInputStream#skip(long)
   */
  @Override
  public synchronized long skip(long n) {
    long pos = this.pos + n;
    if (pos > this.count) {
      pos = this.count;
    } else if (pos < 0) {
      pos = 0;
    }
    n = pos - this.pos;
    this.pos = (int) pos;
    return n;
  }
}
