package fr.pcsoft.wdjava.notification;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.DrawableLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Format used to build the style of a notification.<br>
 * 
 */
@NameAnnotation(name = "notificationFormat")
public class WDNotificationFormat extends VariableBase implements Parcelable {
   private String content;
   private String largeIconPath;
   private String summary;
   private int styleType;
   private String title;

   private static final int STYLE_INBOX = 3;
   private static final int STYLE_BIG_TEXT = 1;
   private static final int STYLE_BIG_PICTURE = 2;

   @Override
   public int describeContents() {
      return 0;
   }

   /*+
    * Text use to define the content.
    */
   private final String getContent() {
      return content;
   }

   /**
    * Get a property of this format.
    * 
    * @param propriete
    *           the property to get.
    * @return the value of the property.
    */
   @Override
   public WDObjet getProp(EWDPropriete propriete) {
      switch (PropertyIndexMap.propertyIndex[propriete.ordinal()]) {
         case 1:// PROP_TYPE
            return new WDEntier4(getStyleType());
         case 2:// PROP_TITRE
            return new WDChaine(getTitle());
         case 3:// PROP_GRANDEICONE
            return new WDChaine(this.getLargeIconPath());
         case 4:// PROP_CONTENU
            return new WDChaine(getContent());
         case 5:// PROP_MESSAGESECONDAIRE
            return new WDChaine(getSummary());
         default:
            return super.getProp(propriete);
      }
   } // getProp

   /*+
    * Set the text use to define the main content.
    */
   private final void setContent(String content) {
      this.content = content;
   }

   /**
    * Logical name of the class to use in the error messages.
    * 
    * @return name of the class.
    */
   @Override
   public String getNomType() {
      return MessageFormatter.format(encodedStrings[3],
            new String[0]);
   }

   /**
    * Return the path of the large icon.
    * 
    * @return
    */
   private String getLargeIconPath() {
      return largeIconPath;
   }

   private final String getSummary() {
      return summary;
   }

   public static final WDNotificationFormatCreator CREATOR = new WDNotificationFormatCreator();

   /**
    * Set the title of the notification format.
    * 
    * @param title
    */
   private final void setTitle(String title) {
      this.title = title;
   }

   /**
    * Reports an error: this type has no value.
    * 
    * @return null.
    */
   @Override
   public WDObjet getValeur() {
      WDErreurManager.raiseError(MessageFormatter
            .format(encodedStrings[0], this.getNomType()));
      return null;
   }

   /**
    * Create an instance from json object.
    * 
    * @param contenuJSON
    * @return the new instance created.
    * @throws JSONException
    */
   public static final WDNotificationFormat fromJson(String contenuJSON)
         throws JSONException {
      JSONObject json = new JSONObject(contenuJSON);
      WDNotificationFormat obj = new WDNotificationFormat();
      EWDPropriete[] chaines = supportedProperties;
      for (EWDPropriete nom : chaines) {
         String prefix = encodedStrings[1] + nom.name();
         try {
            if (json.has(prefix)) {
               obj.setPropString(nom, json.getString(prefix));
            } // if
         } catch (JSONException e) {
            throw e;
         }

      }
      return obj;
   }

   private int getStyleType() {
      return styleType;
   }

   public static final EWDPropriete[] supportedProperties = new EWDPropriete[] {
         EWDPropriete.PROP_TYPE, EWDPropriete.PROP_CONTENU,
         EWDPropriete.PROP_TITRE, EWDPropriete.PROP_MESSAGESECONDAIRE,
         EWDPropriete.PROP_GRANDEICONE };

   /**
    * Set an integer property.
    * 
    * @param propriete
    *           the property to set.
    * @param valeur
    *           value
    */
   @Override
   protected void setPropInt(EWDPropriete propriete, int valeur) {
      switch (PropertyIndexMap.propertyIndex[propriete.ordinal()]) {
         case 1:// PROP_TYPE
            setStyleType(valeur);
            break;
         default:
            super.setPropInt(propriete, valeur);
            break;
      }
   }

   /**
    * Release the memory resources used by this object.
    */
   @Override
   public void release() {
      content = null;
      title = null;
      summary = null;
      largeIconPath = null;
   }

   /**
    * Reset the variable.
    */
   @Override
   public void razVariable() {
      content = title = summary = largeIconPath = "";
   }

   /**
    * Set an string property.
    * 
    * @param propriete
    *           the property to set.
    * @param valeur
    *           value
    */
   @Override
   protected void setPropString(EWDPropriete propriete, String valeur) {
      switch (PropertyIndexMap.propertyIndex[propriete.ordinal()]) {
         case 2:// PROP_TITRE
            setTitle(valeur);
            break;
         case 3:// PROP_GRANDEICONE
            setLargeIconPath(valeur);
            break;
         case 4:// PROP_CONTENU
            setContent(valeur);
            break;
         case 5:// PROP_MESSAGESECONDAIRE
            setSummary(valeur);
            break;
         default:
            super.setPropString(propriete, valeur);
            break;
      }
   }// setPropString

