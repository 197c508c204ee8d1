package fr.pcsoft.wdjava.ui.champs.html;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import fr.pcsoft.wdjava.api.WDAPIHTML;
import fr.pcsoft.wdjava.core.BitFlags;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.Procedurable;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.cache.DrawableCache;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.nio.charset.Charset;

@ClassAnnotation(types = WDAPIHTML.class)
public class WDChampHTML extends ChampBase implements Procedurable {
    private static final String[] encodedStrings;
    private static final String encodedEmpty;

    static {
        encodedStrings = new String[10];
        encodedEmpty = decodeChars(toXorChars(""));
        encodedStrings[0] = decodeChars(toXorChars(""));
        encodedStrings[1] = decodeChars(toXorChars(""));
        encodedStrings[2] = decodeChars(toXorChars(""));
        encodedStrings[3] = decodeChars(toXorChars(""));
        encodedStrings[4] = decodeChars(toXorChars(""));
        encodedStrings[5] = decodeChars(toXorChars(""));
        encodedStrings[6] = decodeChars(toXorChars(""));
        encodedStrings[7] = decodeChars(toXorChars(""));
        encodedStrings[8] = decodeChars(toXorChars(""));
        encodedStrings[9] = decodeChars(toXorChars(""));
    }

    // Le champ html
    HtmlWebView webView = null;
    // La valeur initiale
    private String initialValue = "";
    // Le message d'erreur javascript
    String jsError = null;
    // Le callback du pcode sur le clic lien
    private WDCallback clicLienCallback = null;
    // Indicateur d'autorisation de JSInterface
    private boolean jsInterfaceEnabled = false;
    // Hauteur du contenu en pixels
    private int contentHeight = 0;
    // Valeur actuelle
    String valeur = "";

    /**
     * Procedure appelee au niveau javascript pour un appel natif par le script
     */
    @SuppressWarnings("unused")
    public final class JSInterface {
        final WDChampHTML html = WDChampHTML.this;

        @JavascriptInterface
        public final void Execute(String name, String params) {
            // Si le champ n'est pas libere et que l'interface JS est autorisee
            if (!isReleased() && jsInterfaceEnabled) {
                // Poste l'execution dans la file de la vue
                webView.post(new JsCallRunnable(this, name, params));
            }
        }

        @JavascriptInterface
        public final void onContentHeightChanged(float height) {
            int iHeight = DisplayUtils.unitToPxIntDefault(height, 2);
            // Si la hauteur a change
            if (iHeight != contentHeight) {
                // Memorise la nouvelle hauteur
                contentHeight = iHeight;
                if (BitFlags.isSet(getFlags(), 7)) {
                    UiThread.runOnUiThread(new SizeToContentRunnable(this));
                }
            }
        }
    }

    /**
     * Retourne la vue principale.
     *
     * @return La vue android du composant ;
     */
    @Override
    public View getCompPrincipal() {
        return webView;
    }

    /**
     * Decode les chaines en XOR
     *
     * @param c Tableau des caracteres codes.
     * @return La chaine decode.
     */
    private static String decodeChars(char[] c) {
        byte[] bXor = new byte[]{'z', 'O', 'q', 'O', 'Z'};
        for (int i = 0, n = c.length; n > i; i++) {
            c[i] = (char) (c[i] ^ bXor[i % 5]);
        }
        return new String(c).intern();
    }

    /**
     * Convertit une chaine en XOR immediatement
     *
     * @param s La chaine a convertir
     * @return Le tableau des caracteres non decode
     */
    private static char[] toXorChars(String s) {
        char[] bytesBuff = s.toCharArray();
        // Cas d'une chaine d'un seul caractere
        if (bytesBuff.length == 1) {
            bytesBuff[0] ^= 'Z';
        }
        return bytesBuff;
    }

    /**
     * Constructeur
     */
    public WDChampHTML() {
        webView = new HtmlWebView(this, ActiviteUtils.getCurrentActivity());
        ((ViewGroup) getCompConteneur()).addView(webView);

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webView.setWebViewClient(new HtmlWebViewClient(this));
        webView.setDownloadListener(new HtmlDownloadListener(this));
        webView.setWebChromeClient(new HtmlChromeClient(this));
        webView.addJavascriptInterface(new JSInterface(), encodedStrings[0]);
        setParentDoNotScrollOnFocusGained(true);
    }

