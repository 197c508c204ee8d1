package fr.pcsoft.wdjava.pdf;

/* Custom implementation of Runnable used to report
		errors that occured during the handling of the message on the UI thread
	 */
class ErrorReportTask implements Runnable
{
	final PageRenderHandler handler;
	final WDPDFException error;

	@Override
	public void run() {
		handler.owner.listener.onError(error.getMessage());
	}

	ErrorReportTask(final PageRenderHandler handler, final WDPDFException error) {
		this.handler = handler;
		this.error = error;
	}
}
