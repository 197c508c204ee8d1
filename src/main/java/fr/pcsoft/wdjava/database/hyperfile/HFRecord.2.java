package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.database.WDDataSource;
import fr.pcsoft.wdjava.database.hf.sql.SqlExpressions;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.LinkedHashMap;

@ClassAnnotation(api = WDAPIHF.class)
public class HFRecord extends WDDataSource implements RecordSource,HFCountable,HFCloseable
{
	private static final String[] messages;

	protected LinkedHashMap<String,HFColumn> fields = new LinkedHashMap<String,HFColumn>();
	
	protected int position = 0;
	protected boolean done = false;
	protected boolean endOfData = false;
	protected boolean actif = true;	
	protected long handle;
	protected Object[] values = null;
	protected Object[] currentValues = null;
	protected HFRecord parent;
	protected Object[] cache2 = null;
	private boolean active;
	
	protected Filtre currentIndex = null;
	
	@Override
	public WDObjet getBorneMax()
	{
		// Définition textuelle du filtre courant, ou chaîne vide s'il n'y en a pas
		return new WDChaine((currentIndex!=null ? currentIndex.getDefinition() : "") );
	}
  
  private final void resetQuery(String p_e) {
    signalerErreur(p_e,"",0,"");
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
          WDHF_Manager.checkError(hf);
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
        sqlWhere = messages[29] + formatCondition(p_column,p_filter,2,true,true,false);
      }
      else if(p_useFilter && isFiltreActif() && !currentIndex.getCondition().equals("")) {
        sqlWhere = messages[29] + currentIndex.getCondition();
      }
            
      // Construit la requete
      String query = wdConnexion.getDialect().buildSelect(sqlSelect, sqlFrom, sqlWhere, "", -1);
  
      // Exécution de la requête
      if (!wdConnexion.getDialect().execute(query, true)) {
        handleError(wdConnexion, "");
        return -1;
      }
      
      // Parcours des résultats
      java.lang.Integer wdNombre = wdConnexion.getDialect().getInteger(1,true);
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
      currentValues[p_column.getIndex()] = p_column.getValue();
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
	  if (rowNav.getPosition() >= position) {
	    boolean hasCache = false;
	    Object[] wdFetch = null;
	    if (p_recordCount == 1) {
	      if (wdSens) {
	        wdFetch = rowNav.readNext(this);
	      }
	      else {
	        wdFetch = rowNav.readPrevious(this);
	      }
	    }
	    else {
	      if (wdSens) {
	        wdFetch = rowNav.readNextN((int)p_recordCount,this);
	      }
	      else {
	        wdFetch = rowNav.readPreviousN((int)p_recordCount,this);
	      }
	    }
	    hasCache = (wdFetch != null);
	    if (hasCache) {
	      setValues(wdFetch,p_append);
	      return true;
	    }
	    else if(rowNav.isEndOfFile()){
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
	    rowNav.setPosition(position);
	    rowNav.setIndex(-1);
	    rowNav.setReverse(p_reverse);
	  }        
	  else {
	    rowNav.setPosition(position);
	    rowNav.setIndex(-1);
	    rowNav.setReverse(p_reverse);    
	    if(done) {
	      // Restaure le curseur sur le dernier enregistrement chargé en cache
	      if(cache2!=null) {
	        rowNav.setLastValues(cache2);
	      }
	      else {
	        rowNav.setLastValues(values);  
	      }
	    }
	  }
	  // This is cleared before re-querying; refreshCurrentRecord sets it again.
	  rowNav.setStale(false);
	  // Ouverture d'une connexion pour pouvoir pré-charger en allant sur le serveur
	  WDHF_Connexion wdConnexion = getConnexion2("", true, true);
	  if (wdConnexion == null) {
	    return false;
	  }
	  String wdFrom = wdConnexion.getDialect().buildFrom(this);
	
	  String wdOrder = getNomChemin(p_column,rowNav.isAscending());                
	  Object[] orders = getDependentItems(p_column);
	  String where = "";
	  String nomTableWhere = "";
	  // Construction du where, partie discriminante
	  if (orders != null && orders.length > 0) {
	    Object[] lastFetch = rowNav.getLastValues(); 
	    if (lastFetch == null) {
	      lastFetch = values; // On prend les valeurs actuelles
	    }
	    else {
	      // Sinon on prend les dernières valeurs du curseur
	      lastFetch = rowNav.getLastValues(); 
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
      long wdNombreAnticipe = rowNav.getFetchSize();
      // Pour pré-charger sur le serveur
      SqlDialect options = wdConnexion.getDialect();
      if(options.supportsPaging()){
        query = options.buildPagedSelect(wdFrom, wdOrder, where,nomTableWhere,nbEnregParcourirSuppl,wdNombreAnticipe,getKeyColumn().getSqlName(true,options),p_reverse);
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
      query = wdConnexion.getDialect().buildSelect(wdFrom, wdOrder, where, nomTableWhere, rowNav.getFetchSize()); 
    }  
	  boolean resultat = connecter(query, wdConnexion, true);
	  if (!resultat) {
	    return false;
	  }
	  int recordCount = rowNav.getFetchSize();
	  int fetchResult = wdConnexion.getDialect().fetchIntoCache(this,rowNav);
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
	  Object[] querySetup = rowNav.readNext(this);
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
      HFColumn currentRow=(HFColumn)getRubriqueById(currentIndex.getRubriqueId());
      if(currentRow!=null) {
        if(currentRow.isFilterItem() && currentRow.getNavigator()!=null) {
          // Repositionne le curseur de la rubrique du filtre sur l'enregistrement courant
          currentRow.getNavigator().setPosition(position);        
          // Marks the filter item's cursor for reloading at the current record.
          currentRow.getNavigator().setStale(true);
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
         if(col.needsConversion() && !isEtatOuvert() && getConnexionHF().getConnectionType()==3){
           result = new StringBuffer(SqlExpressions.convertColumn(tableName, col.getConversionInfo()));
         }
         result.append(messages[18]);
         result.append(getOptions().formatTextValue(col,val.toString(),op));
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
}
