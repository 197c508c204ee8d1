/*
 * Downloads a route description in the background and turns it into a RouteResult. doInBackground
 * posts to the URL and pull-parses the XML answer, tracking the open tags as bits of one mask.
 * Each polyline text found at the expected nesting is decoded into points made by the builder that
 * loadRoute set, and the status and message texts are kept. Exceptions are stored in the result
 * instead of thrown, and a non-OK status that comes with a message becomes a GeoException.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;

import java.io.StringReader;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class RouteFetchTask extends AsyncTask<String, Void, RouteResult> {
  /**
   * Status text that counts as success, compared without regard to case.
   */
  private final static String okStatus = decrypt(toCharsForDecode(""));


  
  /**
   * Each watched tag has its own power-of-two bit, so the set of tags currently open fits in one
   * int.
   */
  private static final XmlTagFlag tagRoutes = new XmlTagFlag(decrypt(toCharsForDecode("")), 1);
  private static final XmlTagFlag tagDistance = new XmlTagFlag(decrypt(toCharsForDecode("")), 2);
  private static final XmlTagFlag tagSteps = new XmlTagFlag(decrypt(toCharsForDecode("")), 4);
  private static final XmlTagFlag tagDuration = new XmlTagFlag(decrypt(toCharsForDecode("")), 8);
  private static final XmlTagFlag tagPolyline = new XmlTagFlag(decrypt(toCharsForDecode("")), 16);
  private static final XmlTagFlag tagText = new XmlTagFlag(decrypt(toCharsForDecode("")), 32);
  private static final XmlTagFlag tagSummary = new XmlTagFlag(decrypt(toCharsForDecode("")), 64);
  private static final XmlTagFlag tagAddress = new XmlTagFlag(decrypt(toCharsForDecode("")), 128);
  
	/**
	 * Set by loadRoute before execute; decodePolyline depends on it.
	 */
	private GeoPointBuilder builder = null;

	/**
	 * Decodes the encoded-polyline format. Each value is a run of 5-bit chunks, each offset by 63,
	 * lowest chunk first, with bit 0x20 meaning that more chunks follow. Values are zigzag-decoded
	 * deltas in units of 1e-5 degrees. Example: "_p~iF" gives chunks 0,17,31,10,7, so result =
	 * 7700000; that is even, so it halves to 3850000, which is 38.5 degrees.
	 */
	private final void decodePolyline(String encodedPath,List route) {
		final int len = encodedPath.length();
		int lat = 0,lng = 0,index = 0,result=0,i=0,b=0;
		for(;index < len;) {
			result = 0;
			i = 0;
			// Reads chunks until one lacks the continuation bit 0x20.
			do {
				b = encodedPath.charAt(index++) - 63;
				result |=  (b & 0x1f) << i;
				i += 5;
			} while(b >= 0x20);
			// An odd result means a negative delta: ~(result >> 1) maps 1 to -1 and 3 to -2.
			lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			result = 0;
			i = 0;
			do {
				b = encodedPath.charAt(index++) - 63;
				result |=  (b & 0x1f) << i;
				i += 5;
			} while(b >= 0x20);
			lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			// lat and lng are running sums, so each point is the previous point moved by this pair
			// of deltas.
			route.add(builder.makePoint((lat / 100000d),(lng / 100000d)));
		}
	}

	@Override
	protected RouteResult doInBackground(String... args) {
		Exception err = null;
		RouteResult result = new RouteResult();

		String status = "";
		String errorMsg = "";


		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(args[0]);

			String content = EntityUtils.toString(httpclient.execute(httppost).getEntity());
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(content));

			int eventType = xpp.getEventType();
			String root = "";
			// One bit for each watched tag currently open: set on its start tag and cleared on its
			// end tag, so texts are matched by the exact set of enclosing tags.
			int xmlFlag = 0;

			while(eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.START_TAG) {
					root = xpp.getName();
					if(root.equals(tagRoutes.toString()))
						xmlFlag |= tagRoutes.flag;
					else if(root.equals(tagDistance.toString()))
						xmlFlag |= tagDistance.flag;
					else if(root.equals(tagSteps.toString()))
						xmlFlag |= tagSteps.flag;
					else if(root.equals(tagDuration.toString()))
						xmlFlag |= tagDuration.flag;
					else if(root.equals(tagPolyline.toString()))
						xmlFlag |= tagPolyline.flag;
					else if(root.equals(tagText.toString()))
						xmlFlag |= tagText.flag;
					else if(root.equals(tagText.toString()))
						xmlFlag |= tagText.flag;
					else if(root.equals(tagSummary.toString()))
						xmlFlag |= tagSummary.flag;
					else if(root.equals(tagAddress.toString()))
						xmlFlag |= tagAddress.flag;
				} else if(eventType == XmlPullParser.TEXT) {
					// on lit le texte selon l'imbrication des tags ouverts.
					if(xmlFlag==(tagRoutes.flag|
							tagDistance.flag|
							tagSteps.flag|
							tagDuration.flag|
							tagPolyline.flag|
							tagText.flag)) {
						// c'est la polyline
						decodePolyline(xpp.getText().trim(),result);					
					} else if(xmlFlag==(tagRoutes.flag|tagSummary.flag)) {
						// Text enclosed by exactly the routes and summary tags is taken as the
						// status.
						status = xpp.getText().trim();
					} else if(xmlFlag==(tagRoutes.flag|tagAddress.flag)) {
						// Text enclosed by exactly the routes and address tags is the message,
						// used only when the status is not OK.
						errorMsg = xpp.getText().trim();
					}
				} else if(eventType == XmlPullParser.END_TAG) { // on note les tag qui se termines.
					root = xpp.getName();
					if(root.equals(tagRoutes.toString()))
						xmlFlag&= (~tagRoutes.flag);
					else if(root.equals(tagDistance.toString()))
						xmlFlag&= (~tagDistance.flag);
					else if(root.equals(tagSteps.toString()))
						xmlFlag&= (~tagSteps.flag);
					else if(root.equals(tagDuration.toString()))
						xmlFlag&= (~tagDuration.flag);
					else if(root.equals(tagPolyline.toString()))
						xmlFlag&= (~tagPolyline.flag);
					else if(root.equals(tagText.toString()))
						xmlFlag&= (~tagText.flag);
					else if(root.equals(tagSummary.toString()))
						xmlFlag&= (~tagSummary.flag);
					else if(root.equals(tagAddress.toString()))
						xmlFlag&= (~tagAddress.flag);
				}
				eventType = xpp.next();
			}

		} catch(Exception e) {
			// A network, parse or decode failure ends the parse; points decoded before it stay in
			// the result, together with this error.
			err = e;
		}

		// Stores null when nothing failed, so isSuccess then depends only on the status check
		// below.
		result.setError(err);
		
		// on vérifie que l'on a un résultat correcte
		// et sinon on remonte une erreur dans le code.
		try {
		  // The error is replaced only when a status was read, it differs from the OK text, and a
		  // message was read; an empty status leaves the result as it is.
		  if (!StringUtils.isEmpty(status) && !status.equalsIgnoreCase(okStatus) && !StringUtils.isEmpty(errorMsg))
		    result.setError(new GeoException(errorMsg));
		} catch (Exception e) {
			throw e;
		}
		
		return result;
	}

											                            
  /**
   * Stores the point builder and then starts the task on the URL; an AsyncTask instance can be
   * executed only once.
   */
  public void loadRoute(String url,GeoPointBuilder builder) {
  	this.builder = builder;
  	execute(url);
	}	

  /**
   * Same scheme as in the other helpers: XOR by a key chosen from the index modulo 5, then
   * interned.
   */
  private static String decrypt(char[] c) {
    int l = c.length;
    for (int i = 0; l > i; i++) {
      char c2 = c[i];
      int j = i % 5;
      c[i] = (char) (c2 ^ (j != 0 ? j != 1 ? j != 2 ? j != 3 ? 50 : 116 : 77 : 91 : 12));
    }
    return new String(c).intern();
  }

  private static char[] toCharsForDecode(String s) {
    char[] c = s.toCharArray();
    int i = c.length;
    if (i == 1){
      c[0] = (char) (c[0] ^ '\u0032');
      return c;
    }
    return c;
  }
  
}
