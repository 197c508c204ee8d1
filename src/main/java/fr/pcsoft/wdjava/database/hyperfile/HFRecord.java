package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.DataSourceBase;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import fr.pcsoft.wdjava.database.hf.sql.SqlExpressions;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.poo.MemberStringConverter;
import fr.pcsoft.wdjava.core.types.collection.tableau.TableauDescriptor;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileLocator;
import fr.pcsoft.wdjava.file.WDFileException;
import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import fr.pcsoft.wdjava.database.hf.sql.SqlHelper;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import java.util.Collections;
import fr.pcsoft.wdjava.core.utils.StringDataInputStream;
import java.io.IOException;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.ListUtils;
import fr.pcsoft.wdjava.database.hf.requete.HFRequete;

@ClassAnnotation(types = WDAPIHF.class)
public class HFRecord
		extends DataSourceBase
		implements
		RecordSource,
		HFCountable,
		HFCloseable
{

	private static final String		TEXTE_CONSTANT;

	private static final String[]	messages;

	private static final char[]		charBuffer;

	private static final String[]	keywords;

	private static WDHF_Connexion	defaultConnexion;

	protected String				name;

	protected String				requeteParDefaut	= ""; //$NON-NLS-1$

	private String					cleAccessCache		= ""; //$NON-NLS-1$

	private String					cachedKey			= null;

	protected String				connectionName		= ""; //$NON-NLS-1$

	private String					abreviation			= null;

	protected LinkedHashMap<String, HFColumn>	fields	= new LinkedHashMap<String, HFColumn>();

	protected HFColumn				currentField		= null;

	protected int					position			= 0;

	protected boolean				done				= false;

	protected boolean				endOfData			= false;

	protected boolean				actif				= true;

	protected Object[]				values				= null;

	protected Object[]				currentValues		= null;

	protected Object[]				cache2				= null;

	protected Filtre				currentIndex		= null;

	protected boolean				dirty2				= false;

	protected HFColumn				currentItem			= null;

	protected HFColumn				currentRubrique		= null;

	protected HashMap				cache				= null;

	protected Boolean				cachedBoolean		= null;

	protected boolean				finished			= false;

	protected boolean				dirty				= false;

	protected WDHF					connection			= null;

	protected byte					connexionState		= 0;

	protected long					handle;

	protected boolean				indexe;

	private ArrayList				pending;

	protected HFRecord				parent;

	protected boolean				flagA;

	private boolean					active;

	private int						bufferSize;

	private int						rowCount;

	private boolean					initialized;

	private int						mode;

	// Decoded string table, then the values derived from it.
	static
	{
		String[] tableau = new String[84];
		TEXTE_CONSTANT = decoderTexte(convertirEnCaracteres(""));
		tableau[0] = decoderTexte(convertirEnCaracteres(""));
		tableau[1] = decoderTexte(convertirEnCaracteres(""));
		tableau[2] = decoderTexte(convertirEnCaracteres(""));
		tableau[3] = decoderTexte(convertirEnCaracteres(""));
		tableau[4] = decoderTexte(convertirEnCaracteres(""));
		tableau[5] = decoderTexte(convertirEnCaracteres(""));
		tableau[6] = decoderTexte(convertirEnCaracteres(""));
		tableau[7] = decoderTexte(convertirEnCaracteres(""));
		tableau[8] = decoderTexte(convertirEnCaracteres(""));
		tableau[9] = decoderTexte(convertirEnCaracteres(""));
		tableau[10] = decoderTexte(convertirEnCaracteres(""));
		tableau[11] = decoderTexte(convertirEnCaracteres(""));
		tableau[12] = decoderTexte(convertirEnCaracteres(""));
		tableau[13] = decoderTexte(convertirEnCaracteres(""));
		tableau[14] = decoderTexte(convertirEnCaracteres(""));
		tableau[15] = decoderTexte(convertirEnCaracteres(""));
		tableau[16] = decoderTexte(convertirEnCaracteres(""));
		tableau[17] = decoderTexte(convertirEnCaracteres(""));
		tableau[18] = decoderTexte(convertirEnCaracteres(""));
		tableau[19] = decoderTexte(convertirEnCaracteres(""));
		tableau[20] = decoderTexte(convertirEnCaracteres(""));
		tableau[21] = decoderTexte(convertirEnCaracteres(""));
		tableau[22] = decoderTexte(convertirEnCaracteres(""));
		tableau[23] = decoderTexte(convertirEnCaracteres(""));
		tableau[24] = decoderTexte(convertirEnCaracteres(""));
		tableau[25] = decoderTexte(convertirEnCaracteres(""));
		tableau[26] = decoderTexte(convertirEnCaracteres(""));
		tableau[27] = decoderTexte(convertirEnCaracteres(""));
		tableau[28] = decoderTexte(convertirEnCaracteres(""));
		tableau[29] = decoderTexte(convertirEnCaracteres(""));
		tableau[30] = decoderTexte(convertirEnCaracteres(""));
		tableau[31] = decoderTexte(convertirEnCaracteres(""));
		tableau[32] = decoderTexte(convertirEnCaracteres(""));
		tableau[33] = decoderTexte(convertirEnCaracteres(""));
		tableau[34] = decoderTexte(convertirEnCaracteres(""));
		tableau[35] = decoderTexte(convertirEnCaracteres(""));
		tableau[36] = decoderTexte(convertirEnCaracteres(""));
		tableau[37] = decoderTexte(convertirEnCaracteres(""));
		tableau[38] = decoderTexte(convertirEnCaracteres(""));
		tableau[39] = decoderTexte(convertirEnCaracteres(""));
		tableau[40] = decoderTexte(convertirEnCaracteres(""));
		tableau[41] = decoderTexte(convertirEnCaracteres(""));
		tableau[42] = decoderTexte(convertirEnCaracteres(""));
		tableau[43] = decoderTexte(convertirEnCaracteres(""));
		tableau[44] = decoderTexte(convertirEnCaracteres(""));
		tableau[45] = decoderTexte(convertirEnCaracteres(""));
		tableau[46] = decoderTexte(convertirEnCaracteres(""));
		tableau[47] = decoderTexte(convertirEnCaracteres(""));
		tableau[48] = decoderTexte(convertirEnCaracteres(""));
		tableau[49] = decoderTexte(convertirEnCaracteres(""));
		tableau[50] = decoderTexte(convertirEnCaracteres(""));
		tableau[51] = decoderTexte(convertirEnCaracteres(""));
		tableau[52] = decoderTexte(convertirEnCaracteres(""));
		tableau[53] = decoderTexte(convertirEnCaracteres(""));
		tableau[54] = decoderTexte(convertirEnCaracteres(""));
		tableau[55] = decoderTexte(convertirEnCaracteres(""));
		tableau[56] = decoderTexte(convertirEnCaracteres(""));
		tableau[57] = decoderTexte(convertirEnCaracteres(""));
		tableau[58] = decoderTexte(convertirEnCaracteres(""));
		tableau[59] = decoderTexte(convertirEnCaracteres(""));
		tableau[60] = decoderTexte(convertirEnCaracteres(""));
		tableau[61] = decoderTexte(convertirEnCaracteres(""));
		tableau[62] = decoderTexte(convertirEnCaracteres(""));
		tableau[63] = decoderTexte(convertirEnCaracteres(""));
		tableau[64] = decoderTexte(convertirEnCaracteres(""));
		tableau[65] = decoderTexte(convertirEnCaracteres(""));
		tableau[66] = decoderTexte(convertirEnCaracteres(""));
		tableau[67] = decoderTexte(convertirEnCaracteres(""));
		tableau[68] = decoderTexte(convertirEnCaracteres(""));
		tableau[69] = decoderTexte(convertirEnCaracteres(""));
		tableau[70] = decoderTexte(convertirEnCaracteres(""));
		tableau[71] = decoderTexte(convertirEnCaracteres(""));
		tableau[72] = decoderTexte(convertirEnCaracteres(""));
		tableau[73] = decoderTexte(convertirEnCaracteres(""));
		tableau[74] = decoderTexte(convertirEnCaracteres(""));
		tableau[75] = decoderTexte(convertirEnCaracteres(""));
		tableau[76] = decoderTexte(convertirEnCaracteres(""));
		tableau[77] = decoderTexte(convertirEnCaracteres(""));
		tableau[78] = decoderTexte(convertirEnCaracteres(""));
		tableau[79] = decoderTexte(convertirEnCaracteres(""));
		tableau[80] = decoderTexte(convertirEnCaracteres(""));
		tableau[81] = decoderTexte(convertirEnCaracteres(""));
		tableau[82] = decoderTexte(convertirEnCaracteres(""));
		tableau[83] = decoderTexte(convertirEnCaracteres(""));
		messages = tableau;
		charBuffer = new char[] {};
		String[] mots = new String[4];
		String[] source = messages;
		mots[0] = source[27];
		mots[1] = source[26];
		mots[2] = source[20];
		mots[3] = source[14];
		keywords = mots;
		defaultConnexion = new WDHF_Connexion(decoderTexte(convertirEnCaracteres("")), 16);
	}


	public int getRowCount()
	{
		if(rowCount==-1)
		{
			if(isEtatOuvert())
			{
				WDHF hf = getHF();
				try
				{
					rowCount = (int)hf.getInfo(getCurrentHandle(), 97);
				}
				catch(WDJNIException e)
				{
					WDHF_Manager.handleException(e, hf);
				}
			}
			else
			{
				rowCount = 0;
			}
		}
		return rowCount;
	}


	public WDObjet duplicate(boolean pbClear)
	{
		HFRecord copie = null;
		try
		{
			copie = (HFRecord)clone();
		}
		catch(CloneNotSupportedException e)
		{
			DebugChecks.logError(messages[80], e);
			return null;
		}
		if(fields!=null)
		{
			copie.fields = new LinkedHashMap<String, HFColumn>((int)(fields.size() / 0.75), 0.75F);
			String clef = null;
			for(Iterator<String> i = fields.keySet().iterator(); i.hasNext();)
			{
				clef = i.next();
				copie.fields.put(clef, (HFColumn)fields.get(clef).copy(copie, pbClear));
			}
			if(currentField!=null)
			{
				copie.currentField = (HFColumn)copie.getLink(currentField.getName());
			}
			if(currentRubrique!=null)
			{
				copie.currentRubrique = (HFColumn)copie.getLink(currentRubrique.getName());
			}
			if(pbClear)
			{
				copie.currentItem = null;
				copie.currentRubrique = null;
				copie.values = null;
				copie.currentValues = null;
				copie.cache2 = null;
				copie.cache = null;
				copie.pending = null;
				copie.currentIndex = null;

				copie.position = 0;
				copie.done = false;
				copie.endOfData = false;
				copie.actif = true;
				copie.dirty2 = false;

				copie.finished = false;
				copie.dirty = false;

				copie.parent = null;
				copie.flagA = true;

				copie.active = true;
			}
			else
			{
				if(currentItem!=null)
				{
					copie.currentItem = (HFColumn)copie.getLink(currentItem.getName());
				}
				if(values!=null)
				{
					copie.values = (Object[])values.clone();
				}
				if(currentValues!=null)
				{
					copie.currentValues = (Object[])currentValues.clone();
				}
				if(cache2!=null)
				{
					copie.cache2 = (Object[])cache2.clone();
				}
				if(cache!=null)
				{
					copie.cache = (HashMap)cache.clone();
				}
				if(pending!=null)
				{
					copie.pending = (ArrayList)pending.clone();
				}
			}
			copie.connection = null;
			copie.handle = -1;
		}
		return copie;
	}


	// Builds the column assignments and the key condition, then runs the query on the connection.
	public boolean save(boolean pbTeste)
	{
		boolean avecMemo = false;
		StringBuffer sbRequete = new StringBuffer(messages[49]);
		sbRequete.append(getNomSourceComplet());
		sbRequete.append(messages[51]);

		StringBuffer sbWhereDb = new StringBuffer(messages[46]);

		LinkedList lstValeur = new LinkedList();
		int nbChamp = 0;
		HFColumn rubEnCours = null;
		for(Iterator<HFColumn> i = fields.values().iterator(); i.hasNext();)
		{
			rubEnCours = i.next();
			if(rubEnCours.isExcluded())
			{
				continue;
			}

			if(rubEnCours.isAutoId())
			{
				long idWM = (currentValues[rubEnCours.getIndex()] instanceof Number) ? ((Number)currentValues[rubEnCours.getIndex()]).longValue()
					: new WDEntier4(currentValues[rubEnCours.getIndex()].toString()).getInt();
				if(pbTeste && idWM<0)
				{
					resetQuery(MessageFormatter.format(messages[53], String.valueOf(idWM), getName()));
					return false;
				}
				else if(!pbTeste)
				{
					sbWhereDb = new StringBuffer(messages[46]);
					sbWhereDb.append(buildItemExpression(rubEnCours, values[rubEnCours.getIndex()], 1, true, true, true));
					avecMemo = true;
					continue;
				}
			}

			if(nbChamp>0)
			{
				sbRequete.append(messages[7]);
			}
			if(rubEnCours.getType()==30)
			{
				Object value = currentValues[rubEnCours.getIndex()];
				if(value==null||!(value instanceof WDChaine))
				{
					sbRequete.append(rubEnCours.getSqlName(true, null));
					sbRequete.append(messages[52]);
				}
				else
				{
					lstValeur.add(value);
					sbRequete.append(rubEnCours.getSqlName(true, null));
					sbRequete.append(messages[50]);
				}
			}
			else
			{
				sbRequete.append(buildItemExpression(rubEnCours, currentValues[rubEnCours.getIndex()], 1, true, false, true));
			}
			if(rubEnCours.isAutoId()||rubEnCours.isKey())
			{
				sbWhereDb = new StringBuffer(messages[46]);
				sbWhereDb.append(buildItemExpression(rubEnCours, values[rubEnCours.getIndex()], 1, true, true, true));
				avecMemo = true;
			}
			else if(!avecMemo&&rubEnCours.getType()!=30)
			{
				if(nbChamp!=0)
					sbWhereDb.append(messages[8]);
				sbWhereDb.append(buildItemExpression(rubEnCours, values[rubEnCours.getIndex()], 1, true, true, true));
			}
			++nbChamp;
		}
		sbRequete.append(sbWhereDb.toString());
		sbRequete.append(""); //$NON-NLS-1$

		WDHF_Connexion cnx = getConnexion2("", true, true);//$NON-NLS-1$
		if(cnx==null)
		{
			return false;
		}
		if(pbTeste&&cnx.getType()==3)
		{
			resetQuery(MessageFormatter.format(messages[48], new String[0]));
			return false;
		}

		if(!cnx.getSession().executeQuery(sbRequete.toString(), 0x01, lstValeur.toArray()))
		{
			handleError(cnx, ""); //$NON-NLS-1$
			return false;
		}
		return true;
	}


	public boolean runWithGauge(int pnCount, WDJaugeJNI pJauge, int pnResultat)
	{
		if(isEtatOuvert())
		{
			WDHF hf = getHF();
			try
			{
				boolean bSuccess = getHF().executeWithGauge(handle, pnCount, pJauge, pnResultat);
				if(!bSuccess)
				{
					WDHF_Manager.handleError(hf);
				}
				return bSuccess;
			}
			catch(WDJNIException e)
			{
				WDHF_Manager.handleException(e, hf);
			}
		}
		WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001, MessageFormatter.format(HFRecord.messages[0],
			WDAppelContexte.getContexte().getCurrentName()), getName()));
		return false;
	}
	
	@Override
	public WDObjet getBorneMax()
	{
		// Définition textuelle du filtre courant, ou chaîne vide s'il n'y en a pas
		return new WDChaine((currentIndex!=null ? currentIndex.getCondition() : "") );
	}
  
  private final void resetQuery(String p_e) {
    signalerErreurFichier(p_e,"",0,"");
  }
  
  public long lookupRecordId(int p_recordCount,String p_filter,HFColumn p_column,boolean p_useFilter)
  {
    // In the open state the count comes from the native handle. r stays -1 when the native call
    // throws.
    if(isEtatOuvert()) {
      WDHF hf = getHF();
      long r=-1;
      try {
        r=hf.getRecordCount(handle,p_recordCount);
        if(r==-1) {
          WDHF_Manager.handleError(hf);
        }
      }
      catch(WDJNIException e) {
        WDHF_Manager.handleException(e,hf);
      }
      return r;
    }
    else {
      // ouverture temporaire de la connexion
      WDHF_Connexion wdConnexion = getConnexion2("", true, true);
      if (wdConnexion == null)
      {
        return -1;
      }
      // Construction de la chaîne SQL
  
      // -> select
      String sqlSelect = messages[45];
      // -> from
      String sqlFrom = getNomChemin(p_column,true);
      // -> where
      String sqlWhere = "";
      // A non-empty explicit filter with a column takes priority over the active filter.
      if(!p_filter.equals("") && p_column!=null) {
        sqlWhere = messages[29] + buildItemExpression(p_column,p_filter,2,true,true,false);
      }
      else if(p_useFilter && isFiltreActif() && !currentIndex.getCondition().equals("")) {
        sqlWhere = messages[29] + currentIndex.getCondition();
      }
            
      // Construit la requete
      String query = wdConnexion.getCommand().buildSelect(sqlSelect, sqlFrom, sqlWhere, "", -1);
  
      // Exécution de la requête
      if (!wdConnexion.getCommand().execute(query, true)) {
        handleError(wdConnexion, "");
        return -1;
      }
      
      // Parcours des résultats
      java.lang.Integer wdNombre = wdConnexion.getCommand().getInteger(1,true);
      if(wdNombre==null) {
        handleError(wdConnexion, "");
        return -1;
      }
      return wdNombre;
    }
  }
  
  public boolean storeRecordValue(HFColumn p_column)
  {
    // The open state delegates to checkRubrique and leaves active unchanged.
    if(isEtatOuvert()) {
      return checkRubrique(p_column); 
    }
    else if(p_column==null) {
      // A null column re-reads every value into the snapshot.
      currentValues = getValeursRubriques();
    }
    else {
      // The snapshot is taken lazily, and then only this column's slot is overwritten.
      if(currentValues==null) {
        currentValues = getValeursRubriques();
      }
      currentValues[p_column.getIndex()] = p_column.getValeur();
    }
    active = true;
    return true;
  }
  
  public boolean fetchRows(HFColumn p_column,boolean p_reverse,boolean p_append,long p_recordCount,long p_continuation)
  {
	  if (p_column == null) {
	    return false;
	  }
	  else if(isEtatOuvert()){
	    // The continuation is truncated to int.
	    return setValueAt(p_column,p_reverse,p_append,p_recordCount,(int)p_continuation);
	  }
	
	  RowNavigator rowNav = p_column.getNavigator();
	  if (rowNav == null) {
      resetQuery(MessageFormatter.format( messages[ 4 ], p_column.getName(), getName() ));
	  }
	
	  // wdSens is true exactly when the navigator's ascending flag equals p_reverse; it chooses
	  // readNext over readPrevious for the cached read.
	  boolean wdSens = rowNav.isAscending() ? p_reverse : !p_reverse;
	  // The local cache is only tried when the navigator is at or past this record's position.
	  // Otherwise the navigator is reset to this record and the rows are re-read from the server.
	  if (rowNav.getMode() >= position) {
	    boolean hasCache = false;
	    Object[] wdFetch = null;
	    if (p_recordCount == 1) {
	      if (wdSens) {
	        wdFetch = rowNav.next(this);
	      }
	      else {
	        wdFetch = rowNav.previous(this);
	      }
	    }
	    else {
	      if (wdSens) {
	        wdFetch = rowNav.forward((int)p_recordCount,this);
	      }
	      else {
	        wdFetch = rowNav.back((int)p_recordCount,this);
	      }
	    }
	    hasCache = (wdFetch != null);
	    if (hasCache) {
	      setValues(wdFetch,p_append);
	      return true;
	    }
	    else if(rowNav.isExhausted()){
	      if(rowNav.isLast()){
	        return false;
	      }
	    }
	    // Le cache ne suffit pas : sans condition mémorisée ni position de départ valide, on ne peut pas relire
	    if (((wdSens && rowNav.isLast()) || (!wdSens && rowNav.getIndex()==0) ||
	         (rowNav.hasStartPosition() && !rowNav.isStartPositionValid())) &&
	        rowNav.getSavedCondition()==null &&
	        !(rowNav.hasStartPosition() && rowNav.isStartPositionValid())) {
	      return false;
	    }
	    // The cache could not serve the read, so the navigator is put back on the current record
	    // before the query is rebuilt.
	    rowNav.setMode(position);
	    rowNav.setIndex(-1);
	    rowNav.setReverse(p_reverse);
	  }        
	  else {
	    rowNav.setMode(position);
	    rowNav.setIndex(-1);
	    rowNav.setReverse(p_reverse);    
	    if(done) {
	      // Restaure le curseur sur le dernier enregistrement chargé en cache
	      if(cache2!=null) {
	        rowNav.setCurrent(cache2);
	      }
	      else {
	        rowNav.setCurrent(values);  
	      }
	    }
	  }
	  // This is cleared before re-querying; refreshCurrentRecord sets it again.
	  rowNav.setPending(false);
	  // Ouverture d'une connexion pour pouvoir pré-charger en allant sur le serveur
	  WDHF_Connexion wdConnexion = getConnexion2("", true, true);
	  if (wdConnexion == null) {
	    return false;
	  }
	  String wdFrom = wdConnexion.getCommand().buildFrom(this);
	
	  String wdOrder = getNomChemin(p_column,rowNav.isAscending());                
	  Object[] orders = getDependentItems(p_column);
	  String where = "";
	  String nomTableWhere = "";
	  // Construction du where, partie discriminante
	  if (orders != null && orders.length > 0) {
	    Object[] lastFetch = rowNav.getCurrent(); 
	    if (lastFetch == null) {
	      lastFetch = values; // On prend les valeurs actuelles
	    }
	    else {
	      // Sinon on prend les dernières valeurs du curseur
	      lastFetch = rowNav.getCurrent(); 
	    }
	    if(lastFetch==null){
	  	  return false;
	    }
	    where = buildWhereClause(orders,rowNav.isAscending(),lastFetch);
	    // The active filter is added only when this column is the filter's item.
	    if(isFiltreActif() && p_column.isFilterItem()) {
	      where = where + messages[8] + currentIndex.getCondition();
	    }      
	    nomTableWhere = joinDescriptions(orders,rowNav.isAscending());
	  }
	  int nombrePrecharge = 100;
	  long nbEnregParcourir = 0;
	  if (p_recordCount > 1) {
	    // Il faut enlever le premier enregistrement car il est déjà parcouru dans le nombre
	    rowNav.setSingleStep(false);
	    // Rows to skip are capped at 100. For example, p_recordCount 5 gives 4 and p_recordCount
	    // 250 gives 100.
	    nbEnregParcourir = p_recordCount > nombrePrecharge ? nombrePrecharge: p_recordCount-1;      
	  }      
	  String query;
	  if(p_recordCount > 1) {    	
      // The remainder beyond the skipped rows and the landing row: 5 gives 0 and 250 gives 149.
      // Only counts above 101 need the separate key pre-fetch.
      long nbEnregParcourirSuppl = p_recordCount - nbEnregParcourir - 1;
      long wdNombreAnticipe = rowNav.getPageSize();
      // Pour pré-charger sur le serveur
      HFCommand options = wdConnexion.getCommand();
      if(options.supportsPaging()){
        query = options.buildPagedSelect(wdFrom, wdOrder, where,nomTableWhere,nbEnregParcourirSuppl,wdNombreAnticipe,getCurrentRubrique().getSqlName(true,options),p_reverse);
      }      
      else {            
        if(nbEnregParcourirSuppl!=0) {
          // On construit la requête de pré-ramenage des enregistrements
          StringBuffer nomsColonnes=new StringBuffer(" ");
          for(int i=0;i<orders.length;i++){
            if(i>0) {
              nomsColonnes.append(messages[7]);
            }
            nomsColonnes.append(((HFColumn)orders[i]).getSqlName(true, options));
          }
          String query2 = options.buildSelect(nomsColonnes.toString(), wdOrder, where, nomTableWhere,(int)nbEnregParcourirSuppl);
          boolean resultat=connecter(query2,wdConnexion,true);
          if(!resultat){
            return false;
          }
          Object[] values2=options.readKeyValues(orders,fields.size(),(int)nbEnregParcourirSuppl);
          // With no keys read, the flags are reset, and an error is reported only if the dialect
          // holds a non-zero error code.
          if(values2==null) {              
            endOfData = false;
            actif = true;
            if(options.getErrorCode()!=0) {
              handleError(wdConnexion, "");
            }
            return false;
          }
          else {
            // The new WHERE starts after the keys just read and uses p_reverse, not the
            // navigator's ascending flag.
            query = options.buildSelect(wdFrom, wdOrder, buildWhereClause(orders,p_reverse,values2),nomTableWhere,(int)wdNombreAnticipe);
          }
        }
        else {
          query = options.buildSelect(wdFrom, wdOrder, where, nomTableWhere,(int)wdNombreAnticipe);
        }
      }
    }            
    else {
      query = wdConnexion.getCommand().buildSelect(wdFrom, wdOrder, where, nomTableWhere, rowNav.getPageSize()); 
    }  
	  boolean resultat = connecter(query, wdConnexion, true);
	  if (!resultat) {
	    return false;
	  }
	  int recordCount = rowNav.getPageSize();
	  int fetchResult = wdConnexion.getCommand().fetch(this,rowNav);
	  // A short fetch of -1 is reported as an error, while 0 fails silently. A partial fetch must
	  // still hold the skipped rows plus the one to land on: with p_recordCount 5, at least 5
	  // rows.
	  if (fetchResult < recordCount) {
	    if (fetchResult <= 0) {
	      if (fetchResult == -1) {
	        handleError(wdConnexion, "");
	      }
	      endOfData = false;
	      actif = true;
	      return false;
	    }
	    else {
	      if(nbEnregParcourir==0) {
	        if(fetchResult<=0) {
	          // Rien retourné
	          actif = true;
	          return false;
	        }
	      }
	      else if(fetchResult<nbEnregParcourir+1){
	        // Erreur
	        actif = true;
	        return false;
	      }
	    }
	  }
	  
	  if (nbEnregParcourir > 0) {
	    // With an index of nbEnregParcourir-1, the readNext below returns the row right after the
	    // skipped ones.
	    rowNav.setIndex((int)(nbEnregParcourir-1)); // déplace sur le 1er enregistrement parcouru
	  }
	  Object[] querySetup = rowNav.next(this);
	  if(querySetup==null){
	  	return false;
	  }
	  setValues(querySetup,p_append);
	  // The result is endOfData, not true, even when a row was loaded.
	  return endOfData;
  }
	
	@Override
	public WDChaine getNomDecrit(){
    // The parent's name is used only when a parent is both flagged and set.
    if(hasParent() && parent!=null){
		  return new WDChaine(parent.getName());
		}
		return new WDChaine(getName());
	}
		
  private void refreshCurrentRecord() {
    if(currentIndex!=null) {
      HFColumn currentRow=(HFColumn)getLink(currentIndex.getRubrique());
      if(currentRow!=null) {
        if(currentRow.isFilterItem() && currentRow.getNavigator()!=null) {
          // Repositionne le curseur de la rubrique du filtre sur l'enregistrement courant
          currentRow.getNavigator().setMode(position);        
          // Marks the filter item's cursor for reloading at the current record.
          currentRow.getNavigator().setPending(true);
        }        
      }
    }
  }  
    
  public String buildFieldExpression(HFColumn col,Object val,int op, boolean replaceNulls, boolean includeTableNames) {
    StringBuffer result = new StringBuffer();
    String tableName = "";
    if(includeTableNames) {
      tableName = col.getSqlName(true, null);
    }
    else {
      tableName = col.getName();
    }
    result.append(tableName);
    // A null with replaceNulls takes an early return: op 1 and every other op each append their
    // own fixed text, and no value is formatted.
    if(val == null && replaceNulls) {
      if(op == 1) {
    		result.append(messages[43]);
    	} else {
      	result.append(messages[40]);
	  	}
    	return result.toString();
    }
    switch(op){
      case 1:
         result.append(messages[23]);
         break;
      case 2:
      case 64:
         // Binary columns in ops 2 and 64 use op 1's operator and then the generic formatValue.
         if(col.isBinary()){
           result.append(messages[23]);
           break;
         }
         if(val==null){
           return result.append(messages[43]).toString();
         }
         // The column expression is replaced by its converted form only outside the open state and
         // on connection type 3.
         if(col.needsConversion() && !isEtatOuvert() && getConnexionHF().getType()==3){
           result = new StringBuffer(SqlExpressions.convertColumn(tableName, col.getConversionInfo()));
         }
         result.append(messages[18]);
         result.append(getOptions().formatValue(col,val.toString(),op));
         return result.toString();        
      case 4:
         result.append(messages[77]);
         break;
      case 8:
         result.append(messages[76]);
         break;
      case 16:
         result.append(messages[79]);
         break;
      case 32:
         result.append(messages[78]);
         break;
      // Unlisted ops append no operator, only the formatted value.
      default :
         break;
    } 
    result.append(getOptions().formatValue(col,val,op));                   
    return result.toString();
  }

	protected boolean partialFetch;

	public boolean writeRecord( HFColumn column, WDObjet value, boolean valueIsArray, boolean valueIsIndex, long flags )
	{
	    // The test is inverted: multipleRecords is true when bit 0x1000 is clear.
	    boolean multipleRecords =  ( flags & 0x1000 ) != 0x1000;
	    boolean loadSubset =  ( flags & 0x200000 ) == 0x200000;
	    WDObjet value2 = value;
                        
	    // Pour une colonne de groupe, la valeur passée est d'abord convertie.
	    if( column != null && column.isGroup() )
	    {
		    value2 = convertirValeur( column, value );
	    }
		
		// Valeur vide : chargement sans valeur recherchée
		if( !multipleRecords && value2.opEgal( new WDChaine( "" ) ) )
		{
			// Reached only when 0x1000 is set, so subtracting it clears that bit, after 0x200000
			// is removed if present. For example, 0x201000 becomes 0x0.
			return loadRecord( column, valueIsArray, valueIsIndex, ( loadSubset ? 
									                                flags - 0x200000 : flags ) - 0x1000 );
		}
		
		// A null column is rejected only after the empty-value path, which can still load with a
		// null column.
		if( column == null )
		{
		    // Colonne inconnue
			return false;
		}
		
		if( isEtatOuvert() )
		{
			// The cast keeps only the low 32 bits of flags.
			return setValue( column, value2, valueIsArray, valueIsIndex, (int)flags );
		}
		
		Object valueOfColumnBeingSet = column.toValeurHF( value2 );

		RowNavigator existingNavigator;
		boolean recordReadWrite	= ( flags & 0x2000 ) ==  0x2000;
		boolean recordReadOnly	= ( flags & 0x4000 ) ==  0x4000;

		// With 0x2000, a matching navigator is reused. If it does not match, a new one is built
		// and replaces it on the column. Without 0x2000, the old one is released at the current
		// position and detached first.
		if( ( existingNavigator = column.getNavigator() ) != null )
		{
			if( recordReadWrite )
			{
				// Réutilisation du parcours existant s'il porte sur la même valeur
	            if( existingNavigator.getFilter().equalsIgnoreCase( valueOfColumnBeingSet.toString() ) 
	                && existingNavigator.isEnabled() &&  existingNavigator.isIgnoreCase() == multipleRecords 
	                && ( valueIsArray == existingNavigator.isArrayMode() || existingNavigator.isBidirectional() ) )
	            {

	                Object[] arrayOfValues = null;
	                // The bidirectional case is the only way to get here with a different array
	                // mode, and it reads in reverse.
	                if( valueIsArray == existingNavigator.isArrayMode() )
	                  arrayOfValues = existingNavigator.first( this );
	                else
	                  arrayOfValues = existingNavigator.last( this );

	                if( arrayOfValues != null )
	                {
	                  setValues( arrayOfValues, valueIsIndex );
	                  return true;
	                }

	                // A matching navigator that yields no record ends the call without starting a
	                // new search.
	                return false;
	            }
			}
			else
			{
				existingNavigator.release();
				column.setNavigator( null );
			}
		}

		WDHF_Connexion connexion = getConnexion2( "", true, true );
		if( connexion == null )
		  return false;

		String identifier   = connexion.getCommand().getFileName( this );
		String fileSession  = getNomChemin( column, valueIsArray );

		StringBuffer searchExpression = new StringBuffer( messages[ 46 ] );

		if( column.isGroup() )
		{
		    // Groupe d'occurrence(s)
			WDAppelContexte.getContexte().checkContext();
			String stringOfOccurrenceArrayValue = valueOfColumnBeingSet.toString();
			
			// A leading char 0x2 selects the whole-group formatting through formatValues instead
			// of per-column conditions.
			boolean initAllOccurreasValue = stringOfOccurrenceArrayValue.startsWith( String.valueOf( (char)0x2 ) );

			if( initAllOccurreasValue )
			{
			    if( multipleRecords )
                {
    				searchExpression.append( "(" ); 
    				searchExpression.append( formatValues( stringOfOccurrenceArrayValue, 1, valueIsArray, true, null ) );
    				searchExpression.append( ")" ); 
                }
                else
                {
                    searchExpression.append( "(" ); 
                    searchExpression.append( formatValues( stringOfOccurrenceArrayValue, 2, valueIsArray, true, null ) );
                    searchExpression.append( ")" ); 
                }
			}
			else
			{
				// Colonne du groupe d'occurrences
				HFColumn copyFirstColumn = (HFColumn)chercherRubrique( column.getGroupName() ); 
				// Multiple mode uses condition mode 1 and single mode uses mode 2. Either way it
				// is joined by messages[72] to a mode-4 condition.
				if( multipleRecords )
                {
    				searchExpression.append( buildItemExpression( copyFirstColumn, valueOfColumnBeingSet, 1, valueIsArray, true, false ) );
    				searchExpression.append( messages[ 72 ] );
    				searchExpression.append( buildItemExpression( copyFirstColumn, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
                }
                else
                {
                    searchExpression.append( buildItemExpression( copyFirstColumn, valueOfColumnBeingSet, 2, valueIsArray, true, false ) );
                    searchExpression.append( messages[ 72 ] );
                    searchExpression.append( buildItemExpression( copyFirstColumn, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
                }
			}
		}
		else
		{
		    if( multipleRecords )
		    {
    			searchExpression.append( buildItemExpression( column, valueOfColumnBeingSet, 1, valueIsArray, true, false ) );
    			searchExpression.append( messages[ 72 ] );
    			searchExpression.append( buildItemExpression( column, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
		    }    
		    else
		    {
		        searchExpression.append( buildItemExpression( column, valueOfColumnBeingSet, 2, valueIsArray, true, false ) );
                searchExpression.append( messages[ 72 ] );
                searchExpression.append( buildItemExpression( column, valueOfColumnBeingSet, 4, valueIsArray, true, false ) );
		    }
		}
		searchExpression.append( ")" );

		if( isFiltreActif() && ( column.getName().equals( currentIndex.getRubrique() ) || recordReadOnly ) )
        {
		    // The filter is on the same column
            column.setFiltered( true );
            searchExpression.append( messages[ 8 ] );
            searchExpression.append( currentIndex.getCondition() );
        }
        else if( currentIndex != null && !column.getName().equals( currentIndex.getRubrique() ) )
		{
		    // The searched column is different from the current index
            column.setFiltered( false ); 
        }

		Object[] extendedColumnValues = getDependentItems( column );
		String stringValueOfDescColumns = extendedColumnValues != null ? joinDescriptions( extendedColumnValues, valueIsArray ) : "";
		
		// Création d'un RowNavigator
		RowNavigator navigator = new RowNavigator( column, position, valueOfColumnBeingSet.toString(), multipleRecords, loadSubset );
		int rowCount  = navigator.getPageSize();
		// Without partialFetch, -1 is passed instead of the navigator's row count.
		int rowCount2 = !partialFetch ? -1 : rowCount;

		// The navigator is attached before connecting, so it stays on the column even if connecter
		// fails.
		column.setNavigator( navigator );
		navigator.setArrayMode( valueIsArray );

		String projectedExpression = connexion.getCommand().buildSelect( identifier, fileSession, searchExpression.toString(), stringValueOfDescColumns, rowCount2 );

		if( !connecter( projectedExpression,  connexion, true ) )
		  return false;

		// Re-read after connecting; the comparison below uses this value.
		rowCount = navigator.getPageSize();

		int rowsRead = connexion.getCommand().fetch( this, navigator );

		// When rowCount is 0, a read of 0 rows still enters this branch.
		if( rowsRead >= rowCount || rowsRead > 0 )
		{
		    navigator.setFetchAll( !partialFetch );

	        Object[] outputArray = null;
            if( ( outputArray = navigator.first( this ) ) == null )
              return false;

            setValues( outputArray, valueIsIndex );
            // On success the result is endOfData, not true.
            return endOfData;
		}
		
		// After reporting the error, this still falls through and returns false.
		if( rowsRead == -1 )
		  handleError( connexion, "" );
		
        this.endOfData = false;
        this.actif     = true;

        // No record found
        return false; 		    
    }  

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
          final String nomRubriqueMapping = hfColumn.getName();
          
          // A member is matched on the column name, or else on the name a MemberStringConverter
          // maps it to. Columns with no matching member are skipped.
          WDObjet pMemberValeur = pValeur.getElement(nomRubriqueMapping, false);
          if( pMemberValeur == null ) {
            // Tentative de récupération du membre correspondant à la rubrique à l'aide d'un objet mapping-able
            final MemberStringConverter pMapConverter = pValeur.checkType(MemberStringConverter.class);
            if( pMapConverter != null ) {
              String nomMembre = pMapConverter.getMemberNameFromMapping( nomRubriqueMapping );
              if( nomMembre != null ) {
                pMemberValeur = pValeur.getElement( ClassLocator.normalizeName( nomMembre ), false );
              }
            }
          }
          
          if( pMemberValeur != null )  {
            pMemberValeur.setValeur( hfColumn.getValeur());
          }
        }
        pTableau.addItem(pValeur);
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
      WDErreurManager.raiseError(MessageFormatter.getMessage(messages[66], myFile.getName(), getName()));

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
	/**
	 * Separator after which the cached key is kept when the state is reset.
	 */
	private static final String SEPARATEUR = String.valueOf('\u001e');
	private String defaultRequest;
	protected String defaultConnexionName;

	public HFRecord(String nomQueryListe)
	{
		this.name = "";
		this.defaultRequest = "";
		this.cachedKey = null;
		this.fields = new LinkedHashMap<>();
		this.currentField = null;
		this.position = 0;
		this.done = false;
		this.values = null;
		this.currentValues = null;
		this.cache2 = null;
		this.currentIndex = null;
		this.dirty2 = false;
		this.currentItem = null;
		this.cachedBoolean = null;
		this.finished = false;
		this.dirty = false;
		this.connexionState = 0;
		this.defaultConnexionName = null;
		this.handle = -1L;
		this.indexe = false;
		this.pending = null;
		this.parent = null;
		this.flagA = true;
		this.active = true;
		this.bufferSize = 16;
		this.rowCount = -1;
		this.initialized = true;
		this.mode = 0;
		// On Android a new record starts in connection state 3 instead of 0.
		if (DeviceUtils.getPlatform() == Platform.ANDROID)
			connexionState = (byte) 3;
		name = nomQueryListe;
	}

	/**
	 * The clone copies the logical name, the cached flag, the index setting and a duplicate of
	 * each field. Values and position start fresh.
	 */
	protected HFRecord classCloned(String p_name) {
		final HFRecord hfnr = new HFRecord(p_name);
		hfnr.setNomLogique(defaultConnexionName);
		if (cachedBoolean != null)
			hfnr.cachedBoolean = cachedBoolean;
		hfnr.setIndexe(indexe);
		Collection<HFColumn> fs = fields.values();
		for (HFColumn field : fs) {
			hfnr.addColumn(field.duplicate());
		}
		return hfnr;
	}

	public String buildArgumentList(HFColumn indexToUse, int comparisonType, String[] values) {
		final StringBuffer args = new StringBuffer("(");
		boolean bUseIndex = indexToUse.isComposite();
		// A composite index uses at most as many values as it has components. A simple index reads
		// values[0], so it needs at least one value.
		if (bUseIndex) {
			int iNbEls = indexToUse.getComponentCount();
			int len = Math.min(values.length, iNbEls);
			Iterator iterator = indexToUse.getComponents();
			for (int i = 0; i < len; i++) {
				String sAlias = (String) iterator.next();
				if (i > 0)
					args.append(messages[8]);
				HFColumn item2 = (HFColumn) getLink(sAlias);
				String v = values[i];
				String sFE = buildFieldExpression(item2, v, comparisonType, true, false);
				args.append(sFE);
			}
		} else
			args.append(buildFieldExpression(indexToUse, values[0], comparisonType, true, false));
		String index = null;
		if (isEtatOuvert()) {
			WDHF wdhf = getHF();
			try {
				long ricd = indexToUse.getHandle();
				// Exact (1) and partial (2) comparisons use native filters built from the raw
				// values. Other types send the expression text, which is only closed with ")"
				// here.
				switch (comparisonType) {
				case 1:
					index = wdhf.buildExactFilter(handle, ricd, values);
					break;
				case 2:
					index = wdhf.buildPartialFilter(handle, ricd, values);
					break;
				default:
					index = wdhf.buildFilter(handle, args.append(")").toString());
				}
			} catch(WDJNIException _e) {
				WDHF_Manager.handleException(_e, wdhf);
			}
			// On failure currentIndex keeps its previous filter.
			if (index == null || index.equals(""))
				WDHF_Manager.handleError(wdhf);
			else {
				currentIndex = new Filtre("", "", index, null, null);
				dirty2 = true;
			}

		} else {
			// With no connection open, the filter keeps the expression text and returns the index
			// name.
			index = indexToUse.getName();
			currentIndex = new Filtre(args.append(")").toString(), "", index, null, null);
			dirty2 = true;
		}
		return index;
	}

	public boolean deleteRecord(String indexName) {
		boolean deleted = true;
		if (isEtatOuvert()) {
			WDHF wdhf = getHF();
			try {
				deleted = wdhf.setSearchItem(handle, indexName);
			} catch(WDJNIException _e) {
				WDHF_Manager.handleException(_e, wdhf);
			}
			if (!deleted)
				WDHF_Manager.handleError(wdhf);
		} else if (finished)
			return true;
		// An empty index name falls back to the default request.
		if (indexName.equals(""))
			ajouterChemin(defaultRequest);
		else
			ajouterChemin(indexName);
		return deleted;
	}

	public boolean positionRow(long position, long action) {
		boolean result = false;
		if (isEtatOuvert()) {
			WDHF wdhf = getHF();
			try {
				result = wdhf.seek(handle, position, (int) action);
				if (!result)
					WDHF_Manager.handleError(wdhf);
			} catch(WDJNIException _e) {
				WDHF_Manager.handleException(_e, wdhf);
			}
			return result;
		}
		// Without an open connection only position 0 is supported. A dirty record records an error
		// but still goes on to save.
		if (position != 0L) {
			resetQuery(MessageFormatter.format(messages[28], String.valueOf(position)));
			return false;
		}
		if (dirty)
			resetQuery(MessageFormatter.format(messages[12], getName()));
		if (values == null) {
			resetQuery(MessageFormatter.format(messages[3], getName()));
			return false;
		}
		boolean ok = saveAll();
		if (ok && currentItem != null && currentItem.getLinkedSource() != null)
			currentItem.getLinkedSource().refresh();
		return ok;
	}

	public int findIndex(HFColumn indexToUse, int pct) {
		if (indexToUse == null)
			return -1;
		// Si un fichier ou une connexion est ouverte
		if (isEtatOuvert()) {
			int rc = -1;
			WDHF wdhf = getHF();
			try {
				long iID = indexToUse.getHandle();
				rc = wdhf.getPosition(handle, iID, pct);
			} catch(WDJNIException _e) {
				WDHF_Manager.handleException(_e, wdhf);
				return rc;
			}
			if (rc == -1)
				WDHF_Manager.handleError(wdhf);
			return rc;
		}
		if (values == null) {
			resetQuery(MessageFormatter.format(messages[3], getName()));
			return -1;
		}
		if (indexToUse.getLinkedSource() == null) {
			resetQuery(MessageFormatter.format(messages[4], indexToUse.getName(), getName()));
		}
		// A record count of zero returns -1 here, so the division below never divides by zero. For
		// example, record 25 out of 200 gives 25 * 1000 / 200 = 125.
		long _nbRec = lookupRecordId(0, "", indexToUse, true);
		if (_nbRec == 0L)
			return -1;
		int _recnum = insert(indexToUse, values, true, null);
		if (_recnum == -1)
			return -1;
		// Position expressed in thousandths of the record count
		return (int) Math.round((double) (_recnum * 1000) / _nbRec);
	}

	public Object[] getDependentItems(HFColumn column) {
		if (column == null)
			return new HFColumn[0];
		// With a current field set, only it and the column are returned, and the field scan is
		// skipped.
		if (currentField != null) {
			if (currentField.getName().equals(column.getName()))
				return new HFColumn[]{column};
			return new HFColumn[]{column,currentField};
		}
		// The given column always comes first. Each key of type 1 is inserted at index 1, ahead of
		// earlier ones. Keys of type 2 go before the first plain item once one is listed,
		// otherwise at the end. A composite key is skipped if any of its components is already
		// listed.
		ArrayList<HFColumn> lstItem = new ArrayList<>();
		ArrayList<String> lstNames = new ArrayList<>();
		int iPos = -1;
		lstItem.add(column);
		lstNames.add(column.getName());
		// flagA stays true while the list is built and ends true only if a type 1 key was found.
		flagA = true;
		boolean bKeepFlagA = false;
		for (HFColumn item :fields.values()) {
			if (!item.getName().equals(column.getName())) {
				// The first unique identifier ends the search with just the column and that item.
				if (item.isUniqueKey()) {
					if (item.getName().equals(column.getName()))
						return new HFColumn[]{column};
					return new HFColumn[]{column,item};
				}
				if (item.getKeyType() == 1) {
					if (item.isComposite()) {
						boolean ok = true;
						Iterator i = item.getComponents();
						while (i.hasNext() && ok)
							ok = !lstNames.contains(i.next().toString());
						if (ok) {
							lstItem.add(1,item);
							Iterator i2 = item.getComponents();
							while (i2.hasNext())
								lstNames.add(i2.next().toString());
						}
					} else if (!lstNames.contains(item.getName())) {
						lstItem.add(1,item);
						lstNames.add(item.getName());
					}
					bKeepFlagA = true;
				} else if (item.getKeyType() == 2) {
					if (item.isComposite()) {
						boolean ok = true;
						Iterator i = item.getComponents();
						while (i.hasNext() && ok)
							ok = !lstNames.contains(i.next().toString());
						if (ok) {
							if (iPos == -1)
								lstItem.add(item);
							else
								lstItem.add(iPos,item);
							Iterator i2 = item.getComponents();
							while(i2.hasNext())
								lstNames.add(i2.next().toString());
						}
					} else {
						if (!lstNames.contains(item.getName())) {
							if (iPos == -1)
								lstItem.add(item);
							else
								lstItem.add(iPos,item);
							lstNames.add(item.getName());
						}
					}
				} else if (item.getKeyType() == 0 && !item.isHidden()) {
					if (!lstNames.contains(item.getName())) {
						if (iPos == -1)
							iPos = lstItem.size();
						lstItem.add(item);
						lstNames.add(item.getName());
					}
				}
			}
		}
		flagA = bKeepFlagA;
		return lstItem.toArray();
	}

	public boolean removeField(String fieldName) {
		if (isEtatOuvert()) {
			WDHF wdhf = getHF();
			try {
				boolean result = wdhf.removeItem(handle, fieldName);
				if (!result)
					WDHF_Manager.handleError(wdhf);
				return result;
			} catch(WDJNIException _e) {
				WDHF_Manager.handleException(_e, wdhf);
			}
		}
		// Reached when no connection is open or the native call threw.
		WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001, MessageFormatter.format(messages[0], MessageFormatter.getText(messages[82])), getName()));
		return false;
	}

	public boolean setElementState(int elementType, int status) {
		Integer ne = new Integer(elementType);
		RecordSnapshot c1 = getRubriqueById(ne);
		// An id with no matching key returns false without changing any state.
		return c1 != null ? applyOpenState(ne,c1,status) : false;
	}

	public boolean resetState() {
		final Collection<HFColumn> items = fields.values();
		for (HFColumn item :items) {
			item.clear();
			item.setModified(false);
		}
		dirty = false;
		position = 0;
		done = false;
		cache2 = null;
		currentIndex = null;
		dirty2 = false;
		// Only the part after the first separator survives. A key without the separator is kept
		// whole.
		if (cachedKey != null) {
			final int idx = cachedKey.indexOf(SEPARATEUR);
			if (idx != -1)
				cachedKey = cachedKey.substring(idx + SEPARATEUR.length(),cachedKey.length());
		}
		finished = false;
		return true;
	}

	// Joins the values of the record's items, type 30 excepted, with the given separator
	public final String joinValues(Object[] tab, String p_sSep) {
		// A null array means the current records are joined.
		if (tab == null)
			tab = getRecords();
		String[] ids = StringUtils.split(getItemList("", "", 22));
		StringBuilder results = new StringBuilder();
		boolean bAddSep = false;
		for (String name : ids) {
			HFColumn item = (HFColumn) getLink(name);
			if (item != null) {
				int iTypeRub = item.getType();
				// Items of type 30 are skipped along with their separator. A null value still
				// takes its place as an empty string, so positions stay aligned.
				if (iTypeRub != 30) {
					if (bAddSep)
						results.append(p_sSep);
					Object nextVal = item.getValue(tab);
					if (nextVal == null)
						results.append("");
					else
						results.append(item.valueToString(nextVal));
					bAddSep = true;
				}
			}
		}
		return results.toString();
	}

	public String buildItemExpression(HFColumn item, Object value, int comparisonType, boolean ascending, boolean checkNull, boolean useFullName) {
		StringBuffer expression = new StringBuffer();
		String itemName;
		if (useFullName)
			itemName = item.getSqlName(true, null);
		else
			itemName = item.getName();
		expression.append(itemName);
		// With checkNull, a null value gives a null test instead of a comparison.
		if (value == null && checkNull) {
			if (comparisonType == 1)
				expression.append(messages[43]);
			else
				expression.append(messages[40]);
			return expression.toString();
		}
		if (comparisonType == 1) {
			expression.append(messages[23]);
		} else if (comparisonType == 2 || comparisonType == 64) {
			if (!item.isText()) {
				expression.append(messages[23]);
			} else {
				// A text item compared with type 2 or 64 uses the provider's own formatting. When
				// conversion is required on a type 3 connection, the item name is rewritten for
				// SQL first.
				if (value != null) {
					if (item.needsConversion() && getConnexionHF().getType() == 3)
						expression = new StringBuffer(SqlHelper.formatItemName(itemName, item.getType()));
					return expression.append(messages[18]).append(getOptions().formatValue(item, value.toString(), comparisonType)).toString();
				}
				return expression.append(messages[43]).toString();
			}
		} else {
			// The operator depends on whether the requested direction matches the item's own sort
			// order. Types 16 and 32 use a different joiner in place of the space.
			if (ascending == item.isAscending())
				expression.append(messages[42]);
			else
				expression.append(messages[41]);
			if (comparisonType != 32 && comparisonType != 16)
				expression.append(" ");
			else
				expression.append(messages[44]);
		}
		return expression.append(getOptions().formatValue(item, value, comparisonType)).toString();
	}

	public void setCurrentRecord(Object[] record) {
		// With a connection open the native layer loads the record into the fields. Otherwise a
		// copy is kept in currentValues.
		if (isEtatOuvert()) {
			WDHF wdhf = getHF();
			try {
				wdhf.loadRecord(this, fields.values().toArray(), record);
			} catch(WDJNIException _e) {
				WDHF_Manager.handleException(_e, wdhf);
			}
		} else
			currentValues = copyValues(record);
	}

	// Reports the connection's error in the HF context, according to its state
	public void handleError(WDHF_Connexion connexion, String recordName) {
		HFProvider provider = connexion.getProvider();
		int state = provider.getState();
		if (state == 1) {
			WDHF_Contexte.getActiveContext().setErrorState(true);
			ErrorInfo error = new ErrorInfo(provider.getState(), MessageFormatter.format(messages[34], getName()), provider.getErrorCode(),
					MessageFormatter.format(messages[33], provider.getErrorSource(), String.valueOf(provider.getErrorCode()), provider.getErrorMessage()), getName(), "",
					connexion.getServer(), connexion.getDatabase());
			WDHF_Contexte.getActiveContext().setSession(error);
		} else if (state == 3) {
			ErrorInfo error = new ErrorInfo(provider.getState(), MessageFormatter.format(messages[35], getName()), provider.getErrorCode(),
					MessageFormatter.format(messages[33], provider.getErrorSource(), String.valueOf(provider.getErrorCode()), provider.getErrorMessage()), getName(), "",
					connexion.getServer(), connexion.getDatabase());
			WDHF_Contexte.getActiveContext().setSession(error);
		} else if (state == 70018) {
			ErrorInfo error = new ErrorInfo(provider.getState(), MessageFormatter.format(messages[36], getName()), provider.getErrorCode(),
					MessageFormatter.format(messages[33], provider.getErrorSource(), String.valueOf(provider.getErrorCode()), provider.getErrorMessage()), getName(), "",
					connexion.getServer(), connexion.getDatabase());
			WDHF_Contexte.getActiveContext().setSession(error);
		} else {
			String errorMessage = provider.getErrorMessage();
			String message;
			// A named record gives the most specific message; otherwise the generic text differs
			// on Android. A non-empty provider message is appended to whichever text was chosen.
			if (!recordName.equals(""))
				message = MessageFormatter.format(messages[32], recordName);
			else if (DeviceUtils.getPlatform() == Platform.ANDROID)
				message = MessageFormatter.format(messages[31], new String[0]);
			else
				message = MessageFormatter.format(messages[30], new String[0]);
			if (errorMessage != null && !errorMessage.equals(""))
				message = StringUtils.concatenate(new String[]{message, errorMessage});
			ErrorInfo error = new ErrorInfo(73001, message, provider.getErrorCode(),
					MessageFormatter.format(messages[33], provider.getErrorSource(), String.valueOf(provider.getErrorCode()), errorMessage), getName(), "",
					connexion.getServer(), connexion.getDatabase());
			WDHF_Contexte.getActiveContext().setSession(error);
		}
	}
    protected boolean filterChanged = false;
    protected boolean paginated;

    public int insert(HFColumn column, Object[] values, boolean flag, Object value) {
        WDHF_Connexion connexion = getConnexion2("", true, true);
        if (connexion == null) {
            return -1;
        }
        StringBuffer sb = new StringBuffer(messages[39]);
        sb.append(column.getSqlName(true, connexion.getCommand()));
        sb.append(messages[38]);
        sb.append(getNomChemin((HFColumn) null, flag));
        Object[] values2 = getDependentItems(column);
        if (values2 != null && values2.length > 0) {
            boolean modePartag = (!flag);
            sb.append(buildWhereClause(values2, modePartag, values));
            if (value != null) {
                sb.append(messages[8]);
                sb.append(buildItemExpression(column, value, 2, true, true, false));
            }
            if (isFiltreActif() && column.isFilterItem()) {
                sb.append(messages[8]);
                sb.append(currentIndex.getCondition());
            }
        }
        if (!connexion.getCommand().execute(sb.toString(), true)) {
            handleError(connexion, "");
            return -1;
        }
        Integer valeur = connexion.getCommand().getInteger(1, true);
        if (valeur == null) {
            handleError(connexion, "");
            return -1;
        } else {
            return valeur.intValue();
        }
    }

    public boolean update(Object[] colonnes, boolean ajout) {
        WDHF_Connexion connexion = getConnexion2("", true, true);
        if (connexion == null) {
            return false;
        }
        HFCommand commande = connexion.getCommand();
        StringBuffer sb = new StringBuffer(messages[74]);
        sb.append(getNomSourceComplet());
        StringBuffer sbColonne = new StringBuffer();
        StringBuffer sbValeur = new StringBuffer(messages[73]);
        int iCpt = 0;
        long valAlea = 0;
        LinkedList<Object> valeursAnnexe = new LinkedList<>();
        HFColumn rubMaj = null;
        for (HFColumn column : this.fields.values()) {
            if (!column.isComposite()) {
                if (column.isAutoId()) {
                    if (colonnes[column.getIndex()] instanceof Number) {
                        valAlea = ((Number) colonnes[column.getIndex()]).longValue();
                    } else {
                        valAlea = DataConversions.parseLong(colonnes[column.getIndex()].toString());
                    }
                    if (ajout && valAlea != 0) {
                        if (valAlea < 0) {
                            resetQuery(MessageFormatter.format(messages[53], String.valueOf(valAlea), getName()));
                            return false;
                        }
                        rubMaj = column;
                    } else {
                        if (this.fields.size() == 1) {
                            sbValeur.append(messages[75]);
                        }
                        rubMaj = column;
                        continue;
                    }
                }
                if (iCpt > 0) {
                    sbColonne.append(messages[7]);
                    sbValeur.append(messages[7]);
                }
                iCpt++;
                sbColonne.append(column.getSqlName(true, commande));
                switch (column.getType()) {
                    case 30:
                    case 28:
                        Object o = this.currentValues[column.getIndex()];
                        if (o == null || !(o instanceof WDChaine)) {
                            sbValeur.append(messages[75]);
                        } else {
                            valeursAnnexe.add(o);
                            sbValeur.append("?");
                        }
                        break;
                    default:
                        sbValeur.append(commande.formatValue(column, colonnes[column.getIndex()], 0));
                }
            }
        }
        if (sbColonne.length() > 0) {
            sb.append('(');
            sb.append(sbColonne);
            sb.append(')');
        }
        sb.append(sbValeur.toString());
        sb.append(")");
        // Ajoute le resultset si besoin
        String orderString = sb.toString();
        if (ajout) {
            orderString = commande.appendReturning(orderString, getFormattedValue(true, commande));
        }
        if (!commande.executeWithParameters(orderString, valeursAnnexe.toArray())) {
            // Erreur
            handleError(connexion, "");
            return false;
        }
        Object result = null;
        if (isAccessible(connexion)) {
            result = commande.getGeneratedKey();
        }
        if (!ajout) {
            if (rubMaj != null) {
                if (result != null) {
                    this.currentValues[rubMaj.getIndex()] = result;
                } else {
                    long autoId = commande.getLastAutoId(this, rubMaj);
                    this.currentValues[rubMaj.getIndex()] = new Long(autoId);
                }
            }
        }
        return true;
    }

    Object[] copyValues(Object[] valeurs) {
        if (valeurs == null) {
            return null;
        }
        Object[] retour = new Object[valeurs.length];
        System.arraycopy(valeurs, 0, retour, 0, valeurs.length);
        return retour;
    }

    public void addColumn(HFColumn column) {
        String key = StringUtils.toKey(StringUtils.normalizeName(column.getName()));
        column.setIndex(this.fields.size());
        this.fields.put(key, column);
        if (column.isAutoId()) {
            this.currentField = column;
        }
        column.setOwner(this);
    }

    public boolean loadRecord(HFColumn column, boolean propre, boolean traiterChaineNull, long options) {
        if (column == null) {
            return false;
        }
        if (isEtatOuvert()) {
            return navigateItem(column, propre, traiterChaineNull, (int) options);
        } else {
            // 0x2000: reuse the rows already held by the column's navigator
            boolean reutiliserContenu = ((options & 0x2000L) == 0x2000L);
            // 0x4000: apply the current navigation filter whatever the column
            boolean reutiliserFiltre = ((options & 0x4000L) == 0x4000L);
            if (column.getNavigator() != null) {
                RowNavigator nav = column.getNavigator();
                if (reutiliserContenu) {
                    if (nav.getFilter() == null && (propre == nav.isValid() && nav.isExhausted())) {
                        Object[] tampon = null;
                        if (propre == nav.isValid()) {
                            tampon = nav.first(this);
                        } else {
                            tampon = nav.last(this);
                        }
                        if (tampon != null) {
                            setValues(tampon, traiterChaineNull);
                        } else {
                            return false;
                        }
                        return true;
                    }
                } else {
                    nav.reset(this.position);
                    column.setNavigator((RowNavigator) null);
                }
            }

            WDHF_Connexion connexion = getConnexion2("", true, true);
            if (connexion == null) {
                return false;
            }
            String table = connexion.getCommand().getFileName(this);
            String chemin = getNomChemin(column, propre);
            String predicat = "";
            String where = "";
            Object[] valeurs = getDependentItems(column);
            if (valeurs != null) {
                if (valeurs.length > 0) {
                    if (isFiltreActif() && (currentIndex.getRubrique().equals(column.getName()) || reutiliserFiltre)) {
                        // On utilise le filtre de navigation pour déterminer les reubriques suivantes
                        column.setFiltered(true);
                        predicat = messages[29] + currentIndex.getCondition();
                    } else if (currentIndex != null && (!column.getName().equals(currentIndex.getRubrique()))) {
                        column.setFiltered(false);
                    }
                    where = joinDescriptions(valeurs, propre);
                }
            }

            RowNavigator navigator = new RowNavigator(column, this.position);
            int nb = navigator.getPageSize();
            int page = nb;
            if (!this.paginated) {
                page = -1;
            }

            String requete = connexion.getCommand().buildSelect(table, chemin, predicat, where, page);

            if (!connecter(requete, connexion, true)) {
                return false;
            }
            column.setNavigator(navigator);
            navigator.setValid(propre);
            nb = navigator.getPageSize();
            int retour = connexion.getCommand().fetch(this, navigator);
            if (retour < nb && retour <= 0) {
                if (retour == -1) {
                    handleError(connexion, "");
                }
                this.endOfData = false;
                this.actif = true;
                return false;
            }
            navigator.setExhausted(!this.paginated);

            Object[] valTampon = navigator.first(this);
            if (valTampon == null) {
                return false;
            }
            setValues(valTampon, traiterChaineNull);

            return this.endOfData;
        }
    }

    public String resolveRelation(HFColumn e, WDObjet valeur1, WDObjet valeur2, String criteres) {
        if (e != null && e.isComposite()) {
            valeur1 = convertirValeur(e, valeur1);
            valeur2 = convertirValeur(e, valeur2);
        }
        if (isEtatOuvert()) {
            String retour = null;
            WDHF driver = getHF();
            WDObjet valeurA = valeur1;
            WDObjet valeurB = valeur2;
            if (valeur2 != null) {
                if (valeur2.isValeurNull()) {
                    valeurB = valeurA;
                }
            } else {
                valeurB = valeurA;
            }
            try {
                if (e != null) {
                    retour = compareItemValues(e, valeurA, valeurB, criteres);
                } else {
                    retour = driver.findKey(this.handle, criteres);
                }
                if (retour != null && !retour.equals("")) {
                    HFColumn colonne = (HFColumn) getLink(retour);
                    colonne.setFiltered(true);
                    String val1 = "";
                    if (valeurA != null) {
                        if (!valeurA.isValeurNull()) {
                            val1 = valeurA.getString();
                        }
                    }
                    String val2 = "";
                    if (valeurB != null) {
                        if (!valeurB.isValeurNull()) {
                            val2 = valeurB.getString();
                        }
                    }
                    this.currentIndex = new Filtre("", criteres, retour, val1, val2);
                    this.filterChanged = true;
                }
            } catch (WDJNIException e1) {
                WDHF_Manager.handleException(e1, driver);
            }
            if (retour == null || retour.equals("")) {
                WDHF_Manager.handleError(driver);
            }
            return retour;
        } else {
            StringBuffer sb = new StringBuffer("");
            if (e != null) {
                if (valeur1 != null) {
                    if (!valeur1.isValeurNull()) {
                        String str = valeur1.getString();

                        sb.append("(");

                        if (!e.isComposite()) {
                            str = StringUtils.replace(str, String.valueOf('\u0000'), e.getMinValue().toString());
                            str = StringUtils.replace(str, String.valueOf('\uFFFF'), e.getMaxValue().toString());

                            if (e.needsConversion()) {
                                str = e.convertValue(new WDChaine(str)).toString();
                            }
                        }
                        WDAppelContexte.getContexte().checkState();
                        if ((valeur2 != null) && (!valeur2.isValeurNull())) {
                            String val2 = valeur2.getString();
                            if (str.startsWith(String.valueOf('\u0002'))) {
                                sb.append(restoreFromString(str, 16, true, null));
                            } else {
                                sb.append(buildFieldExpression(e, str, 16, true, false));
                            }
                            sb.append(messages[8]);

                            if (!e.isComposite()) {
                                val2 = StringUtils.replace(val2, String.valueOf('\u0000'), e.getMinValue().toString());
                                val2 = StringUtils.replace(val2, String.valueOf('\uFFFF'), e.getMaxValue().toString());
                                if (e.needsConversion()) {
                                    val2 = e.convertValue(new WDChaine(val2)).toString();
                                }
                            }
                            if (val2.startsWith(String.valueOf('\u0002'))) {
                                sb.append(restoreFromString(val2, 32, true, null));
                            } else {
                                sb.append(buildFieldExpression(e, val2, 32, true, false));
                            }

                        } else {
                            if (str.startsWith(String.valueOf('\u0002'))) {
                                sb.append(restoreFromString(str, 1, true, null));
                            } else {
                                sb.append(buildFieldExpression(e, str, 1, true, false));
                            }
                        }
                        sb.append(")");
                    } else {
                        e = null;
                    }
                } else {
                    e = null;
                }
            }
            if (!criteres.equals("")) {
                LinkedList<String> listeRubrique = new LinkedList<>();

                String expr = parseCriteria(criteres, listeRubrique);
                if (expr.equals("")) {
                    return "";
                }
                if (sb.toString().equals("")) {
                    sb.append("(");
                    sb.append(expr);
                    sb.append(")");
                } else {
                    sb.append(messages[62]);
                    sb.append(expr);
                    sb.append(")");
                }

                String nomRub = "";
                Iterator<String> iter = listeRubrique.iterator();
                while (iter.hasNext()) {
                    nomRub = iter.next();
                    if (getLink(nomRub) == null) {
                        resetQuery(MessageFormatter.format(messages[2], nomRub, getName()));
                    }
                }

                WDHF_Connexion connexion = getConnexion2("", true, true);
                if (connexion == null) {
                    return "";
                }
                String requete = connexion.getCommand().buildSelect(messages[64], getNomChemin((HFColumn) null, true), messages[29] + sb.toString(), "", 1);
                if (!connexion.getCommand().execute(requete, false)) {
                    resetQuery(MessageFormatter.format(messages[63], new String[0]));
                }

                if (e == null) {
                    if (!listeRubrique.isEmpty()) {
                        e = (HFColumn) getLink(listeRubrique.get(0));
                        Iterator<String> iterator = listeRubrique.iterator();
                        while (iterator.hasNext()) {
                            String eleCrit = iterator.next();
                            HFColumn tmp = (HFColumn) getLink(eleCrit);
                            if (tmp.isAutoId()) {
                                e = tmp;
                                break;
                            }
                            if (tmp.getPriority() > e.getPriority()) {
                                e = tmp;
                            }
                        }
                        if (e.isExcluded()) {
                            e = getCurrentRubrique();
                        }
                    } else {
                        e = getCurrentRubrique();
                    }
                }
            }

            String retour;
            if (e != null) {
                retour = e.getName();
                e.setFiltered(true);
                String val1 = "";
                if (valeur1 != null) {
                    if (!valeur1.isValeurNull()) {
                        val1 = valeur1.getString();
                    }
                }
                String val2 = "";
                if (valeur2 != null) {
                    if (!valeur2.isValeurNull()) {
                        val2 = valeur2.getString();
                    }
                }
                this.currentIndex = new Filtre(sb.toString(), criteres, retour, val1, val2);
                this.filterChanged = true;
            } else {
                retour = "";
            }
            return retour;
        }
    }

    public boolean lockRecord(HFColumn colonne, int classe, int niveau) {
        if (isEtatOuvert()) {
            boolean succes = false;
            WDHF driver = getHF();
            try {
                succes = driver.lock(this.handle, colonne.getHandle(), classe, niveau);
                this.endOfData = driver.isEndOfData(this.handle);
                this.actif = driver.isActif(this.handle);
                if (!succes) {
                    WDHF_Manager.handleError(driver);
                }
            } catch (WDJNIException e) {
                WDHF_Manager.handleException(e, driver);
            }
            return succes;
        } else {
            WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001,
                    MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentName()), this.getName()));
        }
        return false;
    }

    /**
     * Affecte une liste de rubrique à partir d'un enregistrement source.
     *
     * @param otherRecord enregistrement source contenant les rubrique à copié.
     * @param destination enregistrement dont on lit les valeurs des rubriques sources, ou null.
     * @param fieldNames  liste des rubriques à affecter
     * @param objectNames liste des rubriques correspondantes de l'enregistrement source
     * @param modifier    options d'affectation
     * @return vrai si au moins une rubrique a été affectée
     */
    public boolean assignValues(HFRecord otherRecord, WDEnregistrement destination,
                                String fieldNames, String objectNames, int modifier) {
        // Bit 0x800 lets hidden fields be assigned. Bit 0x20 gives every field that finds no
        // partner in otherRecord its default value.
        boolean flagHidden = (modifier & 0x800) == 0x800;
        boolean flagMissing = (modifier & 0x20) == 0x20;

        /* -----   Si les noms des rubriques ne sont pas indiqués, on affecte toutes les rubriques
                   possibles de l'enregistrement source.  */
        if (StringUtils.isEmpty(fieldNames) &&
                StringUtils.isEmpty(objectNames)) {
            boolean fieldsUpdated = false;
            ArrayList missingFields = null;

            // missingFields is only created, and only filled, when bit 0x20 is set.
            if (flagMissing) {
                missingFields = new ArrayList();
            }

            for (HFColumn field : fields.values()) {
                HFColumn rubriqueSource = (HFColumn) otherRecord.getLink(field.getName());

                if (rubriqueSource != null) {
                    // In this branch, hidden and calculated fields are skipped silently. In the
                    // named branch, an explicitly named hidden or read-only field raises an error.
                    if (!field.isHidden() || flagHidden) {
                        if (!field.isCalculated()) {
                            WDObjet tagDesObjets = null;

                            // The destination record is read only in this branch. Values come from
                            // its source through the field of otherRecord; otherwise the field's
                            // current value is used.
                            if (destination != null) {
                                tagDesObjets = rubriqueSource.fromValeurHF(rubriqueSource.getValue(destination.getSource()));
                            } else {
                                tagDesObjets = rubriqueSource.getValeur();
                            }


                            // A null value is replaced by an empty integer or string when this
                            // record cannot hold nulls. The type follows the receiving field of
                            // this record.
                            if (tagDesObjets.isValeurNull() && !getNullSupporte().getBoolean()) {
                                boolean isNumeric = field.isNumeric();
                                if (isNumeric) {
                                    tagDesObjets = new WDEntier4();
                                } else {
                                    tagDesObjets = new WDChaine();
                                }
                            }

                            field.setValeur(tagDesObjets);
                            fieldsUpdated = true;
                        }
                    }
                } else {
                    if (flagMissing) {
                        missingFields.add(field);
                    }
                }
            }

            // Raised when no field could be assigned, for example when the two records share no
            // field name or every match is hidden or calculated.
            if (!fieldsUpdated) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[58], getName(), otherRecord.getName()));
            }
            // Les rubriques absentes de la source sont mises à jour à partir de leur valeur par défaut
            if (flagMissing) {
                for (Object missingField : missingFields) {
                    HFColumn rubrique = (HFColumn) missingField;
                    rubrique.setValeur(rubrique.getDefaultValue().toString());
                }
            }

            return fieldsUpdated;
        }

        // Despite the names, the fields in rubriquesSources belong to this record and receive
        // values. The fields in rubriquesDestinations belong to otherRecord and are read.
        ArrayList rubriquesSources;

        // When only objectNames is given, every field of this record is paired by position with
        // the listed fields of otherRecord.
        if (StringUtils.isEmpty(fieldNames)) {
            rubriquesSources = new ArrayList(fields.values());
        } else {
            /* -----   Création de la liste des rubriques sources.  */
            String[] nomRubriquesSource = StringUtils.split(fieldNames, messages[59]);
            rubriquesSources = new ArrayList(nomRubriquesSource.length);

            for (int k = 0; k < nomRubriquesSource.length; k++) {
                // Names are trimmed, lowercased and normalized before lookup, so the lists are
                // case-insensitive.
                rubriquesSources.add(chercherRubrique(StringUtils.normalizeName(nomRubriquesSource[k].trim().toLowerCase())));
            }
        }

        ArrayList rubriquesDestinations = null;
        if (!StringUtils.isEmpty(objectNames)) {
            /* -----   Création de la liste des rubriques destinations.  */
            String[] nomRubriquesDestination = StringUtils.split(objectNames, messages[59]);
            rubriquesDestinations = new ArrayList(nomRubriquesDestination.length);
            for (int k = 0; k < nomRubriquesDestination.length; k++) {
                rubriquesDestinations.add(otherRecord.chercherRubrique(StringUtils.normalizeName(nomRubriquesDestination[k].trim().toLowerCase())));
            }


            // Source and destination names are paired by position, so both lists must be the same
            // length. For example, "A,B" against "X" reports 2 against 1.
            if (rubriquesSources.size() != rubriquesDestinations.size()) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[57], String.valueOf(rubriquesSources.size()), String.valueOf(rubriquesDestinations.size())));
            }
        } else {
            rubriquesDestinations = null;
        }

        boolean assigned = false;
        /* -----   Affectation proprement dite.  */
        for (int i = 0; i < rubriquesSources.size(); i++) {
            HFColumn rubriqueSource = (HFColumn) rubriquesSources.get(i);

            if (!flagHidden && rubriqueSource.isHidden()) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[55], getName(), rubriqueSource.getName()));
            }

            if (rubriqueSource.isReadOnly()) {
                WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[54], rubriqueSource.getName()));
            }

            HFColumn rubriqueDestination;
            if (rubriquesDestinations == null) {
                // Without an explicit list, the partner is the field of the same name in
                // otherRecord.
                rubriqueDestination = (HFColumn) otherRecord.getLink(rubriqueSource.getName());
            } else {
                rubriqueDestination = (HFColumn) rubriquesDestinations.get(i);
            }

            if (rubriqueDestination != null) {
                WDObjet tagObjet = rubriqueDestination.getValeur();

                if (tagObjet.isValeurNull() && !getNullSupporte().getBoolean()) {
                    boolean isNumeric = rubriqueSource.isNumeric();
                    if (isNumeric) {
                        tagObjet = new WDEntier4();
                    } else {
                        tagObjet = new WDChaine();
                    }
                }

                rubriqueSource.setValeur(tagObjet);
                assigned = true;
            } else if (flagMissing) {
                rubriqueSource.setValeur(rubriqueSource.getDefaultValue().toString());
            }
        }

        if (!assigned) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[56], MessageFormatter.getMessage(messages[60])) + "\n" + MessageFormatter.format(messages[58], getName(), otherRecord.getName()));
        }

        // With bit 0x20, fields of this record that were not listed are also reset to their
        // default. Only the listed fields keep assigned values.
        if (flagMissing) {
            for (HFColumn rubrique : this.fields.values()) {
                if (!rubriquesSources.contains(rubrique)) {
                    rubrique.setValeur(rubrique.getDefaultValue().toString());
                }
            }
        }

        return assigned;


    }

    /**
     * Réinitialise l'état de l'enregistrement.
     */
    public void reset(boolean full) {

        // Locks are released before the state that refers to them is cleared.
        unlockAll();

        // A partial reset keeps the connection names, so the record stays bound to its connection.
        if (full) {
            defaultConnexionName = null;
            connectionName = "";
        }

        position = 0;
        done = false;
        endOfData = false;
        actif = true;
        dirty2 = false;
        // The initial connection state is 3 on Android and 0 elsewhere.
        connexionState = (Platform.ANDROID == DeviceUtils.getPlatform() ? (byte) 3 : 0);
        bufferSize = 16;
        indexe = false;
        finished = false;
        dirty = false;
        flagA = false;
        active = true;

        // release sets fields to null after this reset, so a later reset must tolerate a null map.
        if (fields != null) {
            for (HFColumn rubrique : fields.values()) {
                if (rubrique != null) {
                    rubrique.clear();
                }
            }
        }

        currentField = null;

        // Slots are cleared before each array is dropped, so no value outlives the reset.
        if (values != null) {
            for (int i = 0, l = values.length; i < l; i++) {
                values[i] = null;
            }
            values = null;
        }
        if (currentValues != null) {
            for (int i = 0, l = currentValues.length; i < l; i++) {
                currentValues[i] = null;
            }
            currentValues = null;
        }
        if (cache2 != null) {
            for (int i = 0, l = cache2.length; i < l; i++) {
                cache2[i] = null;
            }
            cache2 = null;
        }

        currentIndex = null;
        currentItem = null;
        currentRubrique = null;
        if (cache != null) {
            cache.clear();
            cache = null;
        }

        cachedBoolean = null;
    }

    /**
     * Ouvre un fichier de données.
     * <br>
     * Paramètre nom: Nom du fichier de données à ouvrir
     * Paramètre maxElement: Mode d'ouverture du fichier
     * <br>
     * Valeur de retour: "true" si l'ouverture a réussie, sinon "false"
     */
    public boolean openFile(String nom,

                            int maxElement) {


        // With an open native session the adapter opens the file directly. Otherwise a file
        // already opened through a connection counts as success.
        if (isEtatOuvert()) {
            WDHF hfAdaptator = getHF();
            boolean isOppenned = false;
            try {
                isOppenned = hfAdaptator.openFile(getCurrentHandle(),
                        nom,
                        maxElement);
                if (!isOppenned) {
                    WDHF_Manager.handleError(hfAdaptator);
                }
            } catch (WDJNIException e) {
                WDHF_Manager.handleException((e), hfAdaptator);
            }
            return isOppenned;
        } else if (finished) {
            return true;
        }

        // Mode 1 marks the record dirty before the open is attempted.
        dirty = maxElement == 1;
        // openFile is false here. With true, getConnexion2 would call openFile(null, 3) again
        // before finished is set.
        final WDHF_Connexion connexion = getConnexion2("", true, false);
        if (connexion == null) {
            return false;
        }

        HFCommand command = connexion.getCommand();
        String jeuFiltres = getFormattedValue(true, command);
        // This local variable holds the open request text, not the connection name field.
        String connectionName =
                command.buildOpenRequest(connexion.getCommand().getFileName(this),
                        jeuFiltres,
                        "",
                        "",
                        1);

        boolean isOppenned = connexion.getCommand().execute(connectionName, false);

        if (!isOppenned) {
            handleError(connexion, "");
            int codeErreur = connexion.getCommand().getErrorCode();


            // Si le fichier n'existe pas
            if (codeErreur == 70018 &&
                    WDAppelContexte.getContexte().getProjet().isCreationAutoFichierDonnees() &&
                    addRecord(nom, "", "", 1, false)) {
                // Retries the open once the data file has been created with addRecord. finished is
                // set only by a successful attempt.
                return openFile(nom, maxElement);
            }

            return false;
        }
        finished = true;
        return true;
    }

    /**
     * Retourne l'abreviation associée à l'enregistrement.
     * <br>
     * Valeur de retour: Abreviation associée à l'enregistrement
     */
    public final String getDescription() {
        // A null abreviation is reported as an empty string.
        if (abreviation == null) {
            return "";
        }
        return abreviation;
    }

    /**
     * Fixe la connexion pour l'enregistrement.
     * <br>
     * Paramètre connectionName: Nom de la connexion à associer à l'enregistrement
     */
    public void setConnexionName(String connectionName) {
        WDHF_Contexte invocationContext = WDHF_Contexte.getActiveContext();

        if (StringUtils.isEmpty(connectionName)) {
            // An empty name falls back to defaultConnexionName, or to "" when none is set.
            if (defaultConnexionName != null) {
                connectionName = defaultConnexionName;
            } else {
                connectionName = "";
            }
        }

        // Si une connexion était déjà attaché à la requete il faut la détacher
        if (!StringUtils.isEmpty(this.connectionName)) {
            WDHF_Connexion connexion = invocationContext.getConnexion(this.connectionName);
            if (connexion != null) {
                connexion.detach(this);
            }

        }

        this.connectionName = connectionName;
        // No connection: state 1 and a buffer of 16. An unknown name is still stored, but nothing
        // is attached or initialised.
        if (this.connectionName.equals("")) {
            connexionState = 1;
            bufferSize = 16;
        } else {
            WDHF_Connexion connexion = invocationContext.getConnexion(this.connectionName);
            if (connexion != null) {
                connexion.attach(this);
                initialiserConnexion(connexion);
            }
        }
    }


    public final boolean delete2() {
        if (isEtatOuvert()) {
            WDHF hfAdaptator = getHF();
            try {
                // On an exception, if handleException returns, execution falls through to the
                // error below and the method returns false.
                return hfAdaptator.delete(handle);
            } catch (WDJNIException e) {
                WDHF_Manager.handleException(e, hfAdaptator);
            }
        }


        WDHF_Contexte invocationContext = WDHF_Contexte.getActiveContext();
        invocationContext.setSession(new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentName()), getName()));
        return false;
    }

    /**
     * Retourne la connexion rattachée à l'enregistrement.
     * <br>
     * Valeur de retour: Connexion rattachée à l'enregistrement, null en cas d'échec,
     * ou la connexion par défaut si aucune connexion n'est nommée.
     */
    public WDHF_Connexion getConnexion2(String connexionName, boolean checkSession, boolean openFile) {
        /* -----   Demande d'ouverture du fichier de données ?  */
        if (openFile && !finished) {
            if (!openFile(null, 3)) {
                return null;
            }
        }

        if (!connectionName.equals("")) {
            WDHF_Connexion connexion = WDHF_Contexte.getActiveContext().getConnexion(connectionName);
            if (connexion != null) {
                // checkSession false returns the connection without connecting. A non-empty
                // connexionName always reconnects with that name. Otherwise an existing connection
                // is reused.
                if (!checkSession) {
                    return connexion;
                } else if (!connexionName.equals("")) {
                    if (connexion.connect(true, connexionName)) {
                        return connexion;
                    }
                } else if (connexion.isConnected() || connexion.connect(true, null)) {
                    return connexion;
                }
                return null;
            }
            // If raiseError returns, an unknown connection name falls through to the static
            // default connection.
            WDErreurManager.raiseError(MessageFormatter.format(messages[11], connectionName));
        }

        // Returned when no connection is named. It is a static shared by all records and may be
        // null.
        return defaultConnexion;
    }

    /**
     * Détruit l'enregistrement et libère les ressources.
     */
    @Override
    public void release() {
        // reset(true) runs before fields is set to null because it clears each field. The fields
        // themselves are released last.
        super.release();
        reset(true);
        name = null;
        defaultRequest = null;
        cachedKey = null;
        abreviation = null;
        connection = null;
        parent = null;
        if (pending != null) {
            pending.clear();
            pending = null;
        }
        releaseFields();
        fields = null;
    }

    /**
     * Construit la condition de filtre à partir d'une clé formatée : les conditions sont
     * séparées par le caractère 0x1D, le nom de la rubrique et sa valeur par le caractère 0x1F.
     */
    public String formatValues(String values, int offset, boolean exactMatch, boolean enableWildcards, String[] options) {
        final StringBuffer keyBuffer = new StringBuffer("");

        // on enleve le premier caractère
        String formattedKey = values.substring(1, values.length());
        String wildcardSuffix = "";
        if (formattedKey.endsWith(String.valueOf('\0')) || formattedKey.endsWith(String.valueOf('\uffff'))) {
            wildcardSuffix = formattedKey.substring(formattedKey.length() - 1);
            formattedKey = formattedKey.substring(0, (formattedKey.length() - 1));
        }

        WDAppelContexte.getContexte().updateState();
        final String[] filtres = StringUtils.split(formattedKey, String.valueOf('\u001d'));

        /* On traite une condition à la fois. */
        for (int i = 0; i < filtres.length; i++) {
            final String[] fields = StringUtils.split(filtres[i], String.valueOf('\u001f'));

            if (i > 0) {
                /* On ajoute la jonction. */
                keyBuffer.append(HFRecord.messages[8]);
            }

            final HFColumn nomRubrique = (HFColumn) getField(fields[0]);
            Object value = nomRubrique.convertValue(new WDChaine(fields[1]));
            if (!wildcardSuffix.equals("")) {
                value = value.toString() + wildcardSuffix;
            }
            keyBuffer.append(buildItemExpression(nomRubrique, value, offset, exactMatch, enableWildcards, false));
        }


        return keyBuffer.toString();
    }

    public boolean lockRecord(final long handle, WDJaugeJNI progressBar) {
        if (isEtatOuvert()) {
            WDHF hfAdaptator = getHF();
            try {
                // this.handle is the record's own handle; the parameter is a second handle passed
                // alongside it.
                boolean locked = hfAdaptator.lock(this.handle, handle, progressBar);
                if (!locked) {
                    WDHF_Manager.handleError(hfAdaptator);
                }
                return locked;
            } catch (WDJNIException e) {
                WDHF_Manager.handleException((e), hfAdaptator);
            }
        }

        WDHF_Contexte invocationContext = WDHF_Contexte.getActiveContext();
        invocationContext.setSession(new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentName()), getName()));
        return false;
    }

    /**
     * Positionne à l'état de l'enregistrement par rapport à l'état d'une clé
     */
    protected boolean applyOpenState(final Integer position, final RecordSnapshot key, int modifier) {

        // Bit 2 restores the previous state and keeps the cache entry. Bit 8 also restores the
        // current index, its dirty flag and the key-field markers.
        boolean previous = (modifier & 2) == 2;

        boolean refresh = (modifier & 8) == 8;

        boolean isRefreshed = true;

        // Range keys are restored through setRange. All other keys restore flags, values and each
        // field from the saved position.
        if (key.usesRange()) {
            isRefreshed = setRange(position.intValue(), modifier);
        } else {
            actif = key.isActif();
            endOfData = key.isEndOfData();
            setValues(key.getValues(), true);
            if (refresh) {
                currentIndex = key.getIndex();
                dirty2 = key.isDirty();
            }

            for (HFColumn field : fields.values()) {
                field.restoreValue(position, this.position, previous);

                // The key-field marker is recomputed only when refreshing with a known index;
                // otherwise each field keeps its marker.
                if (refresh && currentIndex != null) {
                    boolean isKeyField = field.getName().equals(currentIndex.getRubrique());
                    field.setFiltered(isKeyField);
                }
            }
        }

        // Unless restoring the previous state, the saved entry for this position is consumed. The
        // cache must not be null here.
        if (!previous) {
            cache.remove(position);
        }

        return isRefreshed;
    }

    public boolean saveAll() {
        StringBuffer expression = new StringBuffer(messages[47]).append(getNomSourceComplet());
        StringBuffer clause = new StringBuffer(messages[46]);
        boolean multiple = false;

        for (HFColumn field : this.fields.values()) {
            if (!field.isComposite()) {
                boolean columnMatched;
                try { columnMatched = field.isMemo(); } catch (NumberFormatException e) { throw e; }
                if (!columnMatched) {
                    boolean noWhere;
                    try { noWhere = field.isUniqueKey() || field.isAutoId(); } catch (NumberFormatException e) { throw e; }
                    if (!noWhere) {
                        try { if (multiple) clause.append(messages[8]); } catch (NumberFormatException e){ throw e; }
            			multiple = true;
                        clause.append(buildItemExpression(field, this.values[field.getIndex()], 1, true, true, true));
                    } else {
                        clause = new StringBuffer(messages[46]);
                        clause.append(buildItemExpression(field, this.values[field.getIndex()], 1, true, true, true));
                        break;
                    }
                }
            }
        }
        expression.append(clause.toString()).append(")");
        WDHF_Connexion connection = getConnexion2("", true, true);
        if (connection == null) {
            return false;
        }
        boolean success;
		try { success = connection.getCommand().executeSql(expression.toString(), 1); } catch (NumberFormatException e) { throw e; }
        if (!success) {
            handleError(connection, "");
            return false;
        }
        return true;
    }

    public void setFiltreEnabled(boolean _filtreActif) {
        try { if (this.currentIndex != null) this.dirty2 = _filtreActif; } catch (NumberFormatException e) { throw e; }
    }

    @Override
    public WDBooleen getFiltreAvecBornes() {
    	boolean result;
		try { result = this.currentIndex != null && this.currentIndex.isAvecBornes(); } catch (NumberFormatException e) { throw e; }
        return new WDBooleen(result);
    }

    private WDObjet getIntegerInfo(int _info) {
        int value = 0;
        WDHF hf;
        hf = getHF();
        try {
            value = hf.getInfo(getCurrentHandle(), _info);
        }
        catch (WDJNIException e) {
            WDHF_Manager.handleException(e, hf);
        }
        return new WDEntier4(value);
    }

	public boolean release2() {
    	if (this.isEtatOuvert()) {
            boolean bResultat = false;
            WDHF hf = this.getHF();
            try {
                bResultat = hf.release(this.handle);
                if (!bResultat) {
                    WDHF_Manager.handleError(hf);
                }
            }
            catch (WDJNIException e) {
                WDHF_Manager.handleException(e, hf);
            }
            return bResultat;
        }
        if (this.currentIndex != null && !this.isFiltreActif()) {
            this.dirty2 = true;
            this.refreshCurrentRecord();
        }
        return true;
    }

    private boolean setValue(HFColumn rubrique, WDObjet valeur, boolean actualiserApresValidation, boolean bValiderSansFermer, int n4Jacker) {
        boolean bResultat = false;
        WDHF hf = this.getHF();
        try {
            long handleRubrique = rubrique.getHandle();
            bResultat = bValiderSansFermer ? hf.searchValueWithoutClosing(actualiserApresValidation, this.handle, handleRubrique, valeur, n4Jacker) : hf.searchValue(actualiserApresValidation, this.handle, handleRubrique, valeur, n4Jacker);
            this.endOfData = hf.isEndOfData(this.handle);
            this.actif = hf.isActif(this.handle);
            if (!bResultat) {
                WDHF_Manager.handleError(hf);
            }
        }
        catch (WDJNIException e) {
            WDHF_Manager.handleException(e, hf);
        }
        return bResultat && this.endOfData;
    }

    public int getJaugeValue(HFColumn _rubrique, WDJaugeJNI _jaugeJNI) {
        if (this.isEtatOuvert()) {
            long handleRubrique = 0L;
            if (_rubrique != null) {
                handleRubrique = _rubrique.getHandle();
            }
            WDHF hf = this.getHF();
            try {
                return hf.getJaugeValue(this.handle, handleRubrique, _jaugeJNI);
            }
            catch (WDJNIException e) {
                WDHF_Manager.handleException(e, hf);
            }
        }
        WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
        ErrorInfo info = new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentName()), this.getName());
        contexte.setSession(info);
        return 0;
    }

    public final String getValueAsString(HFColumn rubrique) {
        if (this.isEtatOuvert()) {
            long handleRubrique = 0L;
            if (rubrique != null) {
                handleRubrique = rubrique.getHandle();
            }
            WDHF hf = this.getHF();
            try {
                return hf.getValueAsString(this.handle, handleRubrique);
            }
            catch (WDJNIException e) {
                WDHF_Manager.handleException(e, hf);
            }
        }
        WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
        ErrorInfo info = new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getCurrentName()), this.getName());
        contexte.setSession(info);
        return "";
    }

    public String restoreFromString(String _clePrimaire, int _operateur, boolean _typeJoker, String[] _valOperateur) {
        String sprefix = "";
        String delimitedString = "";
        StringBuffer filterBuffer = new StringBuffer("");
        delimitedString = _clePrimaire.substring(1, _clePrimaire.length());
        if (delimitedString.endsWith(String.valueOf('\u0000')) || delimitedString.endsWith(String.valueOf('\uffff'))) {
            sprefix = delimitedString.substring(delimitedString.length() - 1);
            delimitedString = delimitedString.substring(0, delimitedString.length() - 1);
        }
        WDAppelContexte.getContexte().prepare();
        String[] columns = StringUtils.split(delimitedString, String.valueOf('\u001d'));
        for (int i = 0; i < columns.length; ++i) {
            String[] data = StringUtils.split(columns[i], String.valueOf('\u001f'));
            if (i > 0) {
            	try { filterBuffer.append(messages[8]); } catch (NumberFormatException e) { throw e; }
            }
            HFColumn field = (HFColumn)this.getLink(data[0]);
            filterBuffer.append(this.buildFieldExpression(field, data[1] + sprefix, _operateur, _typeJoker, false));
        }
        return filterBuffer.toString();
    }

    public WDChaine getRecords(HFColumn _col, String[] _cleSecondaire) {
        WDChaine resultat = null;
        if (this.isEtatOuvert()) {
            WDHF hf = this.getHF();
            try {
                long handleRubrique = _col.getHandle();
                resultat = hf.buildCompositeKey(this.handle, handleRubrique, _cleSecondaire);
            }
            catch (WDJNIException e) {
                WDHF_Manager.handleException(e, hf);
            }
            if (resultat == null) {
                WDHF_Manager.handleError(hf);
                return new WDChaine();
            }
            return resultat;
        }
        WDAppelContexte.getContexte().prepare();
        // \u0002 opens the key, \u001d separates the components, \u001f separates a name from its value
        StringBuffer filterString = new StringBuffer(String.valueOf('\u0002'));
        int nBCles = Math.min(_cleSecondaire.length, _col.getComponentCount());
        Iterator itFields = _col.getComponentNames();
        for (int i = 0; i < nBCles; ++i) {
            if (i > 0) {
                filterString.append('\u001d');
            }
            String fieldName = (String) itFields.next();
            HFColumn field = (HFColumn)this.getLink(fieldName);
            _cleSecondaire[i] = _cleSecondaire[i].replaceAll(String.valueOf('\u0000'), field.getMinValue().toString());
            _cleSecondaire[i] = _cleSecondaire[i].replaceAll(String.valueOf('\uffff'), field.getMaxValue().toString());
            filterString.append(field.getSqlName(false, null));
            filterString.append('\u001f');
            filterString.append(_cleSecondaire[i]);
        }
        return new WDChaine(filterString.toString());
    }

    public String buildWhereClause(Object[] _cles, boolean _typeJoker, Object[] _valeurs) {
        HFColumn lastCol = null;
        HFColumn lastFilterCol;
        int nbParenthesesOuvrantes = 0;
        StringBuffer condition = new StringBuffer();
        condition.append(messages[46]);
        lastFilterCol = null;
        for (int i = 0; i < _cles.length; ++i) {
            HFColumn field = (HFColumn)_cles[i];
            if (!field.isComposite()) {
            	int nTypeCol;
				try { nTypeCol = field.getType(); } catch (NumberFormatException e) { throw e; }
                if (nTypeCol == 100) continue;
                if (i > 0) {
                	try { if (field.getType() == 6) continue; } catch (NumberFormatException e) { throw e; }
                }
                if (lastCol != null) {
                    try { condition.append(messages[68]); } catch (NumberFormatException e) { throw e; }
                    condition.append(this.buildItemExpression(lastCol, _valeurs[lastCol.getIndex()], 1, _typeJoker, true, false));
                    condition.append(messages[62]);
                    nbParenthesesOuvrantes += 2;
                }
                condition.append(this.buildItemExpression(field, _valeurs[field.getIndex()], 0, _typeJoker, true, false));
                lastCol = field;
                continue;
            }
            lastFilterCol = lastCol;
            HashMap map = field.getComponentOrder();
            Iterator itKeys = map.keySet().iterator();
            while (itKeys.hasNext()) {
                String linkName = itKeys.next().toString();
                HFColumn linkfield = (HFColumn)this.getLink(linkName);
                boolean linkfieldFiltered = linkfield.isAscending();
                try {
                    linkfield.setAscending((Boolean)map.get(linkName));
                    if (lastFilterCol != null) {
                    	condition.append(messages[68]);
                    	condition.append(this.buildItemExpression(lastFilterCol, _valeurs[lastFilterCol.getIndex()], 1, _typeJoker, true, false));
                    	condition.append(messages[62]);
                    	nbParenthesesOuvrantes += 2;
                    }
                } catch (NumberFormatException e) { throw e; }
                condition.append(this.buildItemExpression(linkfield, _valeurs[linkfield.getIndex()], 0, _typeJoker, true, false));
                linkfield.setAscending(linkfieldFiltered);
                lastFilterCol = linkfield;
            }
            lastCol = lastFilterCol;
        }
        for (int j = 0; j < nbParenthesesOuvrantes; ++j) {
        	try { condition.append(")"); } catch (NumberFormatException e) { throw e; }
        }
        return condition.append(")").toString();
    }

    private boolean setOptionFlag(int flag, boolean enabled) {
        boolean result = false;
        WDHF hf = this.getHF();
        try {
            result = hf.setOption(this.handle, flag);
            if (!result) {
                WDHF_Manager.handleError(hf);
            }
        }
        catch (WDJNIException e) {
            WDHF_Manager.handleException(e, hf);
        }
        return result;
    }
    
    @Override
    public WDEntier4 getNbRubriqueMemo()  {
        int nbRubriqueMemo = 0;
        for (HFColumn rubrique : this.fields.values()) {
        	try { if (rubrique.isMemo()) ++nbRubriqueMemo; } catch (NumberFormatException e) { throw e; }
        }
        return new WDEntier4(nbRubriqueMemo);
    }

    public boolean addRecord(String _nomMemo, String _cheminMemo, String _commentaire, int _vinculer, boolean _creationMemo) {
        boolean resultat = false;
        if (!_creationMemo) {
        	boolean reset;
			try { reset = this.resetState(); } catch (NumberFormatException e) { throw e; }
            if (!reset) {
                return false;
            }
        }
        if (this.isEtatOuvert()) {
            WDHF hf = this.getHF();
            try {
                resultat = _creationMemo ? hf.addRecordWithMemo(this.getCurrentHandle(), _nomMemo, _cheminMemo, _commentaire, _vinculer) : hf.addRecord(this.getCurrentHandle(), _nomMemo, _cheminMemo, _commentaire, _vinculer);
                if (!resultat) {
                    WDHF_Manager.handleError(hf);
                }
            }
            catch (WDJNIException e) {
                WDHF_Manager.handleException(e, hf);
            }
        } else {
            WDHF_Connexion connection = this.getConnexion2("", true, false);
            if (connection == null) {
                return false;
            }
            HFCommand dscDB = connection.getCommand();
            if (!_creationMemo) {
                boolean success;
				try { success = dscDB.execute(dscDB.buildQuery(this.getFormattedValue(true, dscDB)), false); } catch (NumberFormatException e) { throw e; }
                if (!success) {
                	handleError(connection, "");
                    return false;
                }
            } else {
                if (dscDB.execute(dscDB.buildSelect(messages[64], this.getFormattedValue(true, dscDB), "", "", 0), false)) {
                    return true;
                }
            }
            if (!dscDB.execute(dscDB.buildRecordQuery(this))) {
                handleError(connection, "");
                return false;
            }
            this.values = null;
            resultat = true;
        }
        return resultat;
    }

    public boolean openConnexion() {
        WDHF_Contexte contexte;
        if (this.isEtatOuvert() && !this.delete()) {
            return false;
        }
        contexte = WDHF_Contexte.getActiveContext();
        if (!this.initialized) {
            contexte.removeElement(this.getName());
            return true;
        }
        WDHF_Connexion connection = this.getConnexionHF();
        ErrorInfo info = new ErrorInfo(70405, MessageFormatter.format(messages[1], this.getName()), 0, "", this.getName(), "", connection.getSourceName(), connection.getServerName() );
        contexte.setSession(info);
        return false;
    }

	private boolean checkRubrique(HFColumn _colonne) {
        boolean resultat = false;
        WDHF hf = this.getHF();
        try {
            if (_colonne == null) {
                resultat = hf.check(this.handle);
            } else {
                long handleRubrique = _colonne.getHandle();
                try {
                    resultat = hf.checkRubrique(this.handle, handleRubrique);
                }
                catch (WDJNIException ignored) {
                    // the result stays false and is reported below
                }
            }
            if (!resultat) {
                WDHF_Manager.handleError(hf);
            }
        }
        catch (WDJNIException e) {
            WDHF_Manager.handleException(e, hf);
        }
        return resultat;
    }

    private String[] splitKeys(String _cles) {
        String[] resultSplit = null;
        String keyValues = "";
        WDAppelContexte.getContexte().prepare();
        if (!(_cles.equals("") || _cles.charAt(0) != '\u0002')) {
            _cles = _cles.substring(1, _cles.length());
            resultSplit = StringUtils.split(_cles, String.valueOf('\u001d'));
            keyValues = "";
            for (int i = 0; i < resultSplit.length; ++i) {
                String[] strColumn = StringUtils.split(resultSplit[i], String.valueOf('\u001f'));
                if (strColumn.length <= 1) continue;
                if (keyValues.equals("")) {
                    keyValues = strColumn[1];
                    continue;
                }
                keyValues = keyValues + String.valueOf('\u001f') + strColumn[1];
            }
        }
        return StringUtils.split(keyValues, String.valueOf('\u001f'));
    }

    private boolean setValueAt(HFColumn _colHF, boolean _typeJoker, boolean _valideSansFermer, long _numChamp, int n5Jacker) {
        boolean result = false;
        WDHF hf = this.getHF();
        try {
            long handle = _colHF.getHandle();
            result = _numChamp == 1L ? (_valideSansFermer ? hf.seekValidate(_typeJoker, this.handle, handle, n5Jacker) : hf.seek(_typeJoker, this.handle, handle, n5Jacker)) : hf.seekAt(_typeJoker, this.handle, handle, _numChamp, n5Jacker);
            this.endOfData = hf.isEndOfData(this.handle);
            this.actif = hf.isActif(this.handle);
            if (!result) {
                WDHF_Manager.handleError(hf);
            }
        }
        catch (WDJNIException e) {
            WDHF_Manager.handleException(e, hf);
        }
        return result && this.endOfData;
    }

    public HFColumn getCurrentRubrique() {
        if (this.currentRubrique != null) {
            return this.currentRubrique;
        }
        if (this.currentField != null) {
            this.currentRubrique = this.currentField;
            return this.currentRubrique;
        }
        for (HFColumn rubrique : this.fields.values()) {
            if (this.currentRubrique == null) {
                this.currentRubrique = rubrique;
                continue;
            }
            try {
	            if (rubrique.getPosition() > this.currentRubrique.getPosition()) {
	                this.currentRubrique = rubrique;
	            }
            } catch (NumberFormatException e){ throw e; }
        }
        return this.currentRubrique;
    }

    public final RecordSnapshot getRubriqueById(Integer _id) {
    	Object result = null;
    	try {
    		if (this.cache != null)
    			result = this.cache.get(_id);
    	} catch (NumberFormatException e){ throw e; }
        return (RecordSnapshot)result;
    }
	
	public boolean applyValues(long _numEnregistrement, long _modeValidation) {
		boolean valSansFermer = (_modeValidation & 256L) == 256L || (_modeValidation & 1024L) == 1024L;
		boolean boolNonLue = (_modeValidation & 64L) == 64L;
        try {
			if (this.isEtatOuvert()) {
			    return this.supprimerEnregistrement(_numEnregistrement, (int)_modeValidation);
			}
		} catch (NumberFormatException e){ throw e; }

		try {
			if (this.currentValues == null) {
			    this.currentValues = this.getValeurs();
			}
		} catch (NumberFormatException e){ throw e; }

		try {
			if (this.values == null) {
	        	WDErreurManager.signalError(MessageFormatter.format(messages[3], this.getName()));
	            return false;
			}
		} catch (NumberFormatException e){ throw e; }

		if (_numEnregistrement != 0L) {
		    if (_numEnregistrement < 0L) {
		    	try { this.reportError(70500, MessageFormatter.format(messages[81], String.valueOf(_numEnregistrement)), ""); } catch (NumberFormatException e){ throw e; }
		    } else {
		        this.resetQuery(MessageFormatter.format(messages[28], String.valueOf(_numEnregistrement)));
		    }
		}

		try {
			if (this.dirty) {
		    	this.resetQuery(MessageFormatter.format(messages[12], this.getName()));
			}
		} catch (NumberFormatException e){ throw e; }

		boolean result = this.splitKeysOrApply(valSansFermer);
		if (result) {
			try {
			    this.setValues(this.copyValues(this.currentValues), false);
			    this.marquerLecture(boolNonLue);
			} catch (NumberFormatException e){ throw e; }
		}
		return result;
	}

  public boolean addItem(HFColumn pRubrique,int pTypeLien)
  {
    // When the record is open, the native layer does the linking. Otherwise the column gets a
    // local RowNavigator at the current position.
    if (isEtatOuvert()) {
      WDHF hf = getHF();
      boolean bOk;
      try {
        bOk = hf.linkItem(handle,pRubrique.getHandle(),pTypeLien);
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e,hf);
        bOk = false;
      }
      if (!bOk) {
        WDHF_Manager.handleError(hf);
      }
      return bOk;
    }

    RowNavigator f;

    // Any navigator the column already has is moved to the current position before it is replaced.
    if (pRubrique.getNavigator() != null)
      pRubrique.getNavigator().setMode(position);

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
      pNom = StringUtils.normalizeName(pNom).toLowerCase();
    }
    WDHF_Contexte contexte = WDHF_Contexte.getActiveContext();
    if (pending.isEmpty()) {
      return true;
    }
    Iterator it = pending.iterator();
    while (it.hasNext()) {
      String sNom = it.next().toString();
      HFRecord fichier = contexte.findElement(sNom);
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
      if (contexte.isActive() && !canClose(sNom)) {
        return false;
      }
      // The file's own pending list is closed first, so its dependents are gone before the context
      // closes it.
      fichier.closeByName(true,"");
      if (!fichier.isFichier()) {
        contexte.removeRequete(sNom);
      } else {
        contexte.removeElement(sNom);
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
	        WDHF_Manager.handleError(hf);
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
    switch (ProprieteOrdinalMap.proprieteMap[propriete.ordinal()]) {
      case 1:
        return new WDBooleen(isModifie());
      case 2:
        return getIntegerInfo(16);
      case 3:
        return getIntegerInfo(18);
      case 4:
        return getIntegerInfo(17);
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
        return hf.compareValues(handle,pRubrique.getHandle(),pValeur1.getDonneeBinaire(),pValeur2.getDonneeBinaire(),pOptions);
      }
      return hf.compareValues(handle,pRubrique.getHandle(),pValeur1.getDonneeBinaire(),pValeur2.getString(),pOptions);
    }
    if (pValeur2.isMemoBinaire()) {
      return hf.compareValues(handle,pRubrique.getHandle(),pValeur1.getString(),pValeur2.getDonneeBinaire(),pOptions);
    }
    return hf.compareValues(handle,pRubrique.getHandle(),pValeur1.getString(),pValeur2.getString(),pOptions);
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
        WDHF_Manager.handleError(getHF());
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
          WDHF_Manager.handleError(hf);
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
        bResult = pOffset != -1L ? hf.deleteRecordAt(getCurrentHandle(),pOffset) : hf.delete(getCurrentHandle());
      } catch (WDJNIException e) {
        WDHF_Manager.handleException(e, hf);
      }
      if (!bResult) {
        WDHF_Manager.handleError(hf);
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
    WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001,MessageFormatter.format(messages[0],WDAppelContexte.getContexte().getCurrentName()),getName()));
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
      actif = hf.isActif(handle);
      if (!bOk) {
        WDHF_Manager.handleError(hf);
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
      actif = hf.isActif(handle);
      if (!bOk) {
        WDHF_Manager.handleError(hf);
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
      long rubId = pTargetRubrique.getHandle();
      if (pbNavPosition)
      {
    	  bOk = hf.navigateForward(pAddAllSrc,handle,rubId,pSetType);
      }
      else
      {
    	  bOk = hf.navigateBackward(pAddAllSrc,handle,rubId,pSetType);
      }
      endOfData = hf.isEndOfData(handle);
      actif = hf.isActif(handle);
      if (!bOk) {
        WDHF_Manager.handleError(hf);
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
			WDHF_Manager.handleError(hf);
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
        WDHF_Manager.handleError(hf);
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
    WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001,MessageFormatter.format(messages[0],WDAppelContexte.getContexte().getCurrentName()),getName()));
    return false;
  }
	protected   boolean                       modifEnregEtat  = false;
	protected   HFColumn                      rubriqueParDefaut = null;
	protected   byte                        modeOuverture   = 0;
	private     boolean                     isNouvelEnregistrement_;


	/**
	 * Indique si le fichier HF est disponible.
	 */
	public final boolean isDisponible() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.isAvailable(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, MessageFormatter.getMessage(messages[13])
								)
							, getName());
		ctx.setSession(ei);
		return false;
	}

	/**
	 * Retourne le mode d'ouverture de la table ou de la requête HF.
	 */
	public final int getMode() {
		return modeOuverture;
	}

	/**
	 * Ajoute un verrou sur l'enregistrement courant.
	 *
	 * @return Indique si le verrouillage de l'enregistrement est ok.
	 */
	public final boolean lockRecord(long activationIdentifier, int niveau) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				boolean b = ctx.lock(handle, activationIdentifier, niveau);
				if (false == b) {
					/* On signale l'erreur uniquement si le lock echoue */
					WDHF_Manager.handleError(ctx);
				}
				return b;
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, WDAppelContexte.getContexte().getCurrentName()
								), getName());
		ctx.setSession(ei);
		return false;
	}

	@Override
	public WDBooleen getNouvelEnregistrement() {
		boolean b = isNouvelEnregistrement_;

		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			try {
				b = ctx.isNewRecord(handle);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}

		return new WDBooleen(b);
	}

	/**
	 * Définit une restriction HF sur une clé.
	 *
	 * @return VRAI si la restriction est correctement créée, FAUX en cas d'erreur
	 */
	public boolean setCriteria(int index, String valInf, String valSup) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				boolean b = ctx.setCriteria(handle, index, valInf, valSup);
				if (!b) {
					WDHF_Manager.handleError(ctx);
				}
				return b;
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, MessageFormatter.getMessage(messages[71])
								)
							, getName());
		ctx.setSession(ei);
		return false;
	}

	@Override
	public WDObjet getBorneMin() {
		String s = "";

		if (currentIndex != null) {
			s = currentIndex.getMinValue();
		}

		return new WDChaine(s);
	}

	public String getFormattedValue(boolean toDisply, HFCommand descrit) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			String valeur = "";
			try {
				valeur = ctx.getFileName(handle);
			} catch (WDJNIException e1) {
				WDHF_Manager.handleException(e1, ctx);
			}

			if (valeur != null) {
				return valeur;
			}
		}

		String clef = null;
		if (cachedKey == null) {
			if (defaultRequest.equals("")) {
				clef = name;
			} else {
				clef = defaultRequest;
			}
		} else {
			clef = cachedKey;
			int pos = clef.indexOf(SEPARATEUR);
			if (pos != -1) {
				clef = cachedKey.substring(0, pos);
			}
		}
		if (toDisply) {
			if (descrit == null) {
				WDHF_Connexion cnx = getConnexion2("", true, false);
				if (cnx != null) {
					descrit = cnx.getCommand();
				}
			}
			DebugChecks.assertNotNull(descrit, messages[69]);
			if (descrit != null) {
				clef = descrit.translate(clef);
			}
		}
		return clef;
	}

	public Object[] getRecords() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.readValues(this, fields.values().iterator(), fields.size());
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
				return null;
			}
		}

		/* La fonction lire a-t-elle été appelée ? */
		if (currentValues == null && !isFichier()) {
			loadRecord(getCurrentRubrique(), true, true, 8192L);
		}

		if (currentValues==null) {
			currentValues = getValeursRubriques();
		}

		return currentValues;
	}

	@Override
	public void setConnexion(String nom) {
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		WDHF_Connexion connex = ctx.getConnexion(nom);
		if (connex == null) {
			WDErreurManager.raiseError(MessageFormatter.format(messages[11], nom));
		} else {
			resetState();
			/* on le rajoute dans la liste des fichiers gérés */
			WDHF_Manager.register(this, connex);
		}
	}

	protected final boolean delete() {
		WDHF ctx = getHF();
		boolean b = false;
		try {
			b = ctx.delete(getCurrentHandle());
			if (!b) {
				WDHF_Manager.handleError(ctx);
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, ctx);
		}
		return b;
	}

	public DataSourceBase getRubriqueSansCasseNiAccent(String nomRubrique) {
		HFColumn column = (HFColumn) getChild(nomRubrique);
		if (column == null) {
			WDErreurManager.raiseError(MessageFormatter.format(messages[2], nomRubrique, getName()));
		}
		return column;
	}

	private void unlockAll() {
		if (connection == null || handle == -1L) {
			return;
		}

		long[] oid = new long[fields.size()];
		int j=0;
		for (HFColumn rb : fields.values()) {
			if (rb.getLockId() != -1L) {
				oid[j] = rb.getHandle();
				rb.setLockId(-1L);
				j++;
			}
		}
		if (j<oid.length) {
			long[] temp = new long[j];
			System.arraycopy(oid, 0, temp, 0, j);
			oid = temp;
		}

		WDHF ctx = getHF();
		try {
			ctx.releaseColumns(oid);
			ctx.fermerFichier(handle);
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, ctx);
		} finally {
			handle = -1L;
		}
	}

	public String getMemoValue(HFColumn rubrique, int operation, WDObjet parametres) {
		if (rubrique != null && rubrique.isMemo()) {
			parametres = convertirValeur(rubrique, parametres);
		}

		if (!rubrique.isMemo() || !parametres.isMemoBinaire() || !isEtatOuvert()) {
			String value = parametres.getString();
			WDAppelContexte.getContexte().checkState();
			/* Une valeur commençant par \u0002 contient plusieurs clés */
			if (value.startsWith(String.valueOf('\u0002'))) {
				return buildArgumentList(rubrique, operation, splitKeys(value));
			}
			return buildArgumentList(rubrique, operation, new String[] { parametres.getString() });
		}

		String value = null;
		WDHF ctx   = getHF();
		try {
			long columnHandle = rubrique.getHandle();
			switch (operation) {
				case 1:
					value = ctx.searchBinaryMemo(handle, columnHandle, parametres.getDonneeBinaire());
					break;
				case 2:
					value = ctx.filterBinaryMemo(handle, columnHandle, parametres.getDonneeBinaire());
					break;
				default:
					value = buildArgumentList(rubrique, operation,
									new String[] { parametres.getString() });
					return value;
			}
		} catch (WDJNIException e) {
			WDHF_Manager.handleException(e, ctx);
		}

		if (value == null || value.equals("")) {
			WDHF_Manager.handleError(ctx);
			return value;
		}
		currentIndex = new Filtre("", "", value, null, null);
		modifEnregEtat = true;
		return value;
	}

	public final boolean isAccessible(WDHF_Connexion cnx) {
		if (cachedBoolean == null) {
			cachedBoolean = isRubriqueSelectionnee() ? new Boolean(cnx.getCommand().isAccessible(this, currentRubrique)) : Boolean.FALSE;
		}
		return cachedBoolean;
	}

	@Override
	public WDChaine getConditionFiltre() {
		String s = "";
		if (isFiltreActif()) {
			s = currentIndex.getCondition();
		}
		return new WDChaine(s);
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet nouvelleValeur) {
		/* Ces propriétés ne peuvent pas être modifiées sur un fichier HF */
		switch (ProprieteOrdinalMap.proprieteMap[propriete.ordinal()]) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				WDErreurManager.raiseError(MessageFormatter.format(messages[65], propriete.getNom()));
				return;
		}

		super.setProp(propriete, nouvelleValeur);
	}

	private void setParent(HFRecord parent) {
		this.parent = parent;
	}

	public boolean moveTo(long nyIndex) {
		if (getNouvelEnregistrement().getBoolean()) {
			return lireValeurs(nyIndex);
		} else {
			return applyValues(0L, nyIndex);
		}
	}

	@Override
	public WDObjet getElement(String nom) {
		return getElement(nom, true);
	}

	public final LinkedHashMap<String, HFColumn> getFields() {
		return fields;
	}

	@Override
	public void setValeur(WDObjet nouvelleValeur) {
		WDEnregistrement strc = nouvelleValeur.checkType(WDEnregistrement.class);

		if (strc != null) {
			strc.assignTo(this);
		} else {
			MessageFormatter.format(messages[9], getName());
		}
	}

	public long getRecordCount() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			long count = -1L;
			try {
				count = ctx.getRecordCount(handle);
			} catch (WDJNIException e1) {
				WDHF_Manager.handleException(e1, ctx);
				return count;
			}

			if (count!=-1L) {
				return count;
			}

			WDHF_Manager.handleError(ctx);
			return count;
		}

		return 0L;
	}

	public int processWithProgress(WDJaugeJNI jauge) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			try {
				return ctx.process(handle, jauge);
			} catch (WDJNIException e1) {
				WDHF_Manager.handleException(e1, ctx);
			}
		}

		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
		                            (
		                            	messages[0]
		                            	, WDAppelContexte.getContexte().getCurrentName()
		                            )
		                      , getName());
		ctx.setSession(ei);

		return 0;
	}

	/**
	 * Efface un enregistrement du buffer.
	 *
	 * @return Indique si la suppression de l'enregistrement a pu être effectuée
	 */
	public final boolean removeRecord(Integer nIndex, boolean buffer, boolean inactif) {
		if (nIndex == -1) {
			return false;
		}

		boolean refresh = true;

		if (buffer) {
			WDHF ctx = getHF();
			try {
				refresh = ctx.removeRecord(nIndex.intValue());
				if (!refresh && inactif) {
					WDHF_Manager.handleError(ctx);
				}
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}

		if (cache!=null) {
			cache.remove(nIndex);
		}

		return refresh;
	}

	/**
	 * Lit une structure HF dans un flux.
	 *
	 * @param flux
	 *            Flux de lecture de la structure HF.
	 * @return Une structure HF.
	 */
	static final HFRecord deserialize(StringDataInputStream flux) throws IOException {
		HFRecord structure = new HFRecord(flux.readString());

		structure.setNomPhysiqueDecrit(flux.readString());
		structure.setAbreviation(flux.readString());
		structure.setIndexe(flux.readBoolean());
		int nbRub = flux.readInt();
		for (int i = 0; i < nbRub; i++) {
			structure.addColumn(HFColumn.deserialize(flux));
		}

		structure.initialized = false;

		return structure;
	}

	/**
	 * Indique si une combinaison de clés particulière existe.
	 */
	public boolean contains(long i) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();
			try {
				return ctx.exists(handle, i);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, MessageFormatter.getMessage(messages[10])
								)
							, getName());
		ctx.setSession(ei);
		return false;
	}

	private boolean isSynchronized() {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.getAttribute(getCurrentHandle(), 140);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
				return false;
			}
		}

		return false;
	}

	public final long getHandle(boolean toOpen) {
		if (handle==-1L && toOpen) {
			WDHF ctx = null;
			try {
				ctx = getHF();
				if (handle==-1L) {
					handle = ctx.ouvrirFichier(getName());
				}
			} catch (WDJNIException ex) {
				WDHF_Manager.handleException(ex, ctx);
			}
		}
		return handle;
	}

	/**
	 * Récupère la chaine stockée à l'adresse donnée.
	 */
	public final String getStringAt(long adresse) {
		if (isEtatOuvert()) {
			String valeur = null;
			WDHF ctx = getHF();
			try {
				valeur = ctx.getStringAt(getCurrentHandle(), adresse);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}

			if (StringUtils.isEmpty(valeur)) {
				WDHF_Manager.handleError(ctx);
			}

			return valeur;
		}

		return "";
	}

	/**
	 * Définit les valeurs des rubriques de l'enregistrement courant.
	 */
	public void setValues(Object[] newValues, boolean refreshValuesRub) {
		this.values = newValues;
		isNouvelEnregistrement_ = false;
		if (refreshValuesRub) {
			currentValues = copyValues(newValues);
		}
	}

	/**
	 * Ajoute une erreur à la liste des erreurs avec les informations de la connexion.
	 */
	private final void reportError(int code,String header, String error)
	{
		WDHF_Connexion connex = getConnexion2("", false, false);
		String name;
		String path;
		if (connex != null) {
			name = connex.getName();
			path = connex.getPath();
		} else {
			name = "";
			path = "";
		}
		WDHF_Manager.addError
          	(
          		code
          	  , header
          	  , getName()
          	  , error
          	  , name
          	  , path
          );
	}

	@Override
	public WDObjet getValeur() {
		return new WDChaine(getName());
	}

	public final void releaseFields() {
		if (fields != null) {
			for (HFColumn rub : fields.values()) {
				if (rub!=null) {
					rub.release();
				}
			}
			fields.clear();
		}
	}

	/**
	 * Indique si l'option existe.
	 */
	public boolean isOption(int whichOption) {
		if (isEtatOuvert()) {
			WDHF ctx = getHF();

			try {
				return ctx.hasOption(handle, whichOption);
			} catch (WDJNIException e) {
				WDHF_Manager.handleException(e, ctx);
			}
		}
		WDHF_Contexte ctx = WDHF_Contexte.getActiveContext();
		ErrorInfo ei = new ErrorInfo(73001, MessageFormatter.format
								(
									messages[0]
									, WDAppelContexte.getContexte().getCurrentName()
								)
							, getName());
		ctx.setSession(ei);

		return false;
	}

	@Override
	public WDBooleen getNullSupporte() {
		return new WDBooleen(isIndexe());
	}

	@Override
	public WDChaine getBaseDeDonnees() {
		WDHF_Connexion connexion = getConnexion2(connectionName, false, false);
		String r = "";
		if (connexion != null) {
			r = connexion.getDatabase();
		}
		return new WDChaine(r);
	}

	public HFColumn getField(String sFieldName) {
		if (!sFieldName.equals("")) {
			return (HFColumn) getLink(sFieldName);
		}

		if (rubriqueParDefaut != null) {
			return rubriqueParDefaut;
		}

		return getCurrentRubrique();
	}

	@Override
	public String getMessageAccesPropieteInterdite(String nomPropriete) {
		return MessageFormatter.format(messages[6], nomPropriete, getName());
	}

	/**
	 * Permet d'initialiser une structure à partir d'un tableau de bytes
	 */
	public static final HFRecord fromBytes(byte[] data) {
		StringDataInputStream buffer = null;
		HFRecord structure = null;
		try {
			buffer = new StringDataInputStream(data);
			structure = HFRecord.deserialize(buffer);
		} catch (IOException e) {
			DebugChecks.logError(messages[61], e);
		} finally {
			StreamUtils.closeQuietly(buffer);
		}
		return structure;
	}

	public final boolean isSpecialType() {
		return this.bufferSize == 17;
	}

	/**
	 * Nom logique du fichier
	 */
	protected String nomLogique;

	public void fermer()
	{
		// Only a source opened by getHF is closed.
		if (isEtatOuvert())
		{
			WDHF hf = getHF();
			try
			{
				hf.fermerFichier(handle);
			} catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e, hf);
			}
		}
	}

	/**
	 * Lazy initialisation: the engine is fetched and the file opened on the first call only.
	 * connexionState becomes 1 only if ouvrirFichier returns normally. If it throws, connection is
	 * still set, so later calls neither retry the open nor mark the source as open.
	 */
	public final WDHF getHF()
	{
		if (connection == null)
		{
			connection = WDHF_Contexte.getActiveContext().getWdhf();

			try
			{
				handle = connection.ouvrirFichier(getName());
				connexionState = 1;
			} catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e, connection);
			}
		}

		return connection;
	}

	/**
	 * The logical name is kept only while no connection name has been assigned. The connection
	 * name is updated on every call.
	 */
	public void setNomLogique(String nom)
	{
		if (connectionName.equals(""))
			this.nomLogique = nom;

		setConnexionName(nom);
	}

	/**
	 * Returns 1031 when the source is not open or when the engine call throws. Otherwise it
	 * returns the engine's own result.
	 */
	public int lire(int reset, int offset)
	{
		int resultat = 0;
		if (isEtatOuvert())
		{
			WDHF hf = getHF();
			try
			{
				resultat = hf.lire(handle, reset, offset);
			} catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e, hf);
				return 1031;
			}
		} else
			resultat = 1031;

		return resultat;
	}

	/**
	 * Retourne la connexion courante du fichier.
	 * 
	 * @return la connexion courante du fichier.
	 */
	protected WDHF_Connexion getConnexionHF()
	{
		// When no connection has this name, the error goes through fermerOuErreur and null is
		// returned, so callers must handle null.
		WDHF_Connexion connexion = WDHF_Contexte.getActiveContext().getConnexion(connectionName);

		if (connexion != null)
			return connexion;
		else
		{
			String st = MessageFormatter.format(messages[11], connectionName);
			resetQuery(st);
		}
		return null;
	}

	/**
	 * Enregistrement du clone demandé par creerFichier.
	 * 
	 * @param fichier
	 *            le fichier.
	 */
	private void enregistrerSousFichier(HFRecord fichier)
	{
		if (pending == null)
			pending = new ArrayList();

		// Sub-file names are stored lower-cased and normalised.
		pending.add(StringUtils.normalizeName(fichier.getName().toLowerCase()));

		// Queries are registered as queries, and every other source as a plain element of the
		// context.
		if (!fichier.isFichier())
			WDHF_Contexte.getActiveContext().addRequete((HFRequete) fichier);
		else
			WDHF_Contexte.getActiveContext().addElement(fichier);
	}

	/**
	 * Recherche la rubrique de ce nom dans la table des rubriques
	 * 
	 * @param <T>
	 *            type de l'objet link
	 * @param rubName
	 *            nom de la rubrique
	 * @return la rubrique
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends HfInfo> T getLink(String rubName)
	{
		// Case-insensitive lookup: the name is lower-cased and normalised first, unlike getChild.
		rubName = rubName.toLowerCase();
		rubName = StringUtils.normalizeName(rubName);

		return (T) fields.get(rubName);
	}

	/**
	 * Retourne le nom logique de la connexion ouverte sur le fichier<br>
	 * (ou une chaîne vide si le fichier n'est pas encore ouvert).
	 * 
	 * @return Chaîne de caractères.
	 */
	protected final String getNomConnexion()
	{
		return connectionName;
	}

	/**
	 * Option bits: 0x100 or 0x400 request a meta-join, and 0x40 marks the read as locking. An open
	 * source reads straight from the engine. Otherwise the read works on the values held in
	 * memory.
	 */
	public boolean lireValeurs(long optionLecture)
	{
		boolean metajoin = ((optionLecture & 0x100) == 0x100 || (optionLecture & 0x400) == 0x400);
		boolean verrouiller = (optionLecture & 0x40) == 0x40;
		if (isEtatOuvert())
			return lireSource((int) optionLecture, metajoin);
		// The in-memory values are captured once, on the first read of a source that is not open,
		// and reused afterwards.
		if (currentValues == null)
			currentValues = getValeursRubriques();

		if (dirty)
			resetQuery(MessageFormatter.format(messages[12], getName()));

		boolean resultat = update(currentValues, metajoin);
		if (resultat)
			setValues(copyValues(currentValues), false);
		// Runs after setValues so that cache2 takes whatever values holds once this read has been
		// applied. Position and the lock flag only change on a successful read.
		if (resultat)
			marquerLecture(verrouiller);
		return resultat;
	}

	/**
	 * On failure the error is reported, and the modified flag is cleared and the source
	 * reactivated, before false is returned.
	 */
	public boolean connecter(String niveau, WDHF_Connexion connexion, boolean combine)
	{
		if (!connexion.getCommand().execute(niveau, combine))
		{
			handleError(connexion, "");
			endOfData = false;
			actif = true;
			return false;
		}
		return true;
	}

	/**
	 * Initialise l'ordre de parcours.
	 * 
	 * @param order
	 *            ordre de parcours
	 */
	public final void setOrdre(int order)
	{
		mode = order;
	}

	/**
	 * Positionne la source selon l'ordre indiqué et le mémorise en cas de succès.
	 * 
	 * @param order
	 *            ordre de positionnement
	 * @return le résultat HF (négatif en cas d'erreur), 524288 si la source n'est pas ouverte
	 */
	public int positionner(int order)
	{
		// The order is stored only when the engine result is zero or more. If the call throws,
		// resultat stays -1, so the error is also reported through traiterErreur and -1 is
		// returned. 524288 means the source is not open.
		if (isEtatOuvert())
		{
			int resultat = -1;
			WDHF hf = getHF();
			try
			{
				resultat = hf.positionner(handle, order);
			} catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e, hf);
			}

			if (resultat < 0)
			{
				WDHF_Manager.handleError(hf);
			} else
			{
				setOrdre(order);
			}
			return resultat;
		} else
			return 524288;
	}

	/**
	 * Modifie l'indicateur de modification de l'enregistrement
	 * 
	 * @param b
	 *            état à assigner à l'indicateur
	 */
	public void setModifie(boolean b)
	{
		endOfData = b;
	}

	/**
	 * Compte les blancs qui suivent la position indiquée.
	 * 
	 * @param texte
	 *            texte à examiner
	 * @param indice
	 *            position après laquelle commence le comptage
	 * @return le nombre de blancs consécutifs
	 */
	private int compterEspaces(String texte, int indice)
	{
		// Counting starts just after indice. Example: for "a  b" with indice 0 the result is 2. An
		// indice of -1 starts at 0. Indices below -1 give 0, because the loop stops at once on a
		// negative position.
		int i = indice + 1;
		int longueur = texte.length();
		int nbEspaces = 0;
		while (i >= 0 && i < longueur)
		{
			if (!Character.isWhitespace(texte.charAt(i)))
				break;
			i++;
			nbEspaces++;
		}
		return nbEspaces;
	}

	/**
	 * Indique si le fichier est indexé.
	 * 
	 * @param on
	 *            état à assigner
	 */
	public void setIndexe(boolean on)
	{
		indexe = on;
	}

	/**
	 * Crée un sous-fichier portant le nom indiqué, rattaché à ce fichier.
	 * 
	 * @param nom
	 *            nom du nouveau fichier
	 * @return le fichier créé
	 * @throws WDException
	 *             si un élément porte déjà ce nom
	 */
	public HFRecord creerFichier(String nom) throws WDException
	{
		// The name check comes before the clone, so an existing name raises the error before any
		// sub-file is created. The parent is set before registration.
		if (WDHF_Contexte.getActiveContext().findElement(nom) != null)
			WDErreurManager.raiseError(MessageFormatter.format(messages[37], nom));

		HFRecord fichier = classCloned(nom);
		fichier.setParent(this);
		enregistrerSousFichier(fichier);
		return fichier;
	}

	/**
	 * Convertit une collection en valeur de rubrique multi-valeur.
	 * 
	 * @param rubrique
	 *            rubrique destinataire
	 * @param valeur
	 *            valeur à convertir
	 * @return la valeur convertie, ou la valeur reçue
	 */
	private WDObjet convertirValeur(HFColumn rubrique, WDObjet valeur)
	{
		// A null value passes through unchanged. Only a collection assigned to a multi-valued
		// column is converted.
		IWDCollection collection = valeur != null ? valeur.checkType(IWDCollection.class) : null;
		if (rubrique.isMultiValeur() && collection != null)
			return WDHF_Manager.convertirValeurRubrique(this, rubrique, DataConversions.convertir(ListUtils.versListe(collection)));
		return valeur;
	}

	/**
	 * Retourne le nombre de rubriques clé du fichier.
	 * 
	 * @return Entier
	 */
	@Override
	public WDEntier4 getNbRubriqueCle()
	{
		int nbCles = 0;
		for (HFColumn rubrique : fields.values())
		{
			if (rubrique.isKey())
				nbCles++;
		}
		return new WDEntier4(nbCles);
	}

	/**
	 * Retourne l'abréviation du fichier (chaîne vide si aucune).
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getAbreviation()
	{
		String ab = abreviation;
		return new WDChaine(ab == null ? "" : ab);
	}

	/**
	 * Retourne le nombre de lectures effectuées.
	 * 
	 * @return le nombre de lectures
	 */
	public final int getPosition()
	{
		return position;
	}

	/**
	 * Indique si l'enregistrement a déjà été modifié (ou ajouté).
	 * 
	 * @return true si l'enregistrement a déjà été modifié, false sinon.
	 */
	public final boolean isModifie()
	{
		return endOfData;
	}

	/**
	 * Retourne le nom de la rubrique sur laquelle est réalisé le filtre
	 * (chaîne vide si aucun filtre n'est engagé).
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getRubriqueFiltree()
	{
		String nomFiltre = "";
		if (currentIndex != null)
			nomFiltre = currentIndex.getRubrique();
		return new WDChaine(nomFiltre);
	}

	/**
	 * Lit l'enregistrement selon la clé indiquée. Sur une source non ouverte, seule la clé 0 est
	 * acceptée et les dernières valeurs sont reprises.
	 * 
	 * @param numeroIndex
	 *            clé de lecture
	 * @param separateurCle
	 *            séparateur de la clé
	 * @return Booléen.
	 */
	public boolean lireParCle(long numeroIndex, long separateurCle)
	{
		if (isEtatOuvert())
			return lireSelonCle(numeroIndex, (int) separateurCle);

		// A source that is not open only accepts key 0, and needs values from an earlier read.
		if (numeroIndex != 0)
		{
			resetQuery(MessageFormatter.format(messages[28], String.valueOf(numeroIndex)));
			return false;
		}
		if (values == null)
		{
			resetQuery(MessageFormatter.format(messages[3], getName()));
			return false;
		}
		currentValues = copyValues(values);
		return true;
	}

	/**
	 * 
	 * @param mon
	 *            nom de la propriété
	 * @return message
	 */
	@Override
	public String getMessageLecturePropieteInterdite(String mon)
	{
		return MessageFormatter.format(messages[70], mon, getName());
	}

	/**
	 * Lit l'enregistrement dans la source de données selon la clé indiquée.
	 * 
	 * @param numeroIndex
	 *            clé de lecture
	 * @param separateurCle
	 *            séparateur de la clé
	 * @return Booléen.
	 */
	public boolean lireSelonCle(long numeroIndex, int separateurCle)
	{
		if (isEtatOuvert())
		{
			WDHF hf = getHF();
			try
			{
				return hf.lireSelonCle(handle, numeroIndex, separateurCle);
			} catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e, hf);
			}
		}
		// Reached both when the source is not open and when the engine call throws. Both cases
		// record error 73001 and return false.
		WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001,
				MessageFormatter.format(messages[0], MessageFormatter.getText(messages[5])), getName()));
		return false;
	}

	/**
	 * Retourne le nom complet de la source.
	 * 
	 * @return Chaîne de caractères.
	 */
	public String getRequeteSQL()
	{
		return getFormattedValue(true, null);
	}

	/**
	 * Signale une erreur HF sur ce fichier, avec les informations de sa connexion.
	 * 
	 * @param message
	 *            message de l'erreur
	 * @param complement
	 *            information complémentaire
	 * @param code
	 *            code de l'erreur
	 * @param contexte
	 *            contexte de l'erreur
	 */
	private final void signalerErreurFichier(String message, String complement, int code, String contexte)
	{
		// Without a connection, the error is reported with an empty connection name and source.
		WDHF_Connexion connexion = getConnexion2("", false, false);
		String sourceConnexion;
		String nomConnexion;
		if (connexion != null)
		{
			nomConnexion = connexion.getName();
			sourceConnexion = connexion.getPath();
		} else
		{
			nomConnexion = "";
			sourceConnexion = "";
		}
		WDHF_Manager.signalerErreur(message, code, contexte, getName(), complement, nomConnexion, sourceConnexion);
	}

	/**
	 * Initialise le nom physique décrit du fichier.
	 * 
	 * @param nom
	 *            nom à assigner
	 */
	public void setNomPhysiqueDecrit(String nom)
	{
		defaultRequest = nom;
	}

	/**
	 * Complète la clé courante (préfixée par le nom du fichier pour un préfixe) ou la remplace.
	 * 
	 * @param cle
	 *            élément de clé
	 */
	public void ajouterCle(String cle)
	{
		// A prefix file accumulates key parts, and the first part is preceded by the file name.
		// Example: file "F" with parts "a" then "b" gives "F" + SEPARATEUR + "a" + SEPARATEUR +
		// "b". A file that is not a prefix keeps only the last part.
		if (finished)
		{
			if (cachedKey == null)
			{
				cachedKey = getName() + SEPARATEUR + cle;
				return;
			}
			cachedKey = cachedKey + SEPARATEUR + cle;
		} else
			cachedKey = cle;
	}

	/**
	 * Indique que ce fichier a des sous-fichiers.<br>
	 * 
	 * @return Booléen
	 */
	public boolean aDesSousFichiers()
	{
		return pending != null && !pending.isEmpty();
	}

	/**
	 * Vérifie le nom auprès du moteur HF.
	 * 
	 * @param name
	 * @return le résultat de la vérification (true en cas d'exception)
	 */
	private boolean verifier(String name)
	{
		// Stays true if the engine call throws, so traiterErreur is then not called. The exception
		// is handled by traiterException instead.
		boolean resultat = true;
		WDHF hf = getHF();
		try
		{
			resultat = hf.verifier(name);
		} catch (WDJNIException e)
		{
			WDHF_Manager.handleException(e, hf);
		}

		if (!resultat)
			WDHF_Manager.handleError(hf);

		return resultat;
	}

	/**
	 * Valeur en chaine de la rubrique à l'ordre reçue en paramètre
	 * 
	 * @param ordreRubrique
	 *            ordre de la rubrique dans la zone Rubriques
	 * @return la valeur
	 */
	private WDObjet lireChaine(int ordreRubrique)
	{
		WDHF bd = getHF();
		String paramReference = "";
		try
		{
			paramReference = bd.lireChaine(getCurrentHandle(), ordreRubrique);
		} catch (WDJNIException e)
		{
			// An engine failure yields an empty string value rather than an error return.
			WDHF_Manager.handleException(e, bd);
			return new WDChaine();
		}

		return new WDChaine(paramReference);
	}

	/**
	 * Retourne la rubrique portant exactement ce nom.
	 * 
	 * @param <T>
	 *            type de l'élement
	 * @param name
	 *            nom de l'élément
	 * @return l'élément
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final <T extends HfInfo> T getChild(String name)
	{
		// Uses the name exactly as given, with no lower-casing or normalisation.
		return (T) fields.get(name);
	}

	/**
	 * Mémorise une clé trouvée.
	 * 
	 * @param offset
	 *            position de la clé
	 * @param cle
	 *            la clé
	 */
	private final void ajouterElement(Integer offset, RecordSnapshot cle)
	{
		// The map is created on first use. A second key at the same offset replaces the first one.
		if (cache == null)
			cache = new HashMap();
		cache.put(offset, cle);
	}

	@Override
	public final String getName()
	{
		return name;
	}

	/**
	 * Retourne true si le fichier courant est un préfixe.
	 * 
	 * @return true si préfixe sinon false.
	 */
	public final boolean isPrefixe()
	{
		return finished;
	}

	/**
	 * Indique si le fichier est connecté sur une source.
	 * 
	 * @return Booléen
	 */
	public boolean isConnecte()
	{
		return connection != null;
	}

	/**
	 * Retourne le nom logique de la connexion ouverte sur le fichier<br>
	 * (ou une chaîne vide si le fichier n'est pas encore ouvert).
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getConnexion()
	{
		return new WDChaine(getNomConnexion());
	}

	/**
	 * Retourne le nom physique du fichier.
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getNomPhysique()
	{
		return new WDChaine(getFormattedValue(false, null));
	}

	/**
	 * Retourne le nombre de rubriques du fichier courant.
	 * 
	 * @return Entier
	 */
	@Override
	public WDEntier4 getNbRubrique()
	{
		return new WDEntier4(fields.size());
	}

	/**
	 * Recherche la rubrique portant le nom réçu en paramètre.
	 * 
	 * @param name
	 * @return la rubrique
	 */
	public HFColumn chercherRubrique(String name)
	{
		// Goes through getChild, so only an exact name match is found. A miss raises an error.
		HFColumn rubrique = getChild(name);
		if (rubrique == null)
			WDErreurManager.raiseError(MessageFormatter.format(messages[2], name, getName()));
		return rubrique;
	}

	/**
	 * Retourne le nom complet de la source.
	 * 
	 * @param ru
	 *            Nom de la rubrique
	 * @param refine
	 *            Indique si doit prendre en compte les modifications
	 * @return Chaîne de caractères.
	 */
	public String getNomChemin(HFColumn ru, boolean refine)
	{
		return getFormattedValue(true, null);
	}

	/**
	 * Retourne les valeurs des rubriques qui ne sont pas multi-valeurs, rangées selon leur indice.
	 * 
	 * @return tableau de valeurs
	 */
	public Object [] getValeursRubriques()
	{
		// The array has one slot per column and is indexed by getIndice, which must therefore lie
		// in [0, size). Slots of multi-valued columns stay null.
		Object [] valeurs = new Object [fields.size()];
		for (HFColumn rubrique : fields.values())
		{
			if (!rubrique.isMultiValeur())
				valeurs[rubrique.getIndex()] = rubrique.getValeur();
		}
		return valeurs;
	}

	@Override
	public WDObjet getElement(String name, boolean par)
	{
		// A column is tried before a property. The error is raised only when par is true;
		// otherwise null may be returned.
		WDObjet element = chercherSousElement(name);
		if (element != null)
		{
			return element;
		}
		element = getPropertyAccessor(name);
		if (element == null && par)
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[2], name, getName()));
		}
		return element;
	}

	/**
	 * Indique que ce fichier a un parent.
	 * 
	 * @return true si le fichier a un parent, false sinon.
	 */
	public final boolean hasParent()
	{
		return parent != null;
	}

	/**
	 * Indique si le fichier est indexé ou pas.
	 * 
	 * @return true si le fichier est indexé, false sinon.
	 */
	public final boolean isIndexe()
	{
		return indexe;
	}

	/**
	 * Indique si un filtre est actif ou pas.
	 * 
	 * @return true s'il y a un filtre, false sinon.
	 */
	protected final boolean isFiltreActif()
	{
		// Both a filter and its activation flag are needed.
		return currentIndex != null && dirty2;
	}

	/**
	 * Retourne un parcours sur toute la source.
	 * 
	 * @param anteSolo
	 * @return le parcours
	 */
	@Override
	public IWDParcours openCursor(boolean anteSolo)
	{
		return WDParcoursFichier.pourTout(this, getCurrentRubrique(), anteSolo);
	}

	/**
	 * Retourne le nom complet de la source.
	 * 
	 * @return Chaîne de caractères.
	 */
	public String getNomSourceComplet()
	{
		return getFormattedValue(true, null);
	}

	/**
	 * Positionner l'abréviation du fichier.
	 * 
	 * @param ab
	 *            Abréviation à appliquer
	 */
	public void setAbreviation(String ab)
	{
		abreviation = ab;
	}

	/**
	 * Retourne la commande de la connexion du fichier.
	 * 
	 * @return la commande
	 */
	public HFCommand getOptions()
	{
		return getConnexion2("", false, false).getCommand();
	}

	/**
	 * Initialise la rubrique liée.
	 * 
	 * @param k
	 *            rubrique liée
	 */
	public void setRubriqueLiee(HFColumn k)
	{
		currentItem = k;
	}

	/**
	 * Recherche la rubrique de ce nom.
	 * 
	 * @param nomElement
	 *            nom de l'élément.
	 * @return l'élément.
	 */
	@Override
	public WDObjet chercherSousElement(String nomElement)
	{
		return (WDObjet) getLink(nomElement);
	}

	/**
	 * Retourne le nom de la source (du fichier courant).<br>
	 * 
	 * @return Chaîne de caractères nom source donnees HF
	 */
	@Override
	public String getNomSourceDonnees()
	{
		return getName();
	}

	/**
	 * Consulter le fichier parent de ce fichier.
	 * 
	 * @return le fichier parent
	 */
	private final HFRecord getParent()
	{
		return parent;
	}

	/**
	 * Active ou désactive la source.
	 * 
	 * @param on
	 *            état à assigner à l'indicateur
	 */
	public void setActif(boolean on)
	{
		actif = on;
	}

	/**
	 * Positionnement de l'état de lecture
	 * 
	 * @param verrouiller
	 *            indicateur de la lecture
	 */
	private void marquerLecture(boolean verrouiller)
	{
		// position counts successful reads. cache2 is given the same array reference as values,
		// not a copy.
		position++;
		done = verrouiller;
		cache2 = values;
	}

	/**
	 * Supprime un enregistrement.
	 * 
	 * @param adresse
	 *            l'adresse de l'enregistrement
	 * @param quelleFermeture
	 *            option de suppression
	 * @return true si suppression réussie, false sinon
	 */
	private boolean supprimerEnregistrement(long adresse, int quelleFermeture)
	{
		boolean resultat = false;
		WDHF hf = getHF();

		try
		{
			resultat = hf.supprimer(handle, adresse, quelleFermeture);
			// traiterErreur handles only a false result from the engine. Exceptions go to
			// traiterException and leave the result false.
			if (!resultat)
			{
				WDHF_Manager.handleError(hf);
			}
		} catch (WDJNIException e)
		{
			WDHF_Manager.handleException(e, hf);
		}

		return resultat;
	}

	/**
	 * Retourne le nom physique décrit du fichier.
	 * 
	 * @return Chaîne de caractères.
	 */
	@Override
	public WDChaine getNomPhysiqueDecrit()
	{
		return new WDChaine(defaultRequest);
	}

	/**
	 * Retourne le tableau de valeurs courant
	 * 
	 * @return tableau de valeur
	 */
	public Object [] getValeurs()
	{
		return values;
	}

	/**
	 * Rubrique liée
	 * 
	 * @return la rubrique liée
	 */
	public HFColumn getRubriqueLiee()
	{
		return currentItem;
	}

	/**
	 * Indique s'il y a une rubrique sélectionnée
	 * 
	 * @return true si une rubrique est sélectionnée
	 */
	public final boolean isRubriqueSelectionnee()
	{
		return currentField != null;
	}

	/**
	 * Indique si la source est active.
	 * 
	 * @return true si active
	 */
	public final boolean isActif()
	{
		return actif;
	}

	/**
	 * Vérifier si le parent de ce fichier a un sous-fichier préfixé par cette clé.
	 * 
	 * @param clefIndex
	 *            le préfixe
	 * @return true si existe false sinon
	 */
	public boolean verifierSousFichier(String clefIndex)
	{
		boolean resultat = false;
		HFRecord parent = getParent();
		if (parent != null)
		{
			resultat = parent.existeSousFichier(false, clefIndex);
		}
		return resultat;
	}

	/**
	 * Consulter l'ordre de cette source
	 * 
	 * @return l'ordre
	 */
	public final int getOrdre()
	{
		return mode;
	}

	/**
	 * Initialisation du nom du fichier
	 * 
	 * @param nom
	 *            nom à assigner
	 */
	public void setNomSource(String nom)
	{
		setNomLogique(nom);
	}

	/**
	 * Attacher la connexion à cette description.
	 * 
	 * @param connection
	 */
	@Override
	public void attacher(WDHF_Connexion connection)
	{
		initialiserConnexion(connection);
	}

	public final boolean isEtatOuvert()
	{
		// The only place shown that sets this state to 1 is getHF, after a successful open.
		return connexionState == 1;
	}

	/**
	 * Décode une chaîne chiffrée par XOR avec une clé de cinq caractères.
	 * 
	 * @param candidate
	 *            caractères chiffrés
	 * @return la chaîne décodée
	 */
	private static String decoderTexte(char [] candidate)
	{
		// Decodes in place: the caller's array is overwritten and then wrapped in a String. The
		// key position is i % 5, so characters 0, 5, 10… share the same key character. The result
		// is interned, so equal decoded texts share one String instance.
		char c;
		for (int i = 0, n = candidate.length; i < n; i++)
		{
			c = candidate[i];
			switch (i % 5)
			{
				case 0:
					c ^= 'Q';
					break;
				case 1:
					c ^= 'w';
					break;
				case 2:
					c ^= 'Z';
					break;
				case 3:
					c ^= 'u';
					break;
				default:
					c ^= '\\';
					break;
			}
			candidate[i] = c;
		}
		return new String(candidate).intern();
	}

	/**
	 * Convertit la chaîne en tableau de caractères ; un tableau de moins de deux caractères
	 * est décodé sur place.
	 * 
	 * @param s
	 *            chaîne chiffrée
	 * @return les caractères
	 */
	private static char [] convertirEnCaracteres(String s)
	{
		// Only an array shorter than two characters is altered here. Longer arrays are returned
		// unchanged, for decoderTexte to process.
		char [] caractere = s.toCharArray();
		if (caractere.length == 1)
		{
			caractere[0] ^= '\\';
		}
		return caractere;
	}

	@Override
	public HFRecord getSourceDonnees(boolean virtuelle)
	{
		return this;
	}

	/**
	 * Indique s'il s'agit d'un fichier ou d'une requête.
	 * 
	 * @return true si c'est un fichier, false sinon.
	 */
	@Override
	public boolean isFichier()
	{
		return true;
	}

	@Override
	public boolean isSourceDonnees()
	{
		return true;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	/**
	 * Écrit les valeurs en cours de la source qui n'est pas ouverte : il faut qu'un enregistrement ait été lu.
	 */
	private boolean splitKeysOrApply(boolean valideSansFermer)
	{
		return currentValues != null;
	}

	/**
	 * Le parcours passe par ce chemin (une clé ou une requête) : il devient le premier des chemins retenus.
	 */
	private void ajouterChemin(String chemin)
	{
		cachedKey = cachedKey == null ? chemin : chemin + SEPARATEUR + cachedKey;
	}

	/**
	 * Un sous-fichier peut être fermé quand il n'a pas lui-même de sous-fichiers.
	 */
	private boolean canClose(String nom)
	{
		HFRecord fichier = WDHF_Contexte.getActiveContext().findElement(nom);
		return fichier == null || !fichier.aDesSousFichiers();
	}

	private String getInfo(int code)
	{
		return WDHF_Contexte.getActiveContext().getInfo(code);
	}

	/**
	 * Lit l'enregistrement en cours de la source ouverte.
	 */
	private boolean lireSource(int options, boolean metajointure)
	{
		return lire(0, options) == 0;
	}

	/**
	 * Relit l'enregistrement en cours.
	 */
	public void refresh()
	{
		lireValeurs(0);
	}

	public boolean existeSousFichier(boolean creer, String nom)
	{
		return pending != null && pending.contains(StringUtils.normalizeName(nom.toLowerCase()));
	}

	/**
	 * Indique s'il s'agit d'une requête.
	 */
	public boolean isRequete()
	{
		return !isFichier();
	}
}
