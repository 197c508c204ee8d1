package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.KeyValueObject;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.serialization.SerializationException;
import fr.pcsoft.wdjava.core.serialization.WDSerializable;
import fr.pcsoft.wdjava.core.serialization.json.JsonWriter;
import fr.pcsoft.wdjava.core.types.NumericAccessor;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import org.json.JSONException;

/**
 * {@link WDObjet} JSON adaptable aux colléctions. Il peut contenir une structure JSON
 * de tableau ou de groupe.
 */
public class WDJSON extends KeyValueObject<String> implements JsonContainer {
  // /////////////////////////////////////////////////
  // Initialisation des chaines
  // /////////////////////////////////////////////////
  private final static String[] messages = new String[] {
      decrypt(prepareKey(""))
      , decrypt(prepareKey(""))
      , decrypt(prepareKey(""))
      , decrypt(prepareKey(""))
      , decrypt(prepareKey(""))
      , decrypt(prepareKey(""))};

  /**
   * Tableau des propriétés gérées par la classe {@link WDJSON}.
   */
  public final static EWDPropriete supportedProperties[] = new EWDPropriete[] {
      EWDPropriete.PROP_EXISTE, EWDPropriete.PROP_FORMATJSON, EWDPropriete.PROP_NOM, EWDPropriete.PROP_OCCURRENCE,
      EWDPropriete.PROP_TYPE, EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_VALEURAUTOMATIQUE};

  /**
   * Allocateur de création des objets {@link WDJSON}.
   */
  public final static ObjectCreator<WDJSON> CREATOR = new  WDJSONAllocator();

  // Flag de type automatique de la valeur
  private boolean automatic = false;

  public WDJSON(String nom, WDObjet valeur) {
    super(nom, valeur);
  }

  /**
   * Contructeur par défaut
   */
  public WDJSON() {
    this(true);
  }

  /**
   * Permet d'indiquer si la valeur est identifiée automatiquement comme une structure JSON si l'on
   * transmet une {@link WDChaine}.
   * 
   * @param valeurAutomatique <code>true</code> si l'on idetifie automatiquement la valeur du contenu si l'on transmet
   *          une chaine contenant reconnu comme étant du JSON sinon <code>false</code> pour ignorer cette
   *          transforamtion
   */
  public WDJSON(boolean valeurAutomatique) {
    super();
    automatic = valeurAutomatique;
  }

  @Override
  public WDObjet getElement(String pNomElement) {
    return getElement(pNomElement, true);
  }

  @Override
  public String getNomType() {
    return MessageFormatter.getText(messages[1]);
  }

  @Override
  protected int getTypeCode() {
    return 2066;
  }

  @Override
  public WDObjet getClone() {
    return new WDJSON(key, value != null ? value.getClone() : null);
  }

  @Override
  public byte[] getDonneeBinaire() {
    return DataConversions.encodeString(getString(), messages[4]);
  }

  @Override
  public String getString() {
    if (value == null || value.isValeurNull()) {
      return JsonUtils.nullValue.toString();// on retourne un objet null si la valeur de la propriété n'existe pas
    }
    Object object;
    try {
      // Gestion d'un élément sérializable
      WDSerializable serial = value.checkType(WDSerializable.class);
      if (serial != null) {
        JsonWriter serializer = new JsonWriter();
        serial.serialize(serializer);
        return serializer.toString();
      }
      object = value.getJSONValue();
    } catch (SerializationException e) {
      return "";
    }
    if (object != null) {
      if (object instanceof WDJSON) {
        object = JsonUtils.quote(object.toString());
      } else if (object instanceof JsonMarker) {
        object = JsonUtils.quote(object.toString());
      }
    } else {
      object = WDNull.getInstance().toString();
    }
    return object.toString();
  }

  @Override
  public boolean isNull() {
    return value == null || value.isValeurNull();
  }

  @Override
  public boolean isEvaluable() {
    return true;
  }

  @Override
  public void setProp(EWDPropriete pIdPropriete, String pNomPropriete) {
    switch (pIdPropriete) {
      case PROP_FORMATJSON :
        setText(pNomPropriete);
        break;
      default :
        super.setProp(pIdPropriete, pNomPropriete);
        break;
    }
  }

