/*
 * Holds one database context: named connections, loaded file records and queries, each stored
 * under its lowercased, normalized name, plus the current and default record, error information, a
 * native WDHF object created on demand and a list of HfAction entries. Each instance is added to
 * the static INSTANCES registry when constructed or copied, and is removed when close runs
 * inutiliser, which also disconnects connections and releases records, queries, the native handle
 * and the WDHF. Name lookups go from loaded records to queries and, in getElement and
 * resolveRequete, on to loading a query description from the project.
 */
package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextProvider;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.resources.AssetLookup;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.DatabaseItem;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.record.ComplexRecord;
import fr.pcsoft.wdjava.database.hf.record.RecordEntry;
import fr.pcsoft.wdjava.database.hf.record.SimpleRecord;
import fr.pcsoft.wdjava.database.hf.record.WideRecord;
import fr.pcsoft.wdjava.database.hf.requete.HFRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.xml.ContextXmlHandler;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.Closeable;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class WDHF_Contexte
	extends HFContext
	implements
	Cloneable
{
	/**
	 * Message texts chosen by index for log entries, debug checks and the report built in getInfo;
	 * they are built once, when the class loads.
	 */
	private final static String[] STRINGS=
	{
	 decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	,decode(toChars(""))
	};


	/**
	 * Registry of live contexts; every access synchronizes on the list itself, which findByHandle
	 * relies on to scan while register and unregister may run on other threads.
	 */
	static final LinkedList<WDHF_Contexte> INSTANCES=new LinkedList<WDHF_Contexte>();
	public final static ContextProvider<WDHF_Contexte> CREATOR =new HFContextCreator();
	/**
	 * Connections keyed by lowercased, normalized name; the LinkedHashMap keeps insertion order,
	 * so iterateConnexions and copy visit them in the order they were added. inutiliser sets it to
	 * null, so a closed context must not be used again.
	 */
	private LinkedHashMap connexions=new LinkedHashMap();

	/**
	 * Records keyed the same way; a record whose parent is set is a sub-query, which copy handles
	 * apart.
	 */
	private HashMap elements=new HashMap();

	/**
	 * Queries keyed by normalized name in addRequete, but findRequete and removeRequete read it
	 * with the key exactly as passed.
	 */
	private HashMap requetes=new HashMap();
	private String label=null,path=null;
	private HFRecord currentElement=null,defaultElement=null;
	private int depth=0;
	private boolean locked=false,active=false;
	private ErrorInfo errorInfo=null;
	private int counter=0;
	private String currentName="";

	private WDHF wdhf=null;
	/**
	 * -1 means no native handle; inutiliser only releases values above zero.
	 */
	private long handle=-1;
	private int mode=0;

	/**
	 * Stays null until the first addEntry.
	 */
	private LinkedList<HfAction> entries=null;

	/**
	 * Teardown order matters: the context is first taken out of the registry so findByHandle can
	 * no longer return it, then connections, records, queries, the native handle, the WDHF and the
	 * error information are released in turn, and the maps are left null.
	 */
	private void inutiliser()
	{
		unregister(this);

		Iterator<WDHF_Connexion> iterator=connexions.values().iterator();
		WDHF_Connexion connexion;
		while(iterator.hasNext())
		{
			// A failed disconnect is logged and the loop goes on, so one failing connection does
			// not keep the rest connected.
			try
			{
				connexion=iterator.next();
				try
				{
					if (connexion.isConnected())
						connexion.disconnect(this);
				}
				catch (WDException e)
				{
					throw e;
				}
			}
			catch (WDException eInut)
			{
				DebugChecks.logError(STRINGS[12],eInut);
			}
		}
		connexions.clear();
		connexions=null;

		if (elements!=null)
		{
			Iterator<HFRecord> iteratorElement=elements.values().iterator();
			HFRecord element;
			while(iteratorElement.hasNext())
			{
				element=iteratorElement.next();
				if (element!=null)
				{
					try
					{
						element.release();
					}
					catch (WDException e)
					{
						throw e;
					}
				}
			}
			elements.clear();
			elements=null;
		}
		if (requetes!=null)
		{
			Iterator<HFRequete> iteratorRequete=requetes.values().iterator();
			HFRequete requete=null;
			while(iteratorRequete.hasNext())
			{
				requete=iteratorRequete.next();
				if (requete!=null)
				{
					try
					{
						requete.release();
					}
					catch (WDException e)
					{
						throw e;
					}
				}
			}
			requetes.clear();
			requetes=null;
		}
		try
		{
			// The native handle is released through a static method found by reflection at run
			// time; any failure there is logged only.
			if (handle>0)
			{
				// the class and the static method are looked up by name
				try
				{
					Class<?> clazz=Class.forName(STRINGS[11]);
					Method method=clazz.getMethod(STRINGS[10],new Class[] { long.class });
					method.invoke(null,new Object[] { new Long(handle) });
				}
				catch (Exception eInutHandle)
				{
					DebugChecks.logError(STRINGS[9],eInutHandle);
				}
				// Reset even when the release call failed, so a second close does not try again.
				handle=-1;
			}
			try
			{
				if (wdhf!=null)
				{
					wdhf.release();
					wdhf=null;
				}
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e,wdhf);
			}

			try
			{
				if (errorInfo!=null)
				{
					errorInfo.clear();
					errorInfo=null;
				}
			}
			catch (WDException e)
			{
				throw e;
			}
			label=null;
			path=null;
			currentElement=defaultElement=null;

			currentName=null;
			if (entries!=null)
			{
				entries.clear();
				entries=null;
			}
		}
		catch (WDException eI)
		{
			throw eI;
		}
	}

	/**
	 * Scans the entries in insertion order; an entry matches when its code equals the requested
	 * one or is 32, which matches any code. With a description, a labelled entry whose label
	 * differs (StringUtils.compare with option 20) is skipped. Example: entries (5,"a") then
	 * (32,null), findEntry(5,"b") skips the first and returns the second. Returns null when no
	 * entry list exists.
	 */
	public final HfAction findEntry(int int_typeinfo,String str_description)
	{
		if (entries!=null)
		{
			HfAction r=null;
			Iterator<HfAction> i=entries.iterator();
			HfAction information;
			while(i.hasNext())
			{
				information=i.next();
				try
				{
					if (information.getCode()==int_typeinfo||information.getCode()==32)
					{
						if (str_description!=null)
						{
							if (information.getLabel()!=null&&StringUtils.compare(str_description,information.getLabel(),20)!=0)
							{
								if (information.getLabel()==null)
									r=information;
								continue;
							}
						}
						return information;
					}
				}
				catch (WDException e)
				{
					throw e;
				}
			}
			return r;
		}
		return null;
	}

	/**
	 * Applies the same lowercasing and normalization as addConnexion, so callers may pass the name
	 * in any case.
	 */
	public WDHF_Connexion getConnexion(String str)
	{
		str=StringUtils.normalizeName(str.toLowerCase());
		return (WDHF_Connexion)connexions.get(str);
	}

	// Text of the requested information: from the error information when there is one, else from the WDHF once locked
	public final String getInfo(int code)
	{
		// Error information, when present, takes precedence over the WDHF as the source of every
		// code.
		ErrorInfo info=getSession();
		if (info!=null)
		{
			switch (code)
			{
			// Codes 19 and 1089 build a multi-line report from formatted message texts, the name
			// held by the current call context, the error code, message and detail; 1070 keeps
			// only the code, message and detail.
			case 19:
			case 1089:
				return new StringBuffer("")
						.append(StringUtils.format(STRINGS[2],new String[] { STRINGS[5] })).append(STRINGS[1])
						.append(StringUtils.format(STRINGS[4],new String[] { WDAppelContexte.getContexte().getCurrentName() })).append(STRINGS[1])
						.append(StringUtils.format(STRINGS[8],new String[] { String.valueOf(info.getCode()) })).append(STRINGS[1])
						.append(STRINGS[3]).append(STRINGS[6]).append("\n")
						.append(STRINGS[7]).append(STRINGS[1]).append(info.getMessage()).append(STRINGS[1])
						.append(info.getDetail()).toString();
			case 1070:
				return new StringBuffer("")
						.append(StringUtils.format(STRINGS[8],new String[] { String.valueOf(info.getCode()) }))
						.append(STRINGS[1]).append(STRINGS[7])
						.append(STRINGS[1]).append(info.getMessage()).append(STRINGS[1])
						.append(info.getDetail()).toString();
			case 1071:
				return info.getSource();
			case 1072:
				return info.getHint();
			case 1073:
				// Code 1073 answers with the path of the loaded description file, not with
				// anything from the error information.
				return path;
			case 1083:
				return String.valueOf(info.getLevel());
			case 1086:
				return info.getDetail();
			case 1090:
				return info.getStack();
			case 1091:
				return info.getExtra();
			default:
				return "";
			}
		}
		// Without error information the WDHF is asked only once the context is locked; getWdhf may
		// create it here, and a JNI failure is handled and yields an empty string.
		if (isLocked())
		{
			WDHF wdhfInfo=null;
			try
			{
				wdhfInfo=getWdhf();
				return wdhfInfo.getInfo(code);
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e,wdhfInfo);
				return "";
			}
		}
		return "";
	}

	/**
	 * The flag is not used; the context is the one the call context holds for HFContext.
	 */
	public static WDHF_Contexte getCurrent(boolean b)
	{

		return (WDHF_Contexte)WDAppelContexte.a(HFContext.class);
	}
	/**
	 * Clones this context and replaces every shared collection. With b false the copy is full:
	 * queries are duplicated, error information copied and current and default record re-pointed
	 * by name to the copies. With b true it is fresh: sub-queries are dropped, the query map is
	 * empty and depth, flags, error information, current and default record and counter are
	 * cleared. Both kinds get handle -1 and are registered; if cloning fails, the failure is
	 * logged and this same context is returned.
	 */
	@Override
	public WDHF_Contexte copy(boolean b)
	{
		WDHF_Contexte r=null;
		try
		{
			r=(WDHF_Contexte)super.clone();
			try
			{
				if (wdhf!=null)
					r.wdhf=wdhf.duplicate(b);
			}
			catch (WDJNIException eDupliquerContexte)
			{
				WDHF_Manager.handleException(eDupliquerContexte,wdhf);
			}
			// Capacity is size divided by the load factor so the copied entries fit without
			// rehashing; 3 connections give (int)(3/0.75)=4.
			r.connexions=new LinkedHashMap(this.connexions!=null?(int)((double)this.connexions.size()/0.75d):10,0.75f);
			if (this.connexions!=null)
			{
				String sClef;
				WDHF_Connexion connexionAjouter;
				WDHF_Connexion connexion;
				Iterator<Object> iterator=this.connexions.keySet().iterator();
				while(iterator.hasNext())
				{
					sClef=iterator.next().toString();
					connexion=(WDHF_Connexion)this.connexions.get(sClef);
					connexionAjouter=connexion.duplicate(wdhf);
					r.connexions.put(sClef,connexionAjouter);
				}
			}
			r.elements=new HashMap(this.elements!=null?(int)((double)this.elements.size()/0.75d):10,0.75f);
			if (this.elements!=null)
			{
				HFRecord elementAjouter;
				HFRecord element;
				boolean bEstSousRequete;
				String sClef;
				Iterator<Object> iterator=this.elements.keySet().iterator();
				while(iterator.hasNext())
				{
					sClef=iterator.next().toString();
					element=(HFRecord)this.elements.get(sClef);
					// A sub-query is recognised by its parent; in a full copy, r.findElement looks
					// the parent up by name among records already placed in r, then among r's
					// queries.
					bEstSousRequete=element.parent!=null;
					if (bEstSousRequete&&b)
						continue;
					elementAjouter=(HFRecord)element.duplicate(b);
					if (bEstSousRequete)
						elementAjouter.parent=r.findElement(element.parent.getName());

					r.elements.put(sClef,elementAjouter);
				}
			}
			if (!b)
			{
				r.requetes=new HashMap(requetes!=null?requetes.size():10,0.75f);
				if (requetes!=null)
				{
					String sClef;
					HFRecord requete;
					Iterator<Object> iterator=requetes.keySet().iterator();
					while(iterator.hasNext())
					{
						sClef=iterator.next().toString();
						requete=(HFRecord)requetes.get(sClef);
						r.requetes.put(sClef,requete.duplicate(b));
					}
				}
				if (errorInfo!=null)
					r.errorInfo=errorInfo.copy();

				if (currentElement!=null)
					r.currentElement=r.findElement(currentElement.getName());
				if (defaultElement!=null)
				{
					// When default and current were the same object, the copy keeps them as one
					// object too.
					if (defaultElement==currentElement)
					{
						r.defaultElement=r.currentElement;
					}
					else
					{
						r.defaultElement=r.findElement(defaultElement.getName());
					}
				}
			}
			else
			{
				// A fresh copy starts with an empty query map instead of the map it shares with
				// this context after the clone.
				if (r.requetes!=null)
					r.requetes=new HashMap((int)((double)requetes.size()/0.75d),0.75f);
				r.depth=0;
				r.active=false;
				r.errorInfo=null;
				r.locked=false;
				r.currentElement=r.defaultElement=null;
				r.counter=0;
			}
			// The copy never shares the native handle, so closing it cannot release this context's
			// handle.
			r.handle=-1;
			if (entries!=null)
				r.entries=(LinkedList<HfAction>)entries.clone();
			register(r);

		}
		catch (CloneNotSupportedException e)
		{
			DebugChecks.logError(STRINGS[13],e);
			r=this;
		}
		return r;
	}
	public String getPath()
	{
		return path;
	}

	public final int getMode()
	{
		return mode;
	}

	/**
	 * Every context created here is registered at once; only inutiliser removes it.
	 */
	WDHF_Contexte()
	{
		register(this);
	}
	/**
	 * Operation codes 16 to 19 select equality, greater-or-equal, less-or-equal and contains, each
	 * called with true and 0L; any other code fails a debug check and yields false.
	 */
	public boolean evaluate(int operation,WDObjet value,WDObjet next)
	{
		boolean result=false;
		try
		{
			switch (operation)
			{
			case 16:
				result=WDHF_Manager.compare(value,next,true,0L);
				break;
			case 17:
				result=WDHF_Manager.isGreaterOrEqual(value,next,true,0L);
				break;
			case 18:
				result=WDHF_Manager.isLessOrEqual(value,next,true,0L);
				break;
			case 19:
				result=WDHF_Manager.contains(value,next,true,0L);
				break;
			default:
				DebugChecks.fail(STRINGS[17]);
			}
		}
		catch (WDException e)
		{
			throw e;
		}
		return result;
	}
	/**
	 * Unlike getStoredHandle, this reads the handle from the WDHF and creates the WDHF when
	 * absent.
	 */
	public final long getHandle()
	{
		return getWdhf().getHandle();
	}
	/**
	 * A context loads at most one description: when a path is already set, or the description is
	 * empty, nothing happens. When the asset cannot be opened nothing changes; otherwise the
	 * stream is closed and the handler finished whether or not parsing failed, and the recorded
	 * path makes hasFile true afterwards.
	 */
	public void loadFile(String str_description,String str_description2)
	{
		boolean bFichierCharge=hasFile();
		DebugChecks.assertFalse(bFichierCharge,STRINGS[15]);
		if (bFichierCharge)
			return;

		DebugChecks.assertEmptyString(str_description,STRINGS[14]);
		if (StringUtils.isEmpty(str_description))
			return;

		InputStream is=AssetLookup.openAsset(str_description);
		if (is!=null)
		{
			ContextXmlHandler gestionnaire=new ContextXmlHandler(this);
			try
			{
				SAXParserFactory factory=SAXParserFactory.newInstance();
				// no external entities are resolved while reading the description
				try
				{
					factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
				}
				catch (Exception eFeature)
				{
					// parser without these features: it is used as it is
				}
				SAXParser parser=factory.newSAXParser();
				parser.parse(is,gestionnaire);
			}
			catch (Exception eAnalyse)
			{
				WDErreurManager.raiseError(MessageFormatter.format(STRINGS[16],new String[0]));
			}
			finally
			{
				StreamUtils.closeQuietly((Closeable)is);
				gestionnaire.finish();
			}
			path=str_description;
			label=str_description2;
		}
	}

	/**
	 * The name is used unchanged for both lookup and removal, so it must already be normalized;
	 * current and default record are cleared when they pointed to the released query.
	 */
	public void removeRequete(String str_description)
	{

		HFRequete requete=findRequete(str_description);
		if (requete!=null)
		{
			try
			{
				requete.release();
				if (currentElement==requete)
					currentElement=null;
			}
			catch (WDException e)
			{
				throw e;
			}
			try
			{
				if (defaultElement==requete)
					defaultElement=null;
			}
			catch (WDException e)
			{
				throw e;
			}
		}
		requetes.remove(str_description);
	}

	public RecordEntry createPairRecord(String str_00120_00119,String str_description)
	{
		return new SimpleRecord(str_00120_00119,str_description);
	}

	public final void setHandle(long handle)
	{
		this.handle=handle;
	}

	/**
	 * Created lazily; the access mode depends on the project's multi-user file setting, 1031 when
	 * set and 1030 otherwise, both with 1020.
	 */
	public WDHF getWdhf()
	{
		if (wdhf==null)
		{
			try
			{
				wdhf=WdhfFactory.create(this);

				boolean bEnModeGestionFichierMultiUtilisateur=WDAppelContexte.getContexte().getProjet().isModeGestionFichierMultiUtilisateur();
				if (bEnModeGestionFichierMultiUtilisateur)
					wdhf.setAccessMode(1031,1020);
				else
					wdhf.setAccessMode(1030,1020);
			}
			catch (WDJNIException e)
			{
				WDHF_Manager.handleException(e,wdhf);
			}
		}
		return wdhf;
	}

	public final void setCurrentName(String currentName)
	{
		this.currentName=currentName;
	}

	public ErrorInfo getSession()
	{
		return errorInfo;
	}

	/**
	 * Matches on the WDHF's handle, not on the stored handle field, and skips contexts that have
	 * no WDHF yet so none is created during the scan.
	 */
	public static final WDHF_Contexte findByHandle(long handle)
	{
		synchronized(INSTANCES)
		{
			Iterator<WDHF_Contexte> iterator=INSTANCES.iterator();
			WDHF_Contexte context;
			while(iterator.hasNext())
			{
				context=iterator.next();
				if (context.hasWdhf() && context.getHandle()==handle)
					return context;
			}
		}
		return null;
	}

	public boolean hasWdhf()
	{
		try
		{
			return wdhf!=null;
		}
		catch (WDException e)
		{
			throw e;
		}
	}

	/**
	 * A connection with the same normalized name replaces the earlier one.
	 */
	public void addConnexion(WDHF_Connexion connexion)
	{
		String sName=connexion.getName().toLowerCase();
		sName=StringUtils.normalizeName(sName);
		connexions.put(sName,connexion);
	}

	/**
	 * An empty name returns the default record. Otherwise the normalized name is looked up among
	 * records; for names under 3 characters, records are also scanned for a description equal
	 * ignoring case; then queries are tried, loading from the project if needed. Example: "AB" not
	 * stored as a key but equal to a record's description "ab" returns that record. When b is true
	 * the result becomes current, not default.
	 */
	public HFRecord getElement(String str,boolean b)
	{
		HFRecord element=null;
		if (str.equals(""))
			element=getDefaultElement();
		else
		{
			element=getLoadedElement(StringUtils.normalizeName(str.toLowerCase()));
			if (element==null&&str.length()<3)
			{
				Iterator<HFRecord> iterator=elements.values().iterator();
				HFRecord elementEncours;
				while(iterator.hasNext())
				{
					elementEncours=iterator.next();
					if (elementEncours.getDescription().equalsIgnoreCase(str))
					{
						element=elementEncours;
						break;
					}
				}
			}
			if (element==null)
				element=resolveRequete(str);
		}
		if (b&&element!=null)
			setElement(element,false);

		return element;
	}

	public HFRecord getLoadedElement(String str)
	{
		HFRecord element=null;
		str=str.toLowerCase();
		str=StringUtils.normalizeName(str);
		element=(HFRecord)elements.get(str);

		return element;
	}

	/**
	 * The previous error information is cleared before being replaced, and the new message is
	 * passed to the error manager for the current call context.
	 */
	public void setSession(ErrorInfo information)
	{
		try
		{
			if (errorInfo!=null)
				errorInfo.clear();
		}
		catch (WDException e)
		{
			throw e;
		}
		errorInfo=information;
		WDErreurManager.setErrorMessage(WDAppelContexte.getContexte(),information.getMessage());
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active=active;
	}

	/**
	 * Splits on tabs: one field gives a SimpleRecord, two a ComplexRecord, three or more a
	 * WideRecord built from the first three, and the whole string is kept as raw value.
	 * String.split drops trailing empty fields, so "a\t" gives ["a"] and a SimpleRecord, while
	 * "a\tb" gives ComplexRecord("a","b"). Null or empty input returns null.
	 */
	public RecordEntry parseRecord(String str)
	{
		SimpleRecord enreg=null;
		String[] data=null;
		try
		{
			if (str!=null&&!str.equals(""))
			{
				int nb=0;
				data=str.split("\t");
				nb=data.length;
				if (nb==0||nb==1)
					enreg=new SimpleRecord(str);
				else
					if (nb==2)
						enreg=new ComplexRecord(data[0],data[1]);
					else
						enreg=new WideRecord(data[0],data[1],data[2]);

				enreg.setRawValue(str);
			}
		}
		catch (WDException e)
		{
			throw e;
		}

		return enreg;
	}

	public final boolean isLocked()
	{
		return locked;
	}

	/**
	 * Once locked, getInfo without error information reads from the WDHF; reset and a fresh copy
	 * unlock.
	 */
	public final void lock()
	{
		locked=true;
	}

	public Iterator iterateElements()
	{
		return elements.values().iterator();
	}
	public RecordEntry createRecord(String str,String str2,String str3,String str4,String str5)
	{
		ComplexRecord complexe=new ComplexRecord(str,str2,str3,str4,str5);
		return complexe;
	}

	public HFRequete getRequete(String str)
	{
		HFRequete requete=null;
		str=str.toLowerCase();
		str=StringUtils.normalizeName(str);
		requete=(HFRequete)requetes.get(str);

		return requete;
	}

	public RecordEntry createRecordWide(String str,String str2,String str3,String str4,String str5,String str6,String str7,String str8)
	{
		return new WideRecord(str,str2,str3,str4,str5,str6,str7,str8);


	}

	public void setCurrentElement(HFRecord element)
	{
		currentElement=element;
	}

	/**
	 * Field looks the name up only in the current record, so it yields null when no record is
	 * current.
	 */
	public DatabaseItem fetchValue(String description,ValueType valueType)
	{
		DatabaseItem elementDefautDecouverte=null;
		switch(valueType)
		{
			case ConnexionField:
				elementDefautDecouverte=getConnexion(description);
				break;
			case Element:
				elementDefautDecouverte=getElement(description,true);
				break;
			case RequeteRecord:
				elementDefautDecouverte=resolveRequete(description);
				break;
			case Field:
				HFColumn rubriqueDecouverte=null;
				HFRecord recordDefaut=getCurrentElement();
				if (recordDefaut!=null)
					rubriqueDecouverte=recordDefaut.getField(description);

				elementDefautDecouverte=rubriqueDecouverte;
				break;
			default:
				elementDefautDecouverte=null;
				DebugChecks.fail(STRINGS[0]);
				break;
		}
		return elementDefautDecouverte;
	}

	/**
	 * Normalizes, then tries records and then stored queries; unlike resolveRequete it never loads
	 * a query from the project.
	 */
	public HFRecord findElement(String str)
	{
		HFRecord element=null;
		str=str.toLowerCase();
		str=StringUtils.normalizeName(str);
		element=getCachedElement(str);
		if (element==null)
		{
			element=findRequete(str);

		}
		return element;
	}

	/**
	 * Unlike setSession, the error information is dropped without calling clear on it.
	 */
	public void reset()
	{
		errorInfo=null;
		active=false;
		locked=false;
	}

	/**
	 * The released record is also unset as current or default record so neither points to it
	 * afterwards.
	 */
	public void removeElement(String str)
	{
		str=str.toLowerCase();
		str=StringUtils.normalizeName(str);
		HFRecord elementASupprimer=(HFRecord)elements.remove(str);
		if (elementASupprimer!=null)
		{
			try
			{
				elementASupprimer.release();
				if (currentElement==elementASupprimer)
					currentElement=null;
			}
			catch (WDException e)
			{
				throw e;
			}
			try
			{
				if (defaultElement==elementASupprimer)
					defaultElement=null;
			}
			catch (WDException e)
			{
				throw e;
			}
		}
	}
	public boolean hasFile()
	{
		try
		{
			return !StringUtils.isEmpty(path);
		}
		catch (WDException e)
		{
			throw e;
		}
	}

	/**
	 * Pre-increment: the first call returns 1, and a fresh copy restarts from 0.
	 */
	public int incrementCounter()
	{
		return ++counter;
	}

	public int countElements()
	{
		int count=(elements!=null?elements.size():0);
		return count;
	}

	/**
	 * The record always becomes current; it becomes default only when keepSelected is true.
	 */
	public void setElement(HFRecord element,boolean keepSelected)
	{
		try
		{
			currentElement=element;
			if (keepSelected)
				defaultElement=currentElement;
		}
		catch (WDException e)
		{
			throw e;
		}
	}

	public final void setMode(int mode)
	{
		this.mode=mode;
	}

	/**
	 * An earlier entry matching the new one by code and label is removed when the new entry has no
	 * label or both have labels, then the new one is appended; the list is created on first use.
	 */
	public final void addEntry(HfAction info)
	{
		if (entries!=null)
		{
			HfAction existing=findEntry(info.getCode(),info.getLabel());
			if (existing!=null)
			{
				if (info.getLabel()==null||info.getLabel()!=null&&existing.getLabel()!=null)
					entries.remove(existing);
			}
		}
		else
			entries=new LinkedList<HfAction>();

		entries.add(info);
	}

	/**
	 * Without a description every matching entry is removed, one per findEntry pass, until none
	 * remains; with a description at most one is removed.
	 */
	public final void removeEntries(int typeinfo,String str_description)
	{
		if (entries!=null)
		{
			HfAction information=null;
			while(true)
			{
				information=findEntry(typeinfo,str_description);
				if (information!=null)
					entries.remove(information);
				if (str_description==null&&information!=null)
					continue;

				break;
			}
		}
	}

	public final String getCurrentName()
	{
		return currentName;
	}

	public final long getStoredHandle()
	{
		return handle;
	}
	public void close()
	{
		inutiliser();
	}

	public int getDepth()
	{
		return depth;
	}

	public static WDHF_Contexte getActiveContext()
	{
		return getCurrent(true);
	}

	public Iterator iterateConnexions()
	{
		return connexions.values().iterator();
	}

	/**
	 * Builds the query from the project's description of that name and stores it, so later
	 * findRequete calls find it without reloading.
	 */
	public HFRequete loadRequete(String str)
	{
		HFRequete requete=null;
		WDDescRequeteWDR wdrrequete=WDAppelContexte.getContexte().getProjet().getRequeteWDR(str);
		if (wdrrequete!=null)
		{
			requete=new HFRequete(wdrrequete);
			addRequete(requete);
		}
		return requete;
	}

	public void addRequete(HFRequete requete)
	{
		String str=requete.getName().toLowerCase();
		str=StringUtils.normalizeName(str);
		requetes.put(str,requete);
	}

	public void addElement(HFRecord element)
	{
		String str=element.getName().toLowerCase();
		str=StringUtils.normalizeName(str);
		elements.put(str,element);
	}

	public HFRequete findRequete(String str)
	{
		return(HFRequete)requetes.get(str);
	}

	public HFRecord getDefaultElement()
	{
		return defaultElement;
	}

	/**
	 * Normalizes before lowercasing, the reverse of findElement.
	 */
	public HFRecord resolveElement(String str)
	{
		str=StringUtils.normalizeName(str).toLowerCase();
		HFRecord element=getCachedElement(str);
		if (element==null)
			element=findRequete(str);

		return element;
	}

	/**
	 * Uses the name exactly as given for both maps, so it must already be lowercased and
	 * normalized.
	 */
	public HFRecord lookupElement(String str)
	{
		HFRecord r=getCachedElement(str);
		if (r==null)
			r=findRequete(str);
		return r;
	}

	public Iterator iterateRequetes()
	{
		return requetes.values().iterator();
	}

	/**
	 * Returns the stored query, else loads it from the project; null when the project has no
	 * description of that name.
	 */
	public HFRequete resolveRequete(String str)
	{
		str=str.toLowerCase();
		str=StringUtils.normalizeName(str);

		HFRequete requete=findRequete(str);
		if (requete==null)
		{
			requete=loadRequete(str);

		}
		return requete;
	}

	public static final void register(WDHF_Contexte context)
	{
		synchronized(INSTANCES)
		{
			INSTANCES.add(context);
		}
	}

	/**
	 * Removes the given context, which need not be this one.
	 */
	public final void unregister(WDHF_Contexte context)
	{
		synchronized(INSTANCES)
		{
			INSTANCES.remove(context);
		}
	}

	public HFRecord getCachedElement(String str)
	{
		HFRecord r=(HFRecord)elements.get(str);
		return r;
	}
	public String getLabel()
	{
		return label;
	}

	public HFRecord getCurrentElement()
	{
		return currentElement;
	}
	/**
	 * Runs once when the class is loaded, so the listener is registered a single time whatever the
	 * number of contexts.
	 */
	static
	{
		ApplicationManager.getInstance().ajouterListener(new ContextReleaser());
	}

	// XOR with a key cycling over five values
	private static String decode(char[] chars) {
		for(int i=0,max=chars.length;max>i;i++) {
			int k=i%5;
			chars[i]=(char)(chars[i]^(k==0?63:k==1?95:k==2?59:k==3?68:39));
		}
		// Interned so equal texts share one String instance.
		return new String(chars).intern();
	}
	// A one-character string gets an extra XOR before decoding
	private static char[] toChars(String str) {
		char[] chars=str.toCharArray();
		if(chars.length == 1)
			chars[0]^=39;
		return chars;
	}

	/**
	 * Le contexte est en erreur depuis la dernière erreur d'une connexion : rien ne relit cet état, il n'est pas gardé.
	 */
	public void setErrorState(boolean errorState)
	{
	}
}
