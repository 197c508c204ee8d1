/*
 * Runs an OAuth2 authorization on Android, then exchanges or refreshes tokens. execute reserves a
 * local connection and records its port in the OAuth2 state. It configures that connection and
 * then runs an OAuth2Loader: synchronously, returning its result, or asynchronously with a
 * callback. OAuth2Parameters holds the client settings and builds the authorize, access-token and
 * refresh-token URLs, merging computed query parameters with any already present in the configured
 * URLs. OAuthActivity starts an activity for the authorize URL and runs an OAuth2TokenTask beside
 * it. OAuth2Token parses the JSON token response, and tokens and parameters move between
 * components as Parcelables.
 */
package fr.pcsoft.wdjava.net.oauth2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.socket.WDConnectionManager;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.net.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for the OAuth2 exchange; its two static methods are synchronized on the class, so an
 * execute call and a refreshToken call never overlap.
 */
public class WDOAuth2Manager
{
   /**
    * Each constant is computed once, at class initialization, by passing a fresh character array
    * through toCharArray and then decode.
    */
   static private final String   STRING_01      = decode(toCharArray(""));
   static private final String   STRING_02      = decode(toCharArray(""));
   static private final String   STRING_03      = decode(toCharArray(""));
   static private final String   STRING_04      = decode(toCharArray(""));
   static private final String   STRING_05      = decode(toCharArray(""));
   static private final String   STRING_06      = decode(toCharArray(""));
   static private final String   STRING_07      = decode(toCharArray(""));
   static private final String   CONNECTION_KEY = decode(toCharArray(""));
   static private final String   STRING_08      = decode(toCharArray(""));
   static private final String   STRING_09      = decode(toCharArray(""));
   static private final String   STRING_10      = decode(toCharArray(""));
   static private final String   STRING_11      = decode(toCharArray(""));
   static private final String   STRING_12      = decode(toCharArray(""));
   static private final String   STRING_13      = decode(toCharArray(""));
   static private final String   STRING_14      = decode(toCharArray(""));
   /**
    * The only public constant here, so other classes can read it; it is built the same way as the
    * private ones.
    */
   public static final String    SHARED_STRING  = decode(toCharArray(""));
   static private final String   STRING_15      = decode(toCharArray(""));
   static private final String   STRING_16      = decode(toCharArray(""));
   static private final String   STRING_17      = decode(toCharArray(""));
   static private final String   STRING_18      = decode(toCharArray(""));
   static private final String   STRING_19      = decode(toCharArray(""));
   static private final String   STRING_20      = decode(toCharArray(""));
   static private final String   STRING_21      = decode(toCharArray(""));
   static private final String   STRING_22      = decode(toCharArray(""));
   static private final String   STRING_23      = decode(toCharArray(""));
   static private final String   STRING_24      = decode(toCharArray(""));

   /**
    * Indexed constants for execute and refreshToken: 3 and 5 go to the connection calls, 4
    * prefixes the port in the state, 6 is the error message key, and 0 to 2 are the refresh
    * request method and header.
    */
   static private final String[] strings        = {decode(toCharArray("")),
                                                   decode(toCharArray("")),
                                                   decode(toCharArray("")),
                                                   decode(toCharArray("")),
                                                   decode(toCharArray("")),
                                                   decode(toCharArray("")),
                                                   decode(toCharArray(""))};

