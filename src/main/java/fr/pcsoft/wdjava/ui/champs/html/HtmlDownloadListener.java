package fr.pcsoft.wdjava.ui.champs.html;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import fr.pcsoft.wdjava.core.utils.IntentHelper;

/**
 * A file that a page of the HTML control links to is handed to the app that views it.
 */
class HtmlDownloadListener implements DownloadListener
{
	final WDChampHTML html;

	HtmlDownloadListener(WDChampHTML html)
	{
		this.html = html;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		Intent intent = new Intent(IntentHelper.getName(6));
		intent.setDataAndType(Uri.parse(url), mimetype);
		try
		{
			html.webView.getContext().startActivity(intent);
		}
		catch(ActivityNotFoundException e)
		{
		}
	}
}
