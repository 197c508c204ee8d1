/*
 * Reads facts about a URI, opens it as a stream, lets the user pick a document, and starts an
 * asynchronous fetch. Scheme names, column names, intent keys and message keys all come from
 * lookupTable and three keyword fields, which the static initializer fills through toXorChars and
 * xor before any method can run. queryUriInfo answers name, size, type and stream-type requests
 * for two schemes. openUriStream picks a plain or typed stream with help from isVirtualDocument,
 * and pickDocumentUri builds a picker intent from a type list and waits on UriPickTask. Type
 * results use a "type, tab, extension" form, which executeAsync cuts back to the part before the
 * tab.
 */
package fr.pcsoft.wdjava.uri;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.FileNames;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class UriHelper {
    private static final String storageKeyword;
    private static final String fileKeyword;
    private static final String localKeyword;
    /**
     * Holds 14 entries, read by fixed index throughout the class and by getName; it is assigned
     * only after every entry is filled.
     */
    private static final String[] lookupTable;
    private static final int MODE_TYPE = 3;
    private static final int MODE_STREAM_TYPES = 4;
    /**
     * Request codes for queryUriInfo's mode argument; any other value ends in a UriError for both
     * known schemes.
     */
    private static final int MODE_NAME = 1;
    private static final int MODE_SIZE = 2;

    // Decodes an obfuscated string with a rotating 5-char XOR key
    private static String xor(char[] chars) {
        // Works on the given array in place, so the caller's array is changed, and interning makes
        // equal results share one String instance.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key = i % 5;
            // The key is chosen by position modulo 5, so characters 0, 5, 10 and so on share one
            // constant, characters 1, 6, 11 and so on share the next, and so forth.
            chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 74 : 24 : 64 : 118 : 111));
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            // Index 0 in xor uses the same 74 (0x4A), so a one-character input comes out of
            // toXorChars followed by xor unchanged.
            chars[0] ^= 0x4A;
        }
        return chars;
    }

    /**
     * Returns text for the mode, throws UriErrorInfo when the first scheme's query finds no row,
     * and throws UriError for an unknown mode or scheme; a null scheme also reaches the final
     * throw.
     */
    public static String queryUriInfo(final Uri uri, final int mode) throws UriError {
        final String scheme = uri.getScheme();
        if (scheme != null && scheme.equalsIgnoreCase(lookupTable[1])) {
            switch (mode) {
                case MODE_NAME:
                case MODE_SIZE: {
                    Cursor cursor = null;
                    try {
                        // The two columns are read by position, 0 for the name and 1 for the size,
                        // so their order in this array must match the reads below.
                        cursor = ApplicationManager.getInstance().getContentResolver().query(uri, new String[]{lookupTable[11], lookupTable[9]}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            if (mode == MODE_NAME) {
                                String name = cursor.getString(0);
                                if (!StringUtils.isEmpty(name)) {
                                    // Only a non-empty name is passed to extractPart; a null or
                                    // empty one is returned as it is.
                                    name = FileLocator.extractPart(name, 4);
                                }
                                return name;
                            }
                            if (!cursor.isNull(1)) {
                                return cursor.getString(1);
                            }
                            // A size column that is null in the row yields lookupTable[6] instead
                            // of throwing.
                            return lookupTable[6];
                        }
                        // Also reached when the resolver returns no cursor; the finally block
                        // still closes any cursor that was opened.
                        throw new UriErrorInfo(MessageFormatter.format(lookupTable[8], new String[0]), mode);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                case MODE_TYPE: {
                    final String type = ApplicationManager.getInstance().getContentResolver().getType(uri);
                    if (!StringUtils.isEmpty(type)) {
                        final String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                        final StringBuilder sb = new StringBuilder().append(type).append("\t");
                        // With a type of "a/b" and no known extension, the result is "a/b"
                        // followed by a tab and nothing after it.
                        return sb.append(extensionFromMimeType == null ? "" : extensionFromMimeType).toString();
                    }
                    return "";
                }
                case MODE_STREAM_TYPES: {
                    // A null array from the resolver gives an empty string, and each type found
                    // adds a "type, tab, extension" pair with lookupTable[12] between pairs.
                    final String[] streamTypes = ApplicationManager.getInstance().getContentResolver().getStreamTypes(uri, lookupTable[4]);
                    if (streamTypes == null) {
                        return "";
                    }
                    final StringBuilder sb = new StringBuilder();
                    for (String streamType : streamTypes) {
                        if (sb.length() > 0) {
                            sb.append(lookupTable[12]);
                        }
                        String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(streamType);
                        sb.append(streamType);
                        sb.append("\t");
                        if (extensionFromMimeType == null) {
                            extensionFromMimeType = "";
                        }
                        sb.append(extensionFromMimeType);
                    }
                    return sb.toString();
                }
                default: {
                    throw new UriError(MessageFormatter.format(lookupTable[7], new String[0]));
                }
            }
        }
        if (scheme != null && scheme.equalsIgnoreCase(lookupTable[13])) {
            final String path = uri.getPath();
            switch (mode) {
                // Falls out of the switch to the UriError thrown after it; case order does not
                // matter for matching.
                default: {
                    break;
                }
                case MODE_NAME:
                    return FileLocator.extractPart(path, 4);
                case MODE_TYPE:
                case MODE_STREAM_TYPES: {
                    final String extractPart = FileLocator.extractPart(path, 8);
                    if (!StringUtils.isEmpty(extractPart)) {
                        // The first character of the extracted part is dropped for the MIME
                        // lookup, but the whole part is kept after the tab.
                        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extractPart.substring(1)) + "\t" + extractPart;
                    }
                    return "";
                }
                case MODE_SIZE: {
                    // A missing file gives lookupTable[6] rather than an error.
                    final File file = FileLocator.getFile(path);
                    if (file.exists()) {
                        return String.valueOf(file.length());
                    }
                    return lookupTable[6];
                }
            }
            throw new UriError(MessageFormatter.format(lookupTable[7], new String[0]));
        }
        throw new UriError(MessageFormatter.format(lookupTable[10], new String[0]));
    }

    /**
     * For the first scheme, s acts as the wanted MIME type, and IOException from any branch is
     * rethrown as UriError carrying the exception's message.
     */
    static InputStream openUriStream(final Uri uri, final String s) throws UriError {
        try {
            final ContentResolver contentResolver = ApplicationManager.getInstance().getContentResolver();
            final String scheme = uri.getScheme();
            if (scheme != null && scheme.equalsIgnoreCase(lookupTable[1])) {
                final String type = contentResolver.getType(uri);
                final boolean sameType = type != null && type.equalsIgnoreCase(s);
                final boolean virtualUri = isVirtualDocument(uri, contentResolver);
                // A direct stream is opened only when the reported type already equals s, ignoring
                // case, and the document is not virtual; otherwise the provider is asked for a
                // typed descriptor for s.
                if (!virtualUri && sameType) {
                    return contentResolver.openInputStream(uri);
                }
                return contentResolver.openTypedAssetFileDescriptor(uri, s, null).createInputStream();
            }
            // Only URIs that URLUtil counts as network URLs are opened through java.net.URL; every
            // other scheme goes to the resolver.
            if (URLUtil.isNetworkUrl(uri.toString())) {
                return new URL(uri.toString()).openStream();
            }
            return contentResolver.openInputStream(uri);
        }
        catch (IOException ex) {
            throw new UriError(MessageFormatter.format(lookupTable[0], ex.getMessage()));
        }
    }

    /**
     * Returns false before Nougat, for non-document URIs, and when the query gives no cursor or no
     * row, so only a flags value read from an actual row can make it true.
     */
    private static boolean isVirtualDocument(final Uri uri, final ContentResolver contentResolver) {
        final boolean sdkAtLeast = DeviceUtils.isSdkAtLeast(AndroidVersion.NOUGAT);
        boolean b = false;
        if (!sdkAtLeast) {
            return false;
        }
        if (!DocumentsContract.isDocumentUri(ApplicationManager.getInstance().getContext(), uri)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{lookupTable[2]}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // 0x200: virtual document flag
            if ((cursor.getInt(0) & 0x200) != 0x0) {
                b = true;
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return b;
    }

    public static Uri pickDocumentUri(final String s) throws UriError {
        // Below KitKat no picker is shown and null is returned.
        if (!DeviceUtils.isSdkAtLeast(AndroidVersion.KIT_KAT)) {
            return null;
        }
        final Intent intent = new Intent(lookupTable[3]);
        final List<String> list = new LinkedList<String>();
        if (!StringUtils.isEmpty(s)) {
            for (String fileName : StringUtils.split(s)) {
                // Keyword entries are kept as they are, other entries without '/' are converted
                int n = -1;
                // The hash switch only narrows the candidates; equals confirms the keyword, so a
                // different string with the same hash leaves n at -1.
                switch (fileName.hashCode()) {
                    case 1911932022: {
                        if (fileName.equals(storageKeyword)) {
                            n = 0;
                        }
                        break;
                    }
                    case 452781974: {
                        if (fileName.equals(fileKeyword)) {
                            n = 1;
                        }
                        break;
                    }
                    case -661257167: {
                        if (fileName.equals(localKeyword)) {
                            n = 2;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // indexOf returns -1 when there is no '/' and 0 when the entry starts with one, so
                // both cases are converted; an entry with '/' later is kept as given.
                if (n != 0 && n != 1 && n != 2 && fileName.indexOf(47) <= 0) {
                    fileName = FileNames.toFileName(fileName);
                }
                if (!StringUtils.isEmpty(fileName)) {
                    list.add(fileName);
                }
            }
        }
        if (!list.isEmpty()) {
            // A single type goes directly into setType, while several go into an extra under the
            // broad type in lookupTable[4]; an empty list also uses that broad type.
            if (list.size() == 1) {
                intent.setType((String)list.get(0));
            }
            else {
                intent.setType(lookupTable[4]);
                intent.putExtra(lookupTable[5], (String[])list.toArray(new String[list.size()]));
            }
        }
        else {
            intent.setType(lookupTable[4]);
        }
        final Loader<Uri> uriPickTask = new UriPickTask(intent);
        try {
            uriPickTask.execute();
            return uriPickTask.getResult();
        }
        catch (Exception ex) {
            // UriError passes through to the caller unchanged, and any other exception goes to
            // WDErreurManager; if that call returns, the method returns null.
            if (ex instanceof UriError) {
                throw (UriError)ex;
            }
            WDErreurManager.handleException(ex);
        }
        return null;
    }

    public static void executeAsync(final Uri uri, final String s, final Callbackable callbackable, String substring) {
        int index;
        if (substring != null) {
            index = substring.indexOf("\t");
        }
        else {
            index = -1;
        }
        // Keeps only the text before the first tab, so "x, tab, y" becomes "x"; a null or tab-free
        // value passes through unchanged.
        if (index >= 0) {
            substring = substring.substring(0, index);
        }
        // The task gets the URI, s and the trimmed value in that order.
        new UriFetchTask(WDCallback.getCallback(callbackable, -1, 1)).execute(uri, s, substring);
    }

    static {
        // Built locally and published to lookupTable only at the end, so the table is complete
        // before any method reads it.
        final String[] table = new String[14];
        storageKeyword = xor(toXorChars(""));
        fileKeyword = xor(toXorChars(""));
        localKeyword = xor(toXorChars(""));
        table[0] = xor(toXorChars(""));
        table[1] = xor(toXorChars(""));
        table[2] = xor(toXorChars(""));
        table[3] = xor(toXorChars(""));
        table[4] = xor(toXorChars(""));
        table[5] = xor(toXorChars(""));
        table[6] = xor(toXorChars(""));
        table[7] = xor(toXorChars(""));
        table[8] = xor(toXorChars(""));
        table[9] = xor(toXorChars(""));
        table[10] = xor(toXorChars(""));
        table[11] = xor(toXorChars(""));
        table[12] = xor(toXorChars(""));
        table[13] = xor(toXorChars(""));
        lookupTable = table;
    }

    /**
     * The name that this class gives at the index: 5 the extra of the MIME types that a picker accepts.
     */
    public static String getName(int index) {
        // Reads lookupTable directly, so any index outside 0 to 13 throws
        // ArrayIndexOutOfBoundsException.
        return lookupTable[index];
    }
}
