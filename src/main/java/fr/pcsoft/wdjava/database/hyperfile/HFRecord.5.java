package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.annotation.ClassAnnotation;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.AbstractDataSource;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.sql.SqlHelper;
import fr.pcsoft.wdjava.jni.WDJNIException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

@ClassAnnotation( types = WDAPIHF.class )
public class HFRecord extends AbstractDataSource implements RecordSource,HFCountable,HFCloseable
{
	/**
	 * Separator after which the cached key is kept when the state is reset.
	 */
	private static final String SEPARATEUR;
	private static final String[] messages;
	protected String name;
	private String defaultRequest;
	private String cachedKey;
	protected LinkedHashMap<String,HFColumn> fields;
	protected HFColumn currentField;
	protected int position;
	protected boolean done;
	protected Object[] values;
	protected Object[] currentValues;
	protected Object[] cache2;
	protected Filtre currentIndex;
	protected boolean dirty2;
	protected HFColumn currentItem;
	protected Boolean cachedBoolean;
	protected boolean finished;
	protected boolean dirty;
	protected byte connexionState;
	protected String defaultConnexionName;
	protected long handle;
	protected boolean indexe;
	private ArrayList pending;
	protected HFRecord parent;
	protected boolean flagA;
	private boolean active;
	private int bufferSize;
	private int rowCount;
	private boolean initialized;
	private int mode;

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
			hfnr.reset(field.duplicate());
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
				long ricd = indexToUse.getNativeId();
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
				WDHF_Manager.reportException(_e, wdhf);
			}
			// On failure currentIndex keeps its previous filter.
			if (index == null || index.equals(""))
				WDHF_Manager.reportError(wdhf);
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
				WDHF_Manager.reportException(_e, wdhf);
			}
			if (!deleted)
				WDHF_Manager.reportError(wdhf);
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
				result = wdhf.positionRecord(handle, position, (int) action);
				if (!result)
					WDHF_Manager.reportError(wdhf);
			} catch(WDJNIException _e) {
				WDHF_Manager.reportException(_e, wdhf);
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
				long iID = indexToUse.getNativeId();
				rc = wdhf.getPosition(handle, iID, pct);
			} catch(WDJNIException _e) {
				WDHF_Manager.reportException(_e, wdhf);
				return rc;
			}
			if (rc == -1)
				WDHF_Manager.reportError(wdhf);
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
				if (item.isUniqueIdentifier()) {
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
					WDHF_Manager.reportError(wdhf);
				return result;
			} catch(WDJNIException _e) {
				WDHF_Manager.reportException(_e, wdhf);
			}
		}
		// Reached when no connection is open or the native call threw.
		WDHF_Contexte.getActiveContext().setSession(new ErrorInfo(73001, MessageFormatter.format(messages[0], MessageFormatter.getString(messages[82])), getName()));
		return false;
	}

	public boolean setElementState(int elementType, int status) {
		Integer ne = new Integer(elementType);
		Cle c1 = getRubriqueById(ne);
		// An id with no matching key returns false without changing any state.
		return c1 != null ? applyOpenState(ne,c1,status) : false;
	}

	public boolean resetState() {
		final Collection<HFColumn> items = fields.values();
		for (HFColumn item :items) {
			item.clearValue();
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
		String[] ids = StringUtils.split(listNames("", "", 22));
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
			itemName = item.getFullName(true, null);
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
					if (item.requiresConversion() && getConnexionHF().getType() == 3)
						expression = new StringBuffer(SqlHelper.formatItemName(itemName, item.getType()));
					return expression.append(messages[18]).append(getProvider().formatValue(item, value.toString(), comparisonType)).toString();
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
		return expression.append(getProvider().formatValue(item, value, comparisonType)).toString();
	}

	public void setCurrentRecord(Object[] record) {
		// With a connection open the native layer loads the record into the fields. Otherwise a
		// copy is kept in currentValues.
		if (isEtatOuvert()) {
			WDHF wdhf = getHF();
			try {
				wdhf.loadRecord(this, fields.values().toArray(), record);
			} catch(WDJNIException _e) {
				WDHF_Manager.reportException(_e, wdhf);
			}
		} else
			currentValues = copyRecord(record);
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
}
