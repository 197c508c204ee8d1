package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.database.AbstractDataSource;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

@ClassAnnotation(types = WDAPIHF.class)
public class HFRecord extends AbstractDataSource implements RecordSource, HFCountable, HFCloseable {
	private static final String[] messages; 
	
	protected LinkedHashMap<String, HFColumn> fields = new LinkedHashMap<>();
	protected HFColumn currentField = null;
	protected Filtre currentIndex = null;
	protected long handle;
	private boolean initialized;
    protected boolean endOfData = false;
    protected boolean actif = true;
    protected Object[] values = null;
    protected Object[] currentValues = null;
    protected HFColumn currentRubrique = null;
    protected HashMap cache = null;
    protected boolean dirty = false;
    protected boolean dirty2 = false;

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
                        clause.append(formatCondition(field, this.values[field.getIndex()], 1, true, true, true));
                    } else {
                        clause = new StringBuffer(messages[46]);
                        clause.append(formatCondition(field, this.values[field.getIndex()], 1, true, true, true));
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
		try { success = connection.getDatabaseAccess().executeSql(expression.toString(), 1); } catch (NumberFormatException e) { throw e; }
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
            value = hf.getInfo(getHandle(), _info);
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
        ErrorInfo info = new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getNomFonction()), this.getName());
        contexte.addEntry(info);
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
        ErrorInfo info = new ErrorInfo(73001, MessageFormatter.format(messages[0], WDAppelContexte.getContexte().getNomFonction()), this.getName());
        contexte.addEntry(info);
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
            filterBuffer.append(this.formatValueCondition(field, data[1] + sprefix, _operateur, _typeJoker, false));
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
            filterString.append(field.getName(false, null));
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
                    condition.append(this.formatCondition(lastCol, _valeurs[lastCol.getIndex()], 1, _typeJoker, true, false));
                    condition.append(messages[62]);
                    nbParenthesesOuvrantes += 2;
                }
                condition.append(this.formatCondition(field, _valeurs[field.getIndex()], 0, _typeJoker, true, false));
                lastCol = field;
                continue;
            }
            lastFilterCol = lastCol;
            HashMap map = field.getComponents();
            Iterator itKeys = map.keySet().iterator();
            while (itKeys.hasNext()) {
                String linkName = itKeys.next().toString();
                HFColumn linkfield = (HFColumn)this.getLink(linkName);
                boolean linkfieldFiltered = linkfield.isAscending();
                try {
                    linkfield.setAscending((Boolean)map.get(linkName));
                    if (lastFilterCol != null) {
                    	condition.append(messages[68]);
                    	condition.append(this.formatCondition(lastFilterCol, _valeurs[lastFilterCol.getIndex()], 1, _typeJoker, true, false));
                    	condition.append(messages[62]);
                    	nbParenthesesOuvrantes += 2;
                    }
                } catch (NumberFormatException e) { throw e; }
                condition.append(this.formatCondition(linkfield, _valeurs[linkfield.getIndex()], 0, _typeJoker, true, false));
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
                resultat = _creationMemo ? hf.addRecordWithMemo(this.getHandle(), _nomMemo, _cheminMemo, _commentaire, _vinculer) : hf.addRecord(this.getHandle(), _nomMemo, _cheminMemo, _commentaire, _vinculer);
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
            HFDatabaseAccess dscDB = connection.getDatabaseAccess();
            if (!_creationMemo) {
                boolean success;
				try { success = dscDB.executeQuery(dscDB.buildQuery(this.getFormattedValue(true, dscDB)), false); } catch (NumberFormatException e) { throw e; }
                if (!success) {
                	handleError(connection, "");
                    return false;
                }
            } else {
                if (dscDB.executeQuery(dscDB.buildStatement(messages[64], this.getFormattedValue(true, dscDB), "", "", 0), false)) {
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
        contexte.addEntry(info);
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
                catch (WDHF_Exception ignored) {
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

    public final Cle getRubriqueById(Integer _id) {
    	Object result = null;
    	try {
    		if (this.cache != null)
    			result = this.cache.get(_id);
    	} catch (NumberFormatException e){ throw e; }
        return (Cle)result;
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
			    this.currentValues = this.getValues();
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
}
