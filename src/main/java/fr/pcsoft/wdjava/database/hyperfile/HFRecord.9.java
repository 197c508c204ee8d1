package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.DataSourceBase;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

@ClassAnnotation( api = WDAPIHF.class )
public class HFRecord extends DataSourceBase implements RecordSource, HFCountable, HFCloseable
{
	private static final String[] messages;  

  /**
	 * Liste ordonnée des rubriques/colonnes de la table.
	 */
	protected LinkedHashMap<String,HFColumn> fields = new LinkedHashMap<String,HFColumn>();
	
	/**
	 * Position courante.
	 */
  protected int position = 0;

  /**
   * Indicateur de fin de donnée (fin de fichier/requete ou liste filtré). 
   */
  protected boolean endOfData = false;

  /**
   * Indicateur de présence de la donnée courante.
   */
  protected boolean actif = true; 
  
  protected Filtre currentIndex = null;
  
  protected boolean dirty2 = false;
	
	/**
	 * La connexion à inclure.
	 */
	protected WDHF connection = null;
  
  protected byte connexionState = 0;
	
	protected long handle;
	
	private ArrayList pending;

	private int bufferSize;

  public boolean addItem(HFColumn pRubrique,int pTypeLien)
  {
    // When the record is open, the native layer does the linking. Otherwise the column gets a
    // local RowNavigator at the current position.
    if (isEtatOuvert()) {
      WDHF hf = getHF();
      boolean bOk;
      try {
        bOk = hf.linkItem(handle,pRubrique.getId(),pTypeLien);
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e,hf);
        bOk = false;
      }
      if (!bOk) {
        WDHF_Manager.checkError(hf);
      }
      return bOk;
    }

    RowNavigator f;

    // Any navigator the column already has is moved to the current position before it is replaced.
    if (pRubrique.getNavigator() != null)
      pRubrique.getNavigator().setPosition(position);

