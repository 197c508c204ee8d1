package fr.pcsoft.wdjava.ui.champs.layout;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.ContainerManager;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampEventSource;
import fr.pcsoft.wdjava.ui.champs.ChampHandle;
import fr.pcsoft.wdjava.ui.champs.ElementVisitor;
import fr.pcsoft.wdjava.ui.champs.ToggleableField;
import fr.pcsoft.wdjava.ui.champs.WDChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.zml.ZoneMultiligne;
import fr.pcsoft.wdjava.ui.scroll.HorizontalScrollWrapper;
import fr.pcsoft.wdjava.ui.scroll.ScrollWrapper;
import fr.pcsoft.wdjava.ui.scroll.VerticalScrollWrapper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WDChampDisposition extends ToggleableField implements ChampEventSource {

    static final int GRAVITY_START = 0;
    static final int GRAVITY_END = 1;
    static final int LAYOUT_MODE_WIDTH = 0;
    static final int LAYOUT_MODE_HEIGHT = 1;
    static final int FIT_NONE = 0;
    static final int FIT_FILL = 1;
    static final int FIT_FIXED = 2;
    static final int FIT_CONTENT = 3;

    private BorderedLinearLayout layout = null;
    private List<WDCellule> cellules;
    private int layoutMode = LAYOUT_MODE_HEIGHT;
    private int fitMode = FIT_CONTENT;
    private int reverse = GRAVITY_START;
    protected ContainerManager containerManager = null;
    private int cellMargin = 0;
    private Runnable layoutRunnable = null;
    private ScrollWrapper scrollWrapper = null;
    private int layoutState = 0;
    private int anchoredCellIndex = -1;
    private boolean fitToContent = false;
    private boolean fixedSize = false;

    public WDChampDisposition() {
        Activity activity = ActiviteUtils.getCurrentActivity();
        cellules = new ArrayList<>();
        layout = new BorderedLinearLayout(this, activity);
        containerManager = new DispositionContainerManager(this);
    }

    @Override
    public void terminerInitialisation() {
        super.terminerInitialisation();
        if (fitMode == FIT_FILL) {
            if (layoutMode != LAYOUT_MODE_WIDTH) {
                scrollWrapper = new VerticalScrollWrapper(layout.getContext());
                scrollWrapper.setFillViewport(true);
            } else {
                scrollWrapper = new HorizontalScrollWrapper(layout.getContext());
                scrollWrapper.setFillViewport(true);
            }
            if (cadre != null) {
                scrollWrapper.setBorder(cadre);
            }
            ViewGroup scrollParent = (ViewGroup) scrollWrapper;
            scrollParent.setLayoutParams(layout.getLayoutParams());
            scrollParent.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scrollParent.setVisibility(layout.getVisibility());
            layout.setVisibility(View.VISIBLE);
        } else if (cadre != null) {
            layout.setBorder(cadre);
        }
        requestLayoutCells(false);
    }

    @Override
    public void setValeur(WDObjet newValue) {
        WDErreurManager.raiseError(new StringBuffer(MessageFormatter.format(messages[2], this.getNomType())).append("\n").append(MessageFormatter.format(messages[3], this.getName(), this.getNomType())).append(" ").append(MessageFormatter.format(messages[1])).toString());
    }

    @Override
    public ChampHandle getConteneurManager() {
        return containerManager;
    }

    private static final String messages[] = new String[]{
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars("")),
            decodeChars(toXorChars(""))};

    private static char[] toXorChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 'f');
        }
        return charArray;
    }
    private static String decodeChars(char[] str) {
        for (int i = 0, length = str.length; length > i; i++) {
            char c = str[i];
            switch (i % 5) {
                case 0:
                    str[i] = (char) (c ^ ',');
                    break;
                case 1:
                    str[i] = (char) (c ^ '!');
                    break;
                case 2:
                    str[i] = (char) (c ^ ']');
                    break;
                case 3:
                    str[i] = (char) (c ^ '\u000b');
                    break;
                default:
                    str[i] = (char) (c ^ 'f');
            }
        }
        return new String(str).intern();
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getText(messages[0]);
    }

    @Override
    protected void postInit() {
        super.postInit();
        containerManager.sendRedrawPCode();
        containerManager.sendReleasePCode();
    }

    final void doLayout() {
        if (layoutState == 2 || isReleased()) {
            return;
        }
        layoutState = 2;
        try {
            final int cellCount = getCellCount();
            if (cellCount == 0) {
                return;
            }
            final int contentWidth = ViewUtils.getWidth(layout);
            final int contentHeight = ViewUtils.getHeight(layout);
            int visibleCells = 0;
            int totalSize = 0;
            ChampAnchorable parent;

            for (WDCellule cellule : cellules) {
                if (!cellule.isVisible()) {
                    // On ignore cette cellule si elle n'est pas visible
                    continue;
                }
                visibleCells++;

                switch (layoutMode) {
                    case LAYOUT_MODE_WIDTH: {
                        final int size = cellule.getPreferredWidth();
                        totalSize += size;
                        cellule.setSize(size, contentHeight, 1);
                    }
                    break;

                    case LAYOUT_MODE_HEIGHT: {
                        final int size = cellule.getPreferredHeight();
                        totalSize += size;
                        cellule.setSize(contentWidth, size, 1);
                    }
                    break;
                }
            }

            if (visibleCells == 0) {
                setVisibleInternal(false);
            } else {
                setVisibleInternal(true);
            }

            parent = getParentOfType(ChampAnchorable.class);
            totalSize += (visibleCells - 1) * cellMargin;
            // Une fois que l'on a le calcul des dimensions, on applique
            int adjustedSize = 0;
            switch (layoutMode) {
                case LAYOUT_MODE_WIDTH: {
                    // On regarde si la disposition peut accepter que son parent le redimensionne
                    ChampAnchorable current = parent;
                    while (current != null) {
                        if (current.canHandleWidthAnchoredToContentChildren()) {
                            // On indique que le layout doit prendre la taille de ses enfants
                            fitToContent = true;
                            break;
                        }
                        current = current.getParentOfType(ChampAnchorable.class);
                    }

                    int sizeChange = totalSize - contentWidth;
                    switch (fitMode) {
                        case FIT_FILL: {
                            // On récupère la taille réellement disponible dans le scrollwrapper
                            final int availableWidth = ViewUtils.getWidth((View) scrollWrapper) - (((View) scrollWrapper).getPaddingLeft() + ((View) scrollWrapper).getPaddingRight());

                            final int adjustedWidth = Math.max(totalSize, availableWidth);
                            ViewUtils.setTailleVue(layout, adjustedWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                            if (totalSize < availableWidth && (fitToContent || fixedSize)) {
                                // La taille demandée est inférieure à la taille disponible
                                // On tente d'appliquer la réduction sur la taille du champ
                                adjustedSize = ((ChampAnchorable) getPere()).adjustChildWidthChange(this, totalSize - availableWidth);
                            } else if (totalSize > availableWidth) {
                                sizeChange = totalSize - availableWidth;
                                // Si le champ ne se redimensionne pas, on ajuste
                                if (!fitToContent && (_getLargeur() + sizeChange > _getLargeurInitiale())) {
                                    sizeChange = _getLargeurInitiale() - _getLargeur();
                                }
                                adjustedSize = ((ChampAnchorable) getPere()).adjustChildWidthChange(this, sizeChange);
                            }
                        }
                        break;

                        default:
                        case FIT_CONTENT: {
                            adjustedSize = parent.adjustChildWidthChange(this, sizeChange);
                            if ((adjustedSize < 0) && (!fitToContent && !fixedSize)) {
                                // La taille demandée est inférieure à notre taille
                                // On l'ignore sauf si le champ peut se réduire avec son contenu
                                adjustedSize = 0;
                            }
                        }
                        break;

                        case FIT_FIXED: {
                            adjustedSize = adjustChildWidthChange(this, sizeChange);
                            if ((adjustedSize > 0 && !fitToContent) ||
                                    (adjustedSize < 0 && (!fitToContent && !fixedSize))) {
                                adjustedSize = 0;
                            }
                        }
                        break;
                    }

                    if (adjustedSize != 0) {
                        int curWidth = _getLargeur();
                        int futureWidth = curWidth + adjustedSize;
                        if (futureWidth > largeurMax) {
                            adjustedSize = Math.max(0, largeurMax - curWidth);
                        } else if (futureWidth < largeurMin) {
                            adjustedSize = Math.min(0, largeurMin - curWidth);
                        }
                        // On lance l'action prendre de la place si on le peut
                        makeRoom(0, adjustedSize);
                        // On applique que si on a changé la taille
                        setTailleChamp(curWidth + adjustedSize, _getHauteur(), 2);
                    }

                    // Si la taille totale est inférieure à la taille disponible,
                    // on élargit la cellule ancrée
                    int calculatedContentWidth = ViewUtils.getWidth(layout);
                    if (totalSize < calculatedContentWidth && anchoredCellIndex >= 0) {
                        WDCellule cellule = cellules.get(anchoredCellIndex);
                        if (cellule.isVisible()) {
                            // On appliquera la taille donnée
                            cellule.setSize(cellule.getPreferredWidth() + (calculatedContentWidth - totalSize), cellule.getHeight(), 1);
                        }
                    }
                }
                break;

                case LAYOUT_MODE_HEIGHT: {
                    // On regarde si la disposition peut accepter que son parent le redimensionne
                    ChampAnchorable current = parent;
                    while (current != null) {
                        if (current.canHandleHeightAnchoredToContentChildren()) {
                            // On indique que le layout doit prendre la taille de ses enfants
                            fitToContent = true;
                            break;
                        }
                        current = current.getParentOfType(ChampAnchorable.class);
                    }
                    int sizeChange = totalSize - contentHeight;
                    switch (fitMode) {
                        case FIT_FILL: {
                            // On récupère la taille réellement disponible dans le scrollwrapper
                            final int availableHeight = ViewUtils.getHeight((View) scrollWrapper) -
                                    (((View) scrollWrapper).getPaddingTop() + ((View) scrollWrapper).getPaddingBottom());

                            final int adjustedHeight = Math.max(totalSize, availableHeight);
                            ViewUtils.setTailleVue(layout, ViewGroup.LayoutParams.MATCH_PARENT, adjustedHeight);
                            if (totalSize < availableHeight && (fitToContent || fixedSize)) {
                                // La taille demandée est inférieure à la taille disponible
                                // On tente d'appliquer la réduction sur la taille du champ
                                adjustedSize = ((ChampAnchorable) getPere()).adjustChildHeightChange(this, totalSize - availableHeight);
                            } else if (totalSize > availableHeight) {
                                sizeChange = totalSize - availableHeight;
                                // Si le champ ne se redimensionne pas, on ajuste
                                if (!fitToContent && (_getHauteur() + sizeChange > _getHauteurInitiale())) {
                                    sizeChange = _getHauteurInitiale() - _getHauteur();
                                }
                                adjustedSize = ((ChampAnchorable) getPere()).adjustChildHeightChange(this, sizeChange);
                            }
                        }
                        break;

                        default:
                        case FIT_CONTENT: {
                            adjustedSize = parent.adjustChildHeightChange(this, sizeChange);
                            if ((adjustedSize < 0) && !fitToContent && !fixedSize) {
                                // La taille demandée est inférieure à notre taille
                                // On l'ignore sauf si le champ peut se réduire avec son contenu
                                adjustedSize = 0;
                            }
                        }
                        break;

                        case FIT_FIXED: {
                            adjustedSize = adjustChildHeightChange(this, sizeChange);
                            if ((adjustedSize > 0 && !fitToContent) ||
                                    (adjustedSize < 0 && (!fitToContent && !fixedSize))) {
                                adjustedSize = 0;
                            }
                        }
                        break;
                    }

                    if (adjustedSize != 0) {
                        int curHeight = _getHauteur();
                        int futureHeight = curHeight + adjustedSize;
                        if (futureHeight > hauteurMax) {
                            adjustedSize = Math.max(0, hauteurMax - curHeight);
                        } else if (futureHeight < hauteurMin) {
                            adjustedSize = Math.min(0, hauteurMin - curHeight);
                        }
                        // On lance l'action prendre de la place si on le peut
                        makeRoom(0, adjustedSize);
                        // On applique que si on a changé la taille
                        setTailleChamp(_getLargeur(), curHeight + adjustedSize, 2);
                    }

                    // Si la taille totale est inférieure à la taille disponible,
                    // on élargit la cellule ancrée
                    int calculatedContentHeight = ViewUtils.getHeight(layout);
                    if (totalSize < calculatedContentHeight && anchoredCellIndex >= 0) {
                        WDCellule cellule = cellules.get(anchoredCellIndex);
                        if (cellule.isVisible()) {
                            // On appliquera la taille donnée
                            cellule.setSize(cellule.getWidth(), cellule.getPreferredHeight() + (calculatedContentHeight - totalSize), 1);
                        }
                    }
                }
                break;
            }
            fitToContent = false;
        } finally {
            layoutState = 0;
        }
    }

    @Override
    public WDObjet getValeur() {
        WDErreurManager.raiseError(new StringBuffer(MessageFormatter.format(messages[5], this.getNomType())).append("\n").append(MessageFormatter.format(messages[4], this.getNomType())).toString());
        return null;
    }

    @Override
    public void parcourirChamp(ElementVisitor visiteurChamp, boolean inclureCellules) {
        containerManager.forEachChamp(visiteurChamp, inclureCellules);
    }

    /**
     * Retourne le mode de disposition des cellules du champ (vertical ou horizontal).
     * @return le mode de disposition des cellules du champ
     */
    public final int getLayoutMode() {
        return layoutMode;
    }

    @Override
    public Iterator getLstFils() {
        return containerManager.elementIterator();
    }

    /**
     * Ajoute un champ objet à une disposition.
     * @param sNomElement Le nom du champ.
     * @param champObjet Le champ à ajouter.
     */
    @Override
    public void ajouter(String sNomElement, ChampObjet champObjet) {
        containerManager.addElement(sNomElement, champObjet);
    }

    /**
     * Adapte la taille du champ à celle de son contenu.
     */
    public final void adaptSize() {
        fitToContent = true;
        requestLayoutCells(false);
    }

    @Override
    protected void adaptSizeFromChildSizeChange(int valW, int valH) {
    }

    /**
     * Retourner le champ demandé d'après son Unique ID (QUID).
     * @param quid l'identifiant unique du champ à trouver
     * @return le champ trouvé ou null.
     */
    @Override
    public ChampObjet getFils(long quid) {
        return containerManager.findElementByQuid(quid, true);
    }

    @Override
    public WDEntier4 getOccurrence() {
        return new WDEntier4(getCellCount());
    }

    @Override
    public void appliquerAncrage(int maxWidth, int maxHeight, int decalageGaucheContainer, int decalageHautContainer, int ancrage) {

    }

    @Override
    public void sauverValeur() {
        containerManager.saveAllValues();
    }

    @Override
    public boolean restaurerValeur() {
        return containerManager.restoreAllValues();
    }

    /**
     * Retourne la marge entre les cellules.
     * @return la marge entre les cellules.
     */
    @Override
    public WDObjet getMargeInterCellules() {
        return new WDEntier4(DisplayUtils.convertUnitDefault(cellMargin, 1, getDisplayUnit()));
    }

    @Override
    public void setMargeInterCellules(int marge) {
        int margePx = DisplayUtils.unitToPxIntDefault(marge, getDisplayUnit());
        if (margePx < 0) {
            margePx = 0;
        }
        if (margePx != cellMargin) {
            cellMargin = margePx;
            requestLayoutCells(false);
        }
    }

    @Override
    public boolean setTailleChamp(int w, int h, int layoutMode) {
        final boolean bChange = super.setTailleChamp(w, h, layoutMode);
        if (bChange) {
            requestLayoutCells(false);
        }
        return bChange;
    }

    /**
     * Retourner le champ demandé d'après son nom.
     * @param sNom le nom du champ à trouver
     * @return le champ trouvé ou null.
     */
    @Override
    public ChampObjet getFils(String sNom) {
        return containerManager.findElement(sNom, true);
    }

    @Override
    protected void appliquerCouleur(int couleur) {

    }

    @Override
    protected void appliquerTransparent() {

    }

    @Override
    public void majPlan(int plan) {
        super.majPlan(plan);
        containerManager.updatePlan(plan);
    }

    @Override
    public View getCompConteneur() {
        return getCompPrincipal();
    }

    /**
     * Le champ peut-il gérer le fait que la taille de son contenu
     * puisse être modifie via un ancrage sur sa taille
     *
     * @return Vrai s'il peut satisfaire cette requête. Faux sinon.
     */
    @Override
    public boolean canHandleWidthAnchoredToContentChildren() {
        return getLayoutMode() == LAYOUT_MODE_WIDTH;
    }

    /**
     * Le champ peut-il gérer le fait que la taille de son contenu
     * puisse être modifie via un ancrage sur sa taille
     *
     * @return Vrai s'il peut satisfaire cette requête. Faux sinon.
     */
    @Override
    public boolean canHandleHeightAnchoredToContentChildren() {
        return getLayoutMode() == LAYOUT_MODE_HEIGHT;
    }

    public final int getCellCount() {
        return cellules.size();
    }

    protected final void setIndiceCelluleAncree(int index) {
        anchoredCellIndex = index > 0 ? DataConversions.toZeroBased(index) : -1;
    }

    /**
     * Retourne la cellule d'indice donné (à partir de 1).
     * @param index l'index demandé
     * @return la cellule demandée
     */
    @Override
    public WDObjet get(int index) {
        int cellCount = getCellCount();
        if ((index < 1) || index > cellCount) {
            WDErreurManager.raiseError(new String[]{MessageFormatter.format(messages[7], String.valueOf(index)), MessageFormatter.format(messages[6], getName(), String.valueOf(1), String.valueOf(cellCount))});
        }
        return cellules.get(DataConversions.toZeroBased(index));
    }

    @Override
    public void adapterHauteurPourZML(ZoneMultiligne champZML, int hauteur) {
        for (WDCellule cellule : cellules) {
            if (cellule.containsChamp((ChampAnchorable) champZML)) {
                cellule.setSize(cellule.getWidth(), hauteur, 0);
                break;
            }
        }
    }

    @Override
    public void screenToSource(String newSource) {
        super.screenToSource(newSource);
        containerManager.screenToSource(newSource);
    }

    @Override
    public boolean isConteneur() {
        return true;
    }

    @Override
    public void release() {
        super.release();
        if (layoutRunnable != null) {
            layout.removeCallbacks(layoutRunnable);
            layoutRunnable = null;
        }
        if (layout != null) {
            layout.clearBorder();
            layout = null;
        }
        if (containerManager != null) {
            containerManager.releaseAll();
            containerManager = null;
        }
        if (scrollWrapper != null) {
            scrollWrapper.release();
            scrollWrapper = null;
        }
    }

    /**
     * Retourne le champ demandé d'après son nom.
     * <br>Le champ est directement dans le conteneur (pas dans un souschamp).</br>
     * @param sNom le nom du champ à trouver
     * @return le champ trouvé ou null.
     */
    @Override
    public ChampObjet getFilsDirect(String sNom) {
        return containerManager.findElement(sNom, false);
    }

    @Override
    public void removeObjAPCode(ChampObjet champObjet) {
        containerManager.removeElementObject(champObjet);
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public void sourceToScreen(String newSource) {
        super.sourceToScreen(newSource);
        containerManager.sourceToScreen(newSource);
    }

    @Override
    public boolean isChampFocusable() {
        return false;
    }

    /**
     * Retourner le champ demandé d'après son nom.
     * <br>Le champ peut être dans un souschamp du conteneur.</br>
     * @param sNom le nom du champ à trouver
     * @return le champ trouvé ou null.
     */
    @Override
    public WDObjet getElement(String sNom, boolean bRecursif) {
        ChampObjet champObjet = getFilsDirect(sNom);
        if (champObjet != null) {
            return champObjet;
        }
        return super.getElement(sNom, bRecursif);
    }

    @Override
    public void parcourirObjetAPCode(ElementVisitor objetAPCodeVisitor, boolean bRecurse) {
        containerManager.forEachElement(objetAPCodeVisitor, bRecurse);
    }

    /**
     * Retourne la largeur du champ, en pixels.
     * <br>Si une mise en page des cellules est en attente, elle est effectuée avant.</br>
     *
     * @return La largeur du champ, en pixels.
     */
    @Override
    public WDEntier4 getLargeur() {
        if (layoutState == 1 && layoutMode == LAYOUT_MODE_WIDTH) {
            // Si l'on demande la taille actuelle du champ on doit prendre en compte le
            // requestLayout qui a pu provoquer un redimensionnement du champ
            requestLayoutCells(true);
        }
        return super.getLargeur();
    }

    /**
     * Retourne la hauteur du champ, en pixels.
     * <br>Si une mise en page des cellules est en attente, elle est effectuée avant.</br>
     *
     * @return La hauteur du champ, en pixels.
     */
    @Override
    public WDEntier4 getHauteur() {
        if (layoutState == 1 && layoutMode == LAYOUT_MODE_HEIGHT) {
            // Si l'on demande la taille actuelle du champ on doit prendre en compte le
            // requestLayout qui a pu provoquer un redimensionnement du champ
            requestLayoutCells(true);
        }
        return super.getHauteur();
    }

    public void requestLayoutCells(boolean immediate) {
        // Mise en page immédiate seulement si aucune n'est en cours et que la taille
        // initiale de la fenêtre est fixée ; sinon elle est différée
        if (immediate && (layoutState != 2) && ((WDFenetre) getFenetreMere()).isTailleInitialeFixee()) {
            if (layoutState == 1) {
                if (layoutRunnable != null) {
                    layout.removeCallbacks(layoutRunnable);
                }
            }
            doLayout();
        } else {
            if (layoutState == 1) {
                return;
            }
            if (layoutRunnable == null) {
                layoutRunnable = new LayoutRunnable(this);
            }
            layoutState = 1;
            layout.post(layoutRunnable);
        }
    }

    @Override
    public void appliquerVisibilite(boolean b) {
        View disposition = getCompConteneur();
        boolean isVisible = disposition.getVisibility() == View.VISIBLE;
        super.appliquerVisibilite(b);
        if (b && !isVisible) {
            requestLayoutCells(true);
        }
    }

    @Override
    public final View getCompPrincipal() {
        return scrollWrapper != null ? (View) scrollWrapper : layout;
    }

    @Override
    public void installerChamp(WDChamp champ) {
    }

    /**
     * Définit le mode de layout de la disposition.
     *
     * @param layoutModeHorizontal             mode de la disposition <br>
     *                                         <ul>
     *                                         <li> 0 - Horizontal</br>
     *                                         <li> 1 - Vertical</br>
     *                                         </ul>
     * @param cellGravity                      gravité des cellules <br>
     *                                         <ul>
     *                                         <li> 0 - haut ou gauche</br>
     *                                         <li> 1 - bas ou droite</br>
     *                                         </ul>
     * @param fitMode                          Mode d'adaptation de la taille de la disposition.
     * @param cellMargin                       Marge entre les cellules de la disposition.
     * @param bAutoreduireAvecContenuTellePrec autorise la réduction de la taille du champ avec son contenu.
     */
    protected void setParamDisposition(int layoutModeHorizontal, int cellGravity, int fitMode, int cellMargin, boolean bAutoreduireAvecContenuTellePrec) {
        if (layoutModeHorizontal != LAYOUT_MODE_WIDTH) {
            layout.setOrientation(LinearLayout.VERTICAL);
            if (cellGravity == GRAVITY_END) {
                layout.setGravity(Gravity.BOTTOM);
            } else {
                layout.setGravity(Gravity.TOP);
            }
        } else {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            if (cellGravity == GRAVITY_END) {
                layout.setGravity(Gravity.RIGHT);
            } else {
                layout.setGravity(Gravity.LEFT);
            }
        }
        reverse = cellGravity;
        layoutMode = layoutModeHorizontal;
        this.fitMode = fitMode;
        this.cellMargin = DisplayUtils.unitToPxIntDefault(cellMargin, 2);
        if (bAutoreduireAvecContenuTellePrec) {
            fixedSize = true;
        }
    }

    protected final void ajouterCellule(WDCellule cellule) {
        cellule.setPere(this);
        cellules.add(cellule);
        cellule.setDisposition(this);
        DispositionPanel cellView = cellule.getCellView();
        int cellWidth = ViewCompat.getMinimumWidth(cellView);
        int cellHeight = ViewCompat.getMinimumHeight(cellView);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(cellWidth, cellHeight);
        if (layoutMode == LAYOUT_MODE_HEIGHT) {
            if (reverse == GRAVITY_END) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = cellMargin;
            } else {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = cellMargin;
            }
        } else if (layoutMode == LAYOUT_MODE_WIDTH) {
            if (reverse == GRAVITY_END) {
                ((LinearLayout.LayoutParams) layoutParams).leftMargin = cellMargin;
            } else {
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = cellMargin;
            }
        }
        layout.addView(cellView, layoutParams);
    }
}
