package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.couleur.ColorConverter;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

/**
 * Représentation du modèle d'un jeton.
 */
public final class Tag2 {

   /**
    * Le libellé alternatif du jeton.
    */
   private String label = null;
   /**
    * Le jeton est-il utilisable en lecture seule ?
    */
   private boolean readOnly = false;

   /**
    * La couleur du jeton.
    */
   private int textColor = -9999;

   /**
    * La couleur de fond du jeton.
    */
   private int backgroundColor = -9999;

   /**
    * Le texte associé au jeton.
    */
   private String text;

   /**
    * Le tooltip du jeton.
    */
   private String   tooltip = null;

   /**
    * Le listener associé au modèle.
    */
   private TagModel listener = null;

   /**
    * Conctructeur par défaut.
    */
   public Tag2(){
      this.text = "";
   }

   /**
    * Constructeur.
    * @param text la valeur du jeton
    * @param label le libellé du jeton
    * @param readOnly le jeton est-il utilisable en lecture seule
    */
   public Tag2(String text, String label, boolean readOnly) {
      this.text = text.trim();
      this.label = label;
      this.readOnly = readOnly;
   }

   /**
    * Constructeur de copie.
    * @param tag le jeton à copier
    */
   public Tag2(Tag2 tag) {
      this.label = tag.label;
      this.text = tag.text;
      this.readOnly = tag.readOnly;
      this.textColor = tag.textColor;
      this.backgroundColor = tag.backgroundColor;
      this.tooltip = tag.tooltip;
   }

   /**
    * Retourne le libellé du jeton, correspond au texte, si aucun libellé.
    * @return le libellé
    */
   public final String getDisplayLabel() {
      return StringUtils.isEmpty(label)? text:label;
   }

   /**
    * Retourne le texte du jeton.
    * @return le texte, "" si aucun texte.
    */
   public final String getText() {
      return text == null?"":text;
   }

   /**
    * Retourne l'info bulle du jeton.
    * @return le texte de l'info bulle, "" si aucun texte.
    */
   public final String getTooltip() {
      return tooltip == null?"":tooltip;
   }

   /**
    * Retourne la couleur du texte du jeton.
    * @return l'indice de la couleur
    */
   public int getTextColor() {
      return this.textColor;
   }

   public WDCouleurWL getTextColorValue() {
      return new TagTextColor(this,ColorConverter.toWLColor(getTextColor()));
   }

   /**
    * Affecte la couleur du texte du jeton.
    * @param textColor l'indice de la couleur
    */
   public final void setTextColor(int textColor) {
      this.textColor = textColor;
      // on prévient le listener
      if(this.listener!=null) {this.listener.onTagChanged(this);}
   }

   /**
    * Retourne la couleur de fond du jeton.
    * @return l'indice de la couleur
    */
   public int getBackgroundColor() {
      return this.backgroundColor;
   }

   public WDCouleurWL getBackgroundColorValue() {
      return new TagBackgroundColor(this,ColorConverter.toWLColor(getBackgroundColor()));
   }

   /**
    * Affecte la couleur de fond du jeton.
    * @param backgroundColor l'indice de la couleur
    */
   public final void setBackgroundColor(int backgroundColor) {
      this.backgroundColor = backgroundColor;
      // on prévient le listener
      if(this.listener!=null) {this.listener.onTagChanged(this);}
   }

   /**
    * Définit le texte associé au jeton.
    * @param text le texte du jeton
    */
   public final void setText(String text) {
      this.text = text!=null?text.trim():"";
      // on prévient le listener
      if(this.listener!=null) {this.listener.onTagChanged(this);}
   }

   /**
    * Définit le libellé du jeton.
    * @param label le libellé du jeton
    */
   public final void setLabel(String label) {
      this.label = label;
      // on prévient le listener
      if(this.listener!=null) {this.listener.onTagChanged(this);}
   }

   /**
    * Définit l'info bulle.
    * @param tip le nouveau texte de l'info bulle.
    */
   public final void setTooltip(String tip) {
      this.tooltip = tip;
   }

   /**
    * Vide les informations contenu dans le jeton (ne touche pas à l'observeur).
    */
   public final void clear() {
      this.text = this.label = this.tooltip = null;
   }

   /**
    * @return the readOnly
    */
   public final boolean isReadOnly() {
      return this.readOnly;
   }

   /**
    * Initialise le listener de l'élément.
    * @param listenerNew l'observeur à associer
    */
   public final void setListener(TagModel listenerNew) {
      this.listener = listenerNew;
   }

   /**
    * Retourne l'observeur du jetons.
    * @return l'observeur
    */
   public final TagModel getListener() {
      return this.listener;
   }

   /**
    * Constructeur.
    * @param text la valeur du jeton
    * @param readOnly le jeton est-il utilisable en lecture seule
    */
   public Tag2(String text, boolean readOnly) {
      this(text, null, readOnly);
   }
}