    f = new RowNavigator(pRubrique,position);
    pRubrique.setNavigator(f);
    f.setPending(true);
    // Link type 16384 marks the column as linked only when an index filter is current.
    if (pTypeLien == 16384 && currentIndex != null) {
      pRubrique.setLinked(true);
    }
    return true;
  }

	public String getItemList(String pRubriques,String pWhere,int pTypeSelection)
  {
    if (isEtatOuvert()) {
      WDHF hf = getHF();
      String sResult;
      try {
        sResult = hf.listItems(handle,pRubriques,pWhere,pTypeSelection);
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e,hf);
        sResult = "";
      }
      return sResult;
    }

    // Each option is a single bit tested on its own, so options combine: for example 4|8 (12)
    // selects both index and linked columns.
    boolean bIndexItems = (pTypeSelection & 4) == 4;
    boolean bLinkedItems = (pTypeSelection & 8) == 8;
    boolean bFullDefinition = (pTypeSelection & 0x80) == 0x80;
    boolean bExtendedDefinition = (pTypeSelection & 0x2000) == 0x2000;
    boolean bKeyItems = (pTypeSelection & 0x10) == 0x10;
    boolean bOtherItems = (pTypeSelection & 2) == 2;
    boolean bAllItems = (pTypeSelection & 0x20) == 0x20;
    boolean bSort = (pTypeSelection & 0x40) == 0x40;
    boolean bStandardItems = (pTypeSelection & 0x100) == 0x100;

    // Sans critère de sélection, on prend les rubriques standard
    if (!bStandardItems && !bKeyItems && !bIndexItems && !bLinkedItems && !bOtherItems && !bAllItems)
      bStandardItems = true;

    ArrayList list = new ArrayList();
    // Iteration follows the insertion order of the LinkedHashMap, so the list comes out in column
    // declaration order unless the sort bit is set. The branches are tested in order, so a column
    // that is both linked and a key counts only as linked, and one that is both key and index
    // counts only as a key.
    for (HFColumn openCol : fields.values()) {
      if (openCol.isLinkedItem())
      {
        if (bLinkedItems || bAllItems)
          list.add(openCol.getDefinition(bFullDefinition,bExtendedDefinition));
      }
      else if (openCol.isKey())
      {
        // Standard selection includes key and index columns but never linked columns.
        if (bKeyItems || bAllItems || bStandardItems)
          list.add(openCol.getDefinition(bFullDefinition,bExtendedDefinition));
      }
      else if (openCol.isIndex())
      {
        if (bIndexItems || bAllItems || bStandardItems)
          list.add(openCol.getDefinition(bFullDefinition,bExtendedDefinition));
      }
      else if (bStandardItems || bAllItems || bOtherItems)
      {
        list.add(openCol.getDefinition(bFullDefinition,bExtendedDefinition));
      }
    }
    if (bSort)
      Collections.sort(list);

    StringBuffer buffer = new StringBuffer();
    Iterator it = list.iterator();
    int index = 0;
    while (it.hasNext())
    {
      // The separator goes only between entries. An empty selection yields "".
      if (index > 0)
        buffer.append(messages[67]);
      buffer.append(it.next());
      index++;
    }
    return buffer.toString();
  }

	private final void initialiserConnexion(WDHF_Connexion connexion)
	{  	
	    // A lost connection drops all locks and sets the handle to -1 before the state is chosen.
	    if (!connexion.isConnected())
	    {
	      this.unlockAll();

	      connection = null;
	      handle = -1;
        if (DeviceUtils.getPlatform() == Platform.ANDROID)
        {
            if (connexion.getMode() == 17) {
                connexionState = 3;
                bufferSize = 17;
            }
            else
                connexionState = -1;
        }
        else
            connexionState = 0;
	    }
	    else
	    	connexionState = 1;
	    
	    bufferSize = connexion.getMode();
	}

  private boolean closeByName(boolean pbTous,String pNom)
  {
    boolean bResult = false;
    // A null or empty pending list closes nothing and returns false.
    if (pending == null || pending.size() <= 0) {
      return bResult;
    }
    if (!pNom.equals("")) {
      pNom = StringUtils.normalize(pNom).toLowerCase();
    }
    WDHF_Contexte contexte = WDHF_Contexte.getInstance();
    if (pending.isEmpty()) {
      return true;
    }
    Iterator it = pending.iterator();
    while (it.hasNext()) {
      String sNom = it.next().toString();
      HFRecord fichier = contexte.findFile(sNom);
      if (fichier == null) {
        continue;
      }
      // When not closing everything, only the name that matches (ignoring case) is closed, and the
      // method returns true at the first match.
      if (!pbTous && !sNom.equalsIgnoreCase(pNom)) {
        continue;
      }
      // With verification active, the first file that cannot close stops the loop and returns
      // false. Files closed before it stay closed and stay removed from pending.
      if (contexte.isVerificationActive() && !canClose(sNom)) {
        return false;
      }
      // The file's own pending list is closed first, so its dependents are gone before the context
      // closes it.
      fichier.closeByName(true,"");
      if (fichier.isRequete()) {
        contexte.closeQuery(sNom);
      } else {
        contexte.closeFile(sNom);
      }
      // Removal goes through the iterator so the loop over pending can keep going.
      it.remove();
      if (!pbTous) {
        return true;
      }
      bResult = true;
    }
    return bResult;
  }

  public final long getCurrentHandle()
  {
    return getHandle(true);
  }
	
	public final boolean setEnabled(boolean pbActif)
  {
    boolean bOk = true;
    if (isEtatOuvert()) {
	    WDHF hf = getHF();
	    try {
	      bOk = hf.setEnabled(handle,pbActif);
	      if (!bOk) {
	        WDHF_Manager.checkError(hf);
	      }
	    } catch (WDJNIException e) {
	      WDHF_Manager.handleException(e,hf);
	    }
    }
    return bOk;
  }

  @Override
  public WDObjet getProp(EWDPropriete propriete)
  {
    // Properties not mapped here fall through to the base class.
    switch (PropertyIndex.map[propriete.ordinal()]) {
      case 1:
        return new WDBooleen(isModified());
      case 2:
        return new WDEntier4(getPropertyValue(16));
      case 3:
        return new WDEntier4(getPropertyValue(18));
      case 4:
        return new WDEntier4(getPropertyValue(17));
      case 5:
        return new WDChaine(getInfo(2));
      case 6:
        return new WDChaine(getName());
      case 7:
        return new WDEntier4(72);
      default:
        return super.getProp(propriete);
    }
  }

  private String compareItemValues(HFColumn pRubrique,WDObjet pValeur1,WDObjet pValeur2,String pOptions) throws WDJNIException
  {
    WDHF hf = getHF();
    if (pValeur1.isMemoBinaire()) {
      if (pValeur2.isMemoBinaire()) {
        return hf.compareValues(handle,pRubrique.getId(),pValeur1.getDonneeBinaire(),pValeur2.getDonneeBinaire(),pOptions);
      }
      return hf.compareValues(handle,pRubrique.getId(),pValeur1.getDonneeBinaire(),pValeur2.getString(),pOptions);
    }
    if (pValeur2.isMemoBinaire()) {
      return hf.compareValues(handle,pRubrique.getId(),pValeur1.getString(),pValeur2.getDonneeBinaire(),pOptions);
    }
    return hf.compareValues(handle,pRubrique.getId(),pValeur1.getString(),pValeur2.getString(),pOptions);
  }

  public boolean setSource(WDObjet pParam0)
  {
    String sChemin = pParam0 != null ? pParam0.getString() : "";
    boolean bOk = true;
    boolean bResult = false;
    if (!sChemin.equals("")) {
      // The connection state is saved here and restored in the finally block, even when getHF
      // throws.
      byte nOldConnectionState = connexionState;
      try {
        WDHF hf = null;
        try {
          boolean bOuvert = isEtatOuvert();
          try {
            hf = getHF();
          } catch (Throwable e) {
            if (bOuvert) {
              throw new RuntimeException(e);
            }
            bResult = true;
          }
          if (hf != null) {
            bResult = hf.setSource(getCurrentHandle(),sChemin);
          }
        } catch (WDJNIException e) {
          WDHF_Manager.handleException(e,getHF());
        }
      } finally {
        connexionState = nOldConnectionState;
      }
      if (!bResult) {
        WDHF_Manager.checkError(getHF());
        return bResult;
      }
    }
    // An empty or null source path closes every pending file instead of opening one.
    if (sChemin.equals("")) {
      bOk = closeByName(true,"");
    } else {
      HFRecord valeur = creerFichier(sChemin);
      if (valeur != null) {
        if (pParam0 instanceof WDSourceDonnees) {
          ((WDSourceDonnees) pParam0).setValeur(valeur);
        }
      } else {
        bOk = bResult;
      }
    }
    return bOk;
  }

	public boolean release3()
  {
    if (isEtatOuvert()) {
      boolean bOk = false;
      WDHF hf = getHF();
      try {
        bOk = getHF().release(handle);
        if (!bOk) {
          WDHF_Manager.checkError(hf);
        }
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e,hf);
      }
      return bOk;
    }
    // When the record is not open, the current record is refreshed only if an index filter is
    // active.
    if (currentIndex != null && isFiltreActif()) {
      dirty2 = false;
      refreshCurrentRecord();
    }
    return true;
  }

  public final boolean deleteRecord(long pOffset)
  {
    boolean bResult = true;
    if (isEtatOuvert()) {
      WDHF hf = getHF();
      try {
        // An offset of -1 means the current record, not a record at that offset.
        bResult = pOffset != -1L ? hf.deleteRecordAt(getCurrentHandle(),pOffset) : hf.deleteCurrentRecord(getCurrentHandle());
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e, hf);
      }
      if (!bResult) {
        WDHF_Manager.checkError(hf);
      }
    }
    return bResult;
  }

  public String joinDescriptions(Object[] pItens,boolean pAddDescription)
  {
    StringBuffer buffer;
    if (pItens == null || pItens.length == 0) {
      return "";
    } else {
      String sDesc;
      int count;
      buffer = new StringBuffer();
      buffer.append(messages[83]);
      count = pItens.length;
      for (Object oName : pItens) {
        // Every element must be an HFColumn, or the cast throws ClassCastException.
        HFColumn hfCol = (HFColumn)oName;
        count--;
        sDesc = hfCol.getDescription(pAddDescription);
        buffer.append(sDesc);

        // The separator is added only after a non-empty description that is not the last one. For
        // descriptions "a", "", "c" the result is the prefix, then "a", separator, "c".
        if (count > 0 && !sDesc.equals("")) {
          buffer.append(messages[7]);
        }
      }
      return buffer.toString();
    }
  }
  
  public final boolean hasPermission(long pHandle,int pGroupIndex)
  {
    if (isEtatOuvert()) {
      WDHF hf = getHF();
      try {
        return hf.hasPermission(handle,pHandle,pGroupIndex);
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e,hf);
      }
    }
    // Reached when the record is not open, or after a native exception has been handled. Error
    // 73001 is recorded with the current function name and false is returned.
    WDHF_Contexte.getInstance().addError(new ErrorInfo(73001,MessageFormatter.format(messages[0],WDAppelContexte.getContexte().getCurrentFunctionName()),getName()));
    return false;
  }

  private boolean positionner(long pPosition,int pMode)
  {
    WDHF hf = getHF();
    boolean bOk = false;
    try {
      bOk = hf.seek(handle,pPosition,pMode);
      // The end-of-data and active flags are read back from the native layer after every seek,
      // even when the seek failed.
      endOfData = hf.isEndOfData(handle);
      actif = hf.isActive(handle);
      if (!bOk) {
        WDHF_Manager.checkError(hf);
      }
    } catch (WDJNIException e) {
      WDHF_Manager.handleException(e, hf);
    }
    return bOk && !actif;
  }

	public boolean setRange(int pOffset,int pTaille)
  {
	  boolean bOk = false;
	  WDHF hf = getHF();
    try {
      bOk = hf.setRange(handle,pOffset,pTaille);
      endOfData = hf.isEndOfData(handle);
      actif = hf.isActive(handle);
      if (!bOk) {
        WDHF_Manager.checkError(hf);
      }
    } catch (WDJNIException e) {
      WDHF_Manager.handleException(e, hf);
    }
    return bOk;
  }

  private boolean navigateItem(HFColumn pTargetRubrique,boolean pAddAllSrc,boolean pbNavPosition,int pSetType)
  {
    boolean bOk = false;
    WDHF hf = getHF();
    try {
      long rubId = pTargetRubrique.getId();
      if (pbNavPosition)
      {
    	  bOk = hf.navigateForward(pAddAllSrc,handle,rubId,pSetType);
      }
      else
      {
    	  bOk = hf.navigateBackward(pAddAllSrc,handle,rubId,pSetType);
      }
      endOfData = hf.isEndOfData(handle);
      actif = hf.isActive(handle);
      if (!bOk) {
        WDHF_Manager.checkError(hf);
      }
    } catch (WDJNIException e) {
      WDHF_Manager.handleException(e, hf);
    }
    return bOk && endOfData;
  }

  public final int countItems(long pDataSource)
  {
	if (isEtatOuvert())
	{
		WDHF hf = getHF();
		int nItemCount = 0;
		try 
		{
			nItemCount = hf.countItems(getCurrentHandle(),pDataSource);
		}
		catch (WDJNIException e) 
		{
			WDHF_Manager.handleException(e, hf);
		}
		
		// A count of zero or less from the native layer is checked as an error. A record that is
		// not open always reports 1.
		if (nItemCount <= 0) 
		{
			WDHF_Manager.checkError(hf);
		}
		return nItemCount;
	}
    
	return 1;
  }
  
  public int getSize() {
    if (isEtatOuvert()) {
      int nCount = -1;
      WDHF hf = getHF();
      try {
        nCount = hf.getSize(handle);
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e, hf);
      }
      // A negative size signals a failure. A record that is not open reports 0.
      if (nCount < 0) {
        WDHF_Manager.checkError(hf);
      }
      return nCount;
    }
    return 0;
  }
  
  public boolean isAvailable() {
    if (isEtatOuvert()) {
      WDHF hf = getHF();
      try {
        return hf.isAvailable(handle);
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e, hf);
      }
    }
    WDHF_Contexte.getInstance().addError(new ErrorInfo(73001,MessageFormatter.format(messages[0],WDAppelContexte.getContexte().getCurrentFunctionName()),getName()));
    return false;
  }
}
