/*
 * Wraps one DrawingImage for native callers and reports failures as WDJNIException. The image can
 * be loaded from a file or a native stream, drawn, copied, scaled, cropped, flipped and saved. The
 * single image field is the shared state: loading replaces it, and the other image operations
 * first pass checkLoaded, which throws when no image is held. Copies, scaled versions and cropped
 * versions come back in new wrappers. Error and format strings are read from the messages table
 * built at class load.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.utils.NativeStreamReader;
import fr.pcsoft.wdjava.core.utils.NativeStreamWriter;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.ui.NamedValue;
import fr.pcsoft.wdjava.ui.dessin.peintre.DrawingImage;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImageLoader;
import fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI;
import fr.pcsoft.wdjava.ui.utils.IntRect;

public final class WDImageJNI {
   private static final String[] messages;
   /**
    * Null means nothing is loaded, and a failed load or dispose returns the wrapper to this state.
    */
   private DrawingImage image = null;
   private static final int MODE_ZERO = 0;
   private static final int MODE_ONE = 1;
   private static final int MODE_TWO = 2;
   private static final int MODE_THREE = 3;
   private static final int MODE_FOUR = 4;
   private static final int MODE_FIVE = 5;
   private static final int MODE_SIX = 6;

   // XORs each character with a repeating five-value key.
   private static String decodeChars(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 6;
            break;
         case 1:
            key = 113;
            break;
         case 2:
            key = 21;
            break;
         case 3:
            key = 79;
            break;
         default:
            key = 109;
         }

         chars[i] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ 109);
      }

      return chars;
   }

   public final void loadFromFile(String path) throws WDJNIException {
      // The old image is released and cleared before loading, so if the loader returns null the
      // wrapper ends up empty and does not keep the previous image.
      if (this.image != null) {
         this.image.release();
         this.image = null;
      }

      this.image = ImageLoader.loadFromFile(path, -1, -1);
      if (this.image == null) {
         throw new WDJNIException(messages[0]);
      }
   }

   public final void loadFromStream(long streamHandle) throws WDJNIException {
      // Uses the same release, load and null-check sequence as loadFromFile, reading through a
      // NativeStreamReader over the native handle.
      if (this.image != null) {
         this.image.release();
         this.image = null;
      }

      this.image = ImageLoader.loadFromStream(new NativeStreamReader(streamHandle), -1, -1);
      if (this.image == null) {
         throw new WDJNIException(messages[0]);
      }
   }

   public final void draw(WDPeintreJNI painter, byte[] rectData, byte[] extraData) throws WDJNIException {
      this.checkLoaded();
      // The rectangle arrives as raw bytes and IntRect decodes it; its left, top, width and height
      // give the destination area passed to the painter.
      IntRect rect = new IntRect(rectData);
      painter.drawImage(this.image, rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
   }

   public final int getOriginPixelColor() throws WDJNIException {
      this.checkLoaded();
      // Reads the pixel at the top-left corner, coordinates (0, 0).
      return this.image.getPixelColor(0, 0);
   }

   public final WDImageJNI getCopy(WDPeintreJNI painter, int width, int height) throws WDJNIException {
      this.checkLoaded();
      DrawingImage copy = this.image.copy();
      return new WDImageJNI(copy);
   }

   public final WDImageJNI getScaledCopy(WDPeintreJNI painter, int width, int height, byte[] extraData) throws WDJNIException {
      this.checkLoaded();
      DrawingImage scaled = this.image.scale(width, height);
      return new WDImageJNI(scaled);
   }

   public final void dispose() {
      // Only drops the reference, so every guarded method throws until a new load succeeds.
      this.image = null;
   }

   public final Object getImage() throws WDJNIException {
      this.checkLoaded();
      return this.image.getNativeImage();
   }

   public WDImageJNI() {
   }

   public WDImageJNI(DrawingImage image) {
      this.image = image;
   }

   private void checkLoaded() throws WDJNIException {
      if (this.image == null) {
         throw new WDJNIException(messages[1]);
      }
   }

   public final void saveToFile(String path, int format) throws WDJNIException, NamedValue {
      this.checkLoaded();
      // The format is resolved before anything is written, so an unsupported code throws before
      // the file is touched. Format 3 passes 80 as the second argument to saveToFile, and every
      // other format passes 0.
      String formatName = this.getSaveFormat(format);
      if (!this.image.saveToFile(path, format == 3 ? 80 : 0, 0, formatName)) {
         throw new WDJNIException(messages[2]);
      }
   }

   public final void saveToStream(long streamHandle, int format, int options) throws WDJNIException {
      this.checkLoaded();
      String formatName = this.getSaveFormat(format);
      NativeStreamWriter writer = new NativeStreamWriter(streamHandle);
      if (!this.image.saveToStream(writer, formatName, options)) {
         throw new WDJNIException(messages[2]);
      }
   }

   /**
    * Only codes 1 and 3 map to names, messages[3] and messages[4]. Code 2 and any other value,
    * such as 7, fall through to the throw with messages[5].
    */
   private String getSaveFormat(int format) throws WDJNIException {
      String formatName = null;
      switch(format) {
      case 1:
         formatName = messages[3];
         break;
      case 2:
      default:
         throw new WDJNIException(messages[5]);
      case 3:
         formatName = messages[4];
      }

      return formatName;
   }

   public final void flip(boolean horizontal, boolean vertical) throws WDJNIException {
      this.checkLoaded();
      this.image.flip(horizontal, vertical);
   }

   public final WDImageJNI getCroppedCopy(byte[] rectData) throws WDJNIException {
      this.checkLoaded();
      IntRect rect = new IntRect(rectData);
      DrawingImage cropped = this.image.crop(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
      return new WDImageJNI(cropped);
   }

   static {
      // The order sets the indices used above: 0 for a failed load, 1 for nothing loaded, 2 for a
      // failed save, 3 and 4 for format names, and 5 for an unsupported format.
      messages = new String[]{decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars(""))};
   }
}