  @Override
  public void setProp(EWDPropriete pIdPropriete, WDObjet pValeurPropriete) {
    switch (pIdPropriete) {
      case PROP_TYPE :
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[5], pIdPropriete.getNom()));
        break;
      case PROP_FORMATJSON :
        setProp(pIdPropriete, pValeurPropriete.getString());
        break;
      case PROP_VALEURAUTOMATIQUE :
        assign(pValeurPropriete, true);
        break;
      case PROP_VALEUR :
        setValeur(pValeurPropriete);
        break;
      case PROP_OCCURRENCE :
        assign(pValeurPropriete, false);
        break;
      default :
        super.setProp(pIdPropriete, pValeurPropriete);
        break;
    }
  }

  @Override
  public WDObjet getProp(EWDPropriete pIdPropriete) {
    switch (pIdPropriete) {
      case PROP_FORMATJSON :
        return new WDChaine(getStringOrEmpty());
      case PROP_TYPE :
        // on teste s'il s'agit d'une collection correspondant à du JSON.
        if (value != null) {
          IWDCollection coll = value.checkType(IWDCollection.class);
          if (coll != null && coll.getElementClass() == WDJSON.class) {
            return (WDObjet) coll;
          }
        }
        return new JsonObjectCollection(null);
      case PROP_VALEUR :
        return getValeur();
      case PROP_EXISTE :
        return new WDEntier4(0);
      case PROP_VALEURAUTOMATIQUE :
        return new WDChaineA(this.getString(), messages[3]);
      default :
        break;
    }
    return super.getProp(pIdPropriete);
  }

  @Override
  public EWDPropriete[] getProprietes() {
    return supportedProperties;
  }

  @Override
  public void razVariable() {
    value = null;
  }

  @Override
  public void opPriseReference(WDObjet pWDObjet) {
    WDJSON jsonObjet = pWDObjet.checkType(WDJSON.class);
    if (jsonObjet != null) {
      key = jsonObjet.key;
      value = jsonObjet.value;
    } else {
      setValeur(pWDObjet);
    }
  }

  @Override
  public void setValeur(WDObjet pWDObjet) {
    assign(pWDObjet, automatic);
  }

  // Permet d'obtenir la valeur d'un element dans la sous-collection JSON
  @Override
  public WDObjet get(int pIndice) {
    if (value == null) {
      value = createElement(0);
    }
    return value.get(pIndice);
  }

  @Override
  public WDObjet get(WDObjet pWDObjet) {
    NumericAccessor e = pWDObjet.checkType(NumericAccessor.class);
    if (e != null) {
      return get(e.getInt());
    }
    return getElement(pWDObjet.getString());
  }

  @Override
  public <T> T checkType(Class<T> pClass) {
    if (value == null && pClass == IWDCollection.class) {
      // On initialise automatiquement la variable pour que l'on puisse modifier la valeur
      value = createElement(0);
      return (T) value;
    }
    return super.checkType(pClass);
  }

  @Override
  public WDObjet getValeur() {
    return super.getValeur();
  }

  @Override
  public void release() {
    super.release();
  }

  @Override
  public WDObjet createElement(int pSize) {
    return new JsonArray(pSize);
  }

  @Override
  public WDKeyValueCollection<String, WDObjet, ?> createCollection() {
    return new JsonObjectCollection(null);
  }

  @Override
  public EWDPropriete[] getSupportedProperties() {
    return supportedProperties;
  }

  // /////////////////////////////////////////////////
  // Gestion des internes
  // /////////////////////////////////////////////////
  /**
   * Retourne un élément de la sous collection JSON contenue dans cette variable de type JSON.
   * 
   * @param pElementName nom de l'élément demandé.
   * @param pException déclencher une exception dans le cas où la valeur demandée n'existe pas
   * @return la valeur demandée ou <code>null</code> si l'élément n'existe pas.
   */
  @Override
  public WDObjet getElement(String pElementName, boolean pException) {
    WDObjet result = null;
    if (value != null && !(value instanceof JsonObjectCollection)) {
      // Déjà initialisé mais avec un autre type
      result = getPropertyAccessor(pElementName);
      if (result == null && pException) {
        WDErreurManager.raiseError(MessageFormatter.getMessage(messages[0]));
      }
    } else {
      if (value == null) {
        value = new JsonObjectCollection(null);
      }
      result = value.getElement(pElementName);
    }
    return result;

  }

  /**
   * Permet de modifier la clé de la variable {@link WDJSON}.
   * 
   * @param pSourceString la nouvelle clé
   */
  protected void setText(String pSourceString) {
    super.key = pSourceString;
  }

  private String getStringOrEmpty() {
    String result = getKey();
    if (result == null) {
      return "";
    }
    return result;
  }

  /**
   * Permet de tranformer la valeur d'un {@link WDObjet} en objet JSON.
   * 
   * @param pSource la valeur source
   * @param pParse <code>false</code> pour copier uniquement la valeur passée en paramètre.
   */
  public void assign(WDObjet pSource, boolean pParse) {
    WDJSON source = pSource.checkType(WDJSON.class);
    if (source != null) {
      if (source.value != null) {
        value = source.value.isVariableInterne() ? source.value : source.value.getClone();
      } else {
        value = null;
      }
    } else {
      // source en JSON ?
      if (pSource instanceof JsonMarker) {
        value = pSource;
        return;
      }
      // Gestion d'un élément sérializable
      WDSerializable serial = pSource.checkType(WDSerializable.class);
      if (serial != null) {
        try {
          JsonWriter serializer = new JsonWriter();
          serial.serialize(serializer);
          new JsonParser(serializer.toString()).parse(this);
          return;
        } catch (Exception e) {
          DebugChecks.logError(messages[2], e);
        }
      }
      // source en chaine qui peut être idendé comme JSON
      if (pParse) {
        // Vérification si c'est une chaine JSON
        WDChaine c = pSource.checkType(WDChaine.class);
        if (c != null) {
          boolean wasAutomatic = automatic;
          automatic = false;
          try {
            JsonParser parser = new JsonParser(JsonUtils.toJsonString(c));
            parser.parse(this);
            return;
          } catch (JSONException e) {
            DebugChecks.logError(messages[2], e);
          } finally {
            automatic = wasAutomatic;
          }
        }
      }
      value = !pSource.isVariableInterne() ? pSource.getClone() : pSource;
    }
  }

  private static String decrypt(char[] pInitArray) {
    for (int i = 0, l = pInitArray.length; l > i; i++) {
      int k;
      switch (i % 5) {
        case 0 :
          k = 0x1e;
          break;
        case 1 :
          k = 0x74;
          break;
        case 2 :
          k = 0x05;
          break;
        case 3 :
          k = 0x55;
          break;
        default :
          k = 0x3f;
          break;
      }
      pInitArray[i] = (char) (pInitArray[i] ^ k);
    }
    return new String(pInitArray).intern();
  }

  private static char[] prepareKey(String pString) {
    char[] ca = pString.toCharArray();
    if (ca.length == 1) {
      ca[0] ^= (char) 0x3f;
    }
    return ca;
  }
}
