package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@fr.pcsoft.wdjava.core.annotation.NameAnnotation(name = "gglParamètreCarte")
public class WDGglParametreCarte extends VariableBase
{
  private static final String strings[] =
  {
    decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode("")), decode(toCharsForDecode(""))
  };

  public static final EWDPropriete[] PROPERTIES =
  {
    EWDPropriete.PROP_CADRE,
    EWDPropriete.PROP_CHEMIN,
    EWDPropriete.PROP_FORMAT,
    EWDPropriete.PROP_LANGUE,
    EWDPropriete.PROP_MARQUEUR,
    EWDPropriete.PROP_PERIPHERIQUEMOBILE,
    EWDPropriete.PROP_ZONE,
    EWDPropriete.PROP_ECHELLE
  };

  public static final ObjectCreator<WDGglParametreCarte> CREATOR = new WDGglParametreCarteCreator();

  private WDGglChemin chemin = null;
  private String format = null;
  private String langue = null;
  private int echelle = 1;
  private MarqueurList marqueur = null;
  private boolean peripheriqueMobile = false;
  private WDGglCoordonnee zone = null;

  /**
   * <p>Constructeur de la classe <code>WDGglParametreCarte</code>.</p>
   */
  public WDGglParametreCarte()
  {
    super();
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
   * Récupération du nom du type de la variable.
   *
   * @return Nom du type de la variable.
   */
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(strings[0]);
  }

  /**
   * Retourne une copie de l'objet.
   *
   * @return Copie de l'objet.
   */
  @Override
  public WDObjet getClone()
  {
    WDGglParametreCarte parametreCarte = (WDGglParametreCarte)super.getClone();
    if (chemin != null)
    {
      parametreCarte.chemin = chemin.getClone();
    }
    if (zone != null)
    {
      parametreCarte.zone = zone.getClone();
    }
    if (marqueur != null)
    {
      parametreCarte.marqueur = (MarqueurList)marqueur.getClone();
    }
    return parametreCarte;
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
    WDGglParametreCarte carte = p_objet.checkType(WDGglParametreCarte.class);
    if (carte != null)
    {
      if (carte.chemin != null)
      {
        chemin = carte.chemin.getClone();
      }
      if (carte.zone != null)
      {
        zone = carte.zone.getClone();
      }
      if (carte.marqueur != null)
      {
        marqueur = (MarqueurList)carte.marqueur.getClone();
      }
      format = carte.format;
      langue = carte.langue;
      peripheriqueMobile = carte.peripheriqueMobile;
      echelle = carte.echelle;
    }
    else
    {
      super.setValeur(p_objet);
    }
  }

  final WDGglChemin getChemin()
  {
    if (chemin == null)
    {
      chemin = new WDGglChemin();
    }
    return chemin;
  }

  final MarqueurList getMarqueur()
  {
    if (marqueur == null)
    {
      marqueur = new MarqueurList(null);
    }
    return marqueur;
  }

  private void setChemin(WDObjet p_prop)
  {
    WDGglChemin ch = p_prop.checkType(WDGglChemin.class);
    if (ch != null)
    {
      chemin = ch.getClone();
    }
  }

  public final boolean hasChemin()
  {
    return chemin != null && chemin.hasPoint();
  }

  final String getLangue()
  {
    return langue;
  }

  private void setLangue(String p_cha)
  {
    langue = p_cha;
  }

  public final boolean hasMarqueur()
  {
    return marqueur != null && marqueur.size2() > 0;
  }

  private void setPeripheriqueMobile(boolean p_port)
  {
    peripheriqueMobile = p_port;
  }

  public final int getEchelle()
  {
    return echelle;
  }

  public final void setEchelle(int p_int)
  {
    echelle = p_int;
  }

  private void setZone(WDObjet p_prop)
  {
    WDGglCoordonnee co = p_prop.checkType(WDGglCoordonnee.class);
    if (co != null)
    {
      zone = co.getClone();
    }
  }

  public final WDGglCoordonnee getZone()
  {
    if (zone == null)
    {
      zone = new WDGglCoordonnee();
    }
    return zone;
  }

  public final boolean isPeripheriqueMobile()
  {
    return peripheriqueMobile;
  }

  public final boolean hasZone()
  {
    return zone != null;
  }

  /**
   * Réinitialisation de la variable.
   */
  @Override
  public void razVariable()
  {
    chemin = null;
    format = null;
    langue = null;
    marqueur = null;
    zone = null;
    echelle = 1;
    peripheriqueMobile = false;
  }

  final String getFormat()
  {
    return format;
  }

  private void setFormat(String p_cha)
  {
    String lower = p_cha.toLowerCase();
    if (!lower.equals(strings[8]) && !lower.equals(strings[4]) && !lower.equals(strings[6]) && !lower.equals(strings[7]) && !lower.equals(strings[5]) && !lower.equals(strings[3]))
      WDErreurManager.reportError(MessageFormatter.getErrorMessage(strings[2]));
    format = lower;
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
      case PROP_FORMAT:
        return new WDChaine(getFormat());
      case PROP_LANGUE:
        return new WDChaine(getLangue());
      case PROP_PERIPHERIQUEMOBILE:
        return new WDBooleen(isPeripheriqueMobile());
      case PROP_CHEMIN:
        return getChemin();
      case PROP_ZONE:
        return getZone();
      case PROP_ECHELLE:
        return new WDEntier4(getEchelle());
      case PROP_CADRE:
        return new WDBooleen(false);
      case PROP_MARQUEUR:
        return getMarqueur();
    }
    return super.getProp(p_id);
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
      case PROP_FORMAT:
        setFormat(p_prop.getString());
        break;
      case PROP_LANGUE:
        setLangue(p_prop.getString());
        break;
      case PROP_PERIPHERIQUEMOBILE:
        setPeripheriqueMobile(p_prop.getBoolean());
        break;
      case PROP_CHEMIN:
        setChemin(p_prop);
        break;
      case PROP_ZONE:
        setZone(p_prop);
        break;
      case PROP_ECHELLE:
        setEchelle(p_prop.getInt());
        break;
      case PROP_CADRE:// valeur ignorée
        break;
      case PROP_MARQUEUR:// propriété non modifiable : erreur
        WDErreurManager.reportError(MessageFormatter.getErrorMessage(strings[1], p_id.getNom()));
        break;
      default:
        super.setProp(p_id, p_prop);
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
  public void setProp(EWDPropriete p_id, String p_chaine)
  {
    switch (p_id)
    {
      case PROP_FORMAT:
        setFormat(p_chaine);
        break;
      case PROP_LANGUE:
        setLangue(p_chaine);
        break;
      default:
        super.setProp(p_id, p_chaine);
        break;
    }
  }

  /**
   * Applique la valeur booléenne à la propriété dont l'identifiant est en paramètre.
   *
   * @param p_id
   *          Identifiant de la propriété.
   * @param p_bool
   *          Valeur de la propriété.
   */
  @Override
  public void setProp(EWDPropriete p_id, boolean p_bool)
  {
    switch (p_id)
    {
      case PROP_PERIPHERIQUEMOBILE:
        setPeripheriqueMobile(p_bool);
        break;
      default:
        super.setProp(p_id, p_bool);
        break;
    }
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
      case PROP_ECHELLE:
        setEchelle(p_ent);
        break;
      default:
        super.setProp(p_id, p_ent);
        break;
    }
  }

  /**
   * La variable n'a pas de valeur : une erreur est signalée.
   *
   * @return null.
   */
  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.reportError(MessageFormatter.getErrorMessage(strings[9], getNomType()));
    return null;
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
    return 2049;
  }

  @Override
  public void release()
  {
    chemin = null;
    format = null;
    langue = null;
    marqueur = null;
    zone = null;
  }

  private static String decode(char[] s)
  {
    char[] strings1 = s;
    for (int i1 = 0, l = strings1.length; i1 < l; ++i1)
    {
      char c = strings1[i1];
      strings1[i1] = (char)(c ^ (i1 % 5 == 0 ? ';' : i1 % 5 == 1 ? '\u0003' : i1 % 5 == 2 ? ' ' : i1 % 5 == 3 ? '\f' : '<'));
    }
    return new String(strings1).intern();
  }

  private static char[] toCharsForDecode(String s)
  {
    char[] s_ = s.toCharArray();
    if (s_.length == 1)
    {
      s_[0] ^= 0x3c;
    }
    
    return s_;
 
  }

}
