package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

/**
 * Adresse postale d'un contact. Une adresse peut par exemple contenir la rue
 * d'un contact, la ville, le code postale, la région, pays...
 * 
 * @see fr.pcsoft.wdjava.contact.WDContact
 */
@NameAnnotation(name = "Adresse")
public class WDContactAdressePostale extends WDContactDonnee
{
  private static final String[] strings = new String[] { decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")), decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
      decodeString(toCharBuffer("")) };

  /**
   * Constantes désignant les propriétés qui peuvent être décrites par une
   * adresse postale.
   */
  public static final EWDPropriete[] supportedProperties = new EWDPropriete[] { EWDPropriete.PROP_RUE,
      EWDPropriete.PROP_VILLE, EWDPropriete.PROP_CODEPOSTAL, EWDPropriete.PROP_REGION,
      EWDPropriete.PROP_PAYS, EWDPropriete.PROP_POSITION, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_ETIQUETTE };

  // ===============================================================================================
  // IMPLEMENTATIONS FONCTIONS
  // ===============================================================================================
  /**
   * Nom de la rue.
   */
  private String street;

  /**
   * Ville où se situe l'adresse.
   */
  private String city;

  /**
   * Code postal.
   */
  private String postalCode;

  /**
   * Région où se situe l'adresse.
   */
  private String region;

  /**
   * Pays où se situe l'adresse.
   */
  private String country;

  /**
   * Position géographique, créée à la première demande.
   */
  private WDObjet position;

  /**
   * Constructeur de l'adresse postale.
   */
  public WDContactAdressePostale()
  {
    super();
    street = city = postalCode = region = country = "";
    position = null;
    dataType = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
  }

  /**
   * Constructeur d'une adresse postale se basant sur le curseur donné en
   * paramètre.
   * 
   * @param cursor
   *          le curseur correctement positionnée dans le contentprovider pour
   *          initialiser l'objet.
   */
  public WDContactAdressePostale(Cursor cursor)
  {
    super(cursor);
    street = CursorUtils.getString(cursor, strings[4]);
    city = CursorUtils.getString(cursor, strings[3]);
    postalCode = CursorUtils.getString(cursor, strings[0]);
    region = CursorUtils.getString(cursor, strings[2]);
    country = CursorUtils.getString(cursor, strings[1]);
    position = null;
  }

  /**
   * Affecte les valeurs de la source.
   */
  protected final void copyFrom(WDContactAdressePostale contactadressepostale)
  {
    super.copyDataFrom(contactadressepostale);
    street = contactadressepostale.street;
    city = contactadressepostale.city;
    postalCode = contactadressepostale.postalCode;
    region = contactadressepostale.region;
    country = contactadressepostale.country;
  }

  /**
   * Remet l'adresse postale à zéro.
   */
  @Override
  public void razVariable()
  {
    super.razVariable();
    street = city = postalCode = region = country = "";
  }

  /**
   * Retourne le type de cet objet.
   * 
   * @return le type
   */
  @Override
  protected int getTypeId()
  {
    return 2010;
  }

  /**
   * Retourne le nom de ce type d'objet.
   * 
   * @return le nom du type.
   */
  @Override
  protected String getKindName()
  {
    return strings[6];
  }

  /**
   * Assure que l'index donné en paramètre est bien un index sur une adresse
   * postale.
   * 
   * @param i
   *          l'index.
   * @return 3 (autre) si l'index n'est pas reconnu.
   */
  @Override
  protected int validateType(int i)
  {
    if (i != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM
        && i != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME
        && i != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK)
      i = ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER;
    return i;
  }

  /**
   * Retourne l'opération du provider complétée avec les valeurs de cette
   * adresse postale.
   * 
   * @return l'opération générée pour cet item.
   */
  @Override
  public ContentProviderOperation.Builder buildInsertOperation()
  {
    return super.buildInsertOperation().withValue(strings[4], street).withValue(strings[3], city)
        .withValue(strings[0], postalCode).withValue(strings[2], region)
        .withValue(strings[1], country);
  }

  /**
   * Retourne l'opération du provider complétée avec les valeurs de cette
   * adresse postale.
   * 
   * @param i
   *          l'identifiant transmis à l'opération de la classe mère.
   * @return l'opération générée pour cet item.
   */
  @Override
  public ContentProviderOperation.Builder buildUpdateOperation(long i)
  {
    return super.buildUpdateOperation(i).withValue(strings[4], street).withValue(strings[3], city)
        .withValue(strings[0], postalCode).withValue(strings[2], region)
        .withValue(strings[1], country);
  }

  /**
   * Positionne la rue de l'adresse.
   * 
   * @param s
   *          la rue.
   */
  private final void setStreet(String s)
  {
    street = s;
  }

  /**
   * Retourne la rue de l'adresse.
   */
  private final WDChaine getStreet()
  {
    return new WDChaine(street);
  }

  /**
   * Positionne la ville de cette adresse.
   * 
   * @param s
   *          la ville.
   */
  private final void setCity(String s)
  {
    city = s;
  }

