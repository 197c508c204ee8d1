package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.FenetreOuvrable;
import fr.pcsoft.wdjava.ui.champs.table.TableCellAccessor;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;

/**
 * Implémentation d'un champ IMAGE : affiche l'image d'un fichier, que le code du champ lit et change,
 * et lance le code de clic.
 */
public class WDChampImage extends ChampBase implements GestureListener, View.OnTouchListener
{
  /** Drapeau : une mise à jour de l'image attend que la fenêtre soit affichée. */
  static final int FLAG_MAJ_EN_ATTENTE = 0x40;

  /** Drapeau : l'image vient de changer, la vue vérifie au dessin que le canevas peut la dessiner. */
  static final int FLAG_VERIF_TAILLE = 0x100;

  /** Options de rendu du champ, ou <code>null</code>. */
  interface RenderOptions
  {
    boolean requiresSoftwareLayer();
  }

  /** Cellule de table qui affiche le champ. */
  interface TableItem
  {
    TableCellAccessor getTable();
  }

  /** Image dessinée en mémoire : sa clé change à chaque modification du dessin. */
  static class MemoryDrawable extends BitmapDrawable
  {
    int drawableKey = 0;

    MemoryDrawable(Bitmap bitmap)
    {
      super(ActiviteUtils.getCurrentActivity().getResources(), bitmap);
    }

    final int getDrawableKey()
    {
      return drawableKey;
    }
  }

  int stateFlags = 0;
  int clickState = 0;
  View containerView = null;
  View hostView = null;
  MemoryDrawable currentDrawable = null;
  int lastDrawableKey = -1;
  Bitmap memoryImage = null;
  FenetreOuvrable parentWindow = null;
  RenderOptions renderOptions = null;
  TableItem tableItem = null;
  int imageWidth = 0;
  int imageHeight = 0;
  float displayX = 0;
  float displayY = 0;
  float displayWidth = 0;
  float displayHeight = 0;

  /** Vue de l'image. */
  protected ZoomableImageView imageView = null;

  /** Fichier de l'image affichée. */
  private String image = "";

  /** Image chargée en attente d'affichage. */
  private BitmapDrawable pendingDrawable = null;

  public WDChampImage()
  {
    imageView = createView();
    imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
    imageView.setOnClickListener(new ImageClickListener(this));
    imageView.setOnTouchListener(this);
    imageView.setGestureListener(this);
    imageView.ensureGestureDetector();
    hostView = imageView;
    containerView = getCompConteneur();
    ((ViewGroup)containerView).addView(imageView);
  }

  @Override
  public void terminerInitialisation()
  {
    super.terminerInitialisation();
    parentWindow = getFenetreMere();
    imageView.post(new PendingRedrawTask(this));
  }

  @Override
  public View getCompPrincipal()
  {
    return imageView;
  }

  @Override
  public WDObjet getValeur()
  {
    return new WDChaine(image);
  }

  @Override
  public void setValeur(WDObjet valeur)
  {
    setImage(valeur.getString());
  }

  /**
   * Affiche l'image du fichier donné ; une chaîne vide efface l'image.
   */
  public void setImage(String fichier)
  {
    if (fichier.length() == 0) {
      image = "";
      applyDrawable(null);
      return;
    }
    Bitmap bitmap = new java.io.File(fichier).isFile() ? BitmapFactory.decodeFile(fichier) : null;
    if (bitmap == null) {
      WDErreurManager.reportError(MessageFormatter.getMessage("#IMAGE_INTROUVABLE", fichier));
      return;
    }
    image = fichier;
    applyDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
  }

  /**
   * Affiche l'image ; tant que la fenêtre n'est pas ouverte, l'image attend.
   */
  final void applyDrawable(BitmapDrawable drawable)
  {
    if ((parentWindow == null) || !parentWindow.estOuverte()) {
      pendingDrawable = drawable;
      stateFlags |= FLAG_MAJ_EN_ATTENTE;
      return;
    }
    if (currentDrawable != null) {
      lastDrawableKey = currentDrawable.getDrawableKey();
    }
    imageWidth = drawable != null ? drawable.getIntrinsicWidth() : 0;
    imageHeight = drawable != null ? drawable.getIntrinsicHeight() : 0;
    stateFlags |= FLAG_VERIF_TAILLE;
    setScaledDrawable(drawable);
    updateTailleChamp();
  }

