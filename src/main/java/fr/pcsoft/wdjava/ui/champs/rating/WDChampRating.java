package fr.pcsoft.wdjava.ui.champs.rating;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ChampParams;

/**
 * Implémentation d'un champ RATING.
 */
public class WDChampRating extends ChampBase
{
  private static final String UNUSED_STRING = decode(prepare(""));

  private static final String MESSAGES[]   =
      {
      decode(prepare(""))
      ,
      decode(prepare(""))
      };

  private static final int MODE_INTEGER = 0x00000000; // 0..3 == 0
  private static final int MODE_HALF    = 0x00000001;
  private static final int MODE_REAL    = 0x00000002;

  private static final int MASK_MODE = MODE_INTEGER|MODE_HALF|MODE_REAL;

  /**
   * Indique si les images sont mise en mosaique.
   */
  private static final int FLAG_TILED    = 0x00000004;

  /**
   * Drapeau testé par isHalfStep().
   */
  private static final int FLAG_HALF_STEP = 0x00000008;

  private float      initialValue  = 0f;

  /**
   * Image utilisée pour l'affichage du champ.
   */
  String            imageName    = "";

  /**
   * Nombre d'images dans l'image utilisée.
   */
  int               imageCount    = 1;

  /**
   * Vue principale affichée écran.
   */
  RatingView         ratingView  = null;
  
  /**
   * Barre de notation.
   */
  RatingBar         ratingBar    = null;
  
  /**
   * Paramètrage du champs.
   */
  int 
     
     paramFlags    = 0;
  
  /**
   * Animation du champs.
   */
  RatingAnimation  animation    = null;
  

  public WDChampRating(ChampParams cdc)
  {
    super(cdc);
    initComponents();
  }

  public WDChampRating()
  {
    initComponents();
  }

  @Override
  public void release()
  {
    super.release();

    imageName = null;
    
    if (ratingBar!=null)
    {
      ratingBar.release();
      ratingBar = null;
    }
    
    if (ratingView!=null)
    {
      ratingView.release();
      ratingView = null;
    }
  }

  @Override
  public EWDPropriete getProprietePourAttributAuto()
  {
    return EWDPropriete.PROP_VALEUR;
  }

  @Override
  protected boolean isInterceptTouchEventForScroll() {
    return super.isInterceptTouchEventForScroll() ||
           _getEtat()==0;
  }

  @Override
  protected boolean canScroll(int dx,int dy) {
    return Math.abs(dx)>Math.abs(dy) && dx!=0;
  }
  
  /**
   * Indique si le drapeau FLAG_HALF_STEP est positionné.
   */
  final boolean isHalfStep() {
    return (paramFlags&FLAG_HALF_STEP)>0;
  }
  
  @Override
  public boolean isSauverValeurEnFinEditionZR()
  {
    return _getEtat()==0;
  }

  private final void initComponents() {
    this.ratingBar = new RatingBar(this);
    this.ratingView = new RatingView(this,ActiviteUtils.getCurrentActivity());
    if (colonne==null) {
      ((ViewGroup)getCompConteneur()).addView(ratingView);
    }
  }

  @Override
  public boolean isChampFocusable() {
    return false;
  }

  @Override
  public boolean isChampEditableDansZR() {
    return true;
  }

  /**
   * Appelée lorsqu'une étoile de la notation change.
   * @param star l'étoile modifiée.
   */
  final void onStarChanged(RatingValue star) {
    if (isFenetreCree()) {
      if (isHalfStep()) {
        ratingView.invalidate();
      } else {
        ratingView.invalidateStar(star);
      }
    }
  }
  
  /**
   * Rafraichit la vue associée au champ.
   */
  final void refreshView() {
    if (isFenetreCree()) {
      if ((paramFlags&FLAG_TILED)>0) {
        ratingView.updateDrawables(true);
      }
      ratingView.invalidate();
    }
  }
  
  /**
   * Appelée lorsque la valeur du champ change.
   */
  final void onValueChanged() {
    onModifChamp();
    appelPCode_TLM(17,14);
    if (champParent!=null) {
      ChampObjet champobjet = (ChampObjet)champParent;
      champobjet.appelPCode(17);
    }
  }

  @Override
  public void terminerInitialisation()
  {
    super.terminerInitialisation();
    
    setValeur(initialValue);
  }

  @Override
  public void raz(boolean full)
  {
    setValeur(initialValue);
  }

  @Override
  public View getCompPrincipal() {
    return ratingView;
  }

  @Override
  public View getScrollableView() {
    return ratingView;
  }

  /**
   * Renvoie le nombre d'images affichées pour le champ.
   * 
   * @return la valeur.
   */
  @Override
  public WDEntier4 getImageEtat()
  {
    return new WDEntier4(imageCount);
  }

  /**
   * Affecte le nombre d'images affichées pour le champ.
   * 
   * @param nb
   *          la valeur.
   */
  @Override
  public void setImageEtat(int nb)
  {
    if (imageCount != nb)
    {
      setParamImage(imageName,nb,(paramFlags&FLAG_TILED)>0,isHalfStep());
      ratingView.updateDrawables(false);
    }
  }
  
  @Override
  protected void setParamAnimationChamp(int typeAnim, int actif, int dureeMS) {
    switch (typeAnim)
    {
      case 20:
      {
        if (animation!=null) {
          animation.cancel();
          animation = null;
        }
        if (actif!=0) {
          if (dureeMS==0) {
            dureeMS = 300;
          }
          animation = new RatingAnimation(this);
          animation.start(dureeMS);
        } 
        break;
      }
    }
    
  }
  
