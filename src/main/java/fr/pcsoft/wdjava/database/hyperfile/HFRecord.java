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

@ClassAnnotation(api = WDAPIHF.class)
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
					rowCount = (int)hf.getInfo(getHandle(), 97);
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
				copie.currentField = (HFColumn)copie.getMember(currentField.getName());
			}
			if(currentRubrique!=null)
			{
				copie.currentRubrique = (HFColumn)copie.getMember(currentRubrique.getName());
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
					copie.currentItem = (HFColumn)copie.getMember(currentItem.getName());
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
		sbRequete.append(getNomAffiche());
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

			if(rubEnCours.isIdentifier())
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
					sbWhereDb.append(formatCondition(rubEnCours, values[rubEnCours.getIndex()], 1, true, true, true));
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
					sbRequete.append(rubEnCours.getQualifiedName(true, null));
					sbRequete.append(messages[52]);
				}
				else
				{
					lstValeur.add(value);
					sbRequete.append(rubEnCours.getQualifiedName(true, null));
					sbRequete.append(messages[50]);
				}
			}
			else
			{
				sbRequete.append(formatCondition(rubEnCours, currentValues[rubEnCours.getIndex()], 1, true, false, true));
			}
			if(rubEnCours.isIdentifier()||rubEnCours.isKey())
			{
				sbWhereDb = new StringBuffer(messages[46]);
				sbWhereDb.append(formatCondition(rubEnCours, values[rubEnCours.getIndex()], 1, true, true, true));
				avecMemo = true;
			}
			else if(!avecMemo&&rubEnCours.getType()!=30)
			{
				if(nbChamp!=0)
					sbWhereDb.append(messages[8]);
				sbWhereDb.append(formatCondition(rubEnCours, values[rubEnCours.getIndex()], 1, true, true, true));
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
		WDHF_Contexte.getInstance().addError(new ErrorInfo(73001, MessageFormatter.format(HFRecord.messages[0],
			WDAppelContexte.getContexte().getFunctionName()), getName()));
		return false;
	}

}
