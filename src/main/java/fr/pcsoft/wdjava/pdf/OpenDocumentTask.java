/*
 * Loads a PDF document on a background thread with AsyncTask, then reports the loaded document or
 * the load error to a listener from onPostExecute.
 */
package fr.pcsoft.wdjava.pdf;

import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

/**
 * Tache de chargement d'un document PDF
 */
final class OpenDocumentTask extends AsyncTask<PdfLoadRequest, Void, PdfNativeDocument> {
	
	private static final String assertMessage = deobfuscate(prepare(""));

	private PdfDocumentListener callback=null;
	private PdfLoadException loadError = null;

	@Override
	protected PdfNativeDocument doInBackground(PdfLoadRequest... params) {
		PdfNativeDocument document = null;
		try {
			// Only the first request is used; a PdfLoadException is stored rather than thrown so
			// that onPostExecute can pass it on.
			document = PdfDocumentLoader.loadDocument(params[0]);
		}catch(PdfLoadException e) {
			loadError = e;
		}
		return document;
	}

	@Override
	protected void onPostExecute(PdfNativeDocument doc) {
		DebugChecks.assertFalse(doc==null && loadError==null,assertMessage);

		// Success needs both a document and no stored error; in any other case onDocumentFailed
		// receives loadError.
		if (doc!=null && loadError==null) {
			callback.onDocumentReady(doc);
		}else {
			callback.onDocumentFailed(loadError);			
		}
	}

	/**
	 * The listener must not be null, since onPostExecute calls it in both branches.
	 */
	public OpenDocumentTask(PdfDocumentListener callback) {
		this.callback = callback;
	}

	private static String deobfuscate(char[] arr) {
		for(int i=0,len=arr.length;len>i;i++) {
			int j=i%5;
			arr[i]^=j==0?35:j==1?94:j==2?108:j==3?50:77;
		}
		return new String(arr).intern();
	}
	private static char[] prepare(String str) {
		char[] arr = str.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 0x4D;
		}
		return arr;
	}
}
