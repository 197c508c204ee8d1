/*
 * Runnable that calls destroy on the WebView passed to its constructor each time it is run.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.webkit.WebView;

class WebViewDestroyer implements
		Runnable {
	final WDChampHTML html;
	final WebView webView;
	
	@Override
	public void run() {
		 webView.destroy();
	}

	WebViewDestroyer(WDChampHTML field,
			WebView wv) {
		html=field;
		webView=wv;
	}
	
	

}