  final void applyPendingUpdate()
  {
    stateFlags &= ~FLAG_MAJ_EN_ATTENTE;
    BitmapDrawable drawable = pendingDrawable;
    pendingDrawable = null;
    applyDrawable(drawable);
  }

  final void setScaledDrawable(BitmapDrawable drawable)
  {
    imageView.setImageDrawable(drawable);
  }

  /**
   * Calcule la zone où l'image est affichée : l'image entière, centrée dans le champ.
   */
  final void updateTailleChamp()
  {
    int largeur = imageView.getWidth();
    int hauteur = imageView.getHeight();
    if ((imageWidth <= 0) || (imageHeight <= 0) || (largeur <= 0) || (hauteur <= 0)) {
      displayX = displayY = displayWidth = displayHeight = 0;
      return;
    }
    float echelle = Math.min((float)largeur / imageWidth, (float)hauteur / imageHeight);
    displayWidth = imageWidth * echelle;
    displayHeight = imageHeight * echelle;
    displayX = (largeur - displayWidth) / 2;
    displayY = (hauteur - displayHeight) / 2;
  }

  /**
   * Met à jour l'image affichée depuis l'image dessinée en mémoire.
   * @return true si l'image affichée a changé.
   */
  final boolean updateImageMemoire(boolean effacement)
  {
    if (effacement) {
      memoryImage.eraseColor(0);
    }
    if ((currentDrawable == null) || (currentDrawable.getBitmap() != memoryImage)) {
      currentDrawable = new MemoryDrawable(memoryImage);
      currentDrawable.setCallback(new DrawableCallback(this));
    }
    currentDrawable.drawableKey++;
    currentDrawable.invalidateSelf();
    return currentDrawable.getDrawableKey() != lastDrawableKey;
  }

  /**
   * Dessin propre au champ avant celui de l'image.
   * @return true si le champ a tout dessiné lui-même.
   */
  final boolean onDrawInternal(Canvas canvas)
  {
    return false;
  }

  @Override
  public void release()
  {
    super.release();
    if (imageView != null) {
      imageView.clearState();
      imageView = null;
    }
    pendingDrawable = null;
    currentDrawable = null;
    memoryImage = null;
  }

  /**
   * Un geste lancé (swipe) sur l'image : le code de balayage du champ s'exécute une fois le geste fini.
   */
  @Override
  public void onFling(int velocityX, int velocityY)
  {
    imageView.post(new FlingRunnable(this, velocityX, velocityY));
  }

  /** Le doigt a glissé sur l'image : le geste n'est pas un clic. */
  @Override
  public void onScroll(int dx, int dy)
  {
    clickState = 1;
  }

  @Override
  public void onDoubleTap(int x, int y)
  {
  }

  @Override
  public void onScale(float span, float focusX, float focusY, float scaleFactor)
  {
  }

  /** Crée la vue de l'image ; un champ qui dessine lui-même son image (graphe...) donne la sienne. */
  protected ZoomableImageView createView()
  {
    return new WDChampImageView(this, ActiviteUtils.getCurrentActivity());
  }

  /** Le champ réagit au clic par zone de l'image. */
  protected boolean zoneClicage = false;

  public void setZoneClicage(boolean zoneClicage)
  {
    this.zoneClicage = zoneClicage;
  }

  /**
   * Peintre de l'image dessinée en mémoire du champ (dessin sur le champ) : l'image, à la taille du champ, est créée au
   * premier dessin et affichée par le champ ; <code>effacement</code> l'efface avant de dessiner.
   */
  public fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI getImagePeintre(int mode, boolean effacement)
  {
    if (memoryImage == null) {
      memoryImage = Bitmap.createBitmap(Math.max(1, imageView.getWidth()), Math.max(1, imageView.getHeight()), Bitmap.Config.ARGB_8888);
    }
    if (updateImageMemoire(effacement)) {
      setScaledDrawable(currentDrawable);
    }
    return new fr.pcsoft.wdjava.ui.dessin.peintre.WDPeintreJNI(new fr.pcsoft.wdjava.ui.dessin.peintre.BitmapCanvas(new Canvas(memoryImage), memoryImage));
  }
}
