package fr.pcsoft.wdjava.geo.map;

import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.thread.UiThread;
import fr.pcsoft.wdjava.ui.ChampObjet;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;

@fr.pcsoft.wdjava.core.annotation.NameAnnotation(name = "Marqueur")
public class WDMarqueur extends VariableBase
{

  /**
   * Alignement par défaut.
   */
  public static final int ALIGNEMENT_DEFAUT   = 0;

  /**
   * Alignement gauche.
   */
  public static final int ALIGNEMENT_GAUCHE   = 1;

  /**
   * Alignement droit.
   */
  public static final int ALIGNEMENT_DROITE   = 2;

  /**
   * Alignement haut.
   */
  public static final int ALIGNEMENT_HAUT     = 3;

  /**
   * Alignement bas.
   */
  public static final int ALIGNEMENT_BAS      = 4;

  private static final String strings[] =
  {
    decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode(""))
  };

  public static final EWDPropriete[] PROPERTIES =
  {
    EWDPropriete.PROP_NOM,
    EWDPropriete.PROP_POSITION,
    EWDPropriete.PROP_DESCRIPTION,
    EWDPropriete.PROP_IMAGE,
    EWDPropriete.PROP_ACTIONCLIC,
    EWDPropriete.PROP_ALIGNEMENT
  };

  public static final ObjectCreator<WDMarqueur> CREATOR = new WDMarqueurCreator();

  private WDGeoPosition position = null;

  /**
   * Nom de la procédure appelée lors d'un clic sur le marqueur.
   */
  String                actionClic                       = "";

  /**
   * Image du marqueur.
   */
  protected String      image                            = "";

  private int           alignement                       = 0;

  private String        nom                              = "";

  private String        description                      = "";

  /**
   * <p>Constructeur de la classe <code>WDMarqueur</code>.</p>
   */
  public WDMarqueur()
  {
    position = new WDGeoPosition();
    nom = StringUtils.generateId(10);
  }

  public WDMarqueur(WDMarqueur p_marqueurs)
  {
    super();
    nom = p_marqueurs.nom;
    description = p_marqueurs.description;
    image = p_marqueurs.image;
    actionClic = p_marqueurs.actionClic;
    position = (WDGeoPosition)(p_marqueurs.position != null ? p_marqueurs.position.getClone() : null);
  }

  /**
   * Retourne la liste des propriétés associées à l'objet.
   *
   * @return EWDPropriete[] liste des propriétés associées à l'objet.
   */
  @Override
  public EWDPropriete[] getProperties()
  {
    return PROPERTIES;
  }

  /**
   * Retourne une copie de l'objet.
   *
   * @return Copie de l'objet.
   */
  @Override
  public WDObjet getClone()
  {
    WDMarqueur p = (WDMarqueur)super.getClone();
    p.position = (WDGeoPosition)position.getClone();
    return p;
  }

  /**
   * Récupération du nom du type de la variable.
   *
   * @return Nom du type de la variable.
   */
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(strings[2]);
  }

  /**
   * Modification de l'affectation de l'objet, qui affectera son contenu sans changer son type.
   *
   * @param p_objet
   *          Objet contenant les données à affecter à la variable.
   */
  @Override
  public void setValeur(WDObjet p_objet)
  {
    WDMarqueur m = p_objet.checkType(WDMarqueur.class);
    if (m != null)
    {
      nom = m.nom;
      image = m.image;
      description = m.description;
      actionClic = m.actionClic;
      position.setValeur(m.position);
      alignement = m.alignement;
    }
    else
    {
      super.setValeur(p_objet);
    }
  }

  /**
   * Réinitialisation de la variable.
   */
  @Override
  public void razVariable()
  {
    nom = StringUtils.generateId(10);
    description = "";
    image = "";
    actionClic = "";
    if (position != null)
    {
      position.razVariable();
    }
  }

  /**
   * Retourne la valeur de la propriété dont l'identifiant est en paramètre.
   *
   * @param p_id
   *          Identifiant de la propriété.
   * @return Valeur de la propriété.
   */
  @Override
  public WDObjet getProp(EWDPropriete p_id)
  {
    switch (p_id)
    {
      case PROP_DESCRIPTION:
        return getDescriptionProp();
      case PROP_POSITION:
        return getPositionProp();
      case PROP_ACTIONCLIC:
        return getActionClicProp();
      case PROP_ALIGNEMENT:
        return new WDEntier4(getAlignement());
      case PROP_NOM:
        return new WDChaine(getNom());
    }
    return super.getProp(p_id);
  }

  /**
   * Applique la valeur entière à la propriété dont l'identifiant est en paramètre.
   *
   * @param p_id
   *          Identifiant de la propriété.
   * @param p_ent
   *          Valeur de la propriété.
   */
  @Override
  public void setProp(EWDPropriete p_id, int p_ent)
  {
    switch (p_id)
    {
      case PROP_ALIGNEMENT:
        setAlignement(p_ent);
        break;
      default:
        super.setPropInt(p_id, p_ent);
        break;
    }
  }

  /**
   * Applique la valeur chaîne à la propriété dont l'identifiant est en paramètre.
   *
   * @param p_id
   *          Identifiant de la propriété.
   * @param p_chaine
   *          Valeur de la propriété.
   */
  @Override
  protected void setPropString(EWDPropriete p_id, String p_chaine)
  {
    switch (p_id)
    {
      case PROP_DESCRIPTION:
        setDescription(p_chaine);
        break;
      case PROP_ACTIONCLIC:
        setActionClic(p_chaine);
        break;
      case PROP_NOM:
        setNom(p_chaine);
        break;
      default:
        super.setPropString(p_id, p_chaine);
        break;
    }
  }

  /**
   * Applique la valeur à la propriété dont l'identifiant est en paramètre.
   *
   * @param p_id
   *          Identifiant de la propriété.
   * @param p_prop
   *          Valeur de la propriété.
   */
  @Override
  public void setProp(EWDPropriete p_id, WDObjet p_prop)
  {
    switch (p_id)
    {
      case PROP_DESCRIPTION:
        setDescription(p_prop.getString());
        break;
      case PROP_POSITION:
        setPosition(p_prop);
        break;
      case PROP_ACTIONCLIC:
        setActionClic(p_prop.getString());
        break;
      case PROP_ALIGNEMENT:
        setAlignement(p_prop.getInt());
        break;
      case PROP_NOM:
        setNom(p_prop.getString());
        break;
      default:
        super.setProp(p_id, p_prop);
        break;
    }
  }

  /**
   * Retourne la valeur de la variable : son nom.
   *
   * @return Valeur de la variable.
   */
  @Override
  public WDObjet getValeur()
  {
    return getProp(EWDPropriete.PROP_NOM);
  }

  /**
   * Application d'une image sur la variable.
   *
   * @param p_nomImage
   *          Chemin de l'image de la variable.
   */
  @Override
  public void setImage(String p_nomImage)
  {
    image = p_nomImage;
  }

  @Override
  public WDChaine getImage()
  {
    return new WDChaine(image);
  }

  private WDChaine getActionClicProp()
  {
    return new WDChaine(actionClic);
  }

  private WDObjet getPositionProp()
  {
    return position;
  }

  private WDChaine getDescriptionProp()
  {
    return new WDChaine(getDescription());
  }

  public final boolean launchActionClic(final ChampObjet p_champCarte)
  {
    if (actionClic != null && !actionClic.equals(""))
    {
      UiThread.post2(new MarqueurActionRunnable(this, p_champCarte));
      return true;
    }
    return false;
  }

  public final String getDescription()
  {
    return description;
  }

  /**
   * Retourne l'alignement.
   */
  public final int getAlignement()
  {
    return alignement;
  }

  /**
   * Modifie l'alignement.
   * @param p_alignement
   *          alignement à définir.
   */
  public final void setAlignement(int p_alignement)
  {
    alignement = p_alignement;
  }

  private void setDescription(String p_description)
  {
    description = p_description;
  }

  private void setPosition(WDObjet p_prop)
  {
    WDGeoPosition p = p_prop.checkType(WDGeoPosition.class);
    if (p != null)
    {
      position.setValeur(p);
    }
    else
    {
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(strings[0], p_prop.getValeur().getNomType(), MessageFormatter.getMessage(strings[1])));
    }
  }

  /**
   * Modifie le nom.
   * @param p_nom
   *          nom à définir.
   */
  public final void setNom(String p_nom)
  {
    nom = p_nom;
  }

  /**
   * Retourne le nom.
   */
  public final String getNom()
  {
    return nom;
  }

  private void setActionClic(String p_actionClic)
  {
    actionClic = p_actionClic;
  }

  /**
   * Indique si l'objet peut être évalué.
   *
   * @return Booléen indiquant si l'objet est évaluable ou non.
   */
  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  /**
   * Retourne le code associé à la variable.
   *
   * @return Code associé à la variable.
   */
  @Override
  protected int getTypeId()
  {
    return 2011;
  }

  @Override
  public void release()
  {
    nom = null;
    description = null;
    image = null;
    actionClic = null;
    if (position != null)
    {
      position.release();
      position = null;
    }
  }

  public final Drawable loadDrawable()
  {
    Drawable d = null;
    if (!image.equals(""))
    {
      d = DrawableLoader.loadDrawable(image);
    }
    
    if (d != null)
    {// dimensions intrinsèques de l'image
      d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    }
    return d;
  }

  private static String decode(char[] s)
  {
    char[] strings1 = s;
    for (int i1 = 0, l = strings1.length; i1 < l; ++i1)
    {
      char c = strings1[i1];
      strings1[i1] = (char)(c ^ (i1 % 5 == 0 ? 'M' : i1 % 5 == 1 ? '@' : i1 % 5 == 2 ? '\u001D' : i1 % 5 == 3 ? 'h' : '2'));
    }
    return new String(strings1).intern();
  }

  private static char[] toCharsForDecode(String s)
  {
    char[] s_ = s.toCharArray();
    if (s_.length == 1)
    {
      s_[0] ^= 0x32;
    }
    
    return s_;
 
  }

}