   /**
    * Returns the loader's result in synchronous mode, or null when it hands off to a callback. A
    * callback is built only when p_bSync is false, p_callback is not null and its text form is not
    * empty; otherwise the call blocks. It throws WDCoreException when no port can be reserved or
    * the loader fails with that type.
    */
   public static synchronized Object execute(final OAuth2Parameters p_params,
                                             boolean p_bSync,
                                             final Callbackable p_callback) throws WDCoreException
   {
      // On récupère le callback associé
      final WDCallback __callback=(p_bSync || p_callback==null || StringUtils.isEmpty(p_callback.toString()) ? null : WDCallback.getCallback(p_callback,-1,true));

      // Stays null in asynchronous mode, and also when a non-WDCoreException from the loader is
      // passed to WDErreurManager.
      Object __retour = null;
      try
      {
         // Sans state, on cherche un port libre à partir de 9874.
         final String __state = p_params.getState();
         if (StringUtils.isEmpty(__state))
         {
            // Without a state, ports are tried upward from 9874 until connect succeeds. If 9874
            // and 9875 fail and 9876 succeeds, the state becomes strings[4] followed by "9876".
            // Once the counter passes 65536 the search ends with the error from strings[6].
            boolean __connect = false;
            int __portNumber = 9874;
            while (!__connect)
            {
               __connect = WDConnectionManager.connect(CONNECTION_KEY, strings[3],__portNumber, false);
               if (!__connect)
               {
                  ++__portNumber;
                  if (__portNumber>65536)
                  {
                     throw new WDCoreException(MessageFormatter.getErrorMessage(strings[6], new String[0]));
                  }
               }
            }
            // Si la connexion a réellement été initialisée, on modifie alors le state OAuth2 pour l'initialiser avec le numéro de port associé
            p_params.setState(strings[4]+__portNumber);
         }
         else
         {
            // On teste la connexion sur le port indiqué dans le state (80 par défaut).
            final int __positionToken = __state.lastIndexOf("");
            // Default port when the state yields no port suffix; otherwise the text after the
            // found position is parsed as an integer.
            int __portUsed=80;
            if (__positionToken>0 && __state.length()>__positionToken+1)
            {
               __portUsed=DataConversions.parseInt(__state.substring(__positionToken+1));
            }
            // A negative parse result falls back to the default port.
            if (__portUsed<0)
            {
               __portUsed=80;
            }
            // Unlike the search above, the port taken from the state is tried only once, and
            // failure raises the same error as running out of ports.
            if (!WDConnectionManager.connect(CONNECTION_KEY, strings[3],__portUsed,false))
            {
               throw new WDCoreException(MessageFormatter.getErrorMessage(strings[6], new String[0]));
            }
         }

         // Reached only after a successful connect, since both branches above throw otherwise.
         WDConnectionManager.configure(CONNECTION_KEY,3,strings[5]);

            // The loader gets the parameters after the state has been set, so it carries the
            // reserved port.
            final Loader<Object> __loader = new OAuth2Loader(p_bSync,p_params);
            if (__callback == null)
            {
               try
               {
                  // Synchronous path: execute blocks, then getResult supplies the return value. A
                  // WDCoreException is rethrown unchanged; any other exception goes to
                  // WDErreurManager and the method returns null.
                  __loader.execute();
                  __retour = __loader.getResult();
               }
               catch (Exception e)
               {
                  if (e instanceof WDCoreException)
                  {
                     throw (WDCoreException) e;
                  }
                  else
                  {
                     WDErreurManager.handleException(e);
                  }
               }
            }
            else
            {
               // Asynchronous path: the callback is passed to executeAsync and execute returns
               // null without waiting.
               __loader.executeAsync(__callback);
            }
      }
      finally
      {
         // En mode synchrone, on ferme la connexion si elle est encore ouverte.
         if (__callback == null && WDConnectionManager.isConnected(CONNECTION_KEY))
         {
            // Runs in synchronous mode even when the port setup or the loader threw. In
            // asynchronous mode the connection is left open after execute returns.
            WDConnectionManager.close(CONNECTION_KEY);
         }
      }

      return __retour;
   }

   /**
    * @param p_token le token actuel
    * @return le nouveau token actualisé
    * @throws WDCoreException l'exception
    */
   public static synchronized OAuth2Token refreshToken(final OAuth2Token p_token) throws WDCoreException
   {
      // on vérifie d'abord que le token a bien un token de rafraîchissement
      final String __refreshToken = p_token.getRefreshToken();
      // With no refresh token there is nothing to send, so callers must expect null rather than an
      // exception.
      if (StringUtils.isEmpty(__refreshToken))
      {
         // rien à faire !
         return null;
      }
      OAuth2Token __retour = null;
      HttpURLConnection __connection = null;
      try
      {
         // on prépare la connexion
         final URL __requestUrl = new URL(p_token.getParameters().buildRefreshTokenUrl(__refreshToken));
         // The URL comes from the token's own parameters; buildRefreshTokenUrl throws
         // WDCoreException when no token URL is set.
         __connection = (HttpURLConnection) __requestUrl.openConnection();
         // Request method and one header come from the class constants; getResponseCode below is
         // what actually sends the request.
         __connection.setRequestMethod(strings[0]);
         __connection.setRequestProperty(strings[2], strings[1]);
         final int __responseCode = __connection.getResponseCode();
         // Only status 200 counts as success. The body is parsed by the OAuth2Token constructor,
         // which keeps the same parameters, so the new token can be refreshed in turn. Any other
         // status, such as 400 or 201, goes to the error branch.
         if (__responseCode == HttpURLConnection.HTTP_OK)
         {
            // Si c'est bon, on renvoi un nouveau token
            __retour=new OAuth2Token(p_token.getParameters(),StreamUtils.readAllBytes(__connection.getInputStream()));
         }
         else
         {
            // The server's error body text becomes the exception message.
            throw new WDCoreException(StreamUtils.readText(__connection.getErrorStream()));
         }
      }
      catch (final IOException __remodelee)
      {
         // The I/O failure is rethrown as WDCoreException, keeping only its message.
         throw new WDCoreException(__remodelee.getMessage());
      }
      finally
      {
         if (__connection!=null)
         {
            // Disconnects on every path, including thrown exceptions.
            __connection.disconnect();
         }
      }

      return __retour;

   }

