/*
 * Runs in the background until an OAuth2 redirect request arrives on a local connection managed by
 * WDConnectionManager, answers it with a page, and pulls a token or authorization code out of the
 * request text. doInBackground waits and reads, parseToken validates the parameters and may
 * exchange a code for a token over HTTP, and onPostExecute or onCancelled hand the outcome to
 * deliverResult. The two phases share lastException: any failure or the code-flow result is stored
 * there and read on the UI thread to choose the activity result. All literal keys and messages
 * come from the strings table, indexed by position.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.NetworkUtils;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Parameters;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuth2Token;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager.OAuthActivity;
import fr.pcsoft.wdjava.socket.WDConnectionManager;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * AsyncTask utilisé durant la récupération des informations de sécurité
 *
 */
class OAuth2TokenTask extends AsyncTask<OAuth2Parameters, Void, OAuth2Token> {

	/**
	 * Built once at class load; each entry passes through toCharArray then decode, and code
	 * elsewhere addresses entries by fixed index, so the order must not change.
	 */
	private static final String[] strings = new String[] { decode(toCharArray("")), decode(toCharArray("")),
			decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
			decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
			decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")),
			decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")), decode(toCharArray("")) };
	
	
	/**
	 * Weak so the task does not keep a finished activity alive; deliverResult does nothing if it
	 * was collected.
	 */
	private WeakReference<OAuthActivity> activityRef;

	/**
	 * Written on the background thread and read in deliverResult; in code flow it also carries the
	 * success case as an OAuth2CodeException.
	 */
	private Exception lastException = null;

	private boolean codeFlow;

	/**
	 * Récupère l'activité de demande d'authentification et procède à la
	 * restitution.
	 *
	 * @param result
	 *            Token récupéré
	 */
	private void deliverResult(OAuth2Token result) {
		OAuthActivity activity = activityRef.get();
		if (activity != null) {
			// A finishing activity gets no result and is not finished a second time.
			if (!activity.isFinishing()) {
				Intent intent = new Intent();
				int resultCode = Activity.RESULT_OK;
				if (lastException != null) {
					// In code flow, parseToken throws OAuth2CodeException to carry the code, so
					// this branch keeps RESULT_OK and passes the code instead of an error.
					if (codeFlow && lastException instanceof OAuth2CodeException) {
						intent.putExtra(strings[12], ((OAuth2CodeException)lastException).getCode());
					} else {
						intent.putExtra(strings[11], lastException.getMessage());
						resultCode = Activity.RESULT_CANCELED;
					}
				} else if (result != null) {
					intent.putExtra(strings[13], result);
				} else {
					// No exception and no token, as after a cancelled wait, counts as a
					// cancellation.
					resultCode = Activity.RESULT_CANCELED;
				}
				activity.setResult(resultCode, intent);
				// Runs after setResult and before finish, so the result is already attached when
				// the activity closes.
				ApplicationManager.getInstance().relaunchWithParams((FenetreOuvrable) null, new WDObjet[0]);
				activity.finish();
			}
		}
	}

	/**
	 * Procède à la récupération du token.
	 *
	 * @see AsyncTask#doInBackground
	 */
	@Override
	protected OAuth2Token doInBackground(OAuth2Parameters... params) {
		// Each turn waits briefly for a connection; continue jumps to the isCancelled test, so the
		// loop polls until a request arrives or the task is cancelled.
		do {
			try {
				// Attente d'une connexion entrante jusqu'à l'annulation de la tâche
				if (!WDConnectionManager.isOpen(strings[14]) || !WDConnectionManager.waitForConnection(strings[14], 100)) {
					continue;
				}
			} catch (Exception e) {
				// A failure while waiting ends the task; deliverResult then reports the message as
				// a cancellation.
				lastException = e;
				return null;
			}
			String url = null;
			try {
				try {
					url = WDConnectionManager.accept(strings[14]);
					// Lecture de la requête reçue puis envoi de la réponse
					byte[] response = WDConnectionManager.read(url, false, 1000, 4096);
					WDConnectionManager.write(url,
							StringUtils.format(strings[16], new String[] { MessageFormatter.getMessage(strings[17], new String[0]),
									MessageFormatter.getMessage(strings[15], new String[0]) }).getBytes(StandardCharsets.UTF_8));
					// The reply is written before parsing, so the browser gets a page even when
					// parseToken then throws.
					return parseToken(params[0], response);

				} finally {
					// The finally block closes the connection on success and on failure alike.
					if (!StringUtils.isEmpty(url)) {
						WDConnectionManager.close(url);
					}

				}
			} catch (Exception e) {
				lastException = e;
				return null;
			}
		} while (!isCancelled());
		return null;
	}

	/**
	 * Analyse la requête reçue et en extrait le token, en échangeant si besoin
	 * le code d'autorisation.
	 *
	 * @param parameters
	 *            paramètres de l'authentification
	 * @param response
	 *            contenu de la requête reçue
	 * @return le token obtenu
	 * @throws OAuth2Exception
	 *             en cas d'erreur ou de réponse invalide
	 */
	private OAuth2Token parseToken(OAuth2Parameters parameters, byte[] response) throws OAuth2Exception, fr.pcsoft.wdjava.core.exception.WDCoreException {
		OAuth2Token result = null;
		if (response != null && response.length != 0) {
			String responseString = new String(response, StandardCharsets.UTF_8);
			// The index is searched in a normalized copy but applied to the raw text; a match at
			// position 0 is ignored.
			int idx = StringUtils.normalize(responseString).indexOf(strings[6]);
			if (idx > 0) {
				responseString = responseString.substring(0, idx);
			}
			String params = null;
			// Parameters are taken from the query after '?', or from the fragment after '#' when
			// there is no '?'.
			idx = responseString.indexOf('?');
			if (idx >= 0) {
				params = responseString.substring(idx + 1);
			} else {
				idx = responseString.indexOf('#');
				if (idx >= 0) {
					params = responseString.substring(idx + 1);
				}
			}
			if (params != null) {
				// Drops the text after the last space; for a request line "GET /cb?a=1&b=2
				// HTTP/1.1" this leaves "a=1&b=2".
				idx = params.lastIndexOf(' ');
			} else {
				idx = -1;
			}
			if (idx >= 0) {
				params = params.substring(0, idx);
			}
			if (StringUtils.isEmpty(params)) {
				throw new OAuth2Exception("");
			}
			Map<String, String> map = new HashMap<String, String>();
			NetworkUtils.parseParams(params, map);
			// A non-empty value under this key is reported as the error message itself.
			String tmp = map.get(strings[3]);
			if(!StringUtils.isEmpty(tmp)){
				throw new OAuth2Exception(tmp);
			}
			tmp = map.get(strings[4]);
			// The returned value must equal the timestamp held by the parameters, e.g. timestamp
			// 1234 needs the text "1234"; a missing value fails too.
			if(StringUtils.isEmpty(tmp) || !tmp.equals(String.valueOf(parameters.getTimestamp()))){
				throw new OAuth2Exception(MessageFormatter.getErrorMessage(strings[1], new String[0]));
			}
			String code = map.get(strings[8]);
			// In code flow the method never returns normally: it either fails or throws the code
			// for deliverResult.
			if(codeFlow){
				if(StringUtils.isEmpty(code)){
					throw new OAuth2Exception("");
				} else {
					throw new OAuth2CodeException(code);
				}
			} 
			tmp = map.get(strings[5]);
			if (!StringUtils.isEmpty(tmp)) {
				String refreshToken = map.get(strings[0]);
				if (StringUtils.isEmpty(refreshToken)) {
					// A missing refresh token is replaced by a fixed entry of the table, so
					// OAuth2Token always receives a value.
					refreshToken = strings[2];
				}
				result = new OAuth2Token(parameters,tmp,refreshToken,response);			
			} else {
				if(StringUtils.isEmpty(code)){
					throw new OAuth2Exception("");
				}
				// Échange du code d'autorisation contre un token
				URL url;
				HttpURLConnection connection = null;
				OutputStreamWriter writer = null;
				try {
					// The built URL is split at '?': the part before is the endpoint and the query
					// string becomes the POST body.
					String urlStr = parameters.buildAccessTokenUrl(code);
					idx = urlStr.indexOf('?');
					url = new URL(urlStr.substring(0, idx));
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod(strings[7]);
					connection.setRequestProperty(strings[10], strings[9]);
					connection.setDoOutput(true);
					
					writer = new OutputStreamWriter(connection.getOutputStream());
					writer.write(urlStr.substring(idx + 1));
					writer.flush();

					int responseCode = connection.getResponseCode();
					// Only status 200 is accepted; the body is then given whole to OAuth2Token to
					// read.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						result = new OAuth2Token(parameters, StreamUtils.readAllBytes(connection.getInputStream()));
					} else {
						// For any other status the server's error body becomes the exception
						// message.
						throw new OAuth2Exception(StreamUtils.readText(connection.getErrorStream()));
					}
				} catch (IOException e) {
					throw new OAuth2Exception(e.getMessage());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
					// Runs even after disconnect; closeQuietly keeps a close failure from hiding
					// the original exception.
					StreamUtils.closeQuietly(writer);
				}
			}
		} else {
			throw new OAuth2Exception("");
		}
		return result;
	}

