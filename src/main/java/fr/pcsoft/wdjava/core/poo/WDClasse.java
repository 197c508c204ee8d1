/*
 * Base runtime class for objects of user-defined classes: subclasses expose their members through
 * getMembreByIndex and getMembreByName, and most operations here walk those members by index from
 * zero until the lookup fails, using a Membre buffer taken from a thread-local holder.
 * forEachMembre hands each non-static member to a visitor, and it drives cloning, binary
 * serialization, size summing, resetting and record binding. Assignment picks its path from the
 * source: another class instance, a series, or an element tree. XML reading and writing recurse
 * through the parent classes reported by ClassLocator. The protected init/fin helpers push and pop
 * call-context frames and must be paired, and an instance may hold an HF context acquired in the
 * constructor and dropped by release.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.IVisitable;
import fr.pcsoft.wdjava.core.Visitor;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.serialisation.Serialisable;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.serialisation.stream.SerialReader;
import fr.pcsoft.wdjava.core.serialisation.stream.SerialWriter;
import fr.pcsoft.wdjava.core.serialisation.xml.XmlReader;
import fr.pcsoft.wdjava.core.serialisation.xml.XmlWriter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDValeurBase;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;
import fr.pcsoft.wdjava.core.utils.DataWriter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;
import fr.pcsoft.wdjava.database.hyperfile.RecordSource;
import fr.pcsoft.wdjava.ws.ElementLookup;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.XmlNodeSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.UndeclaredThrowableException;

public abstract class WDClasse extends WDValeurBase implements MemberStringConverter, Serialisable
{
   /**
    * Describes one member of a class instance; callers pass it to getMembreByIndex and read its
    * fields right after that call returns true.
    */
   static public class Membre implements IVisitable<Membre>
   {
      static final int KIND_NONE = 0;

      static final int KIND_MEDIUM = 1;

      static final int KIND_HIGH = 2;

      /**
       * Name returned by getMemberNameFromMapping when m_strMapping matches.
       */
      public String     m_strNomMembre           = "";

      /**
       * Name used to find children of an ElementLookup source, and the XML tag name when no
       * serialization name is set; after a tag match during XML reading it also drives the
       * reflective field lookup.
       */
      public String     m_strNomMembreWL   		  = null;

      /**
       * Value object of the member; assignment, concatenation and XML reading act on it, and the
       * series and lookup copy loops skip members where it is null.
       */
      public WDObjet    m_refMembre              = null;

      /**
       * Static members are skipped by forEachMembre, by the mapping lookup and by XML tag
       * matching, so visitor-based work such as cloning and serialization leaves them out.
       */
      public boolean    m_bStatique              = false;

      public boolean    m_bSerialisable          = true;

      /**
       * When not blank, replaces m_strNomMembreWL as the tag name matched during XML reading.
       */
      public String     m_strNomSerialisation    = null;

      /**
       * Compared against the requested mapping name in getMemberNameFromMapping; a blank value
       * means the member has no mapping.
       */
      public String     m_strMapping             = null;

      public int        m_nOptCopie              = KIND_NONE;

      public int        m_nOptCopieEltTableau    = KIND_NONE;

      public Membre()
      {
      }

      @Override
      public void accept(Visitor<Membre> visitor)
      {
         visitor.visit(this);
      }
   }

   /**
    * Message texts built once at class load through stringToChars and decodeString; code below
    * picks them by position, for example index 8 when copyFrom finds no usable source and index 2
    * when XML input does not match the expected layout.
    */
   private static final String[] messages = {
      decodeString(stringToChars("")),
      decodeString(stringToChars("")),
      decodeString(stringToChars("")),
      decodeString(stringToChars("")),
      decodeString(stringToChars("")),
      decodeString(stringToChars("")),
      decodeString(stringToChars("")),
      decodeString(stringToChars("")),
      decodeString(stringToChars(""))};

   /**
    * Created lazily by getMembreBuffer on its first call; it supplies the Membre buffer that every
    * member loop here fills.
    */
   private static ThreadLocal<Membre> membreHolder = null;

   /**
    * Acquired in the constructor unless the HF context mode is 1, exposed by getHFContext and
    * released once by release.
    */
   private HFContext hfContext = null;

   /**
    * Assigns the strings to members in index order. With five strings and three members, members 0
    * to 2 receive strings 0 to 2; at i = 3 getMembreByIndex fails, strings 3 and 4 are joined and
    * passed to opPlus on the buffer's m_refMembre, and the loop stops. With fewer strings than
    * members, the remaining members keep their values.
    */
   @Override
   public void chaineVersMembre(String[] _donnees)
   {
      final int nbMembre = _donnees.length;
      int i = 0;
      for (; i < nbMembre; i++)
      {
         final Membre memb = getMembreBuffer();

         if (!getMembreByIndex(i, memb))
         {
            if (memb != null)
            {
               // les valeurs en trop sont concaténées sur le dernier membre lu
               final StringBuffer sb = new StringBuffer(_donnees[i]);
               for (int j = i + 1; j < _donnees.length; j++)
               {
                  sb.append(_donnees[j]);
               }
               memb.m_refMembre.opPlus(sb.toString());
            }

            break;
         }

         memb.m_refMembre.setValeur(_donnees[i]);
      }
   }

   /**
    * Réalise la copie depuis une autre instance.
    * 
    * @param _wdSource
    *           Instance source depuis laquelle la copie sera réalisée
    * @param _bCopieSurObjetSource
    *           <code>true</code> si la source n'est pas du même type que
    *           l'instance, sinon <code>false</code>.
    */
   private void copyFrom(WDObjet _wdSource, final boolean _bCopieSurObjetSource)
   {
      WDClasse clSource = _wdSource.checkType(WDClasse.class);

      // A member-wise copy is taken when the source is a class instance and either the caller asks
      // for a cross-type copy or both sides share getTypeVar and the same Java class name; the
      // double negation reduces to that equality test. Any other source falls through to the
      // branches below.
      if (clSource != null
            && (_bCopieSurObjetSource || 
                  !(clSource.getTypeVar() != getTypeVar() || !getClass().getName().equals(clSource.getClass().getName()))))
      {
         // copie membre à membre depuis la classe source
         clSource.forEachMembre(new MembreCopier(this, _bCopieSurObjetSource));
      }
      else if (_wdSource.isSerie())
      {
         // A series assigns its elements to members by position. With elements a, b, c and two
         // members, a and b are assigned and c is dropped; members without a reference are skipped
         // but still use up a position.
         final WDObjet[] tabValeurs = ((WDSerie) _wdSource).getElements();
         for (int max = tabValeurs.length, i = 0; i < max; i++)
         {
            final Membre memb = getMembreBuffer();
            if (getMembreByIndex(i, memb))
            {
               if (memb.m_refMembre != null)
               {
                  memb.m_refMembre.setValeur(tabValeurs[i]);
               }
            }
            else
            {
               break;
            }
         }
      }
      else if (_wdSource instanceof ElementLookup)
      {
         // Each member that has a reference takes the child with the same WL name from the lookup
         // source; members with no matching child keep their current value.
         ElementLookup wdSource;
         int i = 0;
         for (final Membre memb = getMembreBuffer(); getMembreByIndex(i, memb); i++)
         {
            if (memb.m_refMembre != null)
            {
               wdSource = ((ElementLookup) _wdSource).getChild(memb.m_strNomMembreWL);
               if (wdSource != null)
               {
                  memb.m_refMembre.setValeur((WDObjet) wdSource);
               }
            }
         }
      }
      else
      {
         // Any other kind of source raises an error rather than being silently ignored.
         WDErreurManager.raiseError(MessageFormatter.format(messages[8]));
      }
   }

   /**
    * Same lookup as the two-argument form, with error reporting switched on.
    */
   @Override
   public WDObjet getElement(String _strMembre)
   {
      return getElement(_strMembre, true);
   }

   /**
    * Applique le traitement à chaque membre non statique de la classe.
    */
   private void forEachMembre(Visitor<Membre> _cbTraiterMbr)
   {
      // The loop ends only when getMembreByIndex returns false, so a subclass must report false
      // past its last member; the base implementation returns false at index 0 and yields no
      // members.
      for (int i = 0; true; i++)
      {
         final Membre memb = getMembreBuffer();
         if (!getMembreByIndex(i, memb))
         {
            return;
         }

         if (memb.m_bStatique)
         {
            continue;
         }

         memb.accept(_cbTraiterMbr);
      }
   }

   /**
    * Méthode de désérialisation des membres de la classe, en fonction de la classe passée en paramètre. La donnée est un classe, et non pas une instance, pour pouvoir faire la désérialisation sur l'ensembles des classes/surclasses de l'instance en cours
    */
   private final void deserializeMembres(XmlReader _xmlFlux, Class _cl) throws SerialisationException
   {
      // An XmlException from any read becomes a SerialisationException; other exceptions are
      // caught per member inside the loop.
      try
      {
         // récupère le premier tag
         XmlNodeSource xmlBalise = _xmlFlux.getNode();

         // regarde si on est sur le tag de la classe
         if (!xmlBalise.getText().equals(ClassLocator.getXmlName(_cl)))
         {
            throw new SerialisationException(MessageFormatter.format(messages[2]));
         }

         if (xmlBalise.hasNext())
         {
            do
            {
               // recherche un tag
               if (xmlBalise.getSize() == 1)
               {
                  // oui on a un tag
                  try
                  {
                     int nNbMax;
                     String strTagCourant;
                     strTagCourant = xmlBalise.getText();
                     WDInstanceBase pInstance;
                     final Membre memb = getMembreBuffer();
                     WDObjet pVar = null;
                     // Linear search for the first non-static member whose serialization name, or
                     // WL name when that is blank, matches the tag under StringUtils.compare;
                     // nNbMax is later reused to save a node position.
                     for (nNbMax = 0; getMembreByIndex(nNbMax, memb); nNbMax++)
                     {
                        if (!memb.m_bStatique)
                        {
                           // si ce n'est pas une reference, on teste
                           // si le membre courant est le bon
                           if (!StringUtils.isBlank(memb.m_strNomSerialisation)
                                 ? StringUtils.compare(strTagCourant, memb.m_strNomSerialisation, 20) == 0
                                 : StringUtils.compare(strTagCourant, memb.m_strNomMembreWL, 20) == 0)
                           {
                              // si c'est le bon membre on récupère la variable
                              // associative
                              pVar = memb.m_refMembre;
                              // From here on the WL name replaces the tag text, so the reflective
                              // field lookup below uses the member name even when the tag carried
                              // a serialization name.
                              strTagCourant = memb.m_strNomMembreWL;

                              // on s'arrète de chercher
                              break;
                           }
                        }
                     }

                     // si la variable associer n'est pas trouvé
                     if (pVar == null)
                     {
                        final Class clParent = ClassLocator.getParentClass(_cl);
                        if (clParent != null)
                        {
                           if (ClassLocator.getXmlName(clParent).equalsIgnoreCase(strTagCourant))
                           {
                              nNbMax = xmlBalise.getCount();
                              deserializeMembres(_xmlFlux, clParent);
                              xmlBalise.contains(nNbMax, 0);
                           }
                        }
                     }
                     else if ((pInstance = pVar.checkType(WDInstanceBase.class)) != null)
                     {
                        // sinon si c'est une variable associative,
                        // pour qu'elle soit sérialiser, il faut initialisé son
                        // interne
                        // et ce processus n'est pas automatique
                        if (!pInstance.isAllloue())
                        {
                           pInstance.allouer();
                        }
                     }

                     if (pVar != null)
                     {
                        // si la variable est convertissable de chaine vers objet,
                        // on récupère l'instance du convertisseur
                        MemberStringConverter pObjetObjetString = pVar.checkType(MemberStringConverter.class);
                        // A matched member is read in one of three ways, tried in order: a
                        // MemberStringConverter receives a new object built from the type
                        // description node, a Serialisable reads itself from the stream, and
                        // anything else takes the node text.
                        if (pObjetObjetString != null)
                        {
                           // on mémorise le nombre de balise au niveau précedent,
                           // pour pouvoir s'y positionner plus tard
                           nNbMax = xmlBalise.getCount();

                           // on configure le mode de recherche, pour rechercher
                           // des
                           // descriptions
                           xmlBalise.configure(messages[4], false, 2, 16, false, 1);

                           if (xmlBalise.accepts(null))
                           {
                              // on récupère l'objet à créer
                              WDObjet varADefinir = _xmlFlux.createObject(xmlBalise.getValue());
                              if (varADefinir == null)
                              {
                                 throw new SerialisationException(MessageFormatter.format(messages[2]));
                              }

                              // ensuite, affectation depuis le type défini ... SI
                              // c'est une variable associative
                              if (pVar instanceof WDInstanceDynamique)
                              {
                                 pVar.setValeur(varADefinir);
                              }
                              else
                              {
                                 // On récupère le champ & on désérialise
                                 final Field fldDeserial = ClassLocator.findField(_cl, DataConversions.toIdentifier(strTagCourant, messages[3]), 15);
                                 if (fldDeserial != null)
                                 {
                                    fldDeserial.set(this, varADefinir);
                                 }
                              }                           
                           }

                           // on ferme les balises containers
                           xmlBalise.flush();

                           // on se repositionne au même niveau que le tag qui a
                           // servi à la base de création de la classe de
                           // cet objet
                           xmlBalise.contains(nNbMax, 0);
                        }
                        else
                        {
                           // si ce n'est pas une classe de conversion, y a t il
                           // une méthode pour la sérialisation ?
                           Serialisable pObjetSerie = pVar.checkType(Serialisable.class);
                           if (pObjetSerie != null)
                           {
                              nNbMax = xmlBalise.getCount();

                              // The position is saved before and restored after because the nested
                              // read moves the node cursor.
                              pObjetSerie.deserialize(_xmlFlux);

                              xmlBalise.contains(nNbMax, 0);
                           }
                           else
                           {
                              // sinon on affecte le texte...
                              pVar.setValeurXMLDeserialisation(xmlBalise.getValue());
                           }
                        }
                     }
                  }
                  catch (final Exception e)
                  {
                     // une erreur sur un membre n'interrompt pas la lecture des suivants
                     WDErreurManager.handleException(e);
                  }
               }
            } while (xmlBalise.moveNext());
         }
      }
      catch (final XmlException e)
      {
         throw new SerialisationException(MessageFormatter.format(messages[2]));
      }
   }

   /**
    * nNbMembre is a one-element array so the visitor can update a counter shared across all
    * members of the walk.
    */
   @Override
   public String membresVersChaine(final String _sSeparateur)
   {
      final StringBuffer strChaine = new StringBuffer();
      final int[] nNbMembre = new int[1];

      forEachMembre(new MemberNameAppender(this, nNbMembre, strChaine, _sSeparateur));

      return strChaine.toString();
   }

   /**
    * Binary serialization is refused for any class that ClassLocator reports as having a parent
    * class; otherwise members are written between beginObject and endObject.
    */
   @Override
   public void serialize(SerialWriter _flux) throws SerialisationException
   {
      if (ClassLocator.getParentClass(getClass()) != null)
      {
         throw new SerialisationException(MessageFormatter.format(messages[0]));
      }

      _flux.beginObject();

      try
      {
         forEachMembre(new MemberSerializer(this, _flux));
      }
      catch (final UndeclaredThrowableException e)
      {
         // Analyse l'exception à la recherche d'une exception de sérialisation
         if (e.getCause() instanceof SerialisationException)
         {
            throw new SerialisationException(e.getCause().getMessage());
         }

         throw e;
      }

      _flux.endObject();
   }

   @Override
   public HFContext getHFContext()
   {
      return hfContext;
   }

   /**
    * Subclasses override this to fill _membre for index _nMembre and return true; this default
    * describes no members, so every member loop stops at index 0.
    */
   protected boolean getMembreByIndex(final int _nMembre, Membre _membre)
   {
      return false;
   }

   /**
    * The default finds no member by name, so getElement falls through to the property accessor.
    */
   protected WDObjet getMembreByName(final String _strNomMembre)
   {
      return null;
   }

   /**
    * Returns the plain member name, not the WL name, of the first non-static member whose
    * non-blank mapping matches; an empty string means no match.
    */
   @Override
   public String getMemberNameFromMapping(final String _strNomMapping)
   {
      final Membre memb = getMembreBuffer();

      for (int i = 0; getMembreByIndex(i, memb); i++)
      {
         if (!memb.m_bStatique && !StringUtils.isBlank(memb.m_strMapping)
               && StringUtils.compare(memb.m_strMapping, _strNomMapping, 20) == 0)
         {
            return memb.m_strNomMembre;
         }
      }

      return "";
   }

   /**
    * Property lookups default to none; getElement tries properties before members, so a subclass
    * property hides a member with the same normalized name.
    */
   protected WDPropriete getProprieteByIndex(final int _nProp)
   {
      return null;
   }

   protected WDPropriete getProprieteByName(final String _strNomProp)
   {
      return null;
   }
   
   /**
    * PROP_CLASSE yields the display form of the simple Java class name; every other property is
    * left to the superclass.
    */
   @Override
   public WDObjet getProp(final EWDPropriete _nNumProp)
   {
      if (_nNumProp == EWDPropriete.PROP_CLASSE)
      {
         return new WDChaine(ClassLocator.toDisplayName(getClass().getSimpleName()));
      }

      return super.getProp(_nNumProp);
   }

   /**
    * This fixed code is compared in copyFrom when deciding whether two instances may be copied
    * member by member.
    */
   @Override
   public int getTypeVar()
   {
      return 37;
   }

   @Override
   public WDObjet get(String _cle)
   {
      return getElement(_cle, true);
   }

   /**
    * The superclass produces the copy object, then MemberCloner clones each non-static member into
    * it.
    */
   @Override
   public WDObjet getClone()
   {
      WDObjet wdClasseCopie = super.getClone();

      forEachMembre(new MemberCloner(this, wdClasseCopie));

      return wdClasseCopie;
   }

   /**
    * Renvoie le membre tampon propre au thread courant.
    */
   private static final Membre getMembreBuffer()
   {
      // The holder is created on the first call and reused by all later calls.
      if (membreHolder == null)
      {
         membreHolder = new MemberThreadLocal();
      }

      return membreHolder.get();
   }

   /**
    * Writes the opening tag from message 7 with the tag name and object attributes, nests the
    * parent-class sections inside it when _bPresencePere is true, writes members one level deeper,
    * then writes the closing tag from message 6. For class B extending A, the output is B's
    * opening tag, A's full section, B's member level, then B's closing tag.
    */
   public void serialiser_XML(XmlWriter _volumeXML, Class _cl, boolean _bPresencePere) throws IOException
   {
      String strNomTypeBalise = ClassLocator.getXmlName(_cl);

      // création des tags pour la classe
      _volumeXML.openLevel();
      _volumeXML.write(StringUtils.format(messages[7], new String[]{strNomTypeBalise, _volumeXML.getObjectAttributes(this, false)}));

      // verifie si on a une classe parent
      if (_bPresencePere)
      {
         Class clParent = ClassLocator.getParentClass(_cl);
         if (clParent != null)
         {
            serialiser_XML(_volumeXML, clParent, true);
         }
      }

      _volumeXML.openLevel();

      // Holds an IOException raised inside the visitor; it is rethrown after the walk, before
      // either level is closed.
      IOException[] e = new IOException[1];

      forEachMembre(new MembreSerializer(this, _bPresencePere, _cl, _volumeXML, e));
      if (e[0] != null)
      {
         throw e[0];
      }      
         
      _volumeXML.closeLevel();

      _volumeXML.write(StringUtils.format(messages[6], new String[]{strNomTypeBalise}));

      _volumeXML.closeLevel();
   }

   /**
    * Nulling the field after release means later calls do nothing.
    */
   @Override
   public void release()
   {
      if (hfContext != null)
      {
         hfContext.release();
         hfContext = null;
      }
   }

   @Override
   protected void finalize() throws Throwable
   {
   }

   /**
    * Mode 1 leaves hfContext null; any other mode fetches a context from ContextManager, passing
    * true only for mode 2.
    */
   public WDClasse()
   {
      super();

      final int nModeContexteHF = getModeContexteHF();
      if (nModeContexteHF != 1)
      {
         DebugChecks.assertNotNull(hfContext, messages[1]);
         hfContext = ContextManager.getContextOf(HFContext.class, nModeContexteHF == 2);
      }
   }

   protected void destructeur()
   {
   }

   /**
    * Debug type information appends the type name after the superclass data.
    */
   @Override
   public void dbgWriteInfoType(final DataWriter _ouputStream) throws IOException
   {
      super.dbgWriteInfoType(_ouputStream);
      _ouputStream.writeString(getNomType(), 0);
   }

   @Override
   public WDObjet getValeur()
   {
      return this;
   }

   @Override
   public boolean hasProperty(final String _strNomPrp)
   {
      return findPropriete(_strNomPrp)!=null;
   }

   /**
    * Invocation by name is delegated to ClassLocator with the arguments passed unchanged.
    */
   @Override
   public WDObjet invoquerMethode(String _strNameMethod, WDObjet... _returnParam)
   {
      return ClassLocator.invokeMember(this, _strNameMethod, _returnParam);
   }

   @Override
   public void runAutoProc()
   {
   }

   /**
    * The name is normalized once, then looked up as a property, then as a member, then through
    * getPropertyAccessor, which returns null here; the first non-null result wins. An error is
    * raised only when nothing matches and _bAfficheMessageErreur is true, and null is returned in
    * that case.
    */
   @Override
   public WDObjet getElement(String _strMembre, boolean _bAfficheMessageErreur)
   {
      final String strNom = StringUtils.normalizeName(_strMembre, 20, 0);
      WDObjet membreTmp = getProprieteByName(strNom);
      if (membreTmp == null)
      {
         membreTmp = getMembreByName(strNom);
      }

      if (membreTmp == null)
      {
         membreTmp = getPropertyAccessor(strNom);
      }

      if (membreTmp == null && _bAfficheMessageErreur)
      {
         WDErreurManager.raiseError(MessageFormatter.format(messages[5], ClassLocator.getClassName(this), strNom));
      }

      return membreTmp;
   }

   /**
    * Binds each non-static member to the record source through FileMemberSync.
    */
   @Override
   public void binderFichier(RecordSource _hfFichierMdl, boolean _bModeVariableWLdev)
   {
      forEachMembre(new FileMemberSync(this, _hfFichierMdl, _bModeVariableWLdev));
   }

   /**
    * Plain assignment uses the strict type check, so an instance of another Java class is not
    * copied member by member.
    */
   @Override
   public void setValeur(WDObjet _wdSource)
   {
      copyFrom(_wdSource, false);
   }

   private WDObjet findMembre(String _strNomMbr)
   {
      return getMembreByName(StringUtils.normalizeName(_strNomMbr.toLowerCase()));
   }

   /**
    * retourne la taille en mémoire de l'objet en tenant compte de ceux contenu dans
    * la classe
    */
   @Override
   public int getSizeOf()
   {
      // The total starts at zero and holds only what MemberSizeSummer adds for the non-static
      // members.
      int[] arrTaille = new int[1];

      forEachMembre(new MemberSizeSummer(this, arrTaille));

      return arrTaille[0];
   }

   /**
    * Starts from the runtime class and writes parent sections only when a parent class exists.
    */
   @Override
   public void serialize(XmlWriter _volumeXML) throws IOException
   {
      Class clCurrent = getClass();
      serialiser_XML(_volumeXML, clCurrent, (ClassLocator.getParentClass(clCurrent) != null ? true : false));
   }

   /**
    * <P>
    * Affecte à l'instance un autre objet.
    * </P>
    * 
    * @param _wdObj
    *           objet à recopier
    */
   @Override
   public void opCopie(WDObjet _wdObj)
   {
      // The cross-type flag is true when the source is a class instance of another Java class, or
      // a non-class object whose Java class differs; for an instance of the same class it is false
      // and copyFrom compares type and name. Only the first case changes the result, because
      // copyFrom's other branches ignore the flag.
      WDClasse clOrig = _wdObj.checkType(WDClasse.class); 
      copyFrom(_wdObj, clOrig != null && clOrig.getClass() != getClass() || clOrig == null && _wdObj.getClass() != getClass());
   }

   /**
    * Members are read in forEachMembre order, and serialization failures inside the visitor are
    * unwrapped the same way as in serialize.
    */
   @Override
   public void deserialize(SerialReader _wd_flux) throws SerialisationException
   {
      try
      {
         forEachMembre(new MemberDeserializer(this, _wd_flux));
      }
      catch (final UndeclaredThrowableException e)
      {
         if (e.getCause() instanceof SerialisationException)
         {
            throw new SerialisationException(e.getCause().getMessage());
         }

         throw e;
      }
   }

   @Override
   public void razVariable()
   {
      // Resets each non-static member through MembreReinitialiser.
      forEachMembre(new MembreReinitialiser(this));
   }

   @Override
   public String getNomType()
   {
      return ClassLocator.getClassName(this);
   }

   /**
    * Each init method pushes a frame on the current WDAppelContexte and must be matched by its fin
    * method, which pops one frame; a missing pop leaves a stale frame on top for later calls.
    */
   protected void initExecConstructeurClasse()
   {
      WDAppelContexte.getContexte().pushConstructeur(ClassLocator.getClassName(this), this);
   }

   protected void finExecConstructeurClasse()
   {
      WDAppelContexte.getContexte().pop();
   }

   protected void initExecDestructeurClasse()
   {
      WDAppelContexte.getContexte().pushDestructeur(ClassLocator.getClassName(this), this);
   }

   protected void finExecDestructeurClasse()
   {
      WDAppelContexte.getContexte().pop();
   }

   /**
    * Initialisation pour l'exécution d'une méthode d'une classe
    * 
    * @param nomMethode
    */
   protected void initExecMethodeClasse( String nomMethode )
   {
      // Method frames carry the class identifier from ClassLocator rather than the display name.
      WDAppelContexte.getContexte().pushMethode( nomMethode, this, ClassLocator.getClassIdentifier(this.getClass()) );
   }
     
   /**
    * Finalisation pour l'exécution d'une méthode d'une classe
    */
   protected static void finExecMethodeClasse()
   {
      WDAppelContexte.getContexte().pop();
   }

   @Override
   public boolean opInstanceOf(Class _class)
   {
      // Class.isInstance makes instances of subclasses of _class match as well.
      return _class.isInstance(this);
   }

   /**
    * Static variants push frames without an instance and name the class explicitly.
    */
   protected static void initDeclarationClasse(String _nameClasse)
   {
      WDAppelContexte.getContexte().pushDeclaration(_nameClasse);
   }

   protected static void finDeclarationClasse()
   {
      WDAppelContexte.getContexte().pop();
   }

   protected void initAffectationValeurPropriete(String nomPropriete)
   {
      WDAppelContexte.getContexte().pushAffectationPropriete(nomPropriete, this,
            ClassLocator.getClassIdentifier(getClass()));
   }
   
   protected void initRecuperationValeurPropriete(String nomPropriete)
   {
      WDAppelContexte.getContexte().pushRecuperationPropriete(nomPropriete, this,
            ClassLocator.getClassIdentifier(getClass()));
   }

   protected static void finRecuperationValeurPropriete()
   {
      WDAppelContexte.getContexte().pop();
   }

   protected static void initRecuperationValeurProprieteGlobale( String nomPropriete, String nomClasse )
   {
      WDAppelContexte.getContexte().pushRecuperationPropriete( nomPropriete, null, nomClasse );
   }
   
   protected static void initAffectationValeurProprieteGlobale( String nomPropriete, String nomClasse )
   {
      WDAppelContexte.getContexte().pushAffectationPropriete( nomPropriete, null, nomClasse );
   }

   protected static void finAffectationValeurPropriete()
   {
      WDAppelContexte.getContexte().pop();
   }

   protected static void initExecMethodeStatiqueClasse( String nomMethode, String nomClasse )
   {
      WDAppelContexte.getContexte().pushMethode( nomMethode, null, nomClasse );    
   }

   @Override
   public String getName()
   {
      return ClassLocator.getClassName(this);
   }

   @Override
   public WDObjet getMembre(String _name)
   {
      return getElement(_name, true);
   }

   @Override
   public boolean isEvaluable()
   {
      return false;
   }
   
   @Override
   public final void deserialize(XmlReader _volumeXML) throws SerialisationException
   {
      // Reading starts at the runtime class; parent-class sections are reached through the
      // recursive tag match in deserializeMembres.
      deserializeMembres(_volumeXML, getClass() );
   }

   private WDPropriete findPropriete(final String _name)
   {
      // Lowercases the name before the one-argument normalizeName, unlike getElement, which uses
      // the three-argument form.
      return getProprieteByName(StringUtils.normalizeName(_name.toLowerCase()));
   }

   /**
    * XORs each char in place with a key that cycles every five positions, then interns the result
    * so equal texts share one String instance.
    */
   private static String decodeString(char[] _chars)
   {
      for (int i = 0, max = _chars.length; i<max; ++i)
      {      
         _chars[i] ^= (char) (i % 5 == 0?96:(i % 5 == 1?17:(i % 5 == 2?86:(i % 5 == 3?33:17))));
      }      

      return new String(_chars).intern();
   }

   /**
    * A one-character input is XORed with 17 before decodeString runs; longer inputs are passed on
    * unchanged.
    */
   private static char[] stringToChars(String _string)
   {
      char[] arr = _string.toCharArray();
      
      if (arr.length == 1)
      {
         arr[0] ^= 17;
      }      
      
      return arr;
   }   
      

   /** Un objet n'a pas d'autres propriétés que celles de sa classe (voir ObjectBehavior). */
   @Override
   public WDObjet getPropertyAccessor(String nom)
   {
      return null;
   }
}
