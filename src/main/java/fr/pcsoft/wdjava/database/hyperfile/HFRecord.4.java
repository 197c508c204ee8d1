package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.poo.MemberStringConverter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauDescriptor;
import fr.pcsoft.wdjava.core.types.database.DataSourceBase;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;

@ClassAnnotation(types = WDAPIHF.class)
public class HFRecord
  extends DataSourceBase
  implements RecordSource, HFCountable, HFCloseable
{
  private static final String[] messages;

  // Caracteres de separation des mots du critere (tableau trie pour la recherche dichotomique)
  private static final char[] charBuffer;

  // Mots cles logiques (tableau trie pour la recherche dichotomique)
  private static final String[] keywords;

  protected LinkedHashMap<String, HFColumn> fields                  = new LinkedHashMap<>();

  protected int                 position                = 0;

  protected boolean             endOfData               = false;

  protected boolean             actif                   = true;

  protected Object[]            values                  = null;

  protected Object[]            currentValues           = null;

  protected Filtre              currentIndex            = null;

  protected boolean             dirty2                  = false;

  /**
   * HANDLE de l'enregistrement.
   */
  protected long                handle;  

  /**
   * Translates a filter criterion into the output syntax, one character at a time, and adds each
   * referenced item name to pDependences. The flags track what is expected next: operand,
   * comparison operator, or logical keyword. Syntax errors are reported through resetQuery, and
   * checks on balance and on dangling tokens run after the loop.
   */
  private String parseCriteria( final String pCriteria, final LinkedList pDependences )  {    
    final int       m                    = pCriteria.length();
    final HFCommand command              = getOptions();
    int             parenthesisCount     = 0;
    int             parenthesisCount2    = 0;
    String          operateur            = ""; //$NON-NLS-1$
    String          derniereValeur       = ""; //$NON-NLS-1$
    // Dernier mot cle logique lu
    String          precedente           = ""; //$NON-NLS-1$
    // TRUE => Une premiere operande a ete lue, on attend la seconde.
    boolean         rubriqueValeur       = false;
    // TRUE => On attend un opérateur logique.
    boolean         operateurLogique     = false;
    // TRUE => On attend un opérateur de condition.
    boolean         attenteOperateur     = false;
    // TRUE => Un opérateur logique attend encore son operande.
    boolean         valeurRubriqueEnAttente = false;

    
    StringBuffer s = new StringBuffer(""); //$NON-NLS-1$
    for (int i = 0; i < m; i++)
    {
      char c = pCriteria.charAt(i);
      switch (c)
      {
        case ' ':
        {
          s.append(' ');
          break;
        }

        case '(':
        {
          s.append('(');
          parenthesisCount++;
          break;
        }

        case ')':
        {
          s.append(')');
          parenthesisCount2++;
          break;
        }

        case '\'':
        {
          StringBuffer v = new StringBuffer(""); //$NON-NLS-1$
          // Skips the opening quote. The loop below stops with i on the closing quote, so the
          // outer loop's i++ moves past it.
          i++;
          c = pCriteria.charAt(i);
          // Definir une valeur constante
          while (i < m)
          {
            // Lire un caractere de la valeur
            c = pCriteria.charAt(i);
            // On verifie si on a atteint la fin de la valeur
            if (c != '\'')
              v.append(c);
            else
              break;
            i++;
          }

          // No closing quote was found. Since i is already at or past m, continue ends the outer
          // loop.
          if (i >= m)
          {
            resetQuery(MessageFormatter.getMessage(messages[25])); // $NON-NLS-1$
            continue;
          }

          if (attenteOperateur || operateurLogique)
            resetQuery(MessageFormatter.getMessage(messages[16], v.toString())); // $NON-NLS-1$

          // Toggles between the first operand of a comparison and its second operand (the value).
          rubriqueValeur = !rubriqueValeur;
          if (rubriqueValeur == false)
          {
              if (operateur.equals("]") || operateur.equals(messages[24])) // $NON-NLS-1$
              {
                s.append(messages[19]); // $NON-NLS-1$
                s.append(v.toString()); // $NON-NLS-1$
                s.append(messages[15]); // $NON-NLS-1$
              }
              else if (operateur.equals(messages[21])) // $NON-NLS-1$
              {
                s.append('\'');
                s.append(v.toString()); // $NON-NLS-1$
                s.append(messages[15]); // $NON-NLS-1$
                operateurLogique = true;
                continue;
              }
              else
              {
                String valeurRQ = v.toString();
                // The converted value uses the column of the most recently read item. With no item
                // read yet, the lookup is made with an empty name.
                HFColumn r = (HFColumn)getLink( (pDependences.size() > 0) ? (String)pDependences.getLast():"");

                // Only columns that need conversion are formatted by the command. Any other value
                // is re-quoted verbatim.
                if ((r != null) && (r.needsConversion() == true))
                  s.append(command.formatValue(r, r.convertValue(new WDChaine(valeurRQ)), 0));
                else
                {
                  s.append('\'');
                  s.append(v.toString()); // $NON-NLS-1$
                  s.append('\'');
                }
              }
              operateurLogique = true;
          }
          else
          {
            s.append('\'');
            s.append(v.toString()); // $NON-NLS-1$
            s.append('\'');
            // A quoted first operand must be followed by a comparison operator.
            attenteOperateur = true;
            valeurRubriqueEnAttente = false;
          }
          derniereValeur = v.toString();
          break;
        }

        case '=':
        {
          s.append(messages[23]); // $NON-NLS-1$
          operateur = String.valueOf(c);
          // Compter le nombre d'espaces jusqu'au caractere suivant
          int espaces = compterEspaces(pCriteria, i);
          char cd = pCriteria.charAt(i + 1 + espaces);
          if (cd == '=')
          {
            // ==
            i += (espaces + 1);
            operateur = operateur + cd;
          }

          // A comparison operator is only accepted right after a first operand.
          if (!attenteOperateur)
            resetQuery(MessageFormatter.getMessage(messages[16], operateur)); // $NON-NLS-1$
          attenteOperateur = false;
          break;
        }

        case '>':
        {
          // ">" and ">=" are copied through as they are, unlike "=" and "]", which are replaced.
          s.append(c);
          operateur = String.valueOf(c);
          // Compter le nombre d'espaces jusqu'au caractere suivant
          int espaces = compterEspaces(pCriteria, i);
          char cd = pCriteria.charAt(i + 1 + espaces);
          if (cd == '=')
          {
            // Operateur >=
            s.append(cd);
            i += (espaces + 1);
            operateur = operateur+cd;
          }

          if (!attenteOperateur)
            resetQuery(MessageFormatter.getMessage(messages[16], operateur)); // $NON-NLS-1$
          attenteOperateur = false;
          break;
        }

        case '<':
        {
          // Accepts "<", "<=" and "<>". For a two-character operator, i moves onto its second
          // character.
          s.append(c);
          operateur = String.valueOf(c);
          // Compter le nombre d'espaces jusqu'au caractere suivant
          int espaces = compterEspaces(pCriteria, i);
          char cd = pCriteria.charAt(i + 1 + espaces);
          if (cd == '=' || cd == '>')
          {
            // Operateur <= ou <>
            s.append(cd);
            i += (espaces + 1);
            operateur = operateur+cd;
          }

          if (!attenteOperateur)
            resetQuery(MessageFormatter.getMessage(messages[16], operateur)); // $NON-NLS-1$
          attenteOperateur = false;
          break;
        }
           
        case '~':
        {
          // "~" appends nothing by itself and must be followed by "=", "~" or "]". The first two
          // raise their own message, and only "~]" produces output.
          operateur = String.valueOf(c);
          // Compter le nombre d'espaces jusqu'au caractere suivant
          int espaces = compterEspaces(pCriteria, i);
          char cd = pCriteria.charAt(i + 1 + espaces);
          if (cd == '=' || cd=='~' || cd==']')
          {
            i += (espaces + 1);
            operateur = operateur+cd;
          }
          else
            resetQuery(MessageFormatter.getMessage(messages[16], operateur)); // $NON-NLS-1$
          
          switch(cd)
          {
            case '=':
              resetQuery(MessageFormatter.getMessage(messages[22], operateur)); // $NON-NLS-1$
              break;
              
            case '~':
              resetQuery(MessageFormatter.getMessage(messages[22], operateur)); // $NON-NLS-1$
              break;
              
            case ']':
              s.append(messages[18]); //$NON-NLS-1$
              break;  
          }    

          if (!attenteOperateur)
            resetQuery(MessageFormatter.getMessage(messages[16], operateur)); // $NON-NLS-1$
          attenteOperateur = false;
          break;
        }
        
        case ']':
        {
          operateur = String.valueOf(c);
          // Compter le nombre d'espaces jusqu'au caractere suivant
          int espaces = compterEspaces(pCriteria, i);
          char cd = pCriteria.charAt(i + 1 + espaces);
          if (cd == '=')
          {
            // ] =, ]=
            i += (espaces + 1);
            operateur = operateur+cd;
          }
          // "]" and "]=" produce the same output text.
          s.append(messages[18]); //$NON-NLS-1$
          if (!attenteOperateur)
            resetQuery(MessageFormatter.getMessage(messages[16], operateur)); // $NON-NLS-1$
          attenteOperateur = false;
          break;
        }

        default:
        {
          StringBuffer v = new StringBuffer(""); //$NON-NLS-1$
          while (i < m)
          {
            c = pCriteria.charAt(i);
            // charBuffer must stay sorted for binarySearch. The word runs until the first
            // separator character.
            if (Arrays.binarySearch(charBuffer, c) < 0)
              v.append(c);
            else
              break;
            i++;
          }

          
          String val = v.toString();
            
          // The lookup uses the upper-cased word, so keywords entries must be upper case as well
          // as sorted to ever match.
          if (Arrays.binarySearch(keywords, val.toUpperCase())>=0)
          {      
            // A logical keyword is only valid after a complete comparison.
            if (operateurLogique==false)
              resetQuery(MessageFormatter.getMessage(messages[16], val)); // $NON-NLS-1$
            
            boolean and = val.equalsIgnoreCase(messages[26]); // $NON-NLS-1$
            if (and || val.equalsIgnoreCase(messages[27])) // $NON-NLS-1$
              s.append(messages[27]); // $NON-NLS-1$
            else
            {
              boolean or = val.equalsIgnoreCase(messages[20]); // $NON-NLS-1$
              if (or || val.equalsIgnoreCase(messages[14])) // $NON-NLS-1$
                s.append(messages[20]); // $NON-NLS-1$
            }
            
            // The next token must be an operand, and an error is raised at the end if none
            // follows.
            operateurLogique        = false;
            valeurRubriqueEnAttente = true;
            precedente              = val;
          }   
          else 
          {
            // Rubrique ou valeur
            if ((attenteOperateur) || (operateurLogique))
              resetQuery(MessageFormatter.getMessage(messages[16], val)); // $NON-NLS-1$
           
            // Words toggle operand position the same way quoted values do. After the first operand
            // an operator is expected, and after the second a logical keyword.
            rubriqueValeur = !rubriqueValeur;
            if (rubriqueValeur==true)
            {
              attenteOperateur = true;
              valeurRubriqueEnAttente = false;
            }
            else
              operateurLogique = true;
              
            // On regarde si on a un nombre ou un champ(rubrique)
            boolean valeurType = false;
            // Anything Double.parseDouble accepts is treated as a numeric literal. Such literals
            // are appended as they are and never recorded as dependencies.
            try
            {
              Double.parseDouble(val);
              valeurType = true;
            }
            catch (NumberFormatException e)
            {
            }
            if (valeurType == false)
            {
              String q;
              // On Android, names of special-type records are kept as written. Everywhere else
              // they are normalized.
              if (DeviceUtils.getPlatform()==Platform.ANDROID && isSpecialType())
                q=val;
              else
                q=StringUtils.normalizeName(val);
              
              s.append(q);
  
              // For "Prefix.Item" the prefix must be this record's name. Only the text after the
              // first dot is recorded as the dependency.
              int p = val.indexOf('.');
              String nomRubrique;
              if (p>=0)
              {
                // Le prefixe doit etre le nom de ce fichier
                String namFile=val.substring(0,p);
                if (StringUtils.compare(getName(), namFile, 20)!=0)
                  resetQuery(MessageFormatter.getMessage(messages[17], namFile)); // $NON-NLS-1$
                nomRubrique=val.substring(p+1,val.length());
              }
              else
                nomRubrique=val;
              pDependences.add(nomRubrique);
            }
            else
            {
              s.append(val);
            }

            derniereValeur = val;
          }

          // Le caractere de separation est traite au tour suivant
          i--;
        }
      }
    }

    // Every "(" must have a matching ")". The error names whichever parenthesis is in excess.
    if (parenthesisCount < parenthesisCount2)
      resetQuery(MessageFormatter.getMessage(messages[16], ")")); // $NON-NLS-1$ //$NON-NLS-2$
    
    if (parenthesisCount > parenthesisCount2)
      resetQuery(MessageFormatter.getMessage(messages[16], "(")); // $NON-NLS-1$

    // A criterion may not end after an operand still waiting for its operator, after an operator
    // still waiting for its value, or after a logical keyword.
    if (attenteOperateur)
      resetQuery(MessageFormatter.getMessage(messages[16], derniereValeur)); // $NON-NLS-1$
    
    if (rubriqueValeur)
      resetQuery(MessageFormatter.getMessage(messages[16], operateur)); // $NON-NLS-1$

    if (valeurRubriqueEnAttente)
      resetQuery(MessageFormatter.getMessage(messages[16], precedente)); // $NON-NLS-1$

    return s.toString();
  }
  
  /**
   * Fills pTableau with one element per record read through pRubrique, or through the current item
   * when pRubrique is null. Multi-dimensional and associative arrays, and arrays without an
   * allocator, are left untouched.
   */
  public final void loadFromTableau(final TableauDescriptor pTableau, final HFColumn pRubrique) {
    if(pTableau.getDimensionCount() > 1 || pTableau.isTableauAssociatif()) {
      return;
    }

    final IWDAllocateur pAllocator = pTableau.getAllocateur();
    if( pAllocator == null )  {
      return;
    }
    
    // Existing elements are dropped before filling.
    pTableau.clear();
    
    HFColumn rubrique = (pRubrique == null)?getCurrentRubrique():pRubrique;
    
    IWDParcours parcours = WDParcoursFichier.pourTout(this, rubrique, true);
    try
    {
      Collection<HFColumn> allHFColumn = fields.values();
      while(parcours.testParcours())  {
        WDObjet pValeur = ObjectAllocator.allocate(pTableau.getElementType(), pAllocator, 3);
        for (final HFColumn hfColumn : allHFColumn)  {
          final String nomRubriqueMapping = hfColumn.getColumnName();
          
          // A member is matched on the column name, or else on the name a MemberStringConverter
          // maps it to. Columns with no matching member are skipped.
          WDObjet pMemberValeur = pValeur.getElement(nomRubriqueMapping, false);
          if( pMemberValeur == null ) {
            // Tentative de récupération du membre correspondant à la rubrique à l'aide d'un objet mapping-able
            final MemberStringConverter pMapConverter = pValeur.checkType(MemberStringConverter.class);
            if( pMapConverter != null ) {
              String nomMembre = pMapConverter.getMemberNameFromMapping( nomRubriqueMapping );
              if( nomMembre != null ) {
                pMemberValeur = pValeur.getElement( ClassLocator.toMemberName( nomMembre ), false );
              }
            }
          }
          
          if( pMemberValeur != null )  {
            pMemberValeur.setValeur( hfColumn.getValeur());
          }
        }
        pTableau.add(pValeur);
      }
    }
    finally
    {
      // Ends the traversal even when copying throws.
      if (parcours != null)
        parcours.finParcours();
    }
  }
  
  /**
   * Returns the new record number. On the native path, -1 means the add failed and the error has
   * already been handled.
   */
  public int addRecord(final HFColumn rubrique, final int niveauDemarrage)
  {
    if (isEtatOuvert()==true)
    {
      WDHF hf=getHF();
      int numDevice = -1;

      try
      {
          if (rubrique==null)
            numDevice=hf.addRecord(handle, niveauDemarrage);
          else
            numDevice=hf.addRecordOnItem(handle,rubrique.getHandle(), niveauDemarrage);
        
          if (numDevice==-1)
            WDHF_Manager.handleError(hf);
          else
          {
            ajouterElement(new Integer(numDevice), RecordSnapshot.empty());
          }
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.handleException(e, hf);
      }
      return numDevice;
    }
    else
    {
      // When the state is not open, the current state is saved as a snapshot under a number from
      // the active context's counter. That number is registered on the given column, or on every
      // column when none is given.
      RecordSnapshot eo = new RecordSnapshot(this,endOfData,actif,values,currentIndex,dirty2);
      final int numDevice = WDHF_Contexte.getActiveContext().incrementCounter();
      Integer nD_Integer = new Integer(numDevice);
      ajouterElement(nD_Integer, eo);

      if (rubrique!=null)
        rubrique.addRecordNumber(nD_Integer);
      else
        for (HFColumn rubriqueHF : fields.values())
          rubriqueHF.addRecordNumber(nD_Integer);
      
      return numDevice;
    }
  }

  public boolean deleteRecord(final HFColumn r)
   {

     boolean ok=false;
     // A null column is rejected without touching any state.
     if (r==null)
       return false;
     if (isEtatOuvert())
     {
         WDHF hf=getHF();

        try
        {
            ok=hf.deleteRecord( handle,r.getHandle());
            if (!ok)
              WDHF_Manager.handleError(hf);

        }
        catch (WDJNIException e)
        {
          WDHF_Manager.handleException(e, hf);
        }
        return ok;
     }
     else
     {
      // When the state is not open, nothing is deleted. The column's navigator is cleared of its
      // filter, reset to the current position and marked pending, and the call always reports
      // success.
      RowNavigator itCourant = r.getNavigator();
      if (itCourant!=null)
        {
          itCourant.setFilter((String) null);
          
          itCourant.reset( position );
          
          itCourant.setPending(true);
        }
       }
       return true;
   }

  
  public boolean setBlobFromFile(HFColumn myFile, String nom, int modeChargement,String repl)
  {
    File lf=null;
    // An empty name leaves lf null, which on the non-open path stores the column's empty value.
    if (!nom.equals(""))
      lf=FileLocator.getFile(nom);
    
    // Only columns whose type code is 30 are accepted here.
    if (myFile.getType()!=30)
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[66], myFile.getColumnName(), getName()));

    boolean ok=false; 
    if (isEtatOuvert())
    {
      WDHF hf=getHF();
      try
      {
          ok=hf.loadBlobFromFile(handle, myFile.getHandle(), nom, modeChargement,repl);
          if (!ok)
          {
            WDHF_Manager.handleError(hf);
          }
      }
      catch (WDJNIException e)
      {
        WDHF_Manager.handleException(e, hf);
      }
    }
    else
    {
      // The value array is fetched lazily on first use and then reused by later calls.
      if (currentValues==null)
        currentValues = getValeurs();
      if (lf==null)
        currentValues[myFile.getIndex()]=myFile.getEmptyValue();
      else
      {
        try
        {
          // The whole file content is stored as a string in the column's slot. A read failure
          // raises the error and returns false.
          WDChaine c = new WDChaine(StreamUtils.readContent(lf,null));
          currentValues[myFile.getIndex()]=c;
        }
        catch (WDFileException ex)
        {
          WDErreurManager.raiseError(ex.getMessage());
          return false;
        }
      }
      return true;
    }
    return ok;
  } 

}