	/**
	 *
	 * @param activity
	 *            activité de demande d'authentification
	 * @param codeFlow
	 *            indique si seul le code d'autorisation doit être restitué
	 */
	OAuth2TokenTask(OAuthActivity activity, boolean codeFlow) {
		activityRef = new WeakReference<OAuthActivity>(activity);
		this.codeFlow = codeFlow;
	}

	/**
	 * Correspond à la méthode onCancelled de <code>AsyncTask</code>. Exécutée
	 * si la tache est annulée.
	 *
	 * @param token
	 *            token obtenu, ou null sinon.
	 */
	@Override
	protected void onCancelled(OAuth2Token token) {
		// A cancelled task still reports, so the activity always receives a result if it is alive.
		deliverResult(token);
	}

	/**
	 *
	 * @see AsyncTask#onPostExecute
	 */
	@Override
	protected void onPostExecute(OAuth2Token result) {
		deliverResult(result);
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5: 61, 81, 105, 23, 38 for
	 * remainders 0 to 4, then interns the string.
	 */
	private static String decode(char[] chars) {
		int len = chars.length;
		for (int i = 0; len > i; i++) {
			char c = chars[i];
			int i2 = i % 5;
			chars[i] = (char) (c ^ (i2 != 0 ? i2 != 1 ? i2 != 2 ? i2 != 3 ? 38 : 23 : 105 : 81 : 61));
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			// A single-character input is also XORed with 0x26 before decode, so its first
			// character gets both that value and 61.
			chars[0] ^= 0x26;
		}
		return chars;
	}

	/** La clé, dans le résultat de l'activité, de l'erreur (11), du code (12) ou du token (13). */
	static String getResultKey(int index) {
		return strings[index];
	}
}
