/*
 * Keeps one current member of a runtime enumeration type, whose members are public static
 * EnumValue fields declared on subclasses and found by reflection. Assignment accepts only a
 * member of this enumeration, or a same-named member reached through the incoming member's
 * alternate class; anything else raises an error. The static helpers first resolve the enumeration
 * class, either from an instance or from a possibly dotted class name built against the current
 * project's root package. They then look up a member by field name or by wrapped value, and fall
 * back to a supplied default only if that default belongs to the class. EnumValue is a constant
 * that carries a name, an ordinal and an optional payload; its conversions go through getValeur
 * and its ordering through the ordinal.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.BaseObject;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursable;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;

public abstract class WDEnumeration extends BaseObject implements WDParcoursable
{
   private static final String[] STRINGS={decode(toChars("")),decode(toChars("")),
         decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
         decode(toChars(""))};
   
   /**
    * Current member: set by the constructor or setValeur, returned by getRefProxy and
    * getEnumValue, and set to null by release.
    */
   private EnumValue value;

   @Override
   public void setValeur(WDObjet p_value)
   {
      // A non-null result means the argument is an enumeration member; otherwise the error in the
      // last branch is raised.
      EnumValue enumerationValue=p_value.checkType(EnumValue.class);

      if (enumerationValue!=null)
      {
         // Direct case: the member's own class is this class or one of its superclasses.
         if(enumerationValue.enumClass.isAssignableFrom(getClass()))
         {
            this.value=enumerationValue;
         }
         else
         {
            // Otherwise look for a member with the same name on this enumeration; passing null as
            // the fallback makes the lookup return null when no field matches.
            EnumValue l_valeurAlternative=findValueByName(this,enumerationValue.name,null);
            // The same-named member is used only if the incoming member's alternate class also
            // matches this class, e.g. member X of A with alternate class B, assigned to a B
            // variable, becomes B.X.
            if (l_valeurAlternative!=null
                  && enumerationValue.altEnumClass!=null && enumerationValue.altEnumClass.isAssignableFrom(getClass()))
            {
               this.value=l_valeurAlternative;
            }
            else
            {
               WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[0],p_value.getNomType(),getNomType()));
            }
         }
      }
      else
      {
         WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[0],p_value.getNomType(),getNomType()));
      }

   }

   @Override
   public WDObjet getRefProxy()
   {
      return value;
   }

   /**
    * The name is turned into an identifier and read as a static field; any reflection failure is
    * swallowed, and p_value is then returned only if asEnumValue accepts it for the resolved
    * class.
    */
   public static final EnumValue findValueByName(WDObjet p_enumeration,String p_nomEnumeration,WDObjet p_value)
   {
      Class<? extends WDEnumeration> classeEnumeration=resolveEnumClass(p_enumeration);

      try
      {
         Field l_propriete=classeEnumeration.getField(DataConversions.toIdentifier(p_nomEnumeration,(String)null));

         Object l_objet=l_propriete.get(null);
         if(l_objet instanceof EnumValue)
            return (EnumValue)l_objet;
      }
      catch (Exception e)
      {
      }

      return (p_value!=null)?asEnumValue(p_value,classeEnumeration):null;
   }

   /**
    * Scans the public fields in the order getFields returns, which Java does not specify, so when
    * two members hold equal values either may be returned.
    */
   public static final EnumValue findValueByValue(WDObjet p_enumeration,WDObjet p_value,WDObjet p_defaultEnumValue)
   {
      Class<? extends WDEnumeration> l_classeEnumeration=resolveEnumClass(p_enumeration);

      try
      {
         Field[] l_proprietes=l_classeEnumeration.getFields();
         for (Field l_propriete : l_proprietes)
         {
            // Instance fields are skipped because get(null) below only works for static fields.
            if(Modifier.isStatic(l_propriete.getModifiers())==false)
               continue;

            Class<?> l_typeClasse=l_propriete.getType();

            if(l_typeClasse==EnumValue.class)
            {
               EnumValue l_enumValeur=(EnumValue)l_propriete.get(null);

               // Members built without a payload have a null value and never match.
               if(l_enumValeur.value!=null && l_enumValeur.value.opEgal(p_value))
               {
                  return l_enumValeur;
               }
            }
         }
      }
      catch(Exception e)
      {
      }

      // The default is returned only if it is a member of the resolved class or of its alternate;
      // otherwise the result is null.
      return (p_defaultEnumValue!=null)?asEnumValue(p_defaultEnumValue,l_classeEnumeration):null;
   }

   @Override
   public WDObjet getClone()
   {
      try
      {
         // The clone is shallow, so both instances share the same EnumValue; members are
         // constants, so this sharing is harmless.
         return (WDObjet)clone();
      }
      catch(CloneNotSupportedException e)
      {
         fr.pcsoft.wdjava.core.debug.DebugChecks.logError(STRINGS[6],e);
         // If cloning is refused, the failure is logged and the same instance is returned, so the
         // caller ends up sharing it.
         return this;
      }
   }

   @Override
   public String getNomType()
   {
      return (DataConversions.simplifyClassName(getClass()));
   }

   @Override
   public IWDParcours createParcours(WDObjet p_nom,
                        WDObjet p_minValue,
                        WDObjet p_maxValue,
                        WDObjet p_ordreParcours,
                        boolean p_reverse,
                        boolean p_modeSelection)
   {
      // Only the reverse flag and the bounds are passed on; the iterator receives the negated flag
      // and the maximum before the minimum.
      return new EnumerationIterator(this,!p_reverse,p_maxValue,p_minValue);
   }

   @Override
   public WDObjet getEnumValue()
   {
      return value;
   }

   /**
    * Accepts a member when its class or alternate class equals p_classEnumeration or is a
    * superclass of it; e.g. a member of A is accepted for a subclass of A but not for an unrelated
    * enumeration.
    */
   public static final <T extends WDEnumeration> EnumValue<T> asEnumValue(WDObjet p_enumeration,Class<T> p_classEnumeration)
   {
      EnumValue<T> l_value=p_enumeration.checkType(EnumValue.class);
      
      return (l_value!=null && 
                  (l_value.enumClass.isAssignableFrom(p_classEnumeration) || 
                   (l_value.altEnumClass!=null && l_value.altEnumClass.isAssignableFrom(p_classEnumeration))))?l_value:null;
   }

   // Finds the enumeration class from an enumeration instance or from its name
   private static final<T extends WDEnumeration> Class<T> resolveEnumClass(WDObjet p_enumeration)
   {
      WDEnumeration l_enumeration=p_enumeration.checkType(WDEnumeration.class);

      if(l_enumeration!=null)
         return (Class<T>)l_enumeration.getClass();
      
      // Any non-enumeration object is read as a class name through its string form.
      String l_strClasse=p_enumeration.getString();
      
      // Requires an active call context, because the root package comes from the current project.
      String l_packageRacine=WDAppelContexte.getContexte().getProjet().getPackageRacine()+STRINGS[5];
      
      String l_nomClasseComposant=null;
      String l_nomClasseEnumeration=null;

      // A dot after the first character splits the name into a component part and an enumeration
      // part; a missing dot or one in first position takes the single-name path.
      int l_separateur=l_strClasse.indexOf('.');
      Class<T> l_enumerationClass=null;;
      if(l_separateur>0)
      {
         l_nomClasseComposant=DataConversions.toIdentifier(l_strClasse.substring(0,l_separateur),(String)null);
         l_nomClasseEnumeration=DataConversions.toIdentifier(l_strClasse.substring(l_separateur+1),STRINGS[4]);

         try
         {
            // The class name joins root, infix, component identifier and enumeration identifier
            // with no separator; a second infix is tried if this one is not found.
            String l_nomClasse=l_packageRacine+STRINGS[3]+l_nomClasseComposant+l_nomClasseEnumeration;
            
            l_enumerationClass=(Class<T>)Class.forName(l_nomClasse);
         }
         catch (ClassNotFoundException e1)
         {
            String l_nomClasse=l_packageRacine+STRINGS[1]+l_nomClasseComposant+l_nomClasseEnumeration;
            try
            {
               l_enumerationClass=(Class<T>)Class.forName(l_nomClasse);
            }
            catch (ClassNotFoundException e2)
            {
               WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[2],l_strClasse));
            }
         }
      }
      else
      {
         try
         {
            l_enumerationClass=(Class<T>)Class.forName(l_packageRacine+DataConversions.toIdentifier(l_strClasse,STRINGS[4]));
         }
         catch (ClassNotFoundException e1)
         {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[2],l_strClasse));
         }
      }
      
      // Stays null when no class lookup succeeded.
      return l_enumerationClass;
   }
   public WDEnumeration(EnumValue p_valeur)
   {
      value=p_valeur;
   }

   /**
    * One enumeration member: read-only from script code, compared by ordinal, never null, and
    * exposed by name through the formatted-value property and JSON.
    */
   public static final class EnumValue<T extends WDEnumeration> extends WDValeurBase
   {
      private static final String[] STRINGS={decode(toChars("")),
            decode(toChars("")),decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

      /**
       * Optional payload, null for the four-argument constructor and after razVariable or release.
       */
      private WDObjet value;
      private String name;
      int ordinal;
      /**
       * Optional second enumeration this member also counts as belonging to; the assignment and
       * lookup checks also test this class.
       */
      private Class<T> altEnumClass;
      private Class<T> enumClass;

      /**
       * Builds a member without a payload, so any later conversion of it raises the missing-value
       * error in getValeur.
       */
      public EnumValue(Class<T> p_enumClass,Class<T> p_altEnumClass,int p_ordinal,String p_nom)
      {
         enumClass=p_enumClass;
         altEnumClass=p_altEnumClass;
         ordinal=p_ordinal;
         name=p_nom;
      }

      public EnumValue(Class<T> p_enumClass,Class<T> p_altEnumClass,int p_ordinal,String p_nom,boolean p_value)
      {
         this(p_enumClass,p_altEnumClass,p_ordinal,p_nom);
         value=new WDBooleen(p_value);
      }

      public EnumValue(Class<T> p_enumClass,Class<T> p_altEnumClass,int p_ordinal,String p_nom,int p_value)
      {
         this(p_enumClass,p_altEnumClass,p_ordinal,p_nom);
         value=new WDEntier4(p_value);
      }
      
      public EnumValue(Class<T> p_enumClass,Class<T> p_altEnumClass,int p_ordinal,String p_nom,double p_value)
      {
         this(p_enumClass,p_altEnumClass,p_ordinal,p_nom);
         value=new WDReel(p_value);
      }

      public EnumValue(Class<T> p_enumClass,Class<T> p_altEnumClass,int p_ordinal,String p_nom,String p_value)
      {
         this(p_enumClass,p_altEnumClass,p_ordinal,p_nom);
         value=new WDChaine(p_value);
      }
      
      public EnumValue(Class<T> p_enumClass,Class<T> p_altEnumClass,int p_ordinal,String p_nom,long p_value)
      {
         this(p_enumClass,p_altEnumClass,p_ordinal,p_nom);
         value=new WDEntier8(p_value);
      }

      public int getTypeVar()
      {
         return 131;
      }

      public void razVariable()
      {
         value=null;
      }

      public boolean isNull()
      {
         return false;
      }

      public double getDouble()
      {
         // Every conversion goes through getValeur, so each one raises the missing-value error for
         // a member without a payload.
         return getValeur().getDouble();
      }

      public long getLong()
      {
         return getValeur().getLong();
      }

      public int getInt()
      {
         return getValeur().getInt();
      }

      public boolean getBoolean()
      {
         return getValeur().getBoolean();
      }

      // Compares by ordinal; only values of the same enumeration are comparable
      @Override
      protected double compareValue(WDObjet p_memePasProtege)
      {

         // E.g. ordinals 3 and 1 give 2.0; a value from another enumeration fails asEnumValue
         // against enumClass and throws.
         EnumValue l_enumeration=asEnumValue(p_memePasProtege,enumClass);

         if(l_enumeration!=null)
            return (ordinal-l_enumeration.ordinal);

         throw (new IllegalArgumentException());
      }

      public String getDate()
      {
         return getValeur().getDate();
      }

      public String getHeure()
      {
         return getValeur().getHeure();
      }

      public String getDateHeure()
      {
         return getValeur().getDateHeure();
      }

      public long getDuree()
      {
         return getValeur().getDuree();
      }

      public String getString()
      {
         // Returns the payload as text, not the member's name; the name is exposed through
         // PROP_VALEURFORMATEE and getJSONValue.
         return getValeur().getString();
      }

      public BigDecimal getBigDecimal()
      {
         return getValeur().getBigDecimal();
      }

      public BigDecimal getCurrency()
      {
         return getBigDecimal();
      }

      public WDObjet opPlus(WDObjet p_memePasProtege)
      {
         // Addition involving a member always raises an error.
         WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[1],"",getNomType(),p_memePasProtege.getValeur().getNomType()));
         
         return null;
      }

      public WDObjet getClone()
      {
         // Members act as shared constants, so a clone is the same object and identity is kept.
         return this;
      }

      public WDObjet getValeur()
      {
         if (value==null)
         {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[4],name,DataConversions.simplifyClassName(enumClass)));
         }

         // Each call wraps the payload in a new WDVariant.
         return new WDVariant(value);
      }

      @Override
      public void release()
      {
         value=null;
         name=null;
         enumClass=null;
      }

      @Override
      public void setValeur(WDObjet p_valeur)
      {
         WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[3]));
      }
      
      @Override
      public void setProp(EWDPropriete p_idPropriete,WDObjet p_valeur)
      {
         switch(p_idPropriete)
         {
            // The formatted value is read-only: reading it gives the member name and writing it
            // raises an error.
            case PROP_VALEURFORMATEE:
               WDErreurManager.raiseError(MessageFormatter.getErrorMessage(STRINGS[0],p_idPropriete.name()));
               break;
            default:
               super.setProp(p_idPropriete,p_valeur);
         }
      }

      @Override
      public WDObjet getProp(EWDPropriete p_idPropriete)
      {

         switch(p_idPropriete)
         {
            case PROP_VALEURFORMATEE:
               return new WDChaine(name);
            default:
               return super.getProp(p_idPropriete);
         }
      }

      @Override
      public Object getJSONValue()
      {
         return name;
      }
            
      
      @Override
      public String getNomType()
      {
         return MessageFormatter.getText(STRINGS[2]);
      }

      @Override
      public boolean isConstant()
      {
         return true;
      }

      // Decodes an entry of the obfuscated string table
      private static String decode(char[] p_chars)
      {
         final int[] l_cles={12,121,83,49,111};
         for(int l_cpt=0;l_cpt<p_chars.length;l_cpt++)
         {
            // Each char is XORed in place with the key at index modulo 5, and the result is
            // interned.
            p_chars[l_cpt]=(char)(p_chars[l_cpt]^l_cles[l_cpt%5]);
         }
         return new String(p_chars).intern();
      }

      private static char[] toChars(String p_str)
      {
         char[] l_chars=p_str.toCharArray();
         if(l_chars.length == 1)
         {
            l_chars[0]=(char)(l_chars[0]^0x6f);
         }
         return l_chars;
      }

   }
   
   public void setValeur(int pValeur)
   {
      // Each primitive overload wraps its argument in the matching WD type and goes through the
      // same member check as setValeur(WDObjet).
      setValeur(new WDEntier4(pValeur));
   }

   public void setValeur(long pValeur)
   {
      setValeur(new WDEntier8(pValeur));
   }

   public void setValeur(double pValeur)
   {
      setValeur(new WDReel(pValeur));
   }

   public void setValeur(String pValeur)
   {
      setValeur(new WDChaine(pValeur));
   }

   public void setValeur(boolean pValeur)
   {
      setValeur(new WDBooleen(pValeur));
   }
   
   public void release()
   {
      // Only this variable's reference is dropped; the member itself is shared and stays
      // untouched.
      value=null;
   }

   // Decodes an entry of the obfuscated string table
   private static String decode(char[] p_chars)
   {
      final int[] l_cles={102,110,109,58,104};
      for(int l_cpt=0;l_cpt<p_chars.length;l_cpt++)
      {
         p_chars[l_cpt]=(char)(p_chars[l_cpt]^l_cles[l_cpt%5]);
      }
      return new String(p_chars).intern();
   }

   private static char[] toChars(String p_str)
   {
      char[] l_chars=p_str.toCharArray();
      if(l_chars.length == 1)
      {
         l_chars[0]=(char)(l_chars[0]^0x68);
      }
      return l_chars;
   }

}
