package fr.pcsoft.wdjava.pdf;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.jni.WDJNIException;

final class PageRenderTask {

	private static final String assertMessage = deobfuscate(prepare(""));
	private PdfPageImage request =null;
	final PdfPageLayout pageLayout;
	private int width=0,height=0;

	/**
	 * Effectue le rendu de la page demandée dans une nouvelle image transmise à la requête
	 * @throws WDPDFException si le rendu de la page échoue
	 */
	private void renderToBitmap() throws WDPDFException {

		synchronized(PdfPageLayout.lock) {
			PdfPage page = pageLayout.getItem(request.getPageIndex());
			DebugChecks.assertNull(page,assertMessage);
			page.openHandle();
			if (width<=0 || height<=0 || !page.isLoaded()) {
				return;
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, pageLayout.document.useAlpha?Config.ARGB_8888:Config.RGB_565);
			pageLayout.bounds.set(0,0,width,height);
			// si une section est spécifiée (request.getBounds()), on conserve le scale de la page, mais on agrandi le rectangle
			if (request.getBounds()!=null) {
				// la matrice permet de calculer la transformation à appliquer
				pageLayout.matrix.reset(); // Set the Matrix to the Identity Matrix
				// the top,left corner of the bounds is set to zero
				pageLayout.matrix.postTranslate( 0 - request.getBounds().getLeft()*width,
						0 - request.getBounds().getTop()*height);
				// scale the rectangle to reflect the new width/height of the page
				pageLayout.matrix.postScale(1.0f / request.getBounds().getWidth(),1.0f / request.getBounds().getHeight());
				pageLayout.matrix.mapRect(pageLayout.bounds);
			}
			try {
				WDPDFium.renderPageBitmap(page.getHandle(), bitmap, Math.round(pageLayout.bounds.left), Math.round(pageLayout.bounds.top), Math.round(pageLayout.bounds.width()), Math.round(pageLayout.bounds.height()));
			}catch(WDJNIException e) {
				throw new WDPDFException(e); 
			}
			request.setBitmap(bitmap);
		}
	}

	/** Effectue le rendu de la page de la tâche. */
	static void verify(PageRenderTask task) throws WDPDFException {
		task.renderToBitmap();
	}

	static PdfPageImage getPageImage(PageRenderTask task) {
		return task.request;
	}

	PageRenderTask(PdfPageLayout pageLayout,PdfPageImage request,float width,float height) {
		super();
		this.pageLayout = pageLayout;
		this.request = request;
		this.width=Math.round(width);
		this.height=Math.round(height);
	}

	private static String deobfuscate(char[] arr) {
		for(int i=0,len=arr.length;len>i;i++) {
			int j=i%5;
			arr[i]^=j==0?102:j==1?107:j==2?93:j==3?10:24;
		}
		return new String(arr).intern();
	}
	private static char[] prepare(String str) {
		char[] arr = str.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 0x18;
		}
		return arr;
	}
}