  /**
   * Retourne le nom de la ville de cette adresse.
   */
  private final WDChaine getCity()
  {
    return new WDChaine(city);
  }

  /**
   * Affecte le code postal de cette adresse.
   * 
   * @param s
   *          le code postal.
   */
  private final void setPostalCode(String s)
  {
    postalCode = s;
  }

  /**
   * Retourne le code postal de cette adresse.
   */
  private final WDChaine getPostalCode()
  {
    return new WDChaine(postalCode);
  }

  /**
   * Positionne la région de cette adresse.
   * 
   * @param s
   *          la région.
   */
  private final void setRegion(String s)
  {
    region = s;
  }

  /**
   * Retourne la région de cette adresse.
   */
  private final WDChaine getRegion()
  {
    return new WDChaine(region);
  }

  /**
   * Positionne le pays de cette adresse.
   * 
   * @param s
   *          le pays.
   */
  private final void setCountry(String s)
  {
    country = s;
  }

  /**
   * Retourne le pays de cette adresse.
   */
  private final WDChaine getCountry()
  {
    return new WDChaine(country);
  }

  /**
   * Affectation de la position géographique de l'adresse : n'a aucun effet.
   *
   * @param wdobjet
   *          la localisation géographique.
   */
  private final void setPosition(WDObjet wdobjet) {

  }

  /**
   * Retourne la position de cette adresse, instanciée à la première demande.<br/>
   * Si l'instanciation échoue, le retour est WDObjet.NULL.
   */
  private final WDObjet getPosition() {
    try
    {
      if(position==null)
      {
        Class class1 = Class.forName(strings[8]);
        position = (WDObjet)class1.newInstance();
      }
    }
    catch (Exception exception)
    {
      DebugChecks.logError(strings[9],exception);
      position = WDObjet.NULL;
    }
    return position;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setProp(EWDPropriete propriete, WDObjet wdobjet)
  {
    switch(propriete)
    {
      case PROP_RUE:
        setStreet(wdobjet.getString());
        break;
      case PROP_VILLE:
        setCity(wdobjet.getString());
        break;
      case PROP_CODEPOSTAL:
        setPostalCode(wdobjet.getString());
        break;
      case PROP_REGION:
        setRegion(wdobjet.getString());
        break;
      case PROP_PAYS:
        setCountry(wdobjet.getString());
        break;
      case PROP_POSITION:
        setPosition(wdobjet);
        break;
      default:
        super.setProp(propriete,wdobjet);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setProp(EWDPropriete propriete, String s)
  {
    switch(propriete)
    {
      case PROP_RUE:
        setStreet(s);
        break;
      case PROP_VILLE:
        setCity(s);
        break;
      case PROP_CODEPOSTAL:
        setPostalCode(s);
        break;
      case PROP_REGION:
        setRegion(s);
        break;
      case PROP_PAYS:
        setCountry(s);
        break;
      default:
        super.setProp(propriete,s);
    }
  }

  // ===============================================================================================
  // IMPLEMENTATIONS CLASSE MERE
  // ===============================================================================================
  /**
   * {@inheritDoc}
   */
  @Override
  public void release()
  {
    super.release();
    street = city = postalCode = region = country = null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getProp(EWDPropriete propriete)
  {
    WDObjet wdobjet = null;
    switch(propriete)
    {
      case PROP_RUE:
        wdobjet = getStreet();
        break;
      case PROP_VILLE:
        wdobjet = getCity();
        break;
      case PROP_CODEPOSTAL:
        wdobjet = getPostalCode();
        break;
      case PROP_REGION:
        wdobjet = getRegion();
        break;
      case PROP_PAYS:
        wdobjet = getCountry();
        break;
      case PROP_POSITION:
        wdobjet = getPosition();
        break;
      default:
        wdobjet = super.getProp(propriete);
    }
    return wdobjet;
  }

  /**
   * {@inheritDoc}
   * <p>Signale une erreur et retourne null.</p>
   */
  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.raiseError(MessageFormatter.format(strings[7],getNomType()));
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValeur(WDObjet wdobjet)
  {
    WDContactAdressePostale contactadressepostale = wdobjet.checkType(WDContactAdressePostale.class);
    if(contactadressepostale!=null)
      copyFrom(contactadressepostale);
    else
      super.setValeur(wdobjet);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public EWDPropriete[] getProperties()
  {
    return supportedProperties;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(strings[5],new String[0]);
  }

  private static String decodeString(char[] chars)
  {
    for (int i = 0, j = chars.length; j > i; i++)
    {
      char c = chars[i];
      int l = i % 5;
      chars[i] = (char)(c^(l==1?3:(l==2?24:(l==3?8:(l==4?49:1)))));
    }
    return new String(chars).intern();
  }
  private static char[] toCharBuffer(String s)
  {
    char ac[] = s.toCharArray();
    if (ac.length == 1)
      ac[0] ^= 0x31;
    return ac;
  }
}