   // Décodage des chaînes constantes de la classe
   private static String decode(final char[] p_chars)
   {
      // XORs each character in place with a key chosen by its index modulo 5, repeating a five-key
      // cycle; index 7 gives 7 % 5 = 2, which selects 53. The result is interned, and the input
      // array is overwritten.
      final int __length = p_chars.length;
      for (int i = 0; __length > i; i++)
      {
         final char __c = p_chars[i];
         final int __mod = i % 5;
         p_chars[i] = (char) (__c ^ (__mod != 0 ? __mod != 1 ? __mod != 2 ? __mod != 3 ? 52 : 68 : 53 : 64 : 31));
      }
      return new String(p_chars).intern();
   }

   private static char[] toCharArray(final String p_string)
   {
      // The array is a fresh copy, so decode may overwrite it. Only a one-character input gets an
      // extra XOR with 0x34 before decode; other lengths pass through unchanged.
      final char[] __chars = p_string.toCharArray();
      if (__chars.length == 1)
      {
         __chars[0] ^= 0x34;
      }
      return __chars;
   }

   /**
    * Holds the fields of a token response and the parameters that produced it; it can be parsed
    * from raw JSON bytes, copied, or sent through a Parcel.
    */
   public static final class OAuth2Token implements Parcelable
   {

      /**
       * Constants for this class: indices 0 to 5 are the JSON keys matched in parseResponse, and 6
       * is the parse-error message key.
       */
      static private final String[]   strings = {decode(toCharArray("")),
                                                 decode(toCharArray("")),
                                                 decode(toCharArray("")),
                                                 decode(toCharArray("")),
                                                 decode(toCharArray("")),
                                                 decode(toCharArray("")),
                                                 decode(toCharArray(""))};

      /**
       * Android's Parcelable contract requires this static creator to rebuild tokens from a
       * Parcel.
       */
      public static final Parcelable.Creator<OAuth2Token> CREATOR = new OAuth2TokenCreator();
      private String                                      accessToken;
      private String                                      tokenType;
      /**
       * Stays 0 when the response has no matching key, or when the token was built without
       * parsing.
       */
      private int                                         expiresIn;
      private String                                      refreshToken;
      private String                                      scope;
      /**
       * Raw response exactly as received; the copy constructor shares this array rather than
       * cloning it.
       */
      private byte[]                                      responseBody;
      private OAuth2Parameters                            parameters;

      /**
       * Shallow copy: responseBody and parameters are shared with the source token.
       */
      OAuth2Token(final OAuth2Token p_output)
      {
         super();
         this.accessToken = p_output.accessToken;
         this.tokenType = p_output.tokenType;
         this.expiresIn = p_output.expiresIn;
         this.refreshToken = p_output.refreshToken;
         this.scope = p_output.scope;
         this.responseBody = p_output.responseBody;
         this.parameters = p_output.parameters;
      }

      /**
       * Parses immediately, so a response with a non-empty error entry or invalid JSON makes
       * construction throw WDCoreException.
       */
      OAuth2Token(final OAuth2Parameters p_parameters,final byte[] p_response) throws WDCoreException
      {
         super();
         this.parameters = p_parameters;
         this.responseBody = p_response;

         parseResponse();
      }

      /**
       * Builds a token without parsing; tokenType, expiresIn and refreshToken keep their defaults.
       */
      OAuth2Token(final OAuth2Parameters p_parameters,final String p_accessToken,final String p_scope,final byte[] p_response)
      {
         super();
         this.accessToken = p_accessToken;
         this.parameters = p_parameters;
         this.responseBody = p_response;
         this.scope = p_scope;
      }

      @Override
      public void writeToParcel(final Parcel dest,final int flags)
      {
         // The write order must match the Parcel constructor: five scalar fields, a
         // length-prefixed body, then a 0/1 flag and the parameters.
         dest.writeString(accessToken);
         dest.writeString(tokenType);
         dest.writeInt(expiresIn);
         dest.writeString(refreshToken);
         dest.writeString(scope);
         // An empty or null body is written as length 0, and the reader then leaves responseBody
         // null, so an empty array comes back as null.
         if (responseBody != null && responseBody.length > 0)
         {
            dest.writeInt(responseBody.length);
            dest.writeByteArray(responseBody);
         }
         else
         {
            dest.writeInt(0);
         }
         // The flag lets the reader skip readParcelable when there are no parameters.
         if (parameters != null)
         {
            dest.writeInt(1);
            dest.writeParcelable(parameters,0);
         }
         else
         {
            dest.writeInt(0);
         }
      }

      @Override
      public int describeContents()
      {
         return 0;
      }

      /**
       * Drops all references but leaves expiresIn unchanged.
       */
      public final void clear()
      {
         accessToken = null;
         tokenType = null;
         refreshToken = null;
         scope = null;
         responseBody = null;
         parameters = null;
      }

