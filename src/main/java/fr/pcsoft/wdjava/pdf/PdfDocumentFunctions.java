/*
 * Static helpers for PDF files. renderPageToBitmap renders one page directly through WDPDFium. The
 * other helpers forward to native functions through WDJNIHelper, always with first code 37 and a
 * code per function. File paths are mostly resolved through FileLocator before reaching native
 * code, and documents are passed by their JNI identifier.
 */
package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.exception.PrintException;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects.Size;

import java.io.File;

/**
 * Classe proposant plusieurs fonctions liées aux documents PDF
 */
public class PdfDocumentFunctions {
	private static final String[] messages = 
			new String[]{	deobfuscate(prepare("")),deobfuscate(prepare(""))	};
	
	/**
	 * A width or height of zero or less takes that dimension from the page's own size; for
	 * example, width 0 and height 300 on a 595x842 page give a 595x300 bitmap.
	 */
	@SuppressWarnings("resource")
	public static Bitmap renderPageToBitmap(String docPath, int pageNum, int width, int height, String password) throws PrintException {
		Bitmap bitmap = null;
		PdfNativeDocument document = null;
		long pageHandle = 0;
		try {
			PdfLoadRequest request = new PdfLoadRequest();
			request.ownsData = false;
			request.filePath = docPath;
			request.password = password;
			document = PdfDocumentLoader.loadDocument(request);
			// An out-of-range page index fails with the second message before any page is loaded.
			if (pageNum<0|| pageNum>=document.getPageCount()) {
				throw new PrintException(MessageFormatter.format(messages[1], docPath));
			}
			// pageHandle stays 0 until this call succeeds, so the finally block only closes a page
			// that was actually opened.
			pageHandle = WDPDFium.loadPage(document.getHandle(), pageNum);
			if (width<=0||height<=0) {
				Size pageSize = WDPDFium.getPageSize(document.getHandle(), pageNum);
				if (width<=0) {
					width = pageSize.getWidth();
				}
				if (height<=0) {
					height = pageSize.getHeight();
				}
			}
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			// Rendu de la page
			WDPDFium.renderPageBitmap(pageHandle, bitmap, 0, 0, width, height);
		}catch(PdfLoadException | WDJNIException e) {
			// Load and native failures become a PrintException that carries the first message and
			// the cause's message; the finally block still releases the page and the document.
			throw new PrintException(MessageFormatter.format(messages[0], docPath), e.getMessage());
		}finally {
			if (pageHandle!=0) {
				try {
					WDPDFium.closePage(pageHandle);
				} catch (WDJNIException e) {
					// A failure to close the page is only reported, so that the document is still
					// closed.
					DebugChecks.reportException(e);
				}
			}
			if (document!=null) {
				document.close();
			}
		}
		return bitmap;
	}

	/**
	 * entryPath is resolved through FileLocator before the document's JNI identifier and the path
	 * are handed to the native save.
	 */
	public static boolean saveToFile(WDPDFDocumentWL document, String entryPath) throws WDJNIException {
		File outputFile = FileLocator.getFile(entryPath);
		return WDJNIHelper.callBooleanFunction(37, 9, document.getIdentifiantJNI(),outputFile.getPath());
	}

	public static WDPDFDocumentWL openDocument(WDObjet fileSource, String password) throws WDJNIException {
		// The native current directory is switched for the duration of the call and restored in
		// finally, even when the native call throws.
		String originalApplicationPath = WDJNIHelper.setCurrentDirectory(FileLocator.getCurrentDirectory());
		try {
			return new WDPDFDocumentWL(WDJNIHelper.callLongFunction(37, 10, fileSource, password));
		}finally {
			WDJNIHelper.setCurrentDirectory(originalApplicationPath);
		}
	}

	/**
	 * Arguments at even indexes (0, 2, 4 and so on) are replaced in the caller's array by resolved
	 * file paths, while odd ones pass unchanged.
	 */
	public static boolean invokeWithEvenPaths(String destination, WDObjet[] args) throws WDJNIException {
		for (int i=0,length=args.length;i<length;i++) {
			// on transforme les paramètres pairs en chemin de fichier
			if (i%2==0) {
				args[i] = new WDChaine(FileLocator.getFile(args[i].getString()).getPath());
			}
		}
		return WDJNIHelper.callBooleanFunction(37, 1, FileLocator.getFile(destination).getPath(),args);
	}

	/**
	 * Every argument is replaced in the caller's array by its resolved file path.
	 */
	public static boolean invokeWithPaths(String destination, WDObjet[] args) throws WDJNIException {
		// paramètres sont tous des chemins de fichier
		for (int i=0,length=args.length;i<length;i++) {
			args[i] = new WDChaine(FileLocator.getFile(args[i].getString()).getPath());
		}
		return WDJNIHelper.callBooleanFunction(37, 0, FileLocator.getFile(destination).getPath(),args);
	}

	public static String getDocumentInfo(String docPath, String docPwd, String property) throws WDJNIException {
		// Unlike the helpers above, docPath reaches native code as given, without going through
		// FileLocator.
		return WDJNIHelper.callStringFunction(37, 8,docPath, docPwd, property);
	}

	public static void closeDocument(WDPDFDocumentWL document) throws WDJNIException {
		WDJNIHelper.callProcedure(37, 11, document.getIdentifiantJNI());
	}

	public static boolean isValidDocument(String docPath) throws WDJNIException {
		return WDJNIHelper.callPredicate(37, 7,docPath);
	}

	public static int getDocumentStatus(String docPath, String docPwd) throws WDJNIException {
		return WDJNIHelper.callIntFunction(37, 6, docPath, docPwd);
	}
	private static String deobfuscate(char[] arr) {
		for(int i=0,len=arr.length;len>i;i++) {
			int j=i%5;
			arr[i]^=j==0?80:j==1?52:j==2?122:j==3?118:60;
		}
		return new String(arr).intern();
	}
	private static char[] prepare(String str) {
		char[] arr = str.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 0x3C;
		}
		return arr;
	}
}