    /**
     * Retourne si le composant est focusable ou non.
     * <p>
     * Dans le cas du composant HTML, il l'est toujours.
     *
     * @return true si le composant est focusable false sinon.
     */
    @Override
    public boolean isChampFocusable() {
        return true;
    }

    /**
     * Traitement sur le clic sur un lien.
     */
    protected void trtClicLienHTML() {
        /* NOP */
    }

    /**
     * Traitement sur la fin de chargement de la page.
     */
    protected void trtFinChargementPageHTML() {
        /* NOP */
    }

    /**
     * Calcule la largeur du contenu de la vue.
     *
     * @return la largeur du contenu en pixels.
     */
    @Override
    protected int measureContentWidth() {
        return ViewUtils.getContentWidth(webView);
    }

    /**
     * Calcule la hauteur du contenu de la vue.
     *
     * @return la hauteur du contenu en pixels.
     */
    @Override
    protected int measureContentHeight() {
        if (StringUtils.isEmpty(valeur)) {
            return 0;
        }
        return super.measureContentHeight();
    }

    /**
     * @see fr.pcsoft.wdjava.ui.champs.ChampBase#appliquerCouleur(int)
     */
    @Override
    protected void appliquerCouleur(int _couleur) {
        // Rien a faire
    }

    /**
     * @see fr.pcsoft.wdjava.ui.champs.ChampBase#appliquerTransparent()
     */
    @Override
    protected void appliquerTransparent() {
        // Rien a faire
    }

    /**
     * Active la securite on Off du html.
     *
     * @param _securite Si <code>true</code> alors on desactive Javascript et on n'autorise pas les pop-up.
     * @param _jsInterface Si <code>true</code> alors on Active l'appel à une méthode Android depuis un appel javascript.
     */
    protected void setParamSecurite(boolean _securite, boolean _jsInterface) {
        applySecurity(!_securite);
        this.jsInterfaceEnabled = _jsInterface;
    }

