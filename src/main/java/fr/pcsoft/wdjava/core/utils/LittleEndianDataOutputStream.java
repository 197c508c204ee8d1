package fr.pcsoft.wdjava.core.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * LittleEndian writer.
 */
public final class LittleEndianDataOutputStream extends FilterOutputStream implements DataWriter
{
	private byte[] writeBuffer = new byte[8];
	
	/**
	 * Constructeur.
	 * 
	 * @param stream Stream de sortie
	 * @param length taille, non écrite si négative
	 * @param type le type associé
	 * @throws IOException
	 */
	public LittleEndianDataOutputStream(OutputStream stream, int length, int type) throws IOException
	{
		super(stream);
		if (length >= 0)
		{
			writeInt(length + 8);
		}
		writeInt(type);
	}
	
	/**
	 * Constructeur.
	 * 
	 * @param stream Stream de sortie
	 * @param type le type associé
	 * @throws IOException
	 */
	public LittleEndianDataOutputStream(OutputStream stream, int type) throws IOException
	{
		this(stream, -1, type);
	}

	/**
	 * Ecriture d'une chaine
	 * 
	 * @param param
	 *            Chaine de caractère
	 * @param max
	 *            Taille maximale
	 * @return false si la chaine a été tronquée
	 */
	@Override
	public final boolean writeString(String param, int max) throws IOException
	{
		byte[] buf = param.getBytes(StandardCharsets.UTF_8);
		int len = buf.length;
		if ((max > 0) && len > max)
		{
			writeInt(max);
			byte[] nouveau = new byte[max];
			System.arraycopy(buf, 0, nouveau, 0, max);
			write(nouveau);
			return false;
		}

		writeInt(len);
		write(buf);
		return true;
	}

	/**
	 * Writes a long to the underlying output stream as eight bytes,
	 * low byte first.
	 * @param      param   a <code>long</code> to be written.
	 * @exception  IOException  if an I/O error occurs.
	 * @see        java.io.FilterOutputStream#out
	 */
	@Override
	public final void writeLong(long param) throws IOException
	{
		writeBuffer[0] = (byte) (param);
		writeBuffer[1] = (byte) (param >>> 8);
		writeBuffer[2] = (byte) (param >>> 16);
		writeBuffer[3] = (byte) (param >>> 24);
		writeBuffer[4] = (byte) (param >>> 32);
		writeBuffer[5] = (byte) (param >>> 40);
		writeBuffer[6] = (byte) (param >>> 48);
		writeBuffer[7] = (byte) (param >>> 56);
		
		out.write(writeBuffer, 0, 8);
	}

	/**
	 * Writes a boolean to the underlying output stream as a 1-byte value.
	 * The value <code>true</code> is written out as the value
	 * <code>(byte)1</code>; the value <code>false</code> is written out
	 * as the value <code>(byte)0</code>.
	 * 
	 * @param      param   a <code>boolean</code> value to be written.
	 * @exception  IOException  if an I/O error occurs.
	 * @see        java.io.FilterOutputStream#out
	 */
	@Override
	public final void writeBoolean(boolean param) throws IOException
	{
		writeByte(param ? 1 : 0);
	}

	/**
	 * Writes an <code>int</code> to the underlying output stream as four
	 * bytes, low byte first.
	 * @param      param   an <code>int</code> to be written.
	 * @exception  IOException  if an I/O error occurs.
	 * @see        java.io.FilterOutputStream#out
	 */
	@Override
	public final void writeInt(int param) throws IOException
	{
		out.write(param & 0xFF);
		out.write((param >>> 8) & 0xFF);
		out.write((param >>> 16) & 0xFF);
		out.write((param >>> 24) & 0xFF);
	}

	/**
	 * Writes out a <code>byte</code> to the underlying output stream as
	 * a 1-byte value.
	 * 
	 * @param      param   an <code>int</code> value to be written.
	 * @exception  IOException  if an I/O error occurs.
	 * @see        java.io.FilterOutputStream#out
	 */
	@Override
	public final void writeByte(int param) throws IOException
	{
		out.write(param);
	}

	/**
	 * Converts the double argument to a long using the
	 * <code>doubleToLongBits</code> method in class <tt>Double</tt>,
	 * and then writes that long value to the underlying
	 * output stream as an 8-byte quantity, low byte first.
	 * @param      param   a <code>double</code> value to be written.
	 * @exception  IOException  if an I/O error occurs.
	 * @see        java.io.FilterOutputStream#out
	 * @see        java.lang.Double#doubleToLongBits(double)
	 */
	@Override
	public final void writeDouble(double param) throws IOException
	{
		writeLong(Double.doubleToLongBits(param));
	}
}
