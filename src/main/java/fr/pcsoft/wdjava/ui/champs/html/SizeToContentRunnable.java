/*
 * Runnable whose run calls wrapSizeToContent on the field that the stored JS interface points to.
 */
package fr.pcsoft.wdjava.ui.champs.html;

class SizeToContentRunnable implements Runnable {
	final WDChampHTML.JSInterface jsInterface;
	
	@Override
	public void run() {
	   jsInterface.html.wrapSizeToContent();
	}
	
	SizeToContentRunnable(WDChampHTML.JSInterface aJsInterface){
		super();
		jsInterface=aJsInterface;
	}
}
