package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.EncodedKeyMap;
import fr.pcsoft.wdjava.core.utils.WeakObjectCache;
import fr.pcsoft.wdjava.database.hyperfile.HFContext;
import fr.pcsoft.wdjava.gpw.GPWException;
import fr.pcsoft.wdjava.gpw.GpwInit;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.thread.ThreadControl;
import fr.pcsoft.wdjava.thread.ThreadSet;
import fr.pcsoft.wdjava.ui.AbstractElementContainer;
import fr.pcsoft.wdjava.ui.ChampObjet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public abstract class WDEtat extends WDElementEtat implements IWDEtat 
{

   private static final String[] chainesChiffrees   = new String[]
   {
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres("")),
      dechiffrerChaine(convertirEnCaracteres(""))
   };
	
	protected EncodedKeyMap<WDObjet> variablesGlobales =null;
	protected ThreadSet threads=null;
	protected AbstractElementContainer conteneurManager=null;
  private boolean printing=false;
  private HFContext hfContext=null;

  private WeakObjectCache<Long, ChampObjet> filsParId = null;
  
  protected WDObjet[] parametres=null;
  private int typeSourceDonnees=0;
  /**
   * Retourne le type de source de données de l'état.
   * 
   * @return La source de données de l'état.
   */
  final int getTypeSourceDonnees()
  {
    return typeSourceDonnees;
  }

  protected final void setTypeSourceDonnees(int type)
  {
    typeSourceDonnees=type;
  }
  
  protected abstract int getIdWDE();

  protected void creerBlocs()
  {
    // Redéfinie pour créer les blocs de l'état.
  }

  @Override
  public AbstractElementContainer getConteneurManager()
  {
    return conteneurManager;
  }

  protected WDObjet valeurRenvoyee =null;
  @Override
  protected WDObjet executerTraitement(int idTraitement)
  {    
    WDObjet valRet=null;
    switch(idTraitement)
    {
      case 15 :
      {
        valRet=trtLectureDonnees();
        break;
      }
      case 16 :
      {
    	  valRet=trtFiltre();
        break;
      }
      case 2 :
      {
    	  valRet=trtFermeture();
    	  if(valRet!=null && !valRet.isVoid())
    	  {
    	    valeurRenvoyee=valRet;
    	  }
        return null;
      }
      case 0 :
      {
        WDObjet[] param=parametres;
			  /*
			   * Si l'état dispose d'une borne, on supprime des paramètres
			   * les valeurs représentant les bornes.
			   */
        if(param==null)
        {
          param=new WDObjet[0];
        }
        int nbExtremes=param.length>0?param.length:0;
			  
				if(isAvecBorneMin())
        {
					// Il y a une borne minimale.
					nbExtremes--;
				}
			  if(isAvecBorneMax())
        {
					// Il y a une borne maximale.
					nbExtremes--;
				}
        if(nbExtremes!=param.length && nbExtremes>=0)
        {
          WDObjet[] tmp=new WDObjet[nbExtremes];
          System.arraycopy(param,param.length-nbExtremes,tmp,0,nbExtremes);
          param=tmp;
        }
        declarerGlobale(param);
        break;
      }
      default :
      {
        return super.executerTraitement(idTraitement);
      }
    }
    return valRet;
  }
  @Override
  public void release()
  {
    super.release();
    if(variablesGlobales!=null)
    {
      variablesGlobales.clear();
      variablesGlobales=null;
    }

    if(threads!=null)
    {
      DebugChecks.assertNotNull(threads,chainesChiffrees[3]);
			threads.startTask();
			threads=null;
    }
    if(conteneurManager!=null)
    {
      conteneurManager.releaseAll();
      conteneurManager=null;
    }
    if(hfContext!=null)
    {
      hfContext.release();
      hfContext=null;
    }
    if(filsParId!=null)
    {
      filsParId.clear();
      filsParId=null;
    }
    parametres=null;
    valeurRenvoyee=null;
  }
  
  @Override
  public final void onStopPrinting()
  {
    printing=false;
    release();
  }
  
  @Override
  public synchronized WDObjet print(WDObjet... args)
  {
    if(isPrinting())
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(chainesChiffrees[2],getName()));
    }
    try
    {
      try
      {
      	GpwInit.checkProjectAccess((ProjectElement) this);
      }
      catch (GPWException e)
      {
      	WDErreurManager.report(e);
    	}
      
      fr.pcsoft.wdjava.print.PrintManager gpw=fr.pcsoft.wdjava.print.PrintManager.getInstance();
      onStartPrinting();  
      WDObjet valRet=null;

      setParameters(args);
      
      WDContexte ctxt=WDAppelContexte.getContexte();
      ctxt.debutTraitement(1156,this);
      try
      {
        gpw.debuterImpression();
        int nb=0;
        WDObjet b1=getParametreBorneMin();
        WDObjet b2=getParametreBorneMax();
        // La borne1 vaut la valeur minimale s'il y en a une
        if(b1!=null)
        {
          nb++;
        }
        else
        {
          b1=null;
        }
        // La borne2 vaut la valeur maximale s'il y en a une
        if(b2!=null)
        {
          nb++;
        }
        else
        {
          b2=null;
        }
        // Sans borne minimale, la borne maximale est passée en premier
        if(b1==null && b2!=null)
        {
          b1=b2;
          b2=null;
        }
        
        valRet=WDJNIHelper.appelerAvecRetour(21,43,this,getName(),nb,b1,b2);
        gpw.terminerImpression();
        gpw.traiterResultat(WDJNIHelper.appelerAvecRetour(9,52),true);
        if(valeurRenvoyee!=null)
        {
          valRet=valeurRenvoyee;
        }
      }
      finally
      {
        ctxt.finTraitement();
      }
      return valRet;
    }
    catch(WDJNIException e)
    {
      WDErreurManager.handleException(e);
      return null;
    }
    finally
    {
      onStopPrinting();
    }    
  }
  
	private final ChampObjet trouverFilsParQuid(long identifiant) 
  {
    if(getQUID()==identifiant)
    {
      return this;
    }

    if(filsParId==null)
		{
      filsParId=new CacheFilsEtat(this);
		}
    return filsParId.getOrCreate(identifiant);
	}
	
  @Override
  public void runAutoProc()
  {
    
  }
	/**
	 * Permet de déclarer, dans l'état, les variables globales liées à la requête.
	 * 
	 * @param params
	 *          les paramètres de l'état.
	 */
	public void declarerGlobale(WDObjet[] params) {
		// RAS par défaut.
	}
	/**
	 * Permet de vérifier que les paramètres sont correct.
	 * 
	 * @param params
	 *          l'ensemble des paramètres de l'état.
	 * @param nbMin
	 *          int le nombre de paramètre minimal.
	 * @param nbMax
	 *          int le nombre de paramètre maximal.
	 */
	public void declarerGlobale(WDObjet[] params,int nbMin,int nbMax) 
  {
		int nb=(params!=null)?params.length:0;
		if(nb<nbMin)
    {
			if(nbMin==nbMax)
      {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(chainesChiffrees[7],getName(),String.valueOf(nbMin),String.valueOf(nb)));
			}
      else
      {
				WDErreurManager.raiseError(MessageFormatter.formatMessage(chainesChiffrees[8],getName(),String.valueOf(nbMin),String.valueOf(nbMax),String.valueOf(nb)));
			}
		}
	}
	@Override
	public ChampObjet getFils(String label) 
  {
		return conteneurManager.findElement(label,true);
  }

  @Override
  public final void setQueryParam(WDObjet... params)
  {
    preparer();
    try
    {
      WDJNIHelper.appeler(21,44,this,getName(),params);
    }
    catch(WDJNIException e)
    {
      WDErreurManager.handleException(e);
    }
  }

  /**
	 * Prépare l'état (contexte HF, blocs) s'il ne l'est pas déjà.
	 */
  void preparer()
  {
    if(conteneurManager!=null)
    {
      // La requête est déjà préparée.
      return;
    }
	  objetInitialise=false;
    WDContexte ctxt=WDAppelContexte.getContexte();
    ctxt.entrer(this);
    int modeContexteHF=getModeContexteHF();
    if(modeContexteHF!=1)
    {
      DebugChecks.assertTrue(hfContext==null,chainesChiffrees[9]);
      hfContext=ContextManager.getContextOf(HFContext.class,modeContexteHF==2);
    }
    try
    {
      conteneurManager=new ConteneurManagerEtat(this);
      // Permet de créer les blocs lies a l'état.
      creerBlocs();
      initialiserObjet();
      // Seules certaines sources de données sont prises en charge.
      if(typeSourceDonnees!=0 && typeSourceDonnees!=5 && typeSourceDonnees!=6 && typeSourceDonnees!=1)
      {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(chainesChiffrees[10],getName()));
      }
    }
    finally
    {
      ctxt.finTraitement();
    }
  }
  
  /**
	 * remplace les paramètres d'origine.<br>
	 * à noter que les paramètres peuvent être "null"
	 * 
	 * @param params
	 *          la nouvelle liste de paramètres.
	 */
	public void setParameters(WDObjet[] params)
  {
		DebugChecks.assertNull(parametres,chainesChiffrees[1]);
		parametres=params;
	}
    
	@Override
	public final void setQueryParamWithConnection(int idConnexion, String nomFiltre, WDObjet... params)
  {
    preparer();
    try
    {
      WDJNIHelper.appeler(21,45,this,getName(),idConnexion,nomFiltre,params);
    }
    catch(WDJNIException e)
    {
      WDErreurManager.handleException(e);
    }
  }
	/**
	 * Indique si l'état peut être groupé.<br>
	 * 
	 * @return <code>true</code> si oui ou non.
	 */
  @Override
  protected boolean isGroupable()
  {
    return false;
  }
  
	/**
	 * Permet de déterminer si l'état dispose d'une borne minimal.
	 * 
	 * @return <code>true</code> si oui, sinon <code>false</code>.
	 */
  protected boolean isAvecBorneMin()
  {
    return false;
  }
	
	/**
	 * Permet de déterminer si l'état dispose d'une borne maximal.
	 * 
	 * @return <code>true</code> si oui, sinon <code>false</code>.
	 */
  protected boolean isAvecBorneMax()
  {
    return false;
  }
  
	/**
   * Retourne la valeur du borne minimal de l'état.
   * 
   * @return la valeur du borne minimal de l'état ou null s'il n'y a pas de borne minimal.
	 */
	WDObjet getParametreBorneMin() 
  {	
		if(isAvecBorneMin())
    {
			return parametres!=null && parametres.length>0?parametres[0]:null;
		}
		return null;
	}
	
	/**
   * Retourne la valeur du borne maximal de l'état.
   * 
   * @return la valeur du borne maximal de l'état ou null s'il n'y a pas de borne maximal.
   */
	WDObjet getParametreBorneMax()
  {
		if(isAvecBorneMax())
    {
			if(isAvecBorneMin())
      {
				return parametres!=null && parametres.length>1?parametres[1]:null;
			}
      return parametres!=null && parametres.length>0?parametres[0]:null;
		}
		return null;
	}

  @Override
  public void ajouter(String label,ChampObjet obj)
  {
    conteneurManager.addElement(label,obj);
  }

  @Override
  public void removeObjAPCode(ChampObjet obj)
  {
    conteneurManager.removeElementObject(obj);
  }

  @Override
  public void ajouterVariableGlobale(String variable,WDObjet valeurInitiale)
  {
    if(variablesGlobales==null)
    {
      variablesGlobales=new EncodedKeyMap<WDObjet>(20);
    }
    variablesGlobales.put(variable,valeurInitiale);
  }

  @Override
  public WDObjet chercherVariableGlobale(String variable)
  {
    return variablesGlobales!=null?variablesGlobales.get(variable):null;
  }
  
  @Override
  public ChampObjet getFils(long identifiant)
  {
    return conteneurManager.findElementByQuid(identifiant,true);
  }

  @Override
  public ChampObjet getFilsDirect(String label) 
  {
    return conteneurManager.findElement(label,false);
  }
  
  @Override
  public WDObjet getElement(String label,boolean testerParametre)
  {
    WDObjet valRet=getFilsDirect(label);
    return valRet!=null?valRet:super.getElement(label,testerParametre);
  }
  
  @Override
  public void supprimerThread(ThreadControl t)
  {
    if(threads!=null)
    {
      threads.remove(t);
    }
  }

  public void setParametreEtatInterne(String nomEtat, WDObjet[] params)
  {
    setParameters(params);
    WDObjet b1 = getParametreBorneMin();
    WDObjet b2 = getParametreBorneMax();
    int nombre = 0;
    if(b1 != null)
    {
      nombre++;
    }
    else
    {
      b1 = null;
    }
    if(b2 != null)
    {
      nombre++;
    }
    else
    {
      b2 = null;
    }
    if(b1 == null && b2 != null)
    {
      b1 = b2;
      b2 = null;
    }
    try
    {
      WDJNIHelper.appeler(21,48,nomEtat, nombre, b1, b2);
    }
    catch (WDJNIException e)
    {
      WDErreurManager.handleException(e);
    }       
  }
  @Override
  public WDObjet getValeur() 
  {
    return new WDChaine(getName());
  }

  @Override
  public ProjectElement getElementProjet()
  {
    return this;
  }
  
  /**
   * Retourne la définition de l'état.
   * 
   * @return Le InputStream de la définition de l'état.
   * @throws IOException si la lecture échoue.
   */
  @Override
  public InputStream getExecWDE() throws IOException
  {
    return AssetLookup.openResource(getIdWDE());
  }

  @Override
  public WDEtat getEtatParent()
  {
    return this;
  }

  @Override
  public HFContext getHFContext()
  {
    return hfContext;
  }

  @Override
  public final long getIdHFContext()
  {
    return hfContext!=null?hfContext.getIdContexte():WDAppelContexte.a(HFContext.class).getIdContexte();
  }

  public final void checkImpression()
  {
  	if(!isPrinting()) 
    {
      WDErreurManager.raiseError(MessageFormatter.formatMessage(chainesChiffrees[11],getName()));
    }
  }
  
  @Override
  public boolean isEvaluable()
  {
    return true;
  }

  protected WDObjet trtLectureDonnees()
  {
    return null;
  }

  protected WDObjet trtFiltre()
  {
    return null;
  }

  protected WDObjet trtFermeture()
  {
    return null;
  }
  
  @Override
  public void enregistrerThread(ThreadControl tc)
  {
    if(threads==null)
    {
      threads=new ThreadSet();
    }
    threads.add(tc);
  }
  
  @Override
  public final boolean isTraitementVide(long idObj,int idTest)
  {
    ChampObjet champ=trouverFilsParQuid(idObj);
    DebugChecks.assertNotNull(champ,chainesChiffrees[6]);
    return (champ instanceof WDElementEtat)?((WDElementEtat)champ).isTraitementVide(extraireIdPCode(idTest)):false;
  }
  
  @Override
  public final WDObjet executerTraitement(long idObj,int idTraitement,WDObjet[] params,long handleListe)
  {
    WDObjet valRetour=null;
    ChampObjet champ=trouverFilsParQuid(idObj);
    DebugChecks.assertNotNull(champ,chainesChiffrees[4]+idObj);
    if(champ!=null)
    {
      long handle=WDJNIHelper.echangerHandle(handleListe);
      try
      {
        valRetour=champ.appelPCode(extraireIdPCode(idTraitement),params);
      }
      finally
      {
        if(handle!=0)
        {
          WDJNIHelper.echangerHandle(handle);
        }
      }
    }
    return valRetour;
  }
  
  // Les 16 bits de poids fort portent le type, les 16 bits de poids faible l'identifiant du traitement.
	private int extraireIdPCode(int idTest)
  {
		DebugChecks.assertNotEqualsLong((idTest & 0xFFFF0000)>>16,5L,chainesChiffrees[0]);
		return (short)(idTest & 0xFFFF);
	}

  @Override
  public final boolean isPrinting()
  {
    return printing;
  }

  @Override
  public Iterator getLstFils()
  {
    return conteneurManager.elementIterator();
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.formatText(chainesChiffrees[5],new String[]{});
  }
  
  /**
   * Active l'impression de l'objet et prépare l'état.
   */
  @Override
  public void onStartPrinting()
  {
    printing=true;
    preparer();
  }
   
  @Override
  public void setProp(EWDPropriete prop,WDObjet param)
  {
    if(prop==EWDPropriete.PROP_VALEURRENVOYEE)
    {
      valeurRenvoyee=param.getClone();
    }
    else
    {
      super.setProp(prop,param);
    }
  }
  
  @Override
  public WDObjet getProp(EWDPropriete prop)
  {
    WDObjet valeur;
    if(prop == EWDPropriete.PROP_VALEURRENVOYEE && valeurRenvoyee != null)
    {
      valeur = valeurRenvoyee;
    }
    else
    {
      valeur=super.getProp(prop);   
    }  
    return valeur;
  }
  
  /**
   * Déchiffre le tableau de caractères (XOR avec une clé cyclique de 5 valeurs)
   * et retourne la chaîne internée.
   */
  private static String dechiffrerChaine(char[] liste)
  {
    for(int i=0,nb=liste.length;nb>i;i++)
    {
      liste[i]^=(i%5)==0?0x69:(i%5)==1?0x12:(i%5)==2?0x77:(i%5)==3?0x66:0x60;
    }
    return (new String(liste)).intern();
  }
  
  /**
   * Méthode permettant de convertir une chaine de caractère en tableau de caractère
   * (une chaîne de moins de deux caractères voit son premier caractère modifié).
   * 
   * @param str la chaine de caractere à convertir
   * @return le tableau de caractere
   */
  private static char[] convertirEnCaracteres(String str)
  {
    char convers[]=str.toCharArray();
    if(convers.length == 1)
    {
      convers[0]^=0x60;
    }
    return convers;
  }
}
