/*
 * Forwards a rendered page slice to the owner's listener through onPageReady, but only when the
 * slice holds a bitmap.
 */
package fr.pcsoft.wdjava.pdf;

class SliceRunnable implements Runnable
{

	final PageRenderHandler outerHandler;
	final PdfPageImage pageSlice;

	SliceRunnable(PageRenderHandler outerHandler, PdfPageImage pageSlice)
	{
		super();
		this.outerHandler=outerHandler;
		this.pageSlice=pageSlice;
	}

	@Override
	public void run()
	{
		if( pageSlice.hasBitmap() )
		{
			outerHandler.owner.listener.onPageReady(pageSlice);
		}
	}

}