   /**
    * Build the notification style from this format.
    * 
    * @return the style, or null if there is no content or the picture cannot be loaded.
    */
   final NotificationCompat.Style buildStyle() {
      if (StringUtils.isEmpty(content)) {
         return null;
      }
      NotificationCompat.Style style = null;
      switch (styleType) {
         default:
            DebugChecks.fail(encodedStrings[2]);
            // unknown type: fall back to big text
         case STYLE_BIG_TEXT:
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                  .bigText(content);
            if (!StringUtils.isEmpty(title)) {
               bigTextStyle.setBigContentTitle(title);
            }
            if (!StringUtils.isEmpty(summary)) {
               bigTextStyle.setSummaryText(summary);
            }
            style = bigTextStyle;
            break;
         case STYLE_BIG_PICTURE:
            NotificationCompat.BigPictureStyle picStyle = new NotificationCompat.BigPictureStyle();
            Bitmap bmp = DrawableLoader.load(content, null, ApplicationManager
                  .getInstance().getResources());
            if (bmp == null) {
               break;
            }
            picStyle.bigPicture(bmp);
            if (!StringUtils.isEmpty(title)) {
               picStyle.setBigContentTitle(title);
            }
            if (!StringUtils.isEmpty(summary)) {
               picStyle.setSummaryText(summary);
            }
            if (!StringUtils.isEmpty(largeIconPath)) {
               bmp = DrawableLoader.load(largeIconPath, null,
                     ApplicationManager.getInstance().getResources());
               if (bmp != null) {
                  picStyle.bigLargeIcon(bmp);
               }
            }
            style = picStyle;
            break;
         case STYLE_INBOX:
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            String[] chaines = content.split("\\r?\\n");
            for (String chaine : chaines) {
               inboxStyle.addLine(chaine);
            }
            if (!StringUtils.isEmpty(title)) {
               inboxStyle.setBigContentTitle(title);
            }
            if (!StringUtils.isEmpty(summary)) {
               inboxStyle.setSummaryText(summary);
            }
            style = inboxStyle;
            break;
      }
      return style;
   }

   /**
    * Set the string to use to set summary.
    * 
    * @param summary
    */
   private final void setSummary(String summary) {
      this.summary = summary;
   }

   private void setLargeIconPath(String path) {
      largeIconPath = path;
   }

   /**
    * Generic method for setting a property of this class.
    * 
    * @param propriete
    *           Property to set.
    * @param valeur
    *           the value of the property.
    */
   @Override
   public void setProp(EWDPropriete propriete, WDObjet valeur) {
      switch (PropertyIndexMap.propertyIndex[propriete.ordinal()]) {
         case 1:// PROP_TYPE
            setStyleType(valeur.getInt());
            break;
         case 2:// PROP_TITRE
            setTitle(valeur.getString());
            break;
         case 3:// PROP_GRANDEICONE
            setLargeIconPath(valeur.getString());
            break;
         case 4:// PROP_CONTENU
            setContent(valeur.getString());
            break;
         case 5:// PROP_MESSAGESECONDAIRE
            setSummary(valeur.getString());
            break;
         default:
            super.setProp(propriete, valeur);
            break;
      }
   }

   /**
    * Set the type of style to use. <br>
    * 
    * @param styleType2
    *           the style.
    */
   private void setStyleType(int styleType2) {
      // Check type.
      switch (styleType2) {
         case STYLE_INBOX:
         case STYLE_BIG_PICTURE:
         case STYLE_BIG_TEXT:
            styleType = styleType2;
            break;
         default:
            styleType = STYLE_BIG_TEXT;
      }
   }

   @Override
   public EWDPropriete[] getPropertyList() {
      return supportedProperties;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(styleType);
      dest.writeString(title);
      dest.writeString(largeIconPath);
      dest.writeString(summary);
      dest.writeString(content);
   }

   @Override
   public boolean isEvaluable() {
      return false;
   }

   /**
    * Get the title of the notification format.
    */
   private final String getTitle() {
      return title;
   }

   /**
    * Get a copy of the current variable.
    */
   @Override
   public WDNotificationFormat getClone() {
      return (WDNotificationFormat) super.getClone();
   }

   /**
    * Set the current variable from another notification format; other values
    * are handled by the parent class.
    */
   @Override
   public void setValeur(WDObjet expression) {
      WDNotificationFormat var = expression
            .checkType(WDNotificationFormat.class);
      if (var != null) {
         styleType = var.styleType;
         title = var.title;
         largeIconPath = var.largeIconPath;
         summary = var.summary;
         content = var.content;
      } else {
         super.setValeur(expression);
      }
   }

   @Override
   protected int getTypeCode() {
      return 2031;
   }

   /**
    * Default constructor.
    */
   public WDNotificationFormat() {
      styleType = STYLE_BIG_TEXT;
      title = largeIconPath = summary = content = "";
   }

   /**
    * Create a new format from a parcel.
    * 
    * @param parcel
    */
   public WDNotificationFormat(Parcel parcel) {
      styleType = parcel.readInt();
      title = parcel.readString();
      largeIconPath = parcel.readString();
      summary = parcel.readString();
      content = parcel.readString();
   }

   private static String decodeString(char[] source) {
      char[] tabCars = source;
      char c;
      for (int i = 0, taille = tabCars.length; taille > i; ++i) {
         c = tabCars[i];
         switch (i % 5) {
            case 0:
               c ^= 0x5f;
               break;
            case 1:
               c ^= (char) 0x15;
               break;
            case 2:
               c ^= 0x67;
               break;
            case 3:
               c ^= (char) 0x2a;
               break;
            default:
               c ^= (char) 0x15;
               break;
         }
         tabCars[i] = c;
      }
      return new String(tabCars).intern();
   }

   private static char[] toCharArray(String chaine) {

      char cars[] = chaine.toCharArray();

      if (cars.length == 1) {
         cars[0] ^= 0x15;
      }

      return cars;
   }

   private static final String encodedStrings[] = {
         decodeString(toCharArray("")),
               decodeString(toCharArray("")),
               decodeString(toCharArray("")),
               decodeString(toCharArray("")) };

}