    /**
     * Methode dediee a l'execution de script Javascript au sein de la WebView.
     *
     * @param javaScript Le script a executer
     * @param callback Le callback pour recueillir le retour de l'appel. Non executé si null. Uniquement fonctionnel sur KIT-KAT minimum.
     */
    public final void executeJavascript(String javaScript, Callbackable callback) {
        // Verifie que le javascript est active
        if (!webView.getSettings().getJavaScriptEnabled()) {
            WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[3], getName()));
        }
        javaScript = javaScript.trim();
        // Verifie que le texte saisi contient le prefixe javascript
        if (!javaScript.startsWith(encodedStrings[4])) {
            javaScript = encodedStrings[4] + javaScript;
        }
        jsError = "";
        // Si on est sur KIT-KAT ou + on eval en direct sinon on envoie l'appel par l'url
        if (DeviceUtils.isSdkAtLeast(AndroidVersion.KIT_KAT)) {
            WDCallback jsCallback = null;
            if (callback != null) {
                jsCallback = WDCallback.getCallback(callback, -1, true);
            }
            webView.evaluateJavascript(javaScript,
                    jsCallback != null ? new JavascriptResultCallback(this, jsCallback) : null);
        } else {
            // Ouvre dans la WebView la page demande
            webView.loadUrl(javaScript);
        }
    }

    /**
     * Indique si le HTML est securise
     *
     * @param bSecurite true pour activer la securite.
     */
    @Override
    public void setSecuriteHTML(boolean bSecurite) {
        applySecurity(!bSecurite);
    }

    /**
     * Obtient les informations de securite du HTML
     *
     * @return L'objet d'etat des parametres de securite du champ
     */
    @Override
    public WDBooleen getSecuriteHTML() {
        WebSettings settings = webView.getSettings();
        return new WDBooleen(!settings.getJavaScriptCanOpenWindowsAutomatically() && !settings.getJavaScriptEnabled());
    }

    /**
     * Applique la securite sur la webview.
     *
     * @param bSecure true pour autoriser javascript, false sinon.
     */
    private final void applySecurity(boolean bSecure) {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(bSecure);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(bSecure);
        // Si on est avant Jelly Bean MR2
        if (!DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR2)) {
            DrawableCache.getInstance().applyWebSettings(mWebSettings, bSecure);
        }
    }

    /**
     * Methode dediee a la navigation au sein de la WebView. 0 : page precedente, 1 : page suivante, 3 : rafraichissement
     * de la page actuelle.
     *
     * @param sens Le sens de la navigation dans la page
     */
    public void naviguer(int sens) {
        switch (sens) {
            case 0:
                webView.goBack();
                break;
            case 1:
                webView.goForward();
                break;
            case 3:
                webView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * Active le Zoom WYSIWYG.
     *
     * @param bActif le zoom actuel du champ WYSIWYG.
     */
    protected void setParamZoom(boolean bActif) {
        setAvecZoom(bActif);
    }

    /**
     * Execution des traitements.
     *
     * @param numero Le code de traitement a executer
     * @return l'objet de retour du traitement
     */
    @Override
    protected WDObjet executerTraitement(int numero) {
        switch (numero) {
            // Cas du traitement clic lien HTML
            case 266:
                trtClicLienHTML();
                break;
            // Cas du traitement fin chargement page HTML
            case 267:
                trtFinChargementPageHTML();
                break;
            default:
                return super.executerTraitement(numero);
        }
        return null;
    }

    /**
     * Donne l'adresse courante de la WebView.
     *
     * @return L'URL courante, ou le titre de la page pour certaines adresses.
     */
    @Override
    public WDObjet getValeur() {
        String url = webView.getUrl();
        if (url != null && url.startsWith(encodedStrings[1])) {
            return new WDChaine(webView.getTitle());
        }
        return new WDChaine(url);
    }

    /**
     * Fixe la valeur du champ HTML.
     *
     * @param objet L'objet contenant l'URI ou la chaine HTML a afficher.
     */
    @Override
    public void setValeur(WDObjet objet) {
        setValeur(objet.getString());
    }

    /**
     * Fixe la valeur du champ HTML.
     *
     * @param valeur La chaine contenant l'URI ou la chaine HTML a afficher
     */
    @Override
    public void setValeur(String valeur) {
        this.valeur = valeur;
        if (!isFenetreCree() && StringUtils.isEmpty(valeur)) {
            return;
        }

        if (valeur == null || valeur.equals("")) {
            valeur = encodedStrings[8];
        }
        String urlToLoad = valeur.toLowerCase();
        // Selon le prefixe ou la presence d'un retour a la ligne, la valeur est chargee
        // comme contenu (loadData), sinon comme URL (loadUrl)
        if (urlToLoad.startsWith(encodedStrings[7])
                || urlToLoad.startsWith(encodedStrings[5])
                || valeur.indexOf('\n') >= 0) {
            webView.loadDataWithBaseURL("", this.valeur, encodedStrings[6], Charset.defaultCharset().name(), null);
        } else {
            String url = this.valeur;
            if (!URLUtil.isValidUrl(url)) {
                url = encodedStrings[9] + valeur;
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Fixe la valeur initiale du champ.
     *
     * @param chaine La chaine de la valeur initiale
     */
    @Override
    public void setValeurInitiale(String chaine) {
        initialValue = chaine;
        setValeur(chaine);
    }

    /**
     * Fixe la valeur de la propriété "valeur initiale".
     *
     * @param objValeur L'objet contenant la chaine contenant pour valeur l'URI ou la chaine HTML.
     */
    @Override
    public void setValeurInitiale(WDObjet objValeur) {
        setValeurInitiale(objValeur.getString());
    }

    /**
     * Retourne la valeur de la propriete <i>valeur initiale</i>.
     *
     * @return L'objet WDObjet contenant la chaine de valeur
     */
    @Override
    public WDObjet getValeurInitiale() {
        return new WDChaine(initialValue);
    }

    /**
     * Retourne la vue sur laquelle est applique le scroll.
     *
     * @return la vue scrollable.
     */
    @Override
    public View getScrollableView() {
        return webView;
    }

    /**
     * Indique Si un défilement peut être effectué dans une direction donnée.
     *
     * @param deltaX Valeur du deplacement en x.
     * @param deltaY Valeur du deplacement en y.
     *
     * @return true si la vue peut etre <i>scrollee</i>, false sinon.
     */
    @Override
    protected boolean canScroll(int deltaX, int deltaY) {
        // Si le gestionnaire "naif" indique déjà qu'on peut scroller on valide et on sort
        if (super.canScroll(deltaX, deltaY)) {
            return true;
        }
        // Sinon on applique la mesure native à la webview
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            return ViewCompat
                    .canScrollHorizontally(webView, deltaX);
        } else if (deltaY != 0) {
            return ViewCompat
                    .canScrollVertically(webView, deltaY);
        }
        return false;
    }

    /**
     * Retourne l'etat du Zoom actuel.
     *
     * @return True si le zoom est actif, False sinon.
     */
    @Override
    public WDObjet getAvecZoom() {
        return new WDBooleen(webView.getSettings().supportZoom());
    }

    /**
     * Active le Zoom du champ WDChampHTML
     *
     * @param isEnabled True pour activer le zoom, False sinon.
     */
    @Override
    public void setAvecZoom(boolean isEnabled) {
        // Gestion du Zoom
        WebSettings mWebSettings = webView.getSettings();
        if (mWebSettings != null) {
            mWebSettings.setSupportZoom(isEnabled);
            mWebSettings.setBuiltInZoomControls(isEnabled);
        }
    }

    /**
     * Retourne le nom du type du champ HTML
     *
     * @return La chaine contenant le nom du type du champ HTML
     */
    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(encodedStrings[2], new String[0]);
    }

    /**
     * Libere le champ cible en cours d'execution
     */
    @Override
    public void release() {
        super.release();
        if (webView != null) {
            webView.setVisibility(View.GONE);
            final HtmlWebView wv = webView;
            UiThread.getMainHandler().postDelayed(new WebViewDestroyer(this, wv), ViewConfiguration.getZoomControlsTimeout() + 1000);
            webView = null;
        }
        initialValue = null;
        jsError = null;
        if (clicLienCallback != null) {
            clicLienCallback.clear();
            clicLienCallback = null;
        }
        valeur = null;
    }

    /**
     * Indique si l'enfant prend tout le focus de ses parents.
     *
     * @return true si l'enfant forcera son focus a ses parents, false sinon.
     */
    @Override
    protected boolean isInterceptTouchEventForScroll() {
        return super.isInterceptTouchEventForScroll() || _getEtat() == 0;
    }

    /**
     * Traite l'appui sur le bouton gauche de la souris.
     */
    @Override
    public void appuiSurBoutonGauche() {
        super.appuiSurBoutonGauche();
        if (_getEtat() == 0 && webView.isFocusable() && !webView.hasFocus()) {
            prendreFocus();
        }
    }

    /**
     * Rien a faire pour le champ HTML.
     */
    @Override
    public void screenToSource(String sValeur) {
    }

    /**
     * Positionne la propriété 'sur la clic du lien HTML'
     *
     * @param pcode Nom complet du pcode à appeler.
     */
    protected void setCallbackPCodeClicLienHTML(String pcode) {
        if (clicLienCallback == null) {
            clicLienCallback = WDCallback.find(pcode, -1);
        }
        WDAppelContexte.getContexte().getCallbackRegistry().register(clicLienCallback);
    }

    /**
     * Ajoute les informations de progression du chargement au titre de la fenetre parente.
     *
     * @param _progress Valeur de progression entre 0 et 100
     */
    final void setLoadProgress(int _progress) {
        if (fenetre != null) {
            Activity activity = ((WDFenetre) fenetre).getActivite();
            if (activity != null) {
                activity.setProgress(_progress * 100);
            }
        }
    }

    /**
     * Indique a la fenetre parente qu'il y a une barre de progression associee.
     *
     * @param fen
     *            La fenetre ouvrable parente.
     */
    @Override
    public void setFenetre(FenetreOuvrable fen) {
        super.setFenetre(fen);
        ((WDFenetre) fen).setProgressBarVisible(true);
    }
}