  /**
   * Affecte le paramétrage des couleurs du champ.
   * 
   * @param couleurArriere
   *          la couleur d'arrière plan du champ.
   */
  @Override
  protected void appliquerCouleur(int couleurArriere) {
    // Ne rien faire (gérée par le dessin du champ).
  }

  /**
   * Affecte le paramétrage "Arrière-plan transparent".
   */
  @Override
  protected void appliquerTransparent() {
    // Ne rien faire (gérée par le dessin du champ).
  }

  @Override
  protected View findViewInterceptMoveMotionEvent() {
    return _getEtat()==0?getCompPrincipal():null;
  }
  
  
  /**
   * Affecte la bonne valeur minimum du champ.
   */
  @Override
  public void setBorneMin(WDObjet valeurBorneMin) {
    // La note minimum est nécessairement 0.
  }

  /**
   * Retourne la valeur minimum du champ.
   */
  @Override
  public WDObjet getBorneMin() {
    return new WDEntier4(0);
  }
  
  /**
   * Retourne la valeur maximum du champ.
   */
  @Override
  public WDObjet getBorneMax() {
    return new WDEntier4(ratingBar.getStarCount());
  }
  
  /**
   * Affecte la valeur maximum du champ.
   */
  @Override
  public void setBorneMax(WDObjet valeurBorneMax) {
    ratingBar.setStarCount(valeurBorneMax.getInt());
  }
  
  /**
   * Retourne l'image utilisée pour le champ.
   * 
   * @return la valeur.
   */
  @Override
  public WDChaine getImage()
  {
    return new WDChaine(imageName);
  }

  /**
   * Affecte l'image à utiliser pour le champ.
   * @param image le nom de l'image.
   */
  @Override
  public void setImage(String image) {
    if (!imageName.equals(image)) {
      setParamImage(image,imageCount,(paramFlags&FLAG_TILED)>0,isHalfStep());
      ratingView.updateDrawables(true);
    }
  }

  /**
   * Affecte le paramétrage des images à utiliser pour le champ.
   * @param image le nom de l'image.
   * @param nbEtat le nombre d'états de l'image.
   * @param tile indique si l'image est mise en mosaique.
   * @param halfStep valeur du drapeau FLAG_HALF_STEP.
   */
  public final void setParamImage(String image,int nbEtat,boolean tile,boolean halfStep) {
    imageName   = image;
    imageCount  = Math.max(1,nbEtat);
    if (StringUtils.isEmpty(imageName)) {
      imageCount = 4;
    }
    if (tile) {
      paramFlags |= FLAG_TILED;
    } else {
      paramFlags &= ~FLAG_TILED;
    }
    if (halfStep) {
      paramFlags |= FLAG_HALF_STEP;
    } else {
      paramFlags &= ~FLAG_HALF_STEP;
    }
  }
  
  public final void setParamRating(int nbNote,int typeNote) {
    switch (typeNote) {
      case 2 : paramFlags |= MODE_REAL; break;
      case 1 : paramFlags |= MODE_HALF; break;
      default: paramFlags |= MODE_INTEGER; break;
    }
    ratingBar.setStarCount(nbNote);
  }

  /**
   * Positionne la valeur initiale du champ.
   */
  @Override
  public void setValeurInitiale(int valeur) {
    if( champParent.isFenetreCree() )
    {
      WDErreurManager.reportError(MessageFormatter.getMessage( MESSAGES[0], EWDPropriete.PROP_VALEURINITIALE.getNom() ) );
    }
    initialValue = valeur;
  }

  /**
   * Positionne la valeur initiale du champ.
   */
  @Override
  public void setValeurInitiale(WDObjet valeur) {
    setValeurInitiale(valeur.getInt());
  }

  /**
   * Retourne la valeur initiale du champ.
   */
  @Override
  public WDObjet getValeurInitiale() {
    return new WDEntier4(initialValue);
  }

  /**
   * Retourne la valeur courante du champ.
   */
  @Override
  public WDObjet getValeur() {
    float value = ratingBar.sumValues(false);
    switch (paramFlags&MASK_MODE) {
      case MODE_INTEGER: // Entier
      default: {
        return new WDEntier4(value);
      }
      case MODE_HALF: // Demi
      case MODE_REAL: { // Réel
        return new WDReel(value);
      }
    }
  }
  
  /**
   * Affecte la valeur du champ.
   */
  @Override
  public void setValeur(WDObjet valeur) {
    setValeur(valeur.getDouble());
  }

  /**
   * Affecte la valeur du champ.
   */
  @Override
  public void setValeur(int value) {
    setValeur((double)value);
  }


  /**
   *  Affecte la valeur du champ.
   */
  @Override
  public void setValeur(double value) {
    if (animation!=null && animation.isRunning()) {
      animation.stop();
    }
    ratingBar.applyValue((float)value,false);
  }

  /**
   * Retourne le nom du type associé au champ.
   */
  @Override
  public String getNomType() {
    return MessageFormatter.getMessage(MESSAGES[1], new String[0]);
  }

  private static String decode(char chars[]) {
    int i=0,length = chars.length;
    int key;
    for (;length>i;i++) {
      switch (i%5) {
        case 0 : key = 18; break;
        case 1 : key = 102; break;
        case 2 : key = 124; break;
        case 3 : key = 49; break;
        default: key = 79; break;
      }
      chars[i] = (char)(chars[i]^key);
    }
    return new String(chars).intern();
  }

  private static char[] prepare(String x) {
    char tmp[] = x.toCharArray();
    if (tmp.length == 1) {
      tmp[0] ^= 79;
    }
    return tmp;
  }
}