      /**
       * Decodes the body as UTF-8 and walks the top-level keys, matching each against the
       * constants without regard to case. Keys that match nothing are ignored. Fields set before
       * an error key is reached keep their values.
       */
      private void parseResponse() throws WDCoreException
      {
         final String __response = new String(responseBody,StandardCharsets.UTF_8);

         try
         {
            final JSONObject __root = new JSONObject(__response);
            final Iterator<String> __keys = __root.keys();
            while (__keys.hasNext())
            {
               final String __key = __keys.next();
               if (__key.equalsIgnoreCase(strings[4]))
               {
                  // A non-empty value under the error key stops parsing and becomes the exception
                  // message; an empty one is skipped and parsing continues.
                  final String __error = __root.getString(strings[4]);
                  if (!StringUtils.isEmpty(__error))
                  {
                     // génération d'une erreur
                     throw new WDCoreException(__error);
                  }
                  continue;
               }
               if (__key.equalsIgnoreCase(strings[5]))
               {
                  accessToken = __root.getString(strings[5]);
                  continue;
               }
               if (__key.equalsIgnoreCase(strings[2]))
               {
                  tokenType = __root.getString(strings[2]);
                  continue;
               }
               if (__key.equalsIgnoreCase(strings[3]))
               {
                  // A value that getInt cannot convert raises JSONException, which ends up as the
                  // generic error below.
                  expiresIn = __root.getInt(strings[3]);
                  continue;
               }
               if (__key.equalsIgnoreCase(strings[0]))
               {
                  refreshToken = __root.getString(strings[0]);
                  continue;
               }
               if (__key.equalsIgnoreCase(strings[1]))
               {
                  scope = __root.getString(strings[1]);
               }
            }
         }
         catch (final JSONException __remodelee)
         {
            // Any JSON problem, such as a malformed body or a wrong value type, is replaced by the
            // message from strings[6], and the original detail is lost.
            throw new WDCoreException(MessageFormatter.getErrorMessage(strings[6], new String[0]));
         }
      }

      /**
       * @return the refreshToken
       */
      public final String getRefreshToken()
      {
         return refreshToken;
      }

      /**
       * Stores the argument as the access token; every other field, including parameters, stays
       * null or 0.
       */
      public OAuth2Token(final String p_ClientId)
      {
         super();
         this.accessToken = p_ClientId;
      }

      /**
       * @return the expiresIn
       */
      public final int getExpiresIn()
      {
         return expiresIn;
      }

      /**
       * @param p_expiresIn the expiresIn to set
       */
      public final void setExpiresIn(final int p_expiresIn)
      {
         this.expiresIn = p_expiresIn;
      }

      /**
       * Reads in writeToParcel's order. A body size of 0 leaves responseBody null, and a flag of 0
       * leaves parameters null. Parameters are read with their own class loader.
       */
      OAuth2Token(final Parcel in)
      {
         super();
         accessToken = in.readString();
         tokenType = in.readString();
         expiresIn = in.readInt();
         refreshToken = in.readString();
         scope = in.readString();
         int __size = in.readInt();
         if (__size > 0)
         {
            responseBody = new byte[__size];
            in.readByteArray(responseBody);
         }
         __size = in.readInt();
         if (__size > 0)
         {
            parameters = (OAuth2Parameters) in.readParcelable(OAuth2Parameters.class.getClassLoader());
         }
      }

      /**
       * @return the scope
       */
      public final String getScope()
      {
         return scope;
      }

      public final void setTokenType(final String p_TokenType)
      {
         this.tokenType = p_TokenType;
      }

      /**
       * @param p_refreshToken the refreshToken to set
       */
      public final void setRefreshToken(final String p_refreshToken)
      {
         this.refreshToken = p_refreshToken;
      }

      /**
       * @return the responseBody
       */
      public final byte[] getResponseBody()
      {
         // Returns the internal array itself, so changes made by the caller show up in this token.
         return responseBody;
      }

      final void setAccessToken(final String p_AccessToken)
      {
         this.accessToken = p_AccessToken;
      }

      /**
       * @return the parameters
       */
      final OAuth2Parameters getParameters()
      {
         // Package-private; refreshToken uses it to build the refresh URL and to pass the
         // parameters on to the new token.
         return parameters;
      }

      /**
       * @param p_scope the scope to set
       */
      public final void setScope(final String p_scope)
      {
         this.scope = p_scope;
      }

      /**
       * @return the accessToken
       */
      public final String getAccessToken()
      {
         return accessToken;
      }

      /**
       * @return the tokenType
       */
      String getTokenType()
      {
         return tokenType;
      }

