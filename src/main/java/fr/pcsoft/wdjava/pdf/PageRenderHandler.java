package fr.pcsoft.wdjava.pdf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

/**
 * Handler object used to render pages. Each message contains a reference to a
 * {@link PageRenderTask} object. Results and errors are reported to the owner's listener
 * on the UI thread.
 */
final class PageRenderHandler extends Handler
{
	final PdfPageLayout owner;
	public static final int MSG_RENDER_PAGE=1;
	private boolean enabled=false;

	private final static String logTag=PageRenderHandler.decryptString(PageRenderHandler.stringToChars(""));

	@Override
	public void handleMessage(Message msg) {
		DebugChecks.assertNotEqualsLong(msg.what, MSG_RENDER_PAGE, logTag);
		if(!isEnabled()) {
			return;
		}
		if(msg.what== MSG_RENDER_PAGE) {
			final PageRenderTask task = (PageRenderTask)msg.obj;
			try {
				PageRenderTask.verify(task);
				PdfPageImage pageImage = PageRenderTask.getPageImage(task);

				if(pageImage.hasBitmap()&&isEnabled()) {
					if(owner.listener!=null) {
						fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new SliceRunnable(this, pageImage));
					}
				}
				else if(PageRenderTask.getPageImage(task).hasBitmap()){
					PageRenderTask.getPageImage(task).releaseBitmap();
				}
			}
			catch(final WDPDFException e) {
				if(owner.listener!=null) {
					fr.pcsoft.wdjava.thread.UiThread.getMainHandler().post(new ErrorReportTask(this,e));
				}
			}
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void enable() {enabled=true;}


	public final void disable() {enabled=false;}


	public PageRenderHandler(PdfPageLayout owner, Looper looper) {
		super(looper);
		this.owner = owner;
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
					cur^=2;
					break;
				case 1:
					cur^=76;
					break;
				case 2:
					cur^=39;
					break;
				case 3:
					cur^=45;
					break;
				default:
					cur^=75;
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
			chars[0]^=75;
		}
		return chars;
	}
}
