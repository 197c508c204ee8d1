/*
 * Script-facing wrapper around one ResourceLabel of a planning control, exposing its title, colors
 * and font settings as properties. The setProp overloads and getProp route each property through
 * PropertyOrdinalMap to typed getters and setters. The getters read through getStyle(false); the
 * setters write through getStyle(true) and then schedule a refresh of the control's view. The
 * label and the control are set by the two-argument constructor, the label reference is copied by
 * setValeur, and both are dropped by release.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.font.FontFactory;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

@NameAnnotation(name = "Ressource")
public final class WDRessourcePlanning extends VariableBase {

   /**
    * Message identifiers built once at class load by toCharBuffer and then xorChars. Index 0
    * formats the getValeur error and index 1 gives the type name.
    */
   private static final String[] encodedNames = {
         xorChars(toCharBuffer("")),
         xorChars(toCharBuffer(""))
   };
   private ResourceLabel ressource;
   /**
    * Owning control. It must be non-null for every setter and for any read that falls back to the
    * control's resource style; the no-argument constructor leaves it null.
    */
   WDChampPlanning champ = null;

   public static final ObjectCreator<WDRessourcePlanning> CREATOR = new RessourcePlanningFactory();

   public final EWDPropriete[] supportedProps = {
         EWDPropriete.PROP_TITRE, EWDPropriete.PROP_COULEURFOND,
         EWDPropriete.PROP_COULEURFONDTITRE, EWDPropriete.PROP_POLICEBARREE,
         EWDPropriete.PROP_POLICEGRAS, EWDPropriete.PROP_POLICEITALIQUE,
         EWDPropriete.PROP_POLICENOM, EWDPropriete.PROP_POLICESOULIGNEE,
         EWDPropriete.PROP_POLICETAILLE};

   public final WDEntier4 getCouleurFondTitre() {
      // Reads the CellBorderStyle in property 12, taken from the resource's own style or, when the
      // resource has none, from the control's resource style; no style is created.
      return new WDEntier4(((CellBorderStyle)getStyle(false).getProperty(12, true)).getColor());
   }

   /**
    * The integer overload handles only indices 1, 2 and 4 (setCouleurFond, setCouleurFondTitre and
    * setPoliceTaille). Every other property goes to the superclass.
    */
   public final void setProp(EWDPropriete propriété, int valeur) {
      int index;
      if((index = PropertyOrdinalMap.propertyIndex[propriété.ordinal()]) != 1) {
         if(index != 2) {
            if(index != 4) {
               super.setProp(propriété, valeur);
            } else {
               this.setPoliceTaille(valeur);
            }
         } else {
            this.setCouleurFondTitre(valeur);
         }
      } else {
         this.setCouleurFond(valeur);
      }
   }

   public final EWDPropriete[] getSupportedProperties() {
      return this.supportedProps;
   }

   /**
    * The generic overload covers indices 1 to 8, converting the value with getInt, getString or
    * getBoolean to match the typed setter. Unmapped properties go to the superclass.
    */
   public final void setProp(EWDPropriete propriété, WDObjet valeur) {
      switch(PropertyOrdinalMap.propertyIndex[propriété.ordinal()]) {
      case 1:
         this.setCouleurFond(valeur.getInt());
         break;
      case 2:
         this.setCouleurFondTitre(valeur.getInt());
         break;
      case 3:
         this.setPoliceNom(valeur.getString());
         break;
      case 4:
         this.setPoliceTaille(valeur.getInt());
         break;
      case 5:
         this.setPoliceGras(valeur.getBoolean());
         break;
      case 6:
         this.setPoliceItalique(valeur.getBoolean());
         break;
      case 7:
         this.setPoliceSoulignee(valeur.getBoolean());
         break;
      case 8:
         this.setPoliceBarree(valeur.getBoolean());
         break;
      default:
         super.setProp(propriété, valeur);
      }
   }

   public final void setPoliceSoulignee(boolean souligné) {
      // Each font toggle uses its own flag bit, matched by its getter: gras 1, italique 2,
      // soulignée 4, barrée 8. A refresh is scheduled only when setFlag returns true.
      if(this.getStyle(true).setFlag(4, souligné)) {
         this.champ.getView().scheduleRefresh();
      }
   }

   protected final int getTypeId() {
      return 2055;
   }

   public final void setPoliceGras(boolean gras) {
      if(this.getStyle(true).setFlag(1, gras)) {
         this.champ.getView().scheduleRefresh();
      }
   }

   /**
    * The boolean overload handles only indices 5 to 8, the four font toggles.
    */
   public final void setProp(EWDPropriete propriété, boolean valeur) {
      int index;
      if((index = PropertyOrdinalMap.propertyIndex[propriété.ordinal()]) != 5) {
         if(index != 6) {
            if(index != 7) {
               if(index != 8) {
                  super.setProp(propriété, valeur);
               } else {
                  this.setPoliceBarree(valeur);
               }
            } else {
               this.setPoliceSoulignee(valeur);
            }
         } else {
            this.setPoliceItalique(valeur);
         }
      } else {
         this.setPoliceGras(valeur);
      }
   }

   // Own style of the resource; when none exists it is created on demand,
   // otherwise the control's shared resource style is used.
   private ElementStyle getStyle(boolean create) {
      // Setters pass true, so they never write into the control-wide style from
      // champ.getStyleRessource(). Getters pass false, so they can read that style without
      // creating anything. A style created while ressource is null is returned without being
      // attached.
      ElementStyle style = this.ressource != null?this.ressource.getStyle():null;
      if(style == null) {
         if(create) {
            style = new StyleRessourcePlanning(this);
            if(this.ressource != null) {
               this.ressource.setStyle(style);
            }
         } else {
            style = this.champ.getStyleRessource();
         }
      }

      return style;
   }

   public final void setValeur(WDObjet valeur) {
      WDRessourcePlanning source;
      // Assigning another resource wrapper makes both share one ResourceLabel reference. champ
      // keeps its current value, so styles and refreshes still go through this wrapper's control.
      if((source = valeur.checkType(WDRessourcePlanning.class)) != null) {
         this.ressource = source.ressource;
      } else {
         super.setValeur(valeur);
      }
   }

   public final void setProp(EWDPropriete propriété, String valeur) {
      if(PropertyOrdinalMap.propertyIndex[propriété.ordinal()] != 3) {
         super.setProp(propriété, valeur);
      } else {
         this.setPoliceNom(valeur);
      }
   }

   public final void setTitre(String titre) {
      // With no label wrapped, the call changes nothing and schedules no refresh.
      if(this.ressource != null) {
         this.ressource.setSubtitle(titre);
         this.champ.getView().scheduleRefresh();
      }

   }

   public final WDObjet getClone() {
      return (WDRessourcePlanning)super.getClone();
   }

   public final void setCouleurFondTitre(int couleur) {
      ElementStyle style = this.getStyle(true);
      // The int color is converted by ColorConverter.toStyleColor and stored as property 12, the
      // value getCouleurFondTitre reads. The refresh is always scheduled.
      CellBorderStyle valeurCouleur = ColorConverter.toStyleColor(couleur);
      style.setProperty(12, valeurCouleur);
      this.champ.getView().scheduleRefresh();
   }

   public final void setPoliceTaille(int taille) {
      ElementStyle style;
      SystemFont police;
      // The size in points is converted to pixels for this control before a resized copy of the
      // current font is stored. When the style has no font, nothing changes and no refresh occurs.
      if((police = (SystemFont)(style = this.getStyle(true)).getProperty(4, true)) != null) {
         SystemFont nouvellePolice = police.withSize(FontFactory.pointsToPixels(taille, this.champ));
         style.setProperty(4, nouvellePolice);
         this.champ.getView().scheduleRefresh();
      }

   }

   public final WDEntier4 getPoliceTaille() {
      return new WDEntier4(((SystemFont)this.getStyle(false).getProperty(4, true)).getSize());
   }

   public final void setPoliceNom(String nom) {
      ElementStyle style = this.getStyle(true);
      SystemFont police = (SystemFont)style.getProperty(4, true);
      // The name comparison ignores case, so a name that differs only in case leaves the font
      // untouched. Otherwise the new font keeps the current size and style.
      if(police != null && !nom.equalsIgnoreCase(police.getName())) {
         police = FontFactory.getFont(nom, police.getSize(), police.getStyle());
         style.setProperty(4, police);
         this.champ.getView().scheduleRefresh();
      }

   }

   /**
    * Reads use the same index mapping as the setters. Every mapped getter goes through
    * getStyle(false), so querying a property never creates a style for the resource.
    */
   public final WDObjet getProp(EWDPropriete propriété) {
      WDObjet resultat;
      switch(PropertyOrdinalMap.propertyIndex[propriété.ordinal()]) {
      case 1:
         resultat = this.getCouleurFond();
         break;
      case 2:
         resultat = this.getCouleurFondTitre();
         break;
      case 3:
         resultat = this.getPoliceNom();
         break;
      case 4:
         resultat = this.getPoliceTaille();
         break;
      case 5:
         resultat = this.getPoliceGras();
         break;
      case 6:
         resultat = this.getPoliceItalique();
         break;
      case 7:
         resultat = this.getPoliceSoulignee();
         break;
      case 8:
         resultat = this.getPoliceBarree();
         break;
      default:
         resultat = super.getProp(propriété);
      }

      return resultat;
   }

   public final String getNomType() {
      return MessageFormatter.getMessage(encodedNames[1], new String[0]);
   }

   public final WDEntier4 getCouleurFond() {
      return new WDEntier4(((CellBorderStyle)this.getStyle(false).getProperty(3, true)).getColor());
   }

   public final boolean isEvaluable() {
      return false;
   }

   public final WDBooleen getPoliceItalique() {
      return new WDBooleen(this.getStyle(false).hasFlag(2));
   }

   public final WDBooleen getPoliceSoulignee() {
      return new WDBooleen(this.getStyle(false).hasFlag(4));
   }

   public final void setCouleurFond(int couleur) {
      // The background color lives in property 3, separate from the title background in property
      // 12. The refresh is always scheduled.
      ElementStyle style = this.getStyle(true);
      CellBorderStyle valeurCouleur = ColorConverter.toStyleColor(couleur);
      style.setProperty(3, valeurCouleur);
      this.champ.getView().scheduleRefresh();
   }

   public final void setPoliceBarree(boolean barrée) {
      if(this.getStyle(true).setFlag(8, barrée)) {
         this.champ.getView().scheduleRefresh();
      }
   }

   public final WDBooleen getPoliceBarree() {
      return new WDBooleen(this.getStyle(false).hasFlag(8));
   }

   public final void release() {
      // Drops both references, while razVariable clears only the label. After release, setters and
      // fallback reads have no control to reach.
      this.ressource = null;
      this.champ = null;
   }

   public final WDChaine getTitre() {
      // An empty string stands in when no label is wrapped.
      return new WDChaine(this.ressource != null?this.ressource.getLabel():"");
   }

   // A resource has no value of its own: reading it raises an error.
   public final WDObjet getValeur() {
      // The message is built from the first identifier, with the type name as its argument.
      WDErreurManager.signalError(MessageFormatter.formatMessage(encodedNames[0], this.getNomType()));
      return null;
   }

   public final WDBooleen getPoliceGras() {
      return new WDBooleen(this.getStyle(false).hasFlag(1));
   }

   public final void setPoliceItalique(boolean italique) {
      if(this.getStyle(true).setFlag(2, italique)) {
         this.champ.getView().scheduleRefresh();
      }
   }

   public final WDChaine getPoliceNom() {
      return new WDChaine(((SystemFont)this.getStyle(false).getProperty(4, true)).getName());
   }

   public final void razVariable() {
      this.ressource = null;
   }

   // XORs each character with a repeating five-value key.
   private static String xorChars(char[] chars) {
      // The array is changed in place and the result is interned. Each character's key depends on
      // its position modulo 5; position 7, for instance, uses the case-2 key.
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 80;
            break;
         case 1:
            key = 122;
            break;
         case 2:
            key = 62;
            break;
         case 3:
            key = 1;
            break;
         default:
            key = 57;
         }

         chars[i] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] toCharBuffer(String text) {
      char[] chars;
      // Single-character input gets an extra XOR with 0x39 before xorChars applies its position
      // keys. Empty or longer input passes through unchanged.
      if((chars = text.toCharArray()).length == 1) {
         chars[0] ^= 0x39;
      }

      return chars;
   }

   /**
    * Leaves ressource and champ null, so setters and fallback reads need champ assigned before
    * use.
    */
   public WDRessourcePlanning() {
   }

   public WDRessourcePlanning(WDChampPlanning champ, ResourceLabel ressource) {
      this.champ = champ;
      this.ressource = ressource;
   }
}
