/*
 * Connects a WebView's browser-chrome events to its WDChampHTML: the last JavaScript error message
 * is kept in the field, load progress is forwarded, geolocation prompts are granted at once, and
 * fullscreen custom views are laid over the activity's decor view. onShowCustomView stores the
 * view, its callback, the previous system UI visibility and the requested orientation;
 * onHideCustomView restores and clears them, so show and hide calls must alternate.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HtmlChromeClient
        extends
        WebChromeClient {
    final WDChampHTML html;

    private int savedSystemUiVisibility;

    private int savedOrientation;

    private View customView;

    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // NB : consoleMessage peut etre null !
        // Quand il y a une erreur JS, le message d'erreur est loggué en ERROR
        // dans cette méthode : on le conserve.
        if (consoleMessage != null
                && consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // Only ERROR-level messages reach jsError, and each one replaces the previous error.
            html.jsError = consoleMessage.message();

        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        Activity act = (Activity) html.webView.getContext();
        View decorView = act.getWindow()
                .getDecorView();
        // With no view shown there is nothing to restore, so a second hide does nothing.
        if (customView != null) {
            ((ViewGroup) decorView).removeView(customView);
            customView = null;
            decorView.setSystemUiVisibility(savedSystemUiVisibility);
            act.setRequestedOrientation(savedOrientation);
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public void onShowCustomView(View paramView,
                                 WebChromeClient.CustomViewCallback paramCustomViewCallback) {
        // A show request while a view is already up hides the current one and returns without
        // adding the new view.
        if (customView != null) {
            onHideCustomView();
            return;
        }
        // The WebView's context must be an Activity, and its decor view a ViewGroup, for these
        // casts to succeed.
        Activity act = (Activity) html.webView.getContext();
        View decorView = act.getWindow()
                .getDecorView();
        customView = paramView;
        savedSystemUiVisibility = decorView.getSystemUiVisibility();
        savedOrientation = act.getRequestedOrientation();
        customViewCallback = paramCustomViewCallback;
        ((ViewGroup) decorView).addView(customView,
                new ViewGroup.LayoutParams(-1,
                        -1));
        decorView.setSystemUiVisibility(3846);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {

        // Grants the origin without asking the user; the false argument means the grant is not
        // retained.
        callback.invoke(origin,
                true,
                false);
    }

    @Override
    public void onProgressChanged(WebView view,
                                  int newProgress) {
        html.setLoadProgress(newProgress);
    }

    HtmlChromeClient(WDChampHTML champHtml) {
        super();
        html = champHtml;
    }

}
