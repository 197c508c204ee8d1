/*
 * Sends a document to printing in one of two ways. printUrl resolves a path to a Uri and starts
 * WDCloudPrintActivity with that Uri, a MIME type and a document name. printObject turns a binary
 * memo or a file path into an InputStream and hands it to the system PrintManager through
 * StreamPrintAdapter. Both take their fixed names from lookupStrings, which is built once when the
 * class loads, and both act on the current activity from ActiviteUtils.
 */
package fr.pcsoft.wdjava.print;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintManager;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.FileTypeUtils;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class CloudPrinter extends UnitConverter {
   /**
    * Six names are decoded at class initialisation. By their uses, index 0 prefixes print job
    * names, 1 names the print system service and 2 prefixes names of binary documents. Indexes 3
    * and 5 are message templates for a missing print activity and for an unresolvable path, and 4
    * is the intent extra key for the document name.
    */
   private static final String[] lookupStrings = new String[]{
   decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
    decodeString(prepareChars("")), decodeString(prepareChars(""))};

    /**
     * A path that gives no Uri throws PrintText, while a missing handler activity is only reported
     * through WDErreurManager, so callers see just the first failure as an exception.
     */
    public static final void printUrl(String path) throws PrintText {
        Uri uri = AssetLookup.toUri(path);
        if (uri != null) {
            Context context = ActiviteUtils.getCurrentActivity();
            Intent intent = new Intent(context, WDCloudPrintActivity.class);
            // The MIME type comes from the extension of the Uri path; when MimeTypeMap knows none,
            // FileTypeUtils derives it from the raw path instead.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.getPath()));
            intent.setDataAndType(uri, mimeType == null ? FileTypeUtils.getMimeType(path) : mimeType);
            intent.putExtra(lookupStrings[4], FileLocator.extractPart(path, 12));

            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                WDErreurManager.reportError(MessageFormatter.format(lookupStrings[3], new String[0]));
                return;
            }
        } else {
            throw new PrintText(MessageFormatter.format(lookupStrings[5], path));
        }
    }

    /**
     * The only return is true: with no current activity nothing is printed and true is still
     * returned, while a missing PrintManager throws PrintText with an empty message.
     */
    public static boolean printObject(WDObjet value) throws WDFileException, PrintText {
        InputStream stream;
        String documentName;
        if (value.isMemoBinaire()) {
            stream = new ByteArrayInputStream(value.getDonneeBinaire());
            // Appending System.currentTimeMillis keeps the names of binary documents printed at
            // different times apart, and the job name below uses the same scheme.
            documentName = lookupStrings[2] + System.currentTimeMillis();
        } else {
            String path = value.getString();
            stream = StreamUtils.openStream(path, null);
            documentName = FileLocator.extractPart(path, 12);
        }

        Activity activity = ActiviteUtils.getCurrentActivity();
        if (activity != null) {
            PrintManager printManager = (PrintManager)activity.getSystemService(lookupStrings[1]);
            if (printManager == null) {
                throw new PrintText("");
            }

            StreamPrintAdapter adapter = new StreamPrintAdapter(documentName, stream);
            String jobName = lookupStrings[0] + System.currentTimeMillis();
            printManager.print(jobName, adapter, null);
        }

        return true;
    }

   public static final String getDefaultTitle() {
      return "";
   }

    // Decodes a string by XOR-ing each char with a key that cycles every 5 positions
    private static String decodeString(char[] chars) {
        // The array is changed in place and the result is interned, so equal names share one
        // String instance.
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int current = chars[i];
            char key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 22;
            }

            chars[i] = (char) (current ^ key);
        }

        return (new String(chars)).intern();
    }

    /**
     * A one-character input has that character XOR-ed with 22 before decodeString applies its own
     * key; empty and longer inputs pass through unchanged.
     */
    private static char[] prepareChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 22;
        }

        return chars;
    }

    /** The name that this class gives at the index: 1 the print service. */
    static String getName(int index) {
        return lookupStrings[index];
    }
}
