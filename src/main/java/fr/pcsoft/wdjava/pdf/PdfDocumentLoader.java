package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.utils.ArrayUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class PdfDocumentLoader {
    final private static String[] messages={
            decryptString(stringToChars("")),
            decryptString(stringToChars("")),
            decryptString(stringToChars("")),
            decryptString(stringToChars(""))};

    /***
     * Attempts to open the PDF file depending on the type of input data
     *
     * @param request contains the document to be loaded, whether
     *                from path or binary.
     * @return the loaded PDF document
     * @throws PdfOpenException if the document failed to load
     */
    public static PdfNativeDocument loadDocument(PdfLoadRequest request) throws PdfOpenException {
        try {
            // Load from binary
            if (!ArrayUtils.isEmpty(request.data)) {
                DebugChecks.assertTrue(StringUtils.isEmpty(request.filePath),
                        messages[2]);
                return new PdfNativeDocument(WDPDFium.openDocumentFromBuffer(request.data,
                        request.password));
            }
            else if(StringUtils.isEmpty(request.filePath)) {
                throw new PdfOpenException(messages[0]);
            }
            try {
                // Load from network
                if (URLUtil.isNetworkUrl(request.filePath)) {
                    return new PdfNativeDocument(WDPDFium.openDocumentFromBuffer(StreamUtils
                            .readAllBytes(new URL(request.filePath)
                            .openStream()),request.password));
                }

                // Load from asset folder
                int index = AssetLookup.getAssetIndex(request.filePath);
                if (index >= 0) {
                    return new PdfNativeDocument(WDPDFium.openDocumentFromBuffer(fr.pcsoft.wdjava.core.utils.StreamUtils.readAllBytes(AssetLookup.openAsset(index)),
                            request.password));
                }
            }
            catch (IOException e) {
                throw new PdfOpenException(fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[1],
                        request.filePath));
            }
            // Load from file path
            File file = FileLocator.getFile(request.filePath);
            if (file.exists()) {
                return new PdfNativeDocument(WDPDFium.openDocumentFromPath(
                        request.filePath,request.password));
            }
            else throw new PdfOpenException(fr
                    .pcsoft.wdjava.core.ressources.messages.MessageFormatter.format(messages[3],file.getPath()));
        }
        catch (WDJNIException e) {
            throw new PdfOpenException(e);
        }
    }

    /**
     * Open PDF document asynchronously
     *
     * @param initialRequest bundles parameters of the document to open
     * @param documentListener Invoked when the document is opened
     * @return A new async task used to create the PDF document.
     */
    public static AsyncTask loadDocumentAsync(PdfLoadRequest initialRequest,
                                       PdfDocumentListener documentListener) {
        OpenDocumentTask task = new OpenDocumentTask(documentListener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,initialRequest);
        return task;
    }

    /**
     *
     * Decrypts SO String using String array.
     *
     * @param stringArray String char array
     * @return decrypted String
     *
     * **/
    private static String decryptString(char [] stringArray) {
        final int len = stringArray.length;
        for(int i=0; len>i; i++) {
            char cur = stringArray[i];
            switch(i%5) {
                case 0:
                    cur^=114;
                    break;
                case 1:
                    cur^=58;
                    break;
                case 2:
                    cur^=59;
                    break;
                case 3:
                    cur^=88;
                    break;
                default:
                    cur^=78;
            }
            stringArray[i]=cur;
        }
        return new String(stringArray).intern();
    }

    /**
     *
     * Converts String to a char array
     *
     * @param toConvert String to be converted
     * @return char array
     *
     * */
    private static char[] stringToChars (String toConvert) {
        char [] chars = toConvert.toCharArray();
        if(chars.length == 1){
            chars[0]^=78;
        }
        return chars;
    }
}