      // Décodage des chaînes constantes de la classe
      private static String decode(final char[] p_chars)
      {
         final int __length = p_chars.length;
         for (int i = 0; __length > i; i++)
         {
            final char __c = p_chars[i];
            final int __mod = i % 5;
            // Left at 2 only for index modulo 5 equal to 3; index 8 gives 8 % 5 = 3, which uses
            // key 2.
            int __key = 2;
            if (__mod != 0)
            {
               if (__mod != 1)
               {
                  if (__mod != 2)
                  {
                     if (__mod != 3)
                     {
                        __key = 80;
                     }
                  }
                  else
                  {
                     __key = 59;
                  }
               }
               else
               {
                  __key = 82;
               }
            }
            else
            {
               __key = 37;
            }
            p_chars[i] = (char) (__c ^ __key);
         }
         return new String(p_chars).intern();
      }

      private static char[] toCharArray(final String p_string)
      {
         // Only a one-character input gets the extra XOR with 0x50.
         final char[] __chars = p_string.toCharArray();
         if (__chars.length == 1)
         {
            __chars[0] ^= 0x50;
         }
         return __chars;
      }

   }

   /**
    * Client configuration for one authorization. It builds the three request URLs and records the
    * state and timestamp of the last authorize request; it travels by Parcel to OAuthActivity.
    */
   public static final class OAuth2Parameters implements Parcelable
   {
      /**
       * Constants for this class: query parameter names and fixed values used by the URL builders,
       * with 3 and 7 as the error message keys for a missing token URL and a missing authorize
       * URL.
       */
      static private final String[]     strings    = {decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray("")),
                                                       decode(toCharArray(""))};

      /**
       * Android's Parcelable contract requires this static creator to rebuild parameters from a
       * Parcel.
       */
      public static final Parcelable.Creator<OAuth2Parameters> CREATOR    = new OAuth2ParametersCreator();

      /* Timestamp */
      private long                                      timestamp  = 0;
      private String                                    clientId;
      private String                                    redirectUri;
      private String                                    queryParams;
      private String                                    clientSecret;
      private String                                    authUrl;
      private String                                    tokenUrl;
      /**
       * execute may set this to a prefix plus the reserved port, and buildAuthorizeUrl may replace
       * it with a state value merged from the query parameters.
       */
      private String                                    state;

      public OAuth2Parameters()
      {
         super();
      }

      /**
       * @param p_output
       */
      OAuth2Parameters(final OAuth2Parameters p_output)
      {
         super();
         this.clientId = p_output.clientId;
         this.redirectUri = p_output.redirectUri;
         this.queryParams = p_output.queryParams;
         this.clientSecret = p_output.clientSecret;
         this.authUrl = p_output.authUrl;
         this.tokenUrl = p_output.tokenUrl;
         this.state = p_output.state;
         this.timestamp = p_output.timestamp;
      }

      /**
       * @param p_scope
       */
      final String buildAccessTokenUrl(final String p_scope) throws WDCoreException
      {
         // Null client id and redirect URI are sent as empty strings. The client secret is
         // included only when it is non-empty. State, scope and a fixed pair from strings[4] and
         // strings[5] are always added.
         final Map<String,String> __params = new HashMap<String,String>();
         __params.put(strings[0],(clientId != null ? clientId : ""));
         __params.put(strings[2],(redirectUri != null ? redirectUri : ""));
         if (!StringUtils.isEmpty(clientSecret))
         {
            __params.put(strings[9],clientSecret);
         }
         __params.put(strings[1],state);
         __params.put(strings[6],p_scope);
         __params.put(strings[4],strings[5]);

         // The map is built first, but the URL is required, so an empty token URL throws before
         // any URL is produced.
         if (StringUtils.isEmpty(tokenUrl))
         {
            throw new WDCoreException(MessageFormatter.getErrorMessage(strings[3], new String[0]));
         }

         // On initialise l'url à notre URL de token
         String __url = tokenUrl;
         
         /* on tient compte des paramètres de l'URL */
         final int __requestPositionToken = __url.indexOf('?');
         if (__requestPositionToken>0 && __requestPositionToken<__url.length()-1)                 
         {
            NetworkUtils.parseParams(__url.substring(__requestPositionToken+1), __params);
            __url=__url.substring(0,__requestPositionToken);
         }

         // et on y accole nos paramètres calculés précédemment
         final Uri.Builder __builder = Uri.parse(__url).buildUpon();
         // HashMap order is unspecified, so the query parameter order varies. Uri.Builder encodes
         // each key and value.
         for (Map.Entry<String,String> __param : __params.entrySet())
         {
            __builder.appendQueryParameter(__param.getKey(),__param.getValue());
         }

         return __builder.build().toString();
      }
      
