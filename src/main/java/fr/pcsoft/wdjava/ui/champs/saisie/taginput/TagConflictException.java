package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

/**
 * Exception levée lorsqu'un jeton ne peut pas être inséré à cause d'un autre
 * jeton existant.
 */
public final class TagConflictException extends TagException {

   private Tag2 conflictTag;

   /**
    * Le jeton à insérer.
    */
   private Tag2 tag;

   /**
    * Constructeur.
    * @param tag le jeton à insérer
    * @param conflictTag le jeton en conflit
    */
   TagConflictException(Tag2 tag, Tag2 conflictTag) {
      super(MessageFormatter.getMessage(typeName, conflictTag.getText()));
      this.conflictTag = conflictTag;
      this.tag = tag;
   }

   /**
    * Retourne le jeton déjà existant en conflit.
    * @return le jeton
    */
   public final Tag2 getConflictTag() {
      return this.conflictTag;
   }

   /**
    * Retourne le jeton à insérer en conflit.
    * @return le jeton
    */
   public Tag2 getTag() {
      return this.tag;
   }

   private static final String   typeName;

   static {
      typeName = decodeString(stringToChars(""));
   }

   private static char[] stringToChars(String pValue) {
      char[] stringChars = pValue.toCharArray();
      if(stringChars.length == 1) {stringChars[0] ^=0x13;};
      return stringChars;
   }

   private static String decodeString(char[] stringChars) {
      int iLength = stringChars.length;
      char charOffset;
      for(int i=0;iLength>i;++i) {
         switch(i%5) {
            case 0:
               charOffset = (char)0x0C;
               break;
            case 1:
               charOffset = (char)0x33;
               break;
            case 2:
               charOffset = (char)0x7A;
               break;
            case 3:
               charOffset = (char)0x46;
               break;
            default:
               charOffset = (char)0x13;
               break;
         }
         stringChars[i] = (char)(stringChars[i] ^ charOffset);
      }
      return new String(stringChars).intern();
   }

}
