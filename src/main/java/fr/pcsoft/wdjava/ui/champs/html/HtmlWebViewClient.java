/*
 * Handles navigation and page events for the field's WebView. The strings used as URL prefixes,
 * intent actions and message formats come from encodedStrings, which toXorChars and then xorDecode
 * build when the class loads. launchExternal hands URLs that match those prefixes to other
 * activities, and both shouldOverrideUrlLoading variants use it. onPageFinished checks JavaScript
 * when flag 7 is set and then calls the field's code 267. User-gesture navigations first pass
 * through code 266, and a false result from it cancels them.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

class HtmlWebViewClient
        extends
        WebViewClient {
    /**
     * The code below reads this table by fixed indices, so entries must keep their order.
     */
    private static final String[] encodedStrings = {xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))

    };


    final WDChampHTML html;

    @Override
    public void onReceivedError(WebView view,
                                int errorCode,
                                String description,
                                String failingUrl) {
        super.onReceivedError(view,
                errorCode,
                description,
                failingUrl);
        Toast aToaster = null;
        // The message format is entry 8, filled with the failing URL twice and then the error
        // description.
        aToaster = Toast.makeText(ApplicationManager.getInstance().getContext(),
                MessageFormatter.format(encodedStrings[8],
                        failingUrl,
                        String.valueOf(failingUrl),
                        description),
                Toast.LENGTH_SHORT);
        if (aToaster != null) {
            aToaster.show();
        }
    }

    private boolean launchExternal(String url) {
        try {
            // There are two prefix groups. Entry 7 gets an intent with entry 1 as its action and
            // the URL as its data. The other prefixes get an intent with entry 2 as its action and
            // the URL set by setData.
            if (url.startsWith(encodedStrings[7])) {
                Intent intent = new Intent(encodedStrings[1],
                        Uri.parse(url));
                ActiviteUtils.getCurrentActivity()
                        .startActivity(intent);
                return true;
            }
            else {
                if (url.startsWith(encodedStrings[4])
                        || url.startsWith(encodedStrings[3])
                        || url.startsWith(encodedStrings[5])
                        || url.startsWith(encodedStrings[0])
                ) {
                    Intent intent = new Intent(encodedStrings[2]);
                    intent.setData(Uri.parse(url));
                    ActiviteUtils.getCurrentActivity()
                            .startActivity(intent);
                    return true;
                }
            }
        }
        catch (ActivityNotFoundException e) {
            // A missing handler is only logged; returning false lets the WebView load the URL
            // itself.
            DebugChecks.logError(encodedStrings[6],
                    e);
        }

        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        // Pour les versions < Android 7.0 on doit gérer les liens externes de
        // manière "manuelle"
        // Pour Android >= 7.0, la méthode ci-dessous suffit
        if (DeviceUtils.isSdkAtLeast(AndroidVersion.NOUGAT)) {
            return super.shouldOverrideUrlLoading(view,
                    url);
        }

        // True tells the WebView the URL was handled outside it and must not be loaded.
        if (launchExternal(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view,
                url);

    }

    @Override
    public void onPageFinished(WebView view,
                               String url) {
        super.onPageFinished(view,
                url);
        // On vérifie que le JS html5 soit actif quand on souhaite l'utiliser !
        if (BitFlags.isSet(html.getFlags(),
                7)) {
            if (!view.getSettings()
                    .getJavaScriptEnabled()) {
                // When JavaScript is off, the error is reported and the method returns, so code
                // 267 is not called for this page.
                WDErreurManager.reportError(MessageFormatter.format(encodedStrings[9],
                        html.getName()));
                return;
            } else {
                html.executeJavascript(encodedStrings[10],
                        null);
            }
        }

        // Code 267 runs only when both the loaded URL and the field's valeur are non-empty.
        if (!StringUtils.isEmpty(url)
                && !StringUtils.isEmpty(html.valeur)) {
            html.appelPCode(267);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        // A null request becomes an empty URL so the later prefix checks have a string to test.
        String url = request != null ? request.getUrl()
                .toString() : "";
        // Only navigations started by a user gesture are offered to code 266. A non-void false
        // result cancels the load, while a void or true result lets it continue.
        if (request != null && request.hasGesture()) {
            WDObjet res = html.appelPCode(266,
                    new WDChaine(url));
            if (res != null
                    && !res.isVoid()
                    && !res.getBoolean()) {
                return true;
            }
        }
        if (launchExternal(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view,
                request);
    }

    HtmlWebViewClient(WDChampHTML champHtml) {
        super();
        html = champHtml;
    }

    private static char[] toXorChars(String str) {
        char[] c = str.toCharArray();
        // Single-character strings get an extra XOR with 33 before xorDecode; longer ones pass
        // through unchanged.
        if (c.length == 1) {
            c[0] ^= 33;
        }
        return c;
    }

    private static String xorDecode(char[] c) {
        // The key repeats every five characters and is chosen by index modulo 5: for index 7, 7 %
        // 5 = 2 selects 62.
        for (int i = 0, size = c.length; size > i; i++) {
            int k = 33;
            switch (i % 5) {
                case 0:
                    k = 106;
                    break;
                case 1:
                    k = 115;
                    break;
                case 2:
                    k = 62;
                    break;
                case 3:
                    k = 61;
                    break;
                default:
                    k = 33;
                    break;
            }
            c[i] = (char) (c[i] ^ k);
        }
        // intern returns the canonical pooled instance of the decoded string.
        return new String(c).intern();
    }

}