      /**
       * @return la requete de rafraichissement du token
       */
      final String buildRefreshTokenUrl(final String p_RefreshToken) throws WDCoreException
      {
         // Unlike the access-token URL, this sends no client secret, state or scope. strings[11]
         // is both the fixed value paired with strings[4] and the key for the refresh token.
         final Map<String,String> __params = new HashMap<String,String>();
         __params.put(strings[0],(clientId != null ? clientId : ""));
         __params.put(strings[2],(redirectUri != null ? redirectUri : ""));
         __params.put(strings[4],strings[11]);
         __params.put(strings[11],p_RefreshToken);

         if (StringUtils.isEmpty(tokenUrl))
         {
            throw new WDCoreException(MessageFormatter.getErrorMessage(strings[3], new String[0]));
         }

         // On initialise l'url à notre URL de token
         String __url = tokenUrl;
         
         /* on tient compte des paramètres de l'URL */
         final int __requestPositionToken = __url.indexOf('?');
         // Same rule for merging the token URL's query part as in buildAccessTokenUrl.
         if (__requestPositionToken>0 && __requestPositionToken<__url.length()-1)                 
         {
            NetworkUtils.parseParams(__url.substring(__requestPositionToken+1), __params);
            __url=__url.substring(0,__requestPositionToken);
         }

         // et on y accole nos paramètres calculés précédemment 
         final Uri.Builder __builder = Uri.parse(__url).buildUpon();
         for (Map.Entry<String,String> __param : __params.entrySet())
         {
            __builder.appendQueryParameter(__param.getKey(),__param.getValue());
         }

         return __builder.build().toString();
      }


      /**
       * @param p_queryParams the queryParams to set
       */
      final void setQueryParams(final String p_queryParams)
      {
         this.queryParams = p_queryParams;
      }

      public final void setState(final String p_state)
      {
         this.state = p_state;
      }

      @Override
      public void writeToParcel(final Parcel dest,final int flags)
      {
         // The write order must match the Parcel constructor below, with the timestamp last.
         dest.writeString(clientId);
         dest.writeString(redirectUri);
         dest.writeString(queryParams);
         dest.writeString(clientSecret);
         dest.writeString(authUrl);
         dest.writeString(tokenUrl);
         dest.writeString(state);
         dest.writeLong(timestamp);
      }

      @Override
      public int describeContents()
      {
         return 0;
      }

      /**
       * Reads back in exactly the order writeToParcel wrote.
       */
      OAuth2Parameters(final Parcel in)
      {
         super();
         clientId = in.readString();
         redirectUri = in.readString();
         queryParams = in.readString();
         clientSecret = in.readString();
         authUrl = in.readString();
         tokenUrl = in.readString();
         state = in.readString();
         timestamp = in.readLong();
      }

      /**
       * @return the timestamp
       */
      final long getTimestamp()
      {
         return timestamp;
      }

      /**
       * Changes this object: it may replace state and always sets a new timestamp. Parameter
       * layers are added in order: computed values, then queryParams, then the query part of the
       * authorize URL.
       */
      final String buildAuthorizeUrl() throws WDCoreException
      {
         final Map<String,String> __params = new HashMap<String,String>();

         // Client id and state are added only when non-empty, so the request omits them instead of
         // sending empty values.
         if (!StringUtils.isEmpty(clientId))
         {
            __params.put(strings[0],clientId);
         }
         if (!StringUtils.isEmpty(state))
         {
            __params.put(strings[1],state);
         }
         __params.put(strings[10],strings[6]);
         NetworkUtils.parseParams(queryParams, __params);

         // The authorize URL is checked only after queryParams has been merged, so a missing URL
         // still throws, using the message from strings[7].
         if (StringUtils.isEmpty(authUrl))
         {
            throw new WDCoreException(MessageFormatter.getErrorMessage(strings[7], new String[0]));
         }

         // Les paramètres passés dans l'URL de requête sont intégrés aux autres paramètres construits dynamiquement.
         String __url = authUrl;
         final int __requestPositionToken = __url.indexOf('?');
         if (__requestPositionToken>0 && __requestPositionToken<__url.length()-1)                 
         {
            NetworkUtils.parseParams(__url.substring(__requestPositionToken+1), __params);
            __url=__url.substring(0,__requestPositionToken);
         }

         // After merging, the value under the state key is read back. A state that came from
         // queryParams or the URL's query therefore replaces the field, and the field matches what
         // is sent.
         final String __newtoken = __params.get(strings[1]);
         if (!StringUtils.isEmpty(__newtoken))
         {
            state = __newtoken;
         }

         // Nous associons également un timestamp lors de l'appel à cette fonction
         timestamp = System.nanoTime();
         // System.nanoTime is a monotonic counter, not wall-clock time. The same value is kept for
         // getTimestamp and sent under strings[8], so each call gives a different value.
         __params.put(strings[8], String.valueOf(timestamp));

         final Uri.Builder __builder = Uri.parse(__url).buildUpon();
         for (Map.Entry<String,String> __param : __params.entrySet())
         {
            __builder.appendQueryParameter(__param.getKey(),__param.getValue());
         }

         return __builder.build().toString();
      }

