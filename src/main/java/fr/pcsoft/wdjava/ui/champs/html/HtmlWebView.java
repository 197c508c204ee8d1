package fr.pcsoft.wdjava.ui.champs.html;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.ParentContainer;

class HtmlWebView
        extends
        WebView {
    final WDChampHTML html;

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        if (l == html) {
            // On ne fait rien : le champ reçoit déjà les évènements de touch via onTouchEvent.
            return;
        }
        super.setOnTouchListener(l);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        html.onTouch(this,
                event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // S'il y a le container dans la hiérarchie de parents, alors on
        // désactive le zoom de base.
        if (html.getParentOfType(ParentContainer.class) != null) {
            WebSettings settings = this.getSettings();
            if (settings != null) {
                settings.setBuiltInZoomControls(false);
            }
        }
    }

    public HtmlWebView(WDChampHTML champHtml,
                       Context ctx) {
        super(ctx);
        html = champHtml;
    }
}
