/*
 * Compresses and decompresses whole byte arrays with gzip, entirely in memory. Both methods return
 * a null or empty input unchanged, and return null if any exception occurs, so a caller cannot
 * tell a failure from a null input.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCodec {

    public static final byte[] compress(byte[] p_data) {
        byte[] result = p_data;
        if(result != null && result.length != 0) {
            // The initial capacity of half the input length is only a starting guess; the stream
            // grows past it when the compressed output is larger.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(p_data.length / 2);
            GZIPOutputStream gos = null;
            try {
                gos = new GZIPOutputStream(baos);
                gos.write(p_data);
                baos.flush();
                // Le close DOIT être avant le toByteArray!
                StreamUtils.closeQuietly(gos);
                // Clearing the reference keeps the finally block from closing the gzip stream a
                // second time; the close above has already written the gzip trailer that
                // toByteArray must include.
                gos = null;
                result = baos.toByteArray();
            } catch(Exception e) {
                result = null;
            } finally {
                StreamUtils.closeQuietly(gos);
                StreamUtils.closeQuietly(baos);
            }
        }
        return result;
    }

    public static final byte[] decompress(byte[] p_data) {
        byte[] result = p_data;
        if(result != null && result.length != 0) {
            ByteArrayInputStream bais = new ByteArrayInputStream(p_data);
            // The buffer starts at the compressed size and grows as inflated data exceeds it.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(p_data.length);
            InputStream gis = null;
            try {
                gis = new GZIPInputStream(bais);
                byte[] tabBuf = new byte[4096];
                int lu;
                // The loop stops when read returns -1 at the end of the gzip data; a corrupt or
                // non-gzip input throws instead, so the method returns null.
                while((lu = gis.read(tabBuf)) > 0) {
                    baos.write(tabBuf, 0, lu);
                }
                baos.flush();
                result = baos.toByteArray();
            } catch(Exception e) {
                result = null;
            } finally {
                StreamUtils.closeQuietly(baos);
                StreamUtils.closeQuietly((Closeable) gis);
            }
        }
        return result;
    }
}
