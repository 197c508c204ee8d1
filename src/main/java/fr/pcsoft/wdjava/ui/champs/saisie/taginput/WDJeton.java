/*
 * Wraps a Tag2 so that script code can use a tag as a variable of the named type. Its value is the
 * tag text, and the label, value, text colour, background colour and tooltip properties map onto
 * Tag2 fields. Assigning another jeton or cloning copies the Tag2, while the Tag2 constructor
 * shares the given instance, as TagCollection does for live elements. Colours are stored in
 * Android form and converted on each write and read.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;

/**
 * Wrapper des jetons pour leur utilisation dans une variable WinDev.
 */
@NameAnnotation(name = "Jeton")
public class WDJeton extends VariableBase {

   /**
    * Le jeton.
    */
   private Tag2 tag = null;

   /**
    * Constructeur par défaut.
    */
   public WDJeton() {
      this.tag = new Tag2();
   }

   /**
    * Keeps the given instance rather than copying it, so changes made through this variable call
    * the tag's setters and reach its TagModel listener.
    */
   public WDJeton(Tag2 jeton) {
      this.tag = jeton;
   }

   /**
    * Retourne le jeton contenu dans cette variable.
    *
    */
   public final Tag2 getTag() {
      return this.tag;
   }

   @Override
   public WDObjet getClone() {
      WDJeton clone = (WDJeton)super.getClone();
      // The copied Tag2 has no listener, so edits to the clone are never reported to the original
      // tag's model.
      clone.tag = new Tag2(this.tag);
      return clone;
   }

   @Override
   public String getNomType() {
      return MessageFormatter.formatLabel(typeName);
   }

   @Override
   public boolean isEvaluable() {
      return true;
   }

   @Override
   public void razVariable() {
      // Replaces the tag instead of clearing it, so a tag shared with the model keeps its content.
      this.tag = new Tag2();
   }

   @Override
   public void setValeur(WDObjet valeur) {
      // Another jeton is copied field by field, without its listener; any other value only
      // replaces the text, trimmed by setText, and keeps the label, colours and tooltip.
      WDJeton jeton = valeur.checkType(WDJeton.class);
      if(jeton != null){
         this.tag = new Tag2(jeton.tag);
      }
      else {
         this.tag.setText(valeur.getString());
      }
   }

   @Override
   public WDObjet getValeur() {
      return new WDChaine(this.tag.getText());
   }

   @Override
   protected int getTypeId() {
      return 2062;
   }

   @Override
   public EWDPropriete[] getSupportedProperties() {
      return supportedProperties;
   }

   @Override
   public void setProp(EWDPropriete propriete, WDObjet valeur) {
      // Colour properties go to the int overload and text properties to the String overload;
      // anything else falls through to VariableBase.
      switch (propriete) {
         case PROP_COULEUR:
         case PROP_COULEURFOND:
            this.setProp(propriete, valeur.getInt());
            break;
         case PROP_LIBELLE:
         case PROP_VALEUR:
         case PROP_BULLE:
            this.setProp(propriete, valeur.getString());
            break;
         default:
            super.setProp(propriete, valeur);
      }
   }

   @Override
   public void setProp(EWDPropriete propriete, int valeur) {
      switch (propriete) {
         case PROP_COULEUR:
            // Script colour values are converted to Android colours before they are stored;
            // getProp converts them back through Tag2's colour value objects.
            this.tag.setTextColor(ColorConverter.toAndroidColor(valeur));
            break;
         case PROP_COULEURFOND:
            this.tag.setBackgroundColor(ColorConverter.toAndroidColor(valeur));
            break;
         default:
            super.setProp(propriete, valeur);
      }
   }

   @Override
   public void setProp(EWDPropriete propriete, String valeur) {
      switch (propriete) {
         case PROP_BULLE:
            // Unlike the label and value setters, setTooltip does not notify the tag's listener.
            this.tag.setTooltip(valeur);
            break;
         case PROP_LIBELLE:
            this.tag.setLabel(valeur);
            break;
         case PROP_VALEUR:
            this.tag.setText(valeur);
            break;
         default:
            super.setProp(propriete, valeur);
      }
   }

   @Override
   public WDObjet getProp(EWDPropriete propriete) {
      switch (propriete) {
         case PROP_COULEURFOND:
            return this.tag.getBackgroundColorValue();
         case PROP_COULEUR:
            return this.tag.getTextColorValue();
         case PROP_LIBELLE:
            // Returns the label, or the text when no label is set, so reading this property after
            // setting an empty label gives the text.
            return new WDChaine(this.tag.getDisplayLabel());
         case PROP_VALEUR:
            return new WDChaine(this.tag.getText());
         case PROP_BULLE:
            return new WDChaine(this.tag.getTooltip());
         default:
            return super.getProp(propriete);
      }
   }

   @Override
   public void release() {
      // Drops the tag reference; razVariable puts a new empty Tag2 back.
      this.tag = null;
   }

   /**
    * Créateur de type.
    */
   public static final ObjectCreator<WDJeton> CREATOR = new WDJetonAllocator();

   private static final String   typeName;

   static {
      typeName = decodeString(stringToChars(""));
   }

   /**
    * Lists exactly the five properties that the setProp and getProp switches handle.
    */
   private static final EWDPropriete[] supportedProperties = {
      EWDPropriete.PROP_LIBELLE,
      EWDPropriete.PROP_VALEUR,
      EWDPropriete.PROP_COULEUR,
      EWDPropriete.PROP_COULEURFOND,
      EWDPropriete.PROP_BULLE
   };

   private static char[] stringToChars(String pValue) {
      char[] stringChars = pValue.toCharArray();
      if(stringChars.length == 1) {stringChars[0] ^=0x69;};
      return stringChars;
   }

   private static String decodeString(char[] stringChars) {
      int iLength = stringChars.length;
      char charOffset;
      for(int i=0;iLength>i;++i) {
         switch(i%5) {
            case 0:
               charOffset = (char)0x6B;
               break;
            case 1:
               charOffset = (char)0x7C;
               break;
            case 2:
               charOffset = (char)0x5B;
               break;
            case 3:
               charOffset = (char)0x74;
               break;
            default:
               charOffset = (char)0x69;
               break;
         }
         stringChars[i] = (char)(stringChars[i] ^ charOffset);
      }
      return new String(stringChars).intern();
   }
}
