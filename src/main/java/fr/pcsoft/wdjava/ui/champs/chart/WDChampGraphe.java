package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.api.WDAPIGraphe;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDException2;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateTimeConstants;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.chart.axis.AxisType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartDataModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartListener;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSeries;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartSettings;
import fr.pcsoft.wdjava.ui.champs.chart.model.ParcoursFeed;
import fr.pcsoft.wdjava.ui.champs.chart.model.SeriesAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.champs.chart.view.ChartTransform;
import fr.pcsoft.wdjava.ui.champs.chart.view.ChartView;
import fr.pcsoft.wdjava.ui.champs.chart.axis.DateUnit;
import fr.pcsoft.wdjava.ui.champs.image.WDChampImage;
import fr.pcsoft.wdjava.ui.champs.image.ZoomableImageView;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;
import fr.pcsoft.wdjava.ui.utils.IntRect;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Classe de gestion de la représentation graphique d'un champ graphique.<br/>
 */
@ClassAnnotation(api=WDAPIGraphe.class)
public class WDChampGraphe
  extends WDChampImage
  implements ChartConstants,
             ChartListener
{
  
  /*
   * Liste des messages
   */
  private final static String[] messages={
      /*0*/decodeChars(stringToChars(""))
      ,/*1*/decodeChars(stringToChars(""))
      ,/*2*/decodeChars(stringToChars(""))
      ,/*3*/decodeChars(stringToChars(""))
      ,/*4*/decodeChars(stringToChars(""))
      ,/*5*/decodeChars(stringToChars(""))
      ,/*6*/decodeChars(stringToChars(""))
      ,/*7*/decodeChars(stringToChars(""))
      ,/*8*/decodeChars(stringToChars(""))
      ,/*9*/decodeChars(stringToChars(""))
      ,/*10*/decodeChars(stringToChars(""))
      };
  
  /**
   * Options en attente de modifications.<br/>
   */
  private ChartSettings pendingOptions=null;
  
  /**
   * Dernière abscisse utilisée par {@link #getInfoXY(int, int, int)}.<br/>
   */
  private int cachedIndexX=Integer.MIN_VALUE;
  
  /**
   * Dernière ordonnée utilisée par {@link #getInfoXY(int, int, int)}.<br/>
   */
  private int cachedIndexY=Integer.MIN_VALUE;
  
  /**
   * Limites de l'affichage du graphe.<br/>
   */
  AxisRange zoomState=null;
  
  /**
   * Données du modèle.<br/>
   */
  private ChartDataModel chartModel=new ChartDataModel();// Handle
                                                             // des
                                                             // données
                                                             // graphes
  
  /**
   * Constructeur par défaut d'un champ graphique.<br/>
   */
  public WDChampGraphe() {
    super();
    setZoneClicage(true);
  }
  
  /**
   * Permet de récupérer le modèle des données du champ graphique.<br/>
   * 
   * @return la référence sur le modèle.
   */
  public final ChartDataModel getModel() {
    return chartModel;
  }
  
  /**
   * Permet de récupérer la vue associée au contrôle graphique.<br/>
   * 
   * @return la référence sur la vue .
   */
  final ChartView getChartView() {
    return (ChartView)imageView;
  }
  
  @Override
  protected ZoomableImageView createView() {
    return new ChartImageView(this,ActiviteUtils.getCurrentActivity());
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void terminerInitialisation() {
    super.terminerInitialisation();
    
    getChartView().setModel(chartModel);
    chartModel.setListener(this);
    chartModel.initialize();
    chartModel.setInter(getDisplayUnit());
  }
  
  @Override
  public void release() {
    super.release();
    
    if(chartModel!=null) {
      chartModel.release4();
    }
    
    if(pendingOptions!=null) {
      pendingOptions.release();
      pendingOptions=null;
    }
    zoomState=null;
  }
 
  @Override
  protected void appliquerCouleur(int coul) {
    getCompLibelle().setBackgroundColor(ColorConverter.toAndroidColor(coul));
  }
  
  @Override
  protected void appliquerTransparent() {
    getCompLibelle().setBackgroundDrawable(null);
  }
  
  /**
   * Permet de récupérer les options du modèle (spécifiques du graphe).<br/>
   * Les options en attente sont appliquées au modèle lors du prochain appel à {@link #redraw(boolean)}.<br/>
   * @param pass : si <code>true</code> et qu'un dessin est en cours alors ce sont les options en attente qui sont retournées.
   * @return la définition des options.
   */
  private final ChartSettings getOptions(final boolean pass) {
    final ChartSettings settings;
    
    if(pass==true && getChartView().isDrawing()==true) {
      // Un dessin est en cours
      // il ne faut pas modifier en direct les options
      // du modèle mais une version en attente dont les modifications seront
      // appliquées lors du prochain appel à la méthode "redraw"
      if(pendingOptions==null) {
        pendingOptions=chartModel.getOptions().copy();
      }
      settings=pendingOptions;
    }
    else {
      settings=chartModel.getOptions();
    }
    return settings;
  }
  

  /**
   * Permet de mémoriser les points des limites d'affichage courantes afin de pouvoir les modifier ultérieurement.<br/>
   * Cette méthode est appelée lors de la première opération de zoom.<br/>
   */
  private final void initZoomState(final ChartSettings options) {
    if(zoomState==null) {
      SeriesAxis initX=chartModel.getAxis(AxisType.X);
      SeriesAxis initY=chartModel.getAxis(AxisType.Y);
      SeriesAxis initY2=chartModel.getAxis(AxisType.Y2);
     
      if(initY2==null) {
        zoomState=new AxisRange(this,initX.getMin(),initY.getMin(),initX.getMax(),initY.getMax());
      }
      else {
        zoomState=new AxisRange(this,initX.getMin(),initY.getMin(),initY2.getMin(),initX.getMax(),initY.getMax(),initY2.getMax());
      }
      
      zoomState.copyFromModel(options);
    }
  }
  
  /*
   * 
   * METHODES LIEES AUX SERIES
   *  
   */

  /**
   * Returns whether the series must be updated before each chart drawing operation.<br>
   * 
   * @param prfIndiceGroupe
   *          the series index.
   * @return <code>true</code> if the data will be requested from its binder, or <code>false</code> otherwise.
   */
  public final boolean isUpdateSeriesBeforeDrawing(final int prfIndiceGroupe) {
    final WDChartSeries s=chartModel.getOrCreateSeries(prfIndiceGroupe,false);
    return s!=null?s.isUpdateDataBeforeDrawing():false;
  }
  
  /**
   * Définit la source des valeurs d'une série.<br>
   * 
   * @param prfIndiceGroupe
   *          l'indice de la série.
   * @param prfTypeFichier
   *          le type de la source : 0 pour une liste de valeurs, sinon le type du binder à créer.
   * @param params
   *          les paramètres de la source.
   * @return <code>true</code>.
   */
  public final boolean setSeriesValueSource(final int prfIndiceGroupe,
                                            final int prfTypeFichier,
                                            WDObjet... params) {
    final WDChartSeries serie=chartModel.getOrCreateSeries(prfIndiceGroupe,true);
    if(serie!=null) {
      if(prfTypeFichier==0) {
        // On crée un tableau en mémoire à partir de la liste des valeurs
        String[] values=StringUtils.split(params.length>=1?params[0].getString():"");
        final double[] nums=new double[values.length];
        int len=values.length;
        for(int i=0,j=0;i<len;i++,j++) {
          nums[j]=DataConversions.parseDouble(values[i]);
        }
        serie.setValues(nums);
        getChartView().setDataChanged(true);
      }
      else {
        // Préparation du binder
        if(prfTypeFichier==1) {
          // Le binder doit avoir le graphe comme première référence de controle
          final WDObjet[] newParams=new WDObjet[params.length+1];
          System.arraycopy(params,0,newParams,1,params.length);
          newParams[0]=this;
          params=newParams;
        }
        // On utilise la factory du binder pour créer
        // la bonne instance en fonction des informations
        ParcoursFeed binder=ParcoursFeed.create(prfTypeFichier,params);
        binder.reset();
        serie.setBinder(binder);
      }
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[0],new String[0]));
    }
    return true;
  }
  
  /**
   * Permet de définir l'état de la propriété indiquant que les données du graphe doivent être rechargées avant chaque
   * opération de dessin.<br>
   * 
   * @param prfIndiceGroupe
   *          l'indice de la série.
   * @param update
   *          une valeur booléenne indiquant que les données de la série seront rechargées avant chaque dessin si une instance de binder
   *          a été définie lors de l'initialisation de la série.
   */
  public final void setUpdateSeriesBeforeDrawing(final int prfIndiceGroupe, final boolean update) {
    final WDChartSeries s=chartModel.getOrCreateSeries(prfIndiceGroupe,true);
    if(s!=null) {
      s.setUpdateDataBeforeDrawing(update);
    }
    else {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[0],new String[0]));
    }
  }
  
  /**
   * Permet de supprimer ou de vider une série.<br>
   * 
   * @param prfIndiceGroupe
   *          l'index de la série.
   * @param prfVal
   *          -2 pour supprimer la série, -1 pour vider son contenu.
   */
  public final void removeSeries(final int prfIndiceGroupe,final int prfVal) {
    if(prfVal==-2) {
      // Suppression du groupe concerné
      chartModel.removeSeries(prfIndiceGroupe);
    }
    else if(prfVal==-1) {
      // Suppression du contenu du groupe
      chartModel.clearSeriesData(prfIndiceGroupe);
    }
  }
  
  /**
   * Définit la couleur d'une série et de ses points.
   * 
   * @param prfIndiceGroupe
   *          l'indice de la série
   * @param prfCouleurEntier
   *          la couleur.
   */
  public final void setSeriesColor(final int prfIndiceGroupe,final ColorValue prfCouleurEntier) {
    chartModel.setSeriesColor(prfIndiceGroupe, prfCouleurEntier);
  }

  /**
   * Permet de modifier la largeur du trait d'une série.<br/>
   * @param prfIndiceGroupe l'indice de la série.
   * @param prfEpaisseurTrait l'épaisseur du trait.
   */
  public final void setSeriesLineTickness(final int prfIndiceGroupe,final int prfEpaisseurTrait) {
    if(prfEpaisseurTrait<=0 && prfIndiceGroupe!=Integer.MIN_VALUE) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[9],String.valueOf(prfEpaisseurTrait)));
    }
    chartModel.setLineThickness(prfIndiceGroupe,prfEpaisseurTrait);
  }
  
  /**
   * Permet de stocker le nombre de pixels entre chaque barres d'une série.<br>
   * 
   * @param pixels
   *          une valeur, ramenée à 0 si elle est négative.
   */
  public final void setBarSpacing(final int pixels) {
    getOptions(true).setBarSpacing(Math.max(0,pixels));
  }
  
  /**
   * Permet d'ajouter une série.<br/>
   * @param serie la Série
   */
  protected final void ajouterSerie(final WDChartSeries serie) {
    chartModel.addSeries(serie);
  }
  
  /**
   * Permet de préciser le décalage des parts.<br>
   * 
   * @param pixels
   *          le décalage.
   */
  public final void setPartOffset(final int pixels) {
    getOptions(true).setBarGap(pixels);
  }
  
  /**
   * Permet de préciser le décalage d'une part.<br>
   * 
   * @param pixels
   *          le décalage.
   * @param prfIndiceGroupe
   *          l'indice de la part.
   */
  public final void setPartOffset(final int pixels, final int prfIndiceGroupe) {
    getOptions(true).setSampleValue(prfIndiceGroupe,pixels);
  }
  
  /**
   * Définit le masque d'affichage des valeurs.<br/>
   * @param chartText le masque, ignoré s'il est vide.
   */
  protected final void setParamValeurs(final String chartText) {
    final ChartSettings settings=getOptions(false);
    if(!StringUtils.isEmpty(chartText)) {
      settings.addFlags(134217728L);
      settings.setValueMask(chartText);
    }
  }
  
  /**
   * Définit les options de rendu du graphe.<br/>
   * @param prfListePalettesCouleur le tableau des couleurs de la palette (null si indéfini)
   */
  protected final void setParamRendu(final boolean isSerie,
                                     final boolean isByItem,
                                     final boolean isSerieHorzStyle,
                                     final boolean prfContagiousColor,
                                     final boolean isSmooth,
                                     final int[]   prfListePalettesCouleur) {
    final ChartSettings settings=getOptions(false);
    if(isSerie) {
      settings.addFlags(65536L);
    }
    if(isByItem) {
      settings.addFlags(131072L);
    }
    if(isSerieHorzStyle) {
      settings.addFlags(524288L);
    }
    if(prfContagiousColor) {
      settings.addFlags(isSmooth?2097152L:1048576L);
    }
    if(prfListePalettesCouleur!=null) {
      // Tranformation des couleurs
      int len=prfListePalettesCouleur.length;
      for(int i=0;i<len;i++) {
        prfListePalettesCouleur[i]=ColorConverter.toAndroidColor(prfListePalettesCouleur[i]);
      }
      settings.setColorIndexes(prfListePalettesCouleur);
    }
  }
  
  /**
   * Définit les informations permettant le remplissage automatique des noms d'étiquettes.<br>
   * 
   * @param param
   *          le binder des catégories.
   * @param prfSourcecRemplissageEnFichier
   *          <code>true</code> si la source est un fichier, <code>false</code> sinon.
   */
  protected final void setSourceRemplissageCategories(final ParcoursFeed param, final boolean prfSourcecRemplissageEnFichier) {
    final ChartDataModel model=chartModel;
    model.setData(new ChartSeries(model,param,prfSourcecRemplissageEnFichier));
  }
  
  /**
   * Définit le type des bulles d'information.<br/>
   * 
   * @param prfTypeCodeQRCode
   *          le type de bulle.
   */
  protected final void setParamBulle(final int prfTypeCodeQRCode) {
    final ChartSettings setting=getOptions(false);
    
    switch(prfTypeCodeQRCode) {
      case 2:
        setting.setChartMode(ChartMode.CROSSHAIRS);
        break;
      case 3:
        setting.setChartMode(ChartMode.MULTIPLE_CROSSHAIRS);
        break;
      default:{
        setting.setChartMode(ChartMode.SIMPLE);
        break;
      }
    }
  }
  
  /**
   * Définit les libellés des catégories.<br>
   * 
   * @param prfSourceVersValeursParcoursFeed
   *          les libellés.
   * @see #setSourceRemplissageCategories(ParcoursFeed, boolean)
   */
  protected final void setEtiquettesCategories(final String ... prfSourceVersValeursParcoursFeed) {
    final ChartDataModel model=chartModel;
    model.setData(new ChartSeries(model,prfSourceVersValeursParcoursFeed));
  }
  
  /**
   * Définit les paramètres d'un graphe de type secteur.<br/>
   * @param angle l'angle de départ.
   * @param decalage le décalage des parts.
   * @param pourcentage <code>true</code> pour afficher les pourcentages.
   * @param masque le masque des pourcentages, ignoré s'il est vide.
   * @param tailleTrou la taille du trou d'un graphe de type donut.
   */
  protected final void setParamSecteur(final int angle, final int decalage, final boolean pourcentage, final String masque, final int tailleTrou) {
    final ChartSettings settings=getOptions(false);
    settings.setStartAngle(angle);
    settings.setBarGap(DisplayUtils.toPixels(decalage,2));
    if(pourcentage) {
      settings.addFlags(536870912L);
    }
    if(!StringUtils.isEmpty(masque)) {
      settings.addFlags(1073741824L);
      settings.setPercentMask(masque);
    }
    settings.setDonutHoleSize(tailleTrou);
  }
  
  /**
   * Définit les paramètres du zoom.<br/>
   * @param zoomY <code>true</code> pour activer le zoom vertical.
   * @param zoomX <code>true</code> pour activer le zoom horizontal.
   */
  protected final void setParamZoom(final boolean zoomY, final boolean zoomX) {
    final ChartSettings settings=getOptions(false);
    if(zoomX) {
      settings.addFlags(33554432L);
    }
    if(zoomY) {
      settings.addFlags(16777216L);
    }
    if(settings.hasRangeFlag()) {
      final ChartView view=getChartView();
      view.setZoomListener(new ChartGestureListener(this));
      view.installGestureDetector();
      view.enableZoom();
    }
  }
  
  /**
   * Définit les paramètres du titre.<br/>
   * @param titre le titre ou null.
   * @param position la position du titre.
   * @param positionLibre les coordonnées du titre en position libre.
   */
  protected final void setParamTitre(final String titre, final int position, final IntRect positionLibre) {
    final ChartSettings settings=getOptions(false);
    if(titre!=null) {
      settings.setCaption(titre);
    }
    int align=256;
    switch(position) {
      case -1:
      case 3:
        break;
      case 0:
        align=0;
        break;
      case 4:
        align=512;
        break;
      case 1024:
        align=1024;
        break;
      default:
        DebugChecks.fail(messages[3]);
    }
    settings.setFlagsMasked(align,1792L);
    if(position==1024) {
      settings.setTitlePosition(positionLibre);
    }
  }
  
  /**
   * Définit les paramètres de la légende.<br/>
   * @param position la position de la légende.
   * @param positionLibre les coordonnées de la légende en position libre.
   */
  protected final void setParamLegende(final boolean option1, final boolean option2, final boolean option3, final int position, final IntRect positionLibre) {
    final ChartSettings settings=getOptions(false);
    if(option1) {
      settings.addFlags(32L);
    }
    if(option2) {
      settings.addFlags(64L);
    }
    if(option3) {
      settings.addFlags(128L);
    }
    int align=4;
    switch(position) {
      case -1:
      case 3:
        break;
      case 0:
        align=0;
        break;
      case 1:
        align=2;
        break;
      case 2:
        align=1;
        break;
      case 4:
        align=8;
        break;
      case 16:
        align=16;
        break;
      default:
        DebugChecks.fail(messages[5]);
        align=2;
    }
    settings.setFlagsMasked(align,31L);
    if(position==16) {
      settings.setLegendPosition(positionLibre);
    }
  }
  
  /**
   * Définit les paramètres de l'axe X.<br/>
   * @param titre le titre de l'axe.
   * @param pas le pas de graduation.
   * @param min la valeur minimum.
   * @param max la valeur maximum.
   * @param mode le mode de l'axe.
   * @param espacement l'espacement entre les barres.
   */
  protected final void setParamAxeX(final String titre, final double pas, final double min, final double max, final int mode, final int espacement, final boolean option) {
    int flags=0;
    final ChartSettings settings=getOptions(false);
    settings.setXAxisTitle(titre);
    settings.setXStep(pas);
    settings.setXMin(min);
    settings.setXMax(max);
    if(mode==1) {
      flags=8192;
    }
    else if(mode==2) {
      flags=4096;
    }
    settings.setFlagsMasked(flags,12288L);
    settings.setBarSpacing(DisplayUtils.toPixels(espacement,2));
    settings.setFlag(4294967296L,option);
    if(option) {
      getChartView().updateAxes();
    }
  }
  
  /**
   * Définit les paramètres de l'axe Y.<br/>
   * @param titre le titre de l'axe.
   * @param pas le pas de graduation.
   * @param min la valeur minimum.
   * @param max la valeur maximum.
   * @param mode le mode de l'axe.
   * @param masque le masque des libellés de l'axe.
   */
  protected final void setParamAxeY(final String titre, final double pas, final double min, final double max, final int mode, final String masque) {
    int flags=0;
    final ChartSettings settings=getOptions(false);
    settings.setYAxisTitle(titre);
    settings.setYStep(pas);
    settings.setYMin(min);
    settings.setYMax(max);
    if(mode==1) {
      flags=32768;
    }
    else if(mode==2) {
      flags=16384;
    }
    settings.setFlagsMasked(flags,49152L);
    settings.setAxisLabelMask(masque);
  }
  
  /**
   * Définit les paramètres des courbes.<br/>
   * @param epaisseur l'épaisseur du trait.
   * @param mode le mode de tracé.
   * @param lissage <code>true</code> pour lisser les courbes.
   */
  protected final void setParamCourbe(final int epaisseur, final int mode, final boolean lissage) {
    int flags=0;
    final ChartSettings settings=getOptions(false);
    settings.setLineThickness(DisplayUtils.toPixels(epaisseur,2));
    chartModel.setLineThickness(Integer.MIN_VALUE,DisplayUtils.toPixels(epaisseur,2));// celle des séries, et des nouvelles
    if(mode==1) {
      flags=4194304;
    }
    else if(mode==2) {
      flags=8388608;
    }
    settings.setFlagsMasked(flags,12582912L);
    if(lissage) {
      settings.addFlags(67108864L);
    }
  }
  
  /**
   * Définit le type du graphe à partir de sa valeur WL.<br/>
   * @param typeWL le type du graphe.
   */
  protected final void setTypeGraphe(final int typeWL) {
    final ChartType type=ChartType.fromTypeWL(typeWL);
    final ChartSettings settings=getOptions(false);
    settings.setChartType(type);
    if(type==ChartType.STACKED_BAR) {
      settings.addFlags(268435456L);
    }
  }
  
  /**
   * Active l'animation du graphe.<br/>
   * @param animation <code>true</code> pour activer l'animation.
   */
  protected final void setParamAnimation(final boolean animation) {
    final ChartSettings settings=getOptions(false);
    if(animation) {
      settings.addFlags(8589934592L);
    }
  }
  
  /**
   * Définit les paramètres d'un graphe de type radar.<br/>
   */
  protected final void setParamRadar(final boolean option) {
    final ChartSettings settings=getOptions(false);
    if(option) {
      settings.addFlags(536870912L);
    }
  }
  
  /*
   * 
   * CREATION DES BINDERS
   *  
   */
  
  protected final ParcoursFeed creerBinderChampListe_GEN(final String nom) {
    String nomComplet=getFenetreMere().getNomFenetre()+""+nom;
    return ParcoursFeed.create(4,new WDChaine(nomComplet));
  }
  
  protected final ParcoursFeed creerBinderTableau2D_GEN(final String nom, final int indice) {
    String nomComplet=getElementProjet().getProjet().chercherVariableGlobale(nom)==null? getFenetreMere().getNomFenetre()+""+nom
                                                                                      : nom;
    return ParcoursFeed.create(3,new WDChaine(nomComplet),new WDEntier4(indice));
  }
  
  protected final ParcoursFeed creerBinderTableauClasse_GEN(final String nom, final String membre) {
    String nomComplet=getElementProjet().getProjet().chercherVariableGlobale(nom)==null? getFenetreMere().getNomFenetre()+""+nom
                                                                                      : nom;
    return ParcoursFeed.create(3,new WDChaine(nomComplet),new WDChaine(membre));
  }
  
  protected final ParcoursFeed creerBinderTableau_GEN(final String nom) {
    String nomComplet=getElementProjet().getProjet().chercherVariableGlobale(nom)==null? getFenetreMere().getNomFenetre()+""+nom
                                                                                      : nom;
    return ParcoursFeed.create(3,new WDChaine(nomComplet));
  }
  
  protected final ParcoursFeed creerBinderColonneTable_GEN(final String nom) {
    String nomComplet=getFenetreMere().getNomFenetre()+""+nom;
    return ParcoursFeed.create(5,new WDChaine(nomComplet));
  }
  
  protected final ParcoursFeed creerBinderFichier_GEN(final String fichier, final String rubrique, final String cle) {
    return ParcoursFeed.create(2,new WDChaine(fichier),new WDChaine(rubrique),cle!=null?new WDChaine(cle):null);
  }
  
  /**
   * Définit la valeur d'un point de série sur un axe temporel.<br>
   * 
   * @param prfIndiceGroupe
   *          l'index de la série.
   * @param prgTemps
   *          le temps de la série.
   * @param valeur
   *          la valeur associée à la série pour ce temps exprimé.
   */
  public final void addTimeValue(final int prfIndiceGroupe, final WDObjet prgTemps, final double valeur) {
    if(prfIndiceGroupe<0) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
    addValue(prfIndiceGroupe,Integer.MIN_VALUE,valeur);
    //On check l'existence du temps en tant que catégorie
    int index=-1;
    if(prgTemps instanceof DateTimeConstants) {
      index=chartModel.indexOfValueKey(((DateTimeConstants)prgTemps).getTimeMillis());
    }
    if(index<0) {
      index=chartModel. getDataCountValue();
    }
    setCategoryLabel(index,prgTemps);
  }
  
  /**
   * Définit la valeur d'un point de série.<br>
   * 
   * @param prfIndiceGroupe
   *          l'index de la série.
   * @param prfEtiquette
   *          l'index de la catégorie ou Integer.MIN_VALUE.
   * @param valeur
   *          la valeur associée à la série.
   */
  public final void addValue(final int prfIndiceGroupe, final int prfEtiquette, final double valeur) {
    if(prfIndiceGroupe<0||(prfEtiquette<0&&prfEtiquette!=Integer.MIN_VALUE)) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
    chartModel.addValue(prfIndiceGroupe,prfEtiquette,valeur,false);
  }
  
  /**
   * Incrémente la valeur d'un point ou ajoute le point si celui-ci n'existe pas encore.<br/>
   * 
   * @param prfIndiceGroupe
   *          l'index de la série.
   * @param prfEtiquette
   *          l'index de la catégorie.
   * @param valeur
   *          la valeur à ajouter.
   */
  public final void incrementValue(final int prfIndiceGroupe, final int prfEtiquette, final double valeur) {
    if(prfIndiceGroupe<0||prfEtiquette<0) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
    chartModel.addValue(prfIndiceGroupe,prfEtiquette,valeur,true);
  }
  
  /**
   * Permet de définir le libellé d'une série.<br/>
   * @param prfIndiceGroupe l'index de la série.
   * @param libelle le libellé.
   */
  public final void setSeriesLabel(final int prfIndiceGroupe, final String libelle) {
    chartModel.setLabel(prfIndiceGroupe,libelle);
  }
  
  /**
   * Permet de placer une série sur l'axe secondaire.<br/>
   * @param prfIndiceGroupe l'index de la série.
   * @param secondaire <code>true</code> pour l'axe secondaire.
   */
  public final void setSeriesOnSecondaryAxis(final int prfIndiceGroupe, final boolean secondaire) {
    chartModel.setSecondaryAxis(prfIndiceGroupe,secondaire);
  }
  
  /**
   * Active ou désactive le lissage d'une série.<br/>
   * @param prfIndiceGroupe l'index de la série.
   * @param lissage <code>true</code> pour lisser la série.
   */
  public final void setLineSmoothingEnabled(final int prfIndiceGroupe, final boolean lissage) {
    chartModel.getOrCreateSeries(prfIndiceGroupe,true).setLineSmoothing(lissage?1:0);
  }
  
  /**
   * Active ou désactive le lissage de l'ensemble des séries.<br/>
   * @param lissage <code>true</code> pour lisser les séries.
   */
  public final void setLineSmoothingEnabled(final boolean lissage) {
    getOptions(true).setFlag(67108864L,lissage);
    int count=chartModel.getSeriesCount();
    for(int i=0;i<count;i++) {
      // Les séries reprennent le réglage global
      chartModel.getOrCreateSeries(i,false).setLineSmoothing(-1);
    }
  }
  
  /*
   * 
   * METHODES LIEES AUX CATEGORIES
   *  
   */
  
  /**
   * Permet de récupérer le libellé d'une catégorie.<br/>
   * @param prfIndice l'indice de la catégorie.
   * @return le libellé.
   */
  public final WDObjet getCategoryLabel(final int prfIndice) {
    return new WDChaine(chartModel.getLabel(prfIndice));
  }
  
  /**
   * Permet de définir si les catégories doivent être rechargées avant chaque opération de dessin (si une source de données existe).<br>
   * 
   * @param update
   *          une valeur booléenne indiquant que les données des catégories seront rechargées avant chaque dessin si une instance de binder
   *          des catégories a été définie.
   */
  public final void setUpdateCategoriesBeforeDrawing(final boolean update) {
    ChartSeries s=chartModel.getData();
    
    if(s!=null) {
      s.setUpdateDataBeforeDrawing(update);
    }
  }
  
  /**
   * Returns whether the categories must be updated before each chart drawing operation.<br>
   * 
   * @return <code>true</code> if the categories data will be requested from its binder, or <code>false</code> otherwise.
   */
  public final boolean isUpdateCategoriesBeforeDrawing() {
    ChartSeries s=chartModel.getData();
    return s!=null?s.isUpdateDataBeforeDrawing():false;
  }
  
  /**
   * La méthode setCategoryLabelSource permet de définir les catégories/étiquettes d'un graphe.<br/>
   * @param prfTypeFichier le type de la source de données.
   * @param prfLesParametres la liste des paramètres.
   */
  public final boolean setCategoryLabelSource(final int prfTypeFichier, WDObjet ... prfLesParametres) {
    boolean ok=true;
    
    ChartSeries s=chartModel.getData();
    if(s!=null) {
      if(prfTypeFichier==1) {
        // Le binder doit avoir le graphe comme première référence de controle
        WDObjet[] prfLesParametresAvecPRF=new WDObjet[prfLesParametres.length+1];
        System.arraycopy(prfLesParametres,0,prfLesParametresAvecPRF,1,prfLesParametres.length);
        prfLesParametresAvecPRF[0]=this;
        prfLesParametres=prfLesParametresAvecPRF;
      }
      
      if(prfTypeFichier==0) {
        // On récupère la liste fournie
        String []listeCategories=StringUtils.split(prfLesParametres.length>=1?prfLesParametres[0].getString():"");

        s.setValues(listeCategories);
        getChartView().setDataChanged(true);
      }
      else {
        // Préparation du binder à partir d'une source de données
        ParcoursFeed binder=ParcoursFeed.create(prfTypeFichier,prfLesParametres);
        binder.reset();
        s.setBinder(binder);
      }
    }
    return ok;
  }
  
  /** {@inheritDoc} */
  @Override
  public void onDataSetChanged() {
    final ChartView view=getChartView();
    view.invalidateData();
    if(getOptions(true).isTimeScale()) {
      view.updateAxes();
    }
  }
  
  /**
   * Initialise le libellé d'une catégorie.<br/>
   * @param prfIndice l'indice de la catégorie
   * @param libelle la valeur du libellé correspondant à la catégorie définie par prfIndice.
   */
  public final void setCategoryLabel(final int prfIndice, final WDObjet libelle) {
    chartModel.setValueDataValue(prfIndice,libelle);
  }
  
  /**
   * Permet d'affecter la couleur d'une catégorie.<br>
   * 
   * @param prfIndice
   *          l'indice d'une catégorie.
   * @param prfCouleur
   *          la couleur.
   */
  public final void setCategoryColor(final int prfIndice, final ColorValue prfCouleur) {
    chartModel.setDataColor(prfIndice, prfCouleur);
  }
  
  /*
   * 
   * METHODES LIEES AUX AXES
   *  
   */
  
  /**
   * Permet de définir l'angle de départ d'un camembert.<br/>
   * @param angle l'angle, tronqué à sa partie entière.
   */
  public final void setStartAngle(final double angle) {
    getOptions(true).setStartAngle((int)angle);
  }
  
  /**
   * Permet de modifier l'affichage d'un des axes du graphe.
   * 
   * @param prfIndiceGroupe
   *          l'index de l'axe.
   * @param value
   *          l'état de l'axe (affiché ou non).
   */
  public void setAxisVisible(final int prfIndiceGroupe, final boolean value) {
    final ChartSettings settings=getOptions(true);
    if(prfIndiceGroupe!=0) {
      settings.setXAxisVisible(value);
    }
    else {
      settings.setYAxisVisible(value);
    }
  }
  
  /**
   * Permet de modifier l'affichage de la grille du Graphe.
   * 
   * @param prfAxe
   *          l'index de la grille (0 ou 1).
   */
  public final void setGridDisplay(final int prfAxe, final boolean value) {
    final ChartSettings settings=getOptions(true);
    switch(prfAxe) {
      case 0:
        settings.setFlag(65536L,value);
        break;
                                                                               
      case 1:
        settings.setFlag(131072L,value);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
  }
  
  /**
   * Permet d'affecter le titre d'un Axe du Graphe.
   * 
   * @param prfAxe
   *          l'index de l'axe.
   * @param libelle
   *          le libellé de l'axe.
   */
  public void setAxisTitle(final int prfAxe, final String libelle) {
    final ChartSettings opt=getOptions(true);
    switch(prfAxe) {
      case 0:
        opt.setYAxisTitle(libelle);
        break;
      
      case 1:
        opt.setXAxisTitle(libelle);
        break;
      
      case 2:
        opt.setY2AxisTitle(libelle);
        break;
    }
  }
  
  /**
   * Affecte une limite minimum à un axe.<br/>
   * @param prfAxe l'axe
   * @param prfMinY la valeur de la limite minimum
   * @param pass <code>true</code> si cela est une gestion en interne, <code>false</code> sinon.
   */
  public final void setAxisMin(final int prfAxe, final double prfMinY, final boolean pass) {
    final ChartSettings opt=getOptions(true);
    switch(prfAxe) {
      case 0:
        opt.setYMin(prfMinY);
        break;
      case 1:
        opt.setXMin(prfMinY);
        break;
      case 2:
        opt.setY2Min(prfMinY);
        break;
      
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
    
    if(pass==false) {
      if(zoomState!=null) {
        zoomState.copyFromModel(opt);
      }
    }
    getChartView().setDataChanged(true);
  }
  
  /**
   * Définit la valeur maximum d'un axe.<br/>
   * @param prfAxe l'axe
   * @param prfMaxY la valeur de la limite maximum
   * @param pass <code>true</code> si cela est une gestion en interne, <code>false</code> sinon.
   */
  public final void setAxisMax(final int prfAxe, final double prfMaxY, final boolean pass) {
    final ChartSettings opt=getOptions(true);
    switch(prfAxe) {
      case 0:// Y
        opt.setYMax(prfMaxY);
        break;
      case 1:// X
        opt.setXMax(prfMaxY);
        break;
      case 2:// Y2
        opt.setY2Max(prfMaxY);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }

    
    if(pass==false) {
      if(zoomState!=null) {
        zoomState.copyFromModel(opt);
      }
    }
    getChartView().setDataChanged(true);
  }
  
  /**
   * Définit l'espacement entre chaque division d'un axe.<br/>
   * @param prfAxe l'axe
   * @param prfMaxY le pas de graduation (une valeur nulle indique un pas automatique)
   */
  public void setAxisGraduationStep(final int prfAxe, final double prfMaxY) {
    final ChartSettings opt=getOptions(true);
    final double val=Math.abs(prfMaxY)==0?-2000000000:Math.abs(prfMaxY);
    switch(prfAxe) {
      case 0:
        opt.setYStep(val);
        break;
      case 1:
        opt.setXStep(val);
        break;
      case 2:
        opt.setY2Step(val);
        break;
    }
  }
  
  /**
   * Applique un facteur de zoom autour d'un point du graphe.<br/>
   * @param transformer la conversion entre pixels et valeurs.
   * @param x l'abscisse en pixels du centre du zoom.
   * @param y l'ordonnée en pixels du centre du zoom.
   * @param scale le facteur de zoom.
   */
  final void zoom(final ChartTransform transformer, final int x, final int y, final float scale) {
    final ChartSettings prfOpt=getOptions(false);
    if(prfOpt.hasRangeFlag()) {
      initZoomState(prfOpt);
      
      final double centerX=prfOpt.isTimeScale()? chartModel.getData().getNumericValueAt((int)(long)Math.floor(transformer.pixelToX(x,false)))
                                                 : transformer.pixelToX(x,false);
      final double centerY=transformer.pixelToY(y);
      final double centerY2=transformer.pixelToY2(y);
      final double ratio=1.0-1.0/scale;
      
      zoomState.xMin=zoomState.clampCeil(zoomState.xMin/scale+centerX*ratio);
      zoomState.xMax=zoomState.clampTop(centerX*ratio+zoomState.xMax/scale);
      zoomState.yMin=zoomState.clampFloor(centerY*ratio+zoomState.yMin/scale);
      zoomState.yMax=zoomState.clampMax(centerY*ratio+zoomState.yMax/scale);
      zoomState.y2Min=zoomState.clampLow(zoomState.y2Min/scale+ratio*centerY2);
      zoomState.y2Max=zoomState.clampHigh(ratio*centerY2+zoomState.y2Max/scale);
      
      if(zoomState.xMin==zoomState.initialXMin&&zoomState.xMax==zoomState.initialXMax
         &&zoomState.yMin==zoomState.initialYMin&&zoomState.yMax==zoomState.initialYMax) {
        // On est revenu à la situation initiale
        resetZoom();
      }
      else {
        if(prfOpt.hasFlag2000000()) {
          setAxisMin(1,zoomState.xMin,true);
          setAxisMax(1,zoomState.xMax,true);
        }
        if(prfOpt.hasFlag1000000()) {
          setAxisMin(0,zoomState.yMin,true);
          setAxisMin(2,zoomState.y2Min,true);
          setAxisMax(0,zoomState.yMax,true);
          setAxisMax(2,zoomState.y2Max,true);
        }
        
        redraw(false);
      }
    }
  }
  
  /**
   * Définit les limites d'affichage de l'axe X.<br/>
   * 
   * @param minX la valeur minimum
   * @param maxX la valeur maximum
   */
  public final void zoomX(final double minX, final double maxX) {
    initZoomState(getOptions(false));
    
    zoomState.xMin=zoomState.clampCeil(minX);
    zoomState.xMax=zoomState.clampTop(maxX);
    
    setAxisMin(1,zoomState.xMin,true);
    setAxisMax(1,zoomState.xMax,true);
  }
  
  /**
   * Définit les limites d'affichage de l'axe Y.<br/>
   * @param prcts la valeur minimum
   * @param maxY la valeur maximum
   */
  public final void zoomY(final double prcts, final double maxY) {
    initZoomState(getOptions(false));
    
    zoomState.yMin=zoomState.clampFloor(prcts);
    zoomState.yMax=zoomState.clampMax(maxY);
    
    setAxisMin(0,zoomState.yMin,true);
    setAxisMax(0,zoomState.yMax,true);
  }
  
  /**
   * Permet de repositionner les limites de l'affichage du graphe à la situation initiale.<br/>
   */
  final void resetZoom() {
    if(zoomState!=null) {
      ChartSettings prfOpt=getOptions(false);
      if(prfOpt.hasFlag2000000()) {
        setAxisMin(1,zoomState.savedXMin,true);
        setAxisMax(1,zoomState.savedXMax,true);
      }
      
      if(prfOpt.hasFlag1000000()) {
        setAxisMin(0,zoomState.savedYMin,true);
        setAxisMin(2,zoomState.savedY2Min,true);
        setAxisMax(0,zoomState.savedYMax,true);
        setAxisMax(2,zoomState.savedY2Max,true);
      }
      
      zoomState=null;
      redraw(false);
    }
  }
  
  /**
   * Déplace le graphe de la valeur passée en paramètre.<br/>
   * @param transformer la conversion entre pixels et valeurs.
   * @param deltaX déplacement en pixels sur l'axe X
   * @param deltaY déplacement en pixels sur l'axe Y
   */
  final void panByPixels(final ChartTransform transformer, final int deltaX, final int deltaY) {
    if(zoomState==null) {
      // Aucune opération de zoom en cours
      return;
    }
    
    double decY=0, incX=0, incY=0;
    
    if(Math.abs(deltaX)>=DisplayUtils.TOUCH_SLOP_PX) {
      if(getOptions(false).isTimeScale()) {
        int xPixel=transformer.xToPixel(chartModel.findIndexAt((long)zoomState.xMin))+deltaX;
        incX=chartModel.getData().getNumericValueAt((int)(long)Math.floor(transformer.pixelToX(xPixel,false)))-zoomState.xMin;
      }
      else {
        incX=transformer.pixelToX(transformer.xToPixel(zoomState.xMin)+deltaX,false)-zoomState.xMin;
      }
    }
    
    if(Math.abs(deltaY)>=DisplayUtils.TOUCH_SLOP_PX) {
      decY=transformer.pixelToY(transformer.yToPixel(zoomState.yMin)+deltaY)-zoomState.yMin;
      incY=transformer.pixelToY2(transformer.y2ToPixel(zoomState.y2Min)+deltaY)-zoomState.y2Min;
    }
    
    // Normalisation sur l'échelle
    double newC=zoomState.clampCeil(zoomState.xMin+incX);
    double newC2=zoomState.clampTop(zoomState.xMax+incX);
    double newY=zoomState.clampFloor(zoomState.yMin+decY);
    double newX=zoomState.clampMax(zoomState.yMax+decY);
    double newY2=zoomState.clampLow(zoomState.y2Min+incY);
    double newX2=zoomState.clampHigh(zoomState.y2Max+incY);
    
    // Cas extrêmes : on conserve l'amplitude de chaque axe
    if(newC2-newC!=zoomState.xMax-zoomState.xMin) {
      newC2=zoomState.clampTop(zoomState.xMax-zoomState.xMin+newC);
      if(newC2-newC!=zoomState.xMax-zoomState.xMin) {
        newC=newC2-(zoomState.xMax-zoomState.xMin);
      }
    }
    
    if(newX-newY!=zoomState.yMax-zoomState.yMin) {
      newX=zoomState.clampMax(zoomState.yMax-zoomState.yMin+newY);
      if(newX-newY!=zoomState.yMax-zoomState.yMin) {
        newY=newX-(zoomState.yMax-zoomState.yMin);
      }
    }
    
    if(newX2-newY2!=zoomState.y2Max-zoomState.y2Min) {
      newX2=zoomState.clampHigh(newY2+(zoomState.y2Max-zoomState.y2Min));
      if(newX2-newY2!=zoomState.y2Max-zoomState.y2Min) {
        newY2=newX2-(zoomState.y2Max-zoomState.y2Min);
      }
    }
    
    zoomState.xMin=newC;
    zoomState.yMin=newY;
    zoomState.y2Min=newY2;
    zoomState.xMax=newC2;
    zoomState.yMax=newX;
    zoomState.y2Max=newX2;
    
    if(incX!=0) {
      setAxisMin(1,zoomState.xMin,true);
      setAxisMax(1,zoomState.xMax,true);
    }
    if(decY!=0) {
      setAxisMin(0,zoomState.yMin,true);
      setAxisMax(0,zoomState.yMax,true);
    }
    if(incY!=0) {
      setAxisMin(2,zoomState.y2Min,true);
      setAxisMax(2,zoomState.y2Max,true);
    }
    if(incX!=0||decY!=0) {
      redraw(false);
    }
  }
  
  /*
   * 
   * MISE A JOUR DES PROPRIETES
   *  
   */
  
  /**
   * Permet de modifier les couleurs du champ graphe.<br>
   * 
   * @param type
   *          le type de couleur.
   * @param color
   *          la couleur.
   */
  public final void setChartColor(final int type, final ColorValue color) {
    final ChartSettings settings=getOptions(true);
    switch(type) {
      case 0:
        settings.setBackgroundColor(color);
        break;
      case 2:
        settings.setGridColor(color);
        break;
      case 4:
        settings.setLegendBackgroundColor(color);
        break;
      case 5:
        settings.setLegendBorderColor(color);
        break;
      case 6:
        settings.setAxisColor(color);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[9],String.valueOf(type)));
    }
  }
  
  /**
   * Permet de récupérer une couleur d'un champ graphique.<br/>
   * @param type le numéro d'index de la couleur
   * @return la couleur
   */
  public final ColorValue getChartColor(final int type) {
    final ChartSettings settings=getOptions(false);
    switch(type) {
      case 0:
        return settings.getBackgroundColor();
      case 2:
        return settings.getGridColor();
      case 4:
        return settings.getLegendBackgroundColor();
      case 5:
        return settings.getLegendBorderColor();
      case 6:
        return settings.getAxisColor();
    }
    final String msg=MessageFormatter.getMessage(messages[9],String.valueOf(type));
    WDErreurManager.raiseError(msg);
    return null;
  }
  
  /**
   * Permet de récupérer l'opacité du graphe.<br/>
   * @return l'opacité.
   */
  @Override
  public WDObjet getOpacite() {
    return new WDEntier4(getOptions(true).getOpacity());
  }
  
  /**
   * Permet de modifier l'opacité du graphe.<br/>
   * @param opacite une valeur ramenée dans l'intervalle [0, 100].
   */
  @Override
  public void setOpacite(final int opacite) {
    getOptions(true).setOpacity(Math.min(Math.max(0,opacite),100));
  }
  
  /**
   * Active ou désactive le dégradé du graphe.<br/>
   * @param degrade <code>true</code> pour activer le dégradé.
   */
  public final void setChartGradientEnabled(final boolean degrade) {
    final ChartSettings settings=getOptions(true);
    if(degrade) {
      settings.setFlagsMasked(2097152L,3145728L);
    }
    else {
      settings.setFlagsMasked(0L,3145728L);
    }
  }
  
  /**
   * Permet de savoir si les info bulles sont affichées lors de la sélection d'un point d'une série.<br>
   * 
   * @return <code>true</code> si les tooltips sont affichés sinon <code>false</code>.
   */
  public final boolean isTooltipEnabled() {
    return getOptions(true).hasFlag4000000000();
  }
  
  /**
   * Permet de modifier l'affichage des info bulles lors de la sélection d'un point d'une série.<br>
   * 
   * @param visible
   *          <code>true</code> si affichage sinon <code>false</code>.
   */
  public final void setTooltipEnabled(final boolean visible) {
    final ChartSettings settings=getOptions(true);
    settings.setFlag(274877906944L,visible);
  }
  
  /**
   * Permet de modifier le format du texte des info bulles (tooltips) lors de la sélection d'un point d'une série.<br>
   * 
   * @param prfCategorie
   *          le type de format.
   * @param format
   *          le format.
   */
  public final void setTooltipFormat(final int prfCategorie, final String format) {
    final ChartSettings settings=getOptions(true);
    switch(prfCategorie) {
      case 1:
        settings.setTooltipCategoryFormat(format);
        break;
      case 2:
        settings.setTooltipSeriesFormat(format);
        break;
      case 6:
        settings.setTooltipValueFormat(format);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[2],new String[0]));
    }
  }
  
  /**
   * Permet de récupérer le format du texte des info bulles lors de la sélection d'un point d'une série.<br>
   * 
   * @param prfCategorie
   *          le type de format.
   * @return le format.
   */
  public final String getTooltipFormat(final int prfCategorie) {
    final ChartSettings settings=getOptions(true);
    switch(prfCategorie) {
      case 1:
        return settings.getTooltipCategoryFormat();
      case 2:
        return settings.getTooltipSeriesFormat();
      case 6:
        return settings.getTooltipValueFormat();
    }
    WDErreurManager.raiseError(MessageFormatter.getMessage(messages[2],new String[0]));
    return null;
  }
  
  /**
   * Définit le style associé à la légende du Graphe.
   * 
   * @param prfFonte
   *          la fonte des libellés de légende.
   * @param prfCouleurTexte
   *          la couleur du libellé de légende.
   * @param prfCouleurFond
   *          la couleur de fond du cartouche de légende.
   * @param prfCouleurCadre
   *          la couleur du cadre du cartouche de légende.
   */
  protected final void setStyleLegende(final FontDescriptor prfFonte, final int prfCouleurTexte,
                                       final int prfCouleurFond, final int prfCouleurCadre) {
    final ChartSettings opt=getOptions(false);
    if(isChangementAgencementEnCours()==true) {
      opt.setLegendFont(prfFonte);
    }
    else {
      opt.setLegendFont(prfFonte);
      opt.setLegendColor(ColorConverter.toColor(prfCouleurTexte));
      opt.setLegendBackgroundColor(ColorConverter.toColor(prfCouleurFond));
      opt.setLegendBorderColor(ColorConverter.toColor(prfCouleurCadre));
    }
  }
  
  /**
   * Affecte le style associé au titre du Graphe.<br/>
   * @param fonte la fonte du titre
   * @param couleur la couleur de police
   */
  protected final void setStyleTitre(final FontDescriptor fonte, final int couleur) {
    final ChartSettings opt=getOptions(false);
    if(isChangementAgencementEnCours()==true) {
      opt.setTitleFont(fonte);
    }
    else {
      opt.setTitleFont(fonte);
      opt.setTitleColor(ColorConverter.toColor(couleur));
    }
  }
  
  /**
   * Affecte le style associé aux dessins dans le corps.<br/>
   * Lors d'un changement d'agencement seules les fontes sont modifiées.
   */
  protected final void setStyleGraphe(final FontDescriptor iStyleGraph1,
                                      final int iStyleGraph2,
                                      final FontDescriptor iStyleGraph3,
                                      final int iStyleGraph4,
                                      final FontDescriptor iStyleGraph5,
                                      final int iStyleGraph6,
                                      final int iStyleGraph7_couleurTraits,
                                      final int iStyleGraph8,
                                      final int iStyleGraph9) {
    
    final ChartSettings opt=getOptions(false);
    if(isChangementAgencementEnCours()==true) {
      opt.setAxisFont(iStyleGraph1);
      opt.setCategoryAxisFont(iStyleGraph3);
      opt.setValueFont(iStyleGraph5);
    }
    else {
      opt.setAxisFont(iStyleGraph1);
      opt.setValueAxisColor(ColorConverter.toColor(iStyleGraph2));
      opt.setCategoryAxisFont(iStyleGraph3);
      opt.setCategoryAxisColor(ColorConverter.toColor(iStyleGraph4));
      opt.setValueFont(iStyleGraph5);
      opt.setLabelColor(ColorConverter.toColor(iStyleGraph6));
      opt.setAxisColor(ColorConverter.toColor(iStyleGraph8));
      opt.setGridColor(ColorConverter.toColor(iStyleGraph9));
      opt.setBackgroundColor(ColorConverter.toColor(iStyleGraph7_couleurTraits));
    }
    
  }
  
  /**
   * Met à jour l'affichage des étiquettes du graphe.<br/>
   * @param option l'étiquette à modifier
   * @param pass <code>true</code> pour afficher l'étiquette
   */
  public final void setLabelDisplay(final int option, final boolean pass) {
    final ChartSettings settings=getOptions(true);
    switch(option) {
      case 0:
        settings.setFlag(134217728L,pass);
        break;
      case 1:
        settings.setFlag(1073741824L,pass);
        break;
      case 2:
        settings.setFlag(536870912L,pass);
        break;
      case 3:
        settings.setFlag(2147483648L,!pass);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
  }
  
  /**
   * Permet de définir le masque d'une étiquette.<br/>
   * @param option l'étiquette concernée.
   * @param masque le masque.
   */
  public final void setLabelMask(final int option, final String masque) {
    final ChartSettings settings=getOptions(true);
    switch(option) {
      case 0:
        settings.setValueMask(masque);
        break;
      case 1:
        settings.setPercentMask(masque);
        break;
      case 2:
        settings.setAxisLabelMask(masque);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
  }
  
  /**
   * Permet de modifier la position de la légende.<br/>
   * La position n'est pas modifiée si la légende est en position libre.
   * @param position la position de la légende.
   */
  public final void setLegendPosition(final int position) {
    final ChartSettings settings=getOptions(true);
    if(settings.getFlagLow5()==16) {
      return;
    }
    switch(position) {
      case 0:
        settings.setFlagsMasked(0L,31L);
        break;
      case 1:
        settings.setFlagsMasked(2L,31L);
        break;
      case 2:
        settings.setFlagsMasked(1L,31L);
        break;
      case 3:
        settings.setFlagsMasked(4L,31L);
        break;
      case 4:
        settings.setFlagsMasked(8L,31L);
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
    }
  }
  
  /**
   * Définit les paramètres de l'échelle temporelle.<br/>
   */
  protected final void setParamEchelleTemporelle(final int prfIntervalle,
                                                 final int prfTypeEchelle,
                                                 final boolean prfEchelleTemporelle) {
    final ChartSettings setting=getOptions(false);
    setting.setTimeScaleType(prfIntervalle);
    setting.setTimeScaleInterval((long)prfTypeEchelle);
    setting.setTimeScaleEnabled(prfEchelleTemporelle);
  }
  
  /**
   * Définit les paramètres de l'échelle temporelle avec les valeurs par défaut.<br/>
   */
  protected final void setParamEchelleTemporelle(final int prfIntervalle) {
    setParamEchelleTemporelle(prfIntervalle,0,false);
  }
  
  /**
   * Définit les paramètres de l'échelle temporelle.<br/>
   * @param scaleType le type de l'échelle.
   * @param level le niveau de l'échelle (valeur WL).
   */
  public final void setTimeScaleParameters(final int scaleType, final int level) {
    final ChartSettings setting=getOptions(true);
    setting.setDateUnit(DateUnit.fromWL(level));
    setting.setTimeScaleType(scaleType);
  }
  
  /**
   * Permet de changer l'intervalle de l'échelle graphique.<br>
   * 
   * @param interval
   *          l'intervalle.
   */
  public final void setTimeScaleInterval(final int interval) {
    getOptions(true).setTimeScaleInterval((long)interval);
  }
  
  /**
   * Permet de définir le format d'affichage d'un niveau d'une échelle temporelle.<br>
   * 
   * @param niv
   *          le niveau de l'échelle (valeur WL).
   * @param mask
   *          le masque du format d'affichage de l'échelle.
   */
  public final void setTimeScaleLevelMask(final int niv, final String mask) {
    getOptions(true).setLabel(DateUnit.fromWL(niv),mask);
  }
  
  /*
   * 
   * METHODES GRAPHIQUES DIVERS
   *  
   */
  
  /**
   * Permet de vider la représentation graphique associée au champ graphique.<br/>
   */
  public final void clearChartDrawing() {
    getChartView().clearDrawing();
    repeindreChamp();
  }
  
  /**
   * Permet de redessiner le champ graphique associé.<br/>
   * Les options en attente sont appliquées au modèle.
   * @param pass paramètre transmis à la vue.
   */
  public final void redraw(final boolean pass) {
    if(pendingOptions!=null) {
      chartModel.setOptions(pendingOptions);
      pendingOptions=null;// On vide tout à présent
    }
    final ChartView view=getChartView();
    view.invalidateData();
    view.resetTouchState();
    view.refresh(pass);
    cachedIndexX=cachedIndexY=Integer.MIN_VALUE;
  }
  
  /**
   * Permet de générer une image du graphe.<br/>
   * @param largeur la largeur de l'image ou Integer.MIN_VALUE.
   * @param hauteur la hauteur de l'image ou Integer.MIN_VALUE.
   * @return l'image ou null si les dimensions ne sont pas valides.
   */
  public final Bitmap saveToBitmap(int largeur, int hauteur) {
    final ChartView view=getChartView();
    if(largeur==Integer.MIN_VALUE && hauteur==Integer.MIN_VALUE) {
      // Dimensions de la vue par défaut
      largeur=ViewUtils.getWidth(view);
      hauteur=ViewUtils.getHeight(view);
    }
    if(largeur>0 && hauteur>0) {
      Bitmap bitmap=Bitmap.createBitmap(largeur,hauteur,Bitmap.Config.ARGB_8888);
      view.dessiner(new Canvas(bitmap),bitmap.getWidth(),bitmap.getHeight());
      return bitmap;
    }
    return null;
  }
  
  /**
   * Permet de connaître le type de diagramme.<br>
   * @return le type du diagramme.
   */
  public final int getChartType() {
    ChartSettings s=getOptions(false);
    switch(s.getChartType()) {
      case PIE:
        return 0;
      case BAR:
        return 1;
      case STACKED_BAR:
        return 9;
      case LINE:
        return 2;
      case DONUT:
        return 23;
      case AREA:
        return 24;
      case RADAR:
        return 25;
      default:
    }
    return 0;
  }
  
  /**
   * Permet de définir le type du diagramme.<br/>
   * @param chartType le type du diagramme
   */
  public final void setChartType(final int chartType) {
    final ChartSettings settings=getOptions(true);
    final ChartType oldType=settings.getChartType();
    final ChartType newType;
    switch(chartType) {
      case 0:
        newType=ChartType.PIE;
        break;
      case 1:
        newType=ChartType.BAR;
        settings.setFlag(268435456L,false);
        break;
      case 2:
        newType=ChartType.LINE;
        break;
      case 9:
        newType=ChartType.STACKED_BAR;
        settings.setFlag(268435456L,true);
        break;
      case 23:
        newType=ChartType.DONUT;
        break;
      case 24:
        newType=ChartType.AREA;
        break;
      case 25:
        newType=ChartType.RADAR;
        break;
      default:
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));
        newType=null;
        break;
    }
    settings.setChartType(newType);
    if(pendingOptions==null) {
      // Si OK alors on peut changer à la volée le type du dessin
      if(oldType!=settings.getChartType()) {
        onChartTypeChanged();
      }
    }
  }
  
  /** {@inheritDoc} */
  @Override
  public void onChartTypeChanged() {
    getChartView().setModel(chartModel);
  }
  
  /**
   * Permet de supprimer l'ensemble des séries de valeurs du graphe.<br>
   */
  public final void removeAllSeries() {
    chartModel.clearAllSeries();
  }
  
  /*
   * 
   * METHODES DE RECUPERATION D'INFORMATION LIEES AUX SERIES/POINTS
   *  
   */

  /**
   * Retourne une information sur un point du graphe.
   * 
   * @return toujours 0.
   */
  public final int getInfoPoint(final int type, final int prfX, final int prfY) {
    int vals=0;
    return vals;
  }
  
  /**
   * Retourne une information sur l'élément situé aux coordonnées données.<br>
   * Si une coordonnée vaut Integer.MIN_VALUE, la dernière coordonnée utilisée est reprise.<br>
   * @param type
   *          l'index de l'information retournée.
   * @param prfX
   *          l'abscisse du point.
   * @param prfY
   *          l'ordonnée du point.
   * @return l'information demandée.
   */
  public final double getInfoXY(final int type, int prfX, int prfY) throws WDException2 {
    if(prfX==Integer.MIN_VALUE) {
      if(cachedIndexX==Integer.MIN_VALUE) {
        throw new WDException2(MessageFormatter.getMessage(messages[7],new String[0]));
      }
      prfX=cachedIndexX;
    }
    else {
      cachedIndexX=prfX;
    }
    if(prfY==Integer.MIN_VALUE) {
      if(cachedIndexY==Integer.MIN_VALUE) {
        throw new WDException2(MessageFormatter.getMessage(messages[7],new String[0]));
      }
      prfY=cachedIndexY;
    }
    else {
      cachedIndexY=prfY;
    }
    final double val;
    switch(type) {
      case 0:
        val=getChartView().getRenderer().getSeriesIndexAt(prfX,prfY);
        break;
      case 1:
        val=getChartView().getRenderer().getPointIndexAt(prfX,prfY);
        break;
      case 2:
        val=getChartView().getRenderer().getValueAt(prfX,prfY);
        break;
      default:
        throw new WDException2(MessageFormatter.getMessage(messages[6],new String[0]));
    }
    return val;
  }
  
  /*
   * 
   * METHODES INHERITEES LIEES AUX PROPRIETES
   *  
   */
 
  /**
   * Retourne la propriété correspondant à la proposition PROP_LIBELLE.<br>
   * 
   * @return la valeur de la propriété.
   */
  @Override
  public WDChaine getTitre() {
    return new WDChaine(getOptions(true).getCaption());
  }
  
  /**
   * Définit la valeur de la propriété PROP_LIBELLE.<br>
   * 
   * @param valeur
   *          la valeur à mettre
   */
  @Override
  public void setTitre(final String valeur) {
    setChartTitle(valeur,-1);
  }
  
  /**
   * Met à jour le titre et sa position.<br/>
   * @param val le titre ou null pour le conserver.
   * @param position la position du titre ou -1 pour la conserver.
   */
  public void setChartTitle(final String val, final int position) {
    final ChartSettings settings=getOptions(true);
    
    if(val!=null) {
      settings.setCaption(val);
    }
    
    // Si la position n'est pas libre
    if(settings.getStyleBitsB()!=1024) {
      if(position!=-1) {
        switch(position) {
          case 0:
            settings.setFlagsMasked(0L,1792L);
            break;
          case 3:
            settings.setFlagsMasked(256L,1792L);
            break;
          case 4:
            settings.setFlagsMasked(512L,1792L);
            break;
          default:
            WDErreurManager.raiseError(MessageFormatter.getMessage(messages[1],new String[0]));// Position inconnue
        }
      }
    }
  }
  
  /** {@inheritDoc} */
  @Override
  public WDObjet get(final int p) {
    if(p<=0) {
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[10],String.valueOf(p),getName(),String.valueOf(1),String.valueOf(chartModel.getSeriesCount())));
    }
    return chartModel.getOrCreateSeries(DataConversions.toZeroBased(p),true);
  }
  
  @Override
  public WDObjet getValeur() {
    return new WDChaine(getName());
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setProp(final EWDPropriete prop, final WDObjet value) {
    if(prop==EWDPropriete.PROP_DUREEANIMATION) {
      setDureeAnimation(DataConversions.getIntFromDuration(value,DurationUnit.CENTISECOND));
    }
    else {
      super.setProp(prop,value);
    }
  }
  
  /**
   * Retourne la durée de l'animation en centièmes de seconde.<br>
   * 
   * @return la valeur de la propriété.
   */
  @Override
  public WDEntier4 getDureeAnimation() {
    return new WDEntier4(getChartView().getAnimationDuration()/10);
  }
  
  /**
   * Définit la durée de l'animation en centièmes de seconde.<br>
   * 
   * @param valeur
   *          la valeur à mettre
   */
  @Override
  public void setDureeAnimation(final int valeur) {
    getChartView().setAnimationDuration(valeur*10);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getNomType() {
    return MessageFormatter.getText(messages[4],new String[0]);
  }
  
  /**
   * Retourne l'épaisseur du trait d'une série.<br>
   * 
   * @param prfIndiceGroupe
   *          l'index de la série.
   * @return l'épaisseur du trait.
   */
  public final int getSeriesLineTickness(final int prfIndiceGroupe) {
    return chartModel.getSeriesLineThickness(prfIndiceGroupe);
  }
  
  /*
   * 
   * METHODES INHERITEES DU CONTROLE GRAPHIQUE
   *  
   */
 

  /* 
   * Fonction de gestion des évènements tactiles.<br/>
   * @see ZoomableImageView#onTouch(View, MotionEvent)
   */
  @Override
  public boolean onTouch(final View v,final MotionEvent event) {
    boolean fini=super.onTouch(v,event);
    if(!fini) {
      final ChartView view=getChartView();
      final int actionmask=event.getPointerCount();
      if(actionmask>1) {
        // On réinitialise l'opération courante
        view.resetTouchState();
      }
      
      switch(event.getAction()&MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
          view.handleTouch((int)event.getX(),(int)event.getY());
          break;
        
        case MotionEvent.ACTION_MOVE: {// ACTION_MOVE
          if(view.isDragging()==true) {
            view.handleTouch((int)event.getX(),(int)event.getY());
          }
        }
        break;
        
        default: {
          // En cas d'interruption on réinitialise l'état du dragging
          if((event.getAction()&MotionEvent.ACTION_MASK)==MotionEvent.ACTION_CANCEL) {
            view.resetTouchState();
          }
          // Dans le cas général, on retourne false afin que le traitement
          // d'ImageView puisse être effectué dessus
          fini=false;
        }
      }
    }
    
    return fini;
  }
  
  /**
   * Permet de définir la taille du trou dans un camembert.<br>
   * 
   * @param prfHoleSize
   *          une valeur, ramenée à 0 si elle est négative.
   */
  public final void setDonutHoleSize(final int prfHoleSize) {
    getOptions(true).setDonutHoleSize(Math.max(0,prfHoleSize));
  }
  
  /*
   * 
   * METHODES DE RECUPERATION DES INFORMATIONS GLOBALES
   *  
   */
  
  /**
   * Returns the minimum count for the X axis
   * 
   * @return the minimum for the X axis or 0 if the axis does not exist.
   */
  @Override
  public WDReel getAxeXMin() {
    double min=0;
    
    final SeriesAxis a=chartModel.getAxis(AxisType.X);
    if(a!=null) {
      // Min
      min=a.getMin();
      
      if(a.isCategoryAxis()) {
        // Décalage d'une unité pour ce type d'axe
        min++;
      }
    }
    return new WDReel(min);
  }
  
  /**
   * Returns the maximum count for the X axis
   * 
   * @return the maximum for the X axis or 0 if the axis does not exist.
   */
  @Override
  public WDReel getAxeXMax() {
    double max=0;
    
    final SeriesAxis a=chartModel.getAxis(AxisType.X);
    if(a!=null) {
      // Max
      max=a.getMax();
      
      if(a.isCategoryAxis()) {
        // Décalage d'une unité pour ce type d'axe
        max++;
      }
    }
    
    return new WDReel(max);
  }
  
  @Override
  public void setAxeXMin(final double xmin) {
    WDErreurManager.raiseError(MessageFormatter.getMessage(messages[8],EWDPropriete.PROP_AXEXMIN.getNom()));
  }
  
  @Override
  public void setAxeXMax(final double xmax) {
    WDErreurManager.raiseError(MessageFormatter.getMessage(messages[8],EWDPropriete.PROP_AXEXMAX.getNom()));
  }
  
  /**
   * Returns the minimum count for the Y axis
   * 
   * @return the minimum for the Y axis or 0 if the axis does not exist.
   */
  @Override
  public WDReel getAxeYMin() {
    double min=0;
    
    final SeriesAxis a=chartModel.getAxis(AxisType.Y);
    if(a!=null) {
      // Min
      min=a.getMin();
    }
    
    return new WDReel(min);
  }
  
  @Override
  public void setAxeYMin(final double ymin) {
    WDErreurManager.raiseError(MessageFormatter.getMessage(messages[8],EWDPropriete.PROP_AXEYMIN.getNom()));
  }
  
  /**
   * Returns the maximum count for the Y axis
   * 
   * @return the maximum for the Y axis or 0 if the axis does not exist.
   */
  @Override
  public WDReel getAxeYMax() {
    double max=0;
    final SeriesAxis a=chartModel.getAxis(AxisType.Y);
    if(a!=null) {
      // Max
      max=a.getMax();
    }
    return new WDReel(max);
  }
  
  @Override
  public void setAxeYMax(final double ymax) {
    WDErreurManager.raiseError(MessageFormatter.getMessage(messages[8],EWDPropriete.PROP_AXEYMAX.getNom()));
  }
  
  /**
   * Used for deciphering short char arrays.<br>
   * For efficiency reasons, a short char buffer is mutated, ie. chars are xored in place.
   * 
   * @param keyChars
   * @return String which refer to a mutated interned string.
   */
  private static String decodeChars(final char[] keyChars) {

    for(int i=0,len=keyChars.length;len>i;i++) {
      final int ind=i%5;
      
      keyChars[i]^=ind!=0? (ind==1? 5 : (ind==2? '/' : (ind==3? '*' : ((char)91))) ) : '#';
    }
    
    return new String(keyChars).intern();
  }

  /**
   * Converts a string into a char array.
   * 
   * @param key
   * @return Char array wich must be deciphered with {@link WDChampGraphe#decodeChars(char[])} in order to retrieve a
   *         String.
   */
  private static char[] stringToChars(final String key) {

    final char[] keyChars=key.toCharArray();
    if(keyChars.length == 1) {
    	keyChars[0]^=((char)91);
    }

    return keyChars;
  }

}
