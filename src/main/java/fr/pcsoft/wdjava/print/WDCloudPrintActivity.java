/*
 * Hands the document at the launching intent's data URI to the device's print service through a
 * StreamPrintAdapter, then closes the activity, after a read error as well.
 */
package fr.pcsoft.wdjava.print;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintManager;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Activité qui confie le document reçu (données de l'intent) au service d'impression de l'appareil, puis se ferme.
 */
public class WDCloudPrintActivity extends Activity
{
	@Override
	protected void onCreate(Bundle etat)
	{
		super.onCreate(etat);
		Uri uri = getIntent().getData();
		// PrintManager here is the imported android.print class, which shadows this package's
		// class of the same name.
		PrintManager impression = (PrintManager) getSystemService(CloudPrinter.getName(1));
		try
		{
			InputStream in = getContentResolver().openInputStream(uri);
			String nom = uri.getLastPathSegment();
			if(impression != null && in != null)
				impression.print(nom, new StreamPrintAdapter(nom, in), null);
		}
		catch(IOException e)
		{
			WDErreurManager.reportError(e.getMessage());
		}
		finish();
	}
}