      /**
       * @param p_redirectUri the redirectUri to set
       */
      public final void setRedirectUri(final String p_redirectUri)
      {
         this.redirectUri = p_redirectUri;
      }

      /**
       * @return the redirectUri
       */
      final String getRedirectUri()
      {
         return redirectUri;
      }

      /**
       * @return the tokenUrl
       */
      final String getTokenUrl()
      {
         return tokenUrl;
      }

      /**
       * @param p_authUrl the authUrl to set
       */
      public final void setAuthUrl(final String p_authUrl)
      {
         this.authUrl = p_authUrl;
      }

      /**
       * @return the clientId
       */
      final String getClientId()
      {
         return clientId;
      }

      /**
       * @return the authUrl
       */
      final String getAuthUrl()
      {
         return authUrl;
      }

      /**
       * Clears the strings but keeps the timestamp.
       */
      public final void clear()
      {
         clientId = null;
         redirectUri = null;
         queryParams = null;
         clientSecret = null;
         authUrl = null;
         tokenUrl = null;
         state = null;
      }

      /**
       * @return the clientSecret
       */
      final String getClientSecret()
      {
         return clientSecret;
      }

      /**
       * @return the state
       */
      final String getState()
      {
         return state;
      }

      /**
       * @return the queryParams
       */
      String getQueryParams()
      {
         return queryParams;
      }

      /**
       * @param p_tokenUrl the tokenUrl to set
       */
      final void setTokenUrl(final String p_tokenUrl)
      {
         this.tokenUrl = p_tokenUrl;
      }

      /**
       * @param p_clientSecret the clientSecret to set
       */
      public void setClientSecret(final String p_clientSecret)
      {
         this.clientSecret = p_clientSecret;
      }

      /**
       * @param p_clientId the clientId to set
       */
      public void setClientId(final String p_clientId)
      {
         this.clientId = p_clientId;
      }

      // Décodage des chaînes constantes de la classe
      private static String decode(final char[] p_chars)
      {
         // Same in-place, index-modulo-5 XOR scheme, with this class's own key cycle.
         final int __length = p_chars.length;
         for (int i = 0; __length > i; i++)
         {
            final char __c = p_chars[i];
            final int __mod = i % 5;
            p_chars[i] = (char) (__c ^ (__mod != 0 ? __mod != 1 ? __mod != 2 ? __mod != 3 ? 102 : 72 : 78 : 85 : 49));
         }
         return new String(p_chars).intern();
      }

      private static char[] toCharArray(final String p_string)
      {
         // Only a one-character input gets the extra XOR with 0x66.
         final char[] __chars = p_string.toCharArray();
         if (__chars.length == 1)
         {
            __chars[0] ^= 0x66;
         }
         return __chars;
      }

   
      private String permissions;

