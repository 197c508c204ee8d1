/*
 * Static helpers for file input. openStream resolves its argument to an asset or a file and
 * returns an open stream, optionally past a byte order mark. readText, readAllBytes and
 * readContent drain a stream, copyToFile writes one to a file, and indexOfBytes searches one for a
 * byte sequence. copyToFile, readAllBytes and readContent close the stream they are given or open,
 * readText closes it through its reader, and openStream leaves closing to the caller. closeQuietly
 * logs errors from closing instead of throwing them.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.BomInputStream;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.FileProgressInfo;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamUtils {

   private static final String[] encodedStrings = new String[] {
         decryptString(toKeyChars("")),
         decryptString(toKeyChars("")),
         decryptString(toKeyChars("")),
         decryptString(toKeyChars("")),
         decryptString(toKeyChars("")),
   };

   /**
    * A File argument is used as is; any other object becomes a name through toString and is tried
    * first as an asset, then, only if that gives null, resolved by FileLocator. A null pFile
    * throws NullPointerException, which is not caught here.
    */
   public static final InputStream openStream(Object pFile, ValueHolder<FileProgressInfo> listener) throws WDFileException {

      File lFileObj = null;
      String lFileName = null;
      InputStream lInput = null;
      try {
         if (pFile instanceof File) {
            lFileObj = (File) pFile;
            lFileName = lFileObj.getPath();
         } else {
            lFileName = pFile.toString();
            lInput = AssetLookup.openAsset(lFileName);
            if (lInput == null) {
               lFileObj = FileLocator.getFile(lFileName);
            }
         }
         // Only a resolved file is checked and buffered here; an asset stream skips these steps.
         if (lFileObj != null) {
            if (!lFileObj.exists()) {
               String lMessage = MessageFormatter.getMessage(encodedStrings[4], lFileObj.toString());
               String lExplain = MessageFormatter.getMessage(encodedStrings[3]);
               throw new WDFileException(lMessage, lExplain);
            }
            long s = lFileObj.length();
            // Files larger than Integer.MAX_VALUE bytes are refused before anything is opened.
            if (s > 0x7fffffff) { // taille max pour un int est 2147483647
               throw new WDFileException(encodedStrings[1]);
            }
            // An empty file still gets a buffer of 1, since BufferedInputStream rejects a size of
            // 0; a 100-byte file gets 100 and anything above 8192 gets 8192.
            if (s <= 0) {
               s = 1;
            }
            lInput = new BufferedInputStream(new FileInputStream(lFileObj), s > 8192 ? 8192 : (int) s);
         }
         // With a holder, the stream is wrapped, skipBom is called, and the result of getBom is
         // passed back through the holder.
         if (listener != null) {
            BomInputStream lBomIs = new BomInputStream(lInput);
            lBomIs.skipBom();
            lInput = lBomIs;
            listener.set(lBomIs.getBom());
         }
      } catch (IOException e) {
         String lMessage = MessageFormatter.getMessage(encodedStrings[2], lFileName);
         String lExplain = e.getMessage();
         throw new WDFileException(lMessage, lExplain);
      }
      return lInput;
   }

   /**
    * A null stream gives an empty string. Lines are joined without their terminators, so "a\nb"
    * gives "ab", and the platform default charset decodes the bytes.
    */
   public static final String readText(InputStream pInput) throws IOException {
      StringBuilder lTextBuilder = new StringBuilder();
      if( pInput!=null ) {
         BufferedReader lReader = null;
         try {
            lReader = new BufferedReader(new InputStreamReader(pInput));
            String lLine = null;
            while ((lLine = lReader.readLine())!=null) {
               lTextBuilder.append( lLine);
            }
         }
         finally {
            // Closing the reader also closes pInput.
            StreamUtils.closeQuietly(lReader);
         }
      }
      return lTextBuilder.toString();
   }


   /**
    * Copies in 4092-byte chunks; the input and the output file are both closed in every case, even
    * when a read or write fails.
    */
   public static final void copyToFile(InputStream pInput, File pFile) throws IOException {
      BufferedOutputStream lOutput = null;
      try {
         lOutput = new BufferedOutputStream(new FileOutputStream(pFile));
         byte[] lBuffer = new byte[4092];
         int lReadCount;
         // on copie les données du flux vers le fichier sans journaliser
         // la progression de la copie
         while ((lReadCount = pInput.read(lBuffer)) >= 0) {
            lOutput.write(lBuffer, 0, lReadCount);
         }
         lOutput.flush();
      }
      finally {
         StreamUtils.closeQuietly(pInput);
         StreamUtils.closeQuietly(lOutput);
      }
   }

   /**
    * Skips pOffset bytes, then reads one byte at a time and searches for pSeq with a
    * Knuth-Morris-Pratt table. Returns the absolute offset where the match starts, or -1 if the
    * stream ends first. The stream is consumed up to the end of the match and is not closed.
    */
   public static final long indexOfBytes(InputStream pInput, byte[] pSeq, long pOffset) throws IOException {
      // un skip peut sauter moins d'octets que demandé, ou aucun avant la fin : on recommence, ou on lit un octet
      long lSkipped = 0;
      while (lSkipped < pOffset) {
         long lCount = pInput.skip(pOffset - lSkipped);
         if (lCount <= 0 && pInput.read() == -1)
            return -1;
         // When skip moved nothing, the loop above read one byte instead, so one byte is counted.
         lSkipped += lCount > 0 ? lCount : 1;
      }
      // failure[j] is the length of the longest proper prefix of the first j bytes that is also
      // their suffix, with -1 at index 0; e.g. {1,2,1} gives {-1,0,0,1}.
      int[] failure = new int[pSeq.length + 1];

      int j = 0;
      int k = -1;
      failure[0] = -1;
      while (j < pSeq.length) {
         while ((k >= 0) && (pSeq[j] != pSeq[k])) {
            k = failure[k];

         }
         j++;
         k++;
         failure[j] = k;
      }
      j = 0;
      // pOffset counts every byte read, so at a full match it points just past it; e.g. offset 0,
      // sequence {1,2} and stream {5,1,2} end with pOffset 3 and return 3 - 2 = 1.
      do {
         k = pInput.read();
         if (k == -1)
            return -1;
         pOffset++;
         // The byte read is cast to a signed byte so values above 127 compare equal to the way
         // pSeq stores them.
         while ((j >= 0) && ((byte) k != pSeq[j])) {
            j = failure[j];
         }
         j++;
      }
      while (j != pSeq.length);
      return pOffset - pSeq.length;
   }


   /**
    * The initial capacity comes from available(), which is only an estimate; reading continues in
    * 4092-byte chunks until the end of the stream, and pInput is closed even when a read fails.
    */
   public static final byte[] readAllBytes(InputStream pInput) throws IOException {
      try {
         ByteArrayOutputStream lOutput = new ByteArrayOutputStream(pInput.available());
         byte[] lBuffer = new byte[4092];
         int lReadCount;
         // on copie les données du flux vers le tableau d'octets sans journaliser
         // la progression de la copie
         while ((lReadCount = pInput.read(lBuffer)) >= 0) {
            lOutput.write(lBuffer, 0, lReadCount);
         }
         return lOutput.toByteArray();
      }
      finally {
         StreamUtils.closeQuietly(pInput);
      }
   }

   /**
    * A null argument is ignored; an IOException from close is logged, not rethrown.
    */
   public static final void closeQuietly(Closeable pCloseable) {
      if (pCloseable == null)
         return;
      try {
         pCloseable.close();
      }
      catch (IOException e) {
        DebugChecks.logError(encodedStrings[0], e);
      }
   }

   /** DESOBFUSCATION */

	
	private static String decryptString(char[] data) {
		// Each char is XORed with a key chosen by its index modulo 5, in place, and the result is
		// interned.
		final int len = data.length;
		for (int i =0; len > i; i++) {
			data[i] = (char) (data[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 124 : 20 : 124 : 25 : 12));
		}
		return new String(data).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] data = key.toCharArray();
		if (data.length == 1) {
			data[0] = (char)(data[0] ^ 124);
		}
		return data;
	}

	/** Contenu entier d'un fichier, en texte. */
	public static final String readContent(Object pFile, ValueHolder<FileProgressInfo> listener) throws WDFileException
	{
		// Any byte order mark handled by openStream is already skipped here. The bytes are decoded
		// with the platform default charset, and a read IOException is rethrown as WDFileException
		// carrying its message.
		InputStream lInput = openStream(pFile, listener);
		try {
			return new String(readAllBytes(lInput));
		}
		catch (IOException e) {
			throw new WDFileException(e.getMessage());
		}
		finally {
			closeQuietly(lInput);
		}
	}
}