      /** Les permissions demandées, séparées par un espace (le nom de leur paramètre dans la requête n'est pas dans le code). */
      public final void setPermissions(final String p_permissions)
      {
         this.permissions = p_permissions;
      }
   }


   /**
    * Shows a waiting screen with a cancel button, starts an activity for the authorize URL, and
    * runs a token task in the background. It ends with RESULT_CANCELED and a message when the user
    * cancels or the URL cannot be built.
    */
   public static final class OAuthActivity extends Activity
   {
      /**
       * Constants for this activity: 2 and 6 are the intent extra keys for parameters and the
       * code-flow flag, 1 is the result message key, 0 is the action of the browse intent, and the
       * others are message keys.
       */
      static private final String[]                                         strings    = {decode(toCharArray("")),
                                                                                          decode(toCharArray("")),
                                                                                          decode(toCharArray("")),
                                                                                          decode(toCharArray("")),
                                                                                          decode(toCharArray("")),
                                                                                          decode(toCharArray("")),
                                                                                          decode(toCharArray("")),
                                                                                          decode(toCharArray(""))};

      /**
       * Created in onCreate, started at most once in startTokenTask, and cancelled in onDestroy if
       * it has not finished.
       */
      private AsyncTask<OAuth2Parameters,Void,OAuth2Token> tokenTask = null;

      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
         super.onCreate(savedInstanceState);

         // Falls back to the message from strings[3] when the application has no title.
         final String __title = ApplicationManager.getInstance().getAppTitle();

         setTitle(__title != null ? __title : MessageFormatter.getMessage(strings[3],new String[0]));

         final RelativeLayout __layout = new RelativeLayout(this);

         // The text view shows the message from strings[4] and is pinned to the top of the layout.
         final TextView __textView = new TextView(this);
         __textView.setTextSize(21f);
         __textView.setText(MessageFormatter.getMessage(strings[4],new String[0]));
         __layout.addView(__textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
         // addView converts the FrameLayout params into RelativeLayout params, which is why this
         // cast holds and a rule can be added afterwards.
         final RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) __textView.getLayoutParams();
         l.addRule(RelativeLayout.ALIGN_PARENT_TOP);

         // The cancel button is pinned to the bottom and, through CancelClickListener, is handed
         // this activity.
         final Button __button = new Button(this);
         __button.setText(MessageFormatter.getMessage(strings[5],new String[0]));
         __layout.addView(__button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
         final RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) __button.getLayoutParams();
         l1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
         // On ajoute le listener sur le bouton de cancel
         __button.setOnClickListener(new CancelClickListener(OAuthActivity.this));

         setContentView(__layout);

         // The task is created before startTokenTask so that it is still PENDING there. The flag
         // defaults to false when the extra that createIntent sets is absent.
         tokenTask = new OAuth2TokenTask(this,getIntent().getBooleanExtra(strings[6],false));
         startTokenTask();
      }

      @Override
      protected void onStart()
      {
         super.onStart();
      }

      /**
       * Back returns a cancellation result through cancelAuth instead of the default finish.
       * Returning true consumes the key; other keys keep the default handling.
       */
      @Override
      public boolean onKeyDown(final int keyCode,final KeyEvent event)
      {
         // On stoppe l'activité en cas d'appui du bouton "back"
         if (keyCode == KeyEvent.KEYCODE_BACK)
         {
            cancelAuth();
            return true;
         }
         return super.onKeyDown(keyCode,event);
      }

      private void startTokenTask()
      {
         // The parameters are read from the extra that createIntent writes under strings[2].
         final OAuth2Parameters __params = getIntent().getParcelableExtra(strings[2]);
         String __url;
         try
         {
            // Building the URL stamps a new timestamp on these parameters and may update their
            // state, and the same object is then given to the task.
            __url = __params.buildAuthorizeUrl();
            // Uses the authorize URL as intent data with the action from strings[0], so another
            // installed activity handles the page.
            final Intent __intent = new Intent(strings[0], Uri.parse(__url));
            startActivity(__intent);
         }
         catch (final WDCoreException e)
         {
            // on finit l'activité en renvoyant le message d'erreur
            final Intent __callbackResultIntent = new Intent();
            // The builder's error message is returned under strings[1], with RESULT_CANCELED.
            __callbackResultIntent.putExtra(strings[1],e.getMessage());
            setResult(Activity.RESULT_CANCELED, __callbackResultIntent);
            finish();
         }

         // The PENDING check ensures the task is started at most once. It runs on AsyncTask's
         // shared thread pool instead of the serial default.
         if (tokenTask != null && tokenTask.getStatus() == AsyncTask.Status.PENDING)
         {
            tokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, __params);
         }
      }

      /**
       * Shared by the back key and the cancel button; it ends the activity with RESULT_CANCELED
       * and the message from strings[7] under strings[1].
       */
      final void cancelAuth()
      {
         // Teriner l'activité avec un code cancel
         // On finit l'activité en cours
         final Intent __callbackResultIntent = new Intent();
         __callbackResultIntent.putExtra(strings[1],MessageFormatter.getErrorMessage(strings[7], new String[0]));
         setResult(Activity.RESULT_CANCELED, __callbackResultIntent);
         finish();
      }


      
      @Override
      protected void onDestroy()
      {
         // cancel(false) lets running background work continue without interruption, and AsyncTask
         // then calls onCancelled instead of onPostExecute.
         super.onDestroy();
         if (tokenTask != null && tokenTask.getStatus() != AsyncTask.Status.FINISHED)
         {
            tokenTask.cancel(false);
         }
      }

      // Décodage des chaînes constantes de la classe
      private static String decode(final char[] p_chars)
      {
         // Same in-place, index-modulo-5 XOR scheme, with this class's own key cycle.
         final int __length = p_chars.length;
         for (int i = 0; __length > i; i++)
         {
            final char __c = p_chars[i];
            final int __mod = i % 5;
            p_chars[i] = (char) (__c ^ (__mod != 0 ? __mod != 1 ? __mod != 2 ? __mod != 3 ? 34 : 4 : 101 : 114 : 64));
         }
         return new String(p_chars).intern();
      }

      private static char[] toCharArray(final String p_string)
      {
         // Only a one-character input gets the extra XOR with 0x22.
         final char[] __chars = p_string.toCharArray();
         if (__chars.length == 1)
         {
            __chars[0] ^= 0x22;
         }
         return __chars;
      }
   
      /** L'intention qui lance l'activité pour les paramètres donnés ; seul le code est rendu si codeFlow. */
      static Intent createIntent(final android.content.Context p_context,final OAuth2Parameters p_params,final boolean p_codeFlow)
      {
         // An explicit intent for this activity. onCreate reads the flag back under strings[6],
         // and startTokenTask reads the parameters under strings[2].
         final Intent __intent = new Intent(p_context,OAuthActivity.class);
         __intent.putExtra(strings[6],p_codeFlow);
         __intent.putExtra(strings[2],p_params);
         return __intent;
      }
   }


}
