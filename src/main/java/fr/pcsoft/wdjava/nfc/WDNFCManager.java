/*
 * Reads, writes and listens for NFC tags on Android, and models a tag's NDEF content as records
 * that can be written to a Parcel. The public static entry points first call checkNfcReady, which
 * rejects emulators and missing or disabled adapters, and then run a ReadTagOperation or
 * TagTransferOperation loader on the current activity. TagNFC.readFromTag turns each NdefRecord of
 * a tag's cached message into a TagRecord subclass through parseRecord. TagNFC.toNdefMessage and
 * writeToTag go the other way, asking each record for its NdefRecord. Each class carries a private
 * _p_ string or table, built at class load by its own decrypt and toChars pair, that supplies
 * message templates, encoding names and URI prefixes.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.EncodingUtils;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.CodePageUtils;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Static entry points to read, write and listen to NFC tags.
 *
 */
public class WDNFCManager 
{	
	public static final int DEFAULT_TIMEOUT = 350;
	private static final int STATE_UNKNOWN = -1;
	private static final int STATE_ENABLED = 1;
	private static final int STATE_DISABLED = 2;
	
	/**
	 * Built once at class load by passing each literal through decrypt and then toChars. The
	 * entries are used only as MessageFormatter templates, picked by index in the methods below.
	 */
	private static final String[] _p_ = new String[]{toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),};
	
	/**
	 * Get the Tag & content if reachable.
	 * 
	 * @return the {@link TagNFC} object, an ndef/ndefFormatable representation of Tag.
	 * @throws NfcException if NFC isn't ready or the tag can't be read.
	 */
	public final static TagNFC getTag() throws NfcException 
	{
		// Readiness is checked before the loader runs, so emulator (-8), missing-adapter and
		// disabled (-9) errors reach the caller with their own messages instead of the generic
		// read failure below.
		checkNfcReady();
				
		Activity activity = ActiviteUtils.getCurrentActivity();
		// The loader is bound to the current activity; execute runs the read and getResult hands
		// back the TagNFC it produced.
		Loader<TagNFC> loader = new ReadTagOperation(activity);
    	try
		{
    		loader.execute();
			return loader.getResult();
		}
		catch(Exception err)
		{
			// Every exception from the loader, including an NfcException, is rewrapped here with
			// the generic message and the cause's text, so any code the original carried is lost.
			throw new NfcException(MessageFormatter.format(_p_[1], new String[0]), err.getMessage());
		}
	}

	static final NfcAdapter getNfcAdapter() throws NfcException
	{
	    // Check for available NFC Adapter
		Activity activity = ActiviteUtils.getCurrentActivity(); 
		// getDefaultAdapter returns null when the device has no NFC hardware; that case becomes an
		// NfcException without an explicit code.
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) 
        {
        	throw new NfcException(MessageFormatter.format(_p_[2], new String[0]));
        } 		
		return adapter;
	}
	
	/**
	 * Check if NFC hardware is ready to use.
	 * This method throws NfcException if any problem prevent to use NFC operations :
	 * <ul>
	 * 	<li>Running on an emulator</li>
	 *	<li>No NFC hardware on the Android device</li>
	 *	<li>NFC hardware disabled on the Android device</li>
	 * </ul> 
	 * 
	 * @throws NfcException if an NFC hardware problem prevent to use NFC operations.
	 */
	protected final static void checkNfcReady() throws NfcException
	{
		// The emulator test comes first, so on an emulator the caller gets -8 even though no
		// adapter lookup is attempted.
		if(ApplicationManager.getInstance().isEmulator())
			throw new NfcException(MessageFormatter.format(_p_[3], new String[0]), -8);
		
        NfcAdapter nfcAdapter = getNfcAdapter();        
        // An adapter that exists but is switched off in settings is reported with code -9.
        if (!nfcAdapter.isEnabled()) 
        	throw new NfcException(MessageFormatter.format(_p_[4], new String[0]), -9);
	}
	
	/**
	 * Start listening on Tag detection by phone.
	 * Notification are informed by call to callback given as parameter.
	 * The hooking of the phone when a Tag appears is done by the current Window.
	 * 
	 * @param callback the callback that will be called when a NFC Tag is touched by phone.
	 * @throws NfcException throws it if NFC isn't available to use or enabled.
	 */
	public final static void startListening(Callbackable callback) throws NfcException
	{
		checkNfcReady();
		
        // Tag detection is hooked through the current window: an NfcEventDispatcher is built on it
        // and activated with the caller's callback.
        WDFenetre mf = (WDFenetre) WDAppelContexte.getContexte().getFenetreCourante();
        if(mf==null)
        	WDErreurManager.raiseError(MessageFormatter.format(_p_[0], new String[0]));
        new NfcEventDispatcher(mf).activate(callback);
	}
	
	/**
	 * Get the state of NFC Hardware integrated in your phone.
	 * To use NFC manager, the hardware should be present and enabled.
	 * @return 1 if NFC is enabled, 2 if it is disabled, -1 if no NFC adapter is available.
	 */
	public final static int getNfcState()
	{ 
		try
		{	
			// Unlike checkNfcReady, this does no emulator test. getNfcAdapter throws only when
			// there is no adapter, and that case maps to STATE_UNKNOWN (-1).
			return getNfcAdapter().isEnabled() ? STATE_ENABLED : STATE_DISABLED; 			
		}
		catch(NfcException e)
		{
			return STATE_UNKNOWN;
		}
	}

	/**
	 * Method to write and set read only a Tag.
	 *
	 * @param tag the tag to write.
	 * @param setReadOnly if set to true, after writing the content of the tag, it will be set to read only 
	 * 		and cannot be written again.
	 * @throws NfcException if NFC isn't ready or the write fails.
	 */
	public final static void writeTag(TagNFC tag, boolean setReadOnly) throws NfcException
	{
		// Same order as getTag: readiness first, then a TagTransferOperation carrying the tag and
		// the read-only flag.
		checkNfcReady();
		
		Activity activity = ActiviteUtils.getCurrentActivity();
		Loader<Void> loader = new TagTransferOperation(activity, setReadOnly, tag);
    	try
		{
    		loader.execute();
		}
		catch(Exception ex)
		{
			// An NfcException from the loader is rethrown unchanged so its code survives; any
			// other exception is wrapped with the generic message.
			if(ex instanceof NfcException)
				throw (NfcException)ex;
			else
				throw new NfcException(MessageFormatter.format(_p_[1], new String[0]), ex.getMessage());
		}
	}
	
	/**
	 * XORs each char in place with one of five keys chosen by its index modulo 5, then returns the
	 * interned String so equal results share one instance.
	 */
	private static String toChars(char[] c)
	{
		int l=c.length;			
		for(int i=0;l>i;i++)
		{
			switch(i%5)
			{
				case 0: c[i] = (char) (c[i] ^ 118);break; 
				case 1: c[i] = (char) (c[i] ^ 67);break; 
				case 2: c[i] = (char) (c[i] ^ 54);break; 
				case 3: c[i] = (char) (c[i] ^ 53);break; 
				default : c[i] = (char) (c[i] ^ 86);
			}
		}
		return new String(c).intern();
	}
	
	private static char[] decrypt(String s)
	{
		char[] c= s.toCharArray();
		// A one-character input gets an extra XOR with the fifth key before toChars applies its
		// own pass; longer inputs are returned as plain char arrays.
		if(c.length == 1)c[0]=(char) (c[0] ^ 86);
		return c;
	}
	/**
	 * MIME-media record: a MIME type string plus raw payload bytes, mapped to and from
	 * TNF_MIME_MEDIA NDEF records.
	 */
	static public class TagRecordMedia extends TagRecord
	{
		@SuppressWarnings("hiding")
		static private final String[] _p_ = new String[]{toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt(""))};
		private String mimeType;
		private byte[] payload;
		public static final Parcelable.Creator<TagRecordMedia> CREATOR = new MediaRecordCreator();

		@Override
		protected TagRecord copy() 
		{
			return new TagRecordMedia(this);
		}
		
		TagRecordMedia(Parcel in)
		{
			// Fields are read in the same order writeToParcel writes them (type, then bytes); the
			// two methods must change together.
			mimeType = in.readString();
			payload = in.createByteArray();
		}

		public TagRecordMedia(TagRecordMedia source) 
		{
			mimeType = source.mimeType;
			// The payload is copied into a new array so later edits to the copy's bytes do not
			// reach the source; a null payload stays null.
			if(source.payload!=null)
			{
				payload = new byte[source.payload.length];
				System.arraycopy(source.payload, 0, payload, 0, payload.length);
			}
		}

		@Override
		public NfcRecordType getType()
		{
			return NfcRecordType.MEDIA;
		}
		
		@Override
		public String toString()
		{
			// Concatenates label strings from _p_ with the MIME type and the payload length.
			StringBuilder sb = new StringBuilder(_p_[2]);
			sb.append(_p_[1]).append(mimeType);
			sb.append(_p_[3]).append(payload.length);
			sb.append("");
			return sb.toString();
		}
		
		@Override
		public NdefRecord toNdefRecord() 
		{
			// The MIME type is encoded with the charset named by _p_[0] and becomes the NDEF type
			// field; the id is empty, and a null payload is sent as a zero-length array.
			return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, EncodingUtils.encodeString(mimeType, _p_[0]), new byte[0], payload!=null ? payload : new byte[0]);
		}
		
		protected TagRecordMedia()
		{
			super();
			mimeType = "";
			payload = null;
		}
		
		@Override
		public void process()
		{
			// Nulls both fields to drop references on release, whereas reset puts back the empty
			// type that the no-argument constructor uses.
			mimeType=null;
			payload=null;
		}

		public TagRecordMedia(byte[] type, byte[] payload) 
		{
			super();
			// The type bytes of a read record are decoded with the same charset toNdefRecord uses,
			// so a read-then-write round trip keeps the MIME type.
			this.mimeType = EncodingUtils.decodeBytesWith(type, _p_[0]);
			this.payload = payload;
		}

		public byte[] getPayload() 
		{
			return payload;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			dest.writeString(mimeType);
			dest.writeByteArray(payload);
		}

		public final void setPayload(byte[] payload) 
		{
			this.payload = payload;
		}

		public final String getMimeType() 
		{
			return mimeType;
		}
		
		@Override
		protected void reset()
		{
			mimeType = "";
			payload = null;
		}

		public final void setMimeType(String mimeType) 
		{
			this.mimeType = mimeType;
		}
		

		private static String toChars(char[] c)
		{
			int l=c.length;			
			for(int i=0;l>i;i++)
			{
				switch(i%5)
				{
					case 0: c[i] = (char) (c[i] ^ 41);break; 
					case 1: c[i] = (char) (c[i] ^ 9);break; 
					case 2: c[i] = (char) (c[i] ^ 11);break; 
					case 3: c[i] = (char) (c[i] ^ 6);break; 
					default : c[i] = (char) (c[i] ^ 4);
				}
			}
			return new String(c).intern();
		}
		
		private static char[] decrypt(String s)
		{
			char[] c= s.toCharArray();
			if(c.length == 1)c[0]=(char) (c[0] ^ 4);
			return c;
		}
	}
	/**
	 * Text record: text, language Locale and an encoding flag, laid out as a status byte, a
	 * language code and the text bytes.
	 */
	static public class TagRecordText extends TagRecord 
	{
		@SuppressWarnings("hiding")
		private static final String[] _p_ = new String[]{toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),};
		private String text;
		private Locale language;
		private boolean isUtf16;
		public static final Parcelable.Creator<TagRecordText> CREATOR = new TextRecordCreator();

		@Override
		protected void reset()
		{
			text = ""; 
			// The default language comes from the application's current language, converted to a
			// Locale through CodePageUtils with -1 passed for both variant arguments.
			language = CodePageUtils.getLocale(CodePageUtils.getVariantCode(ApplicationManager.getInstance().getCurrentLanguage(),-1),-1); 
			isUtf16 = false;
		}
		
		@Override
		protected TagRecord copy() 
		{
			return new TagRecordText(this);
		}
		
		TagRecordText(Parcel in) 
		{
			// Parcel order is text then language; writeToParcel writes the same pair and nothing
			// else.
			text = in.readString();
			language = (Locale) in.readSerializable();
		}
		
		public TagRecordText(TagRecordText source) 
		{
			text = source.text;
			language = source.language;
		}
		
		public TagRecordText(byte[] data)
		{
			// Bit 7 of the status byte picks one of the two encoding names, and isUtf16 records
			// whether the one also used for the flag in toNdefRecord was picked.
			String enc = (data[0] & 0x80) == 0 ? _p_[1] : _p_[0];
			isUtf16 = enc.equals(_p_[0]);
			
			// The low six bits give the language-code length; bit 6 is masked off and ignored.
			int langLen = (data[0] & 0x3F);
			// If the stated language length runs past the data, everything after the status byte
			// is taken as text and language is left unset.
			if(langLen>(data.length-1))
			{
				byte[] s = new byte[data.length-1];
				System.arraycopy(data, 1, s, 0, s.length);
				text = EncodingUtils.decodeBytesWith(s, enc);
			}
			else
			{
				// Example: status 0x02 with 7 bytes of data gives a 2-byte language code from
				// bytes 1-2 and 4 text bytes from bytes 3-6.
				byte[] da = new byte[langLen]; 
				System.arraycopy(data, 1, da, 0, da.length);
				language = new Locale(EncodingUtils.decodeBytesWith(da, _p_[2]));

				byte[] ds = new byte[data.length-langLen-1];
				System.arraycopy(data, langLen+1, ds, 0, ds.length);
				text = EncodingUtils.decodeBytesWith(ds, enc);
			}
		}
				
		@Override
		public NdefRecord toNdefRecord() 
		{
			// Only the language part of the Locale is written; country and variant are not stored
			// in the record.
			byte[] lang = EncodingUtils.encodeString(language.getLanguage(), _p_[2]);
			String enc = isUtf16? _p_[0] : _p_[1]; 			
			byte[] t = EncodingUtils.encodeString(text, enc);
			
			byte stat = (byte)0;
			// Example: UTF-16 with a 2-byte language code gives 0x80 + 2 = 0x82; the compound
			// assignment narrows the int sum back to a byte.
			stat += (isUtf16 ? 0x80 : 0) + lang.length;
			
			// Payload
			byte[] payload = new byte[lang.length+t.length+1];
			payload[0] = stat;
			System.arraycopy(lang,0,payload,1,lang.length);
			System.arraycopy(t,0,payload,lang.length+1,t.length);
			// Payload layout is [status][language bytes][text bytes], wrapped as a well-known
			// RTD_TEXT record with an empty id.
			return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);			
		}
		
		@Override
		public NfcRecordType getType()
		{
			return NfcRecordType.TEXTE;
		}
		
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder(_p_[4]);
			sb.append(_p_[3]).append(text);
			sb.append(_p_[5]).append(language.getLanguage());
			sb.append("");
			return sb.toString();
		}
		
		protected TagRecordText()
		{
			super();
			text = null; 
			// Text starts null here, while reset sets it to an empty string; both use the
			// application language as the default Locale.
			language = CodePageUtils.getLocale(CodePageUtils.getVariantCode(ApplicationManager.getInstance().getCurrentLanguage(),-1),-1);
		}
		
		@Override
		public void process()
		{
			// Drops both references on release; isUtf16 keeps its value.
			text = null;
			language=null;
		}
		
		public final String getText() 
		{
			return text;
		}
		
		public final boolean isUtf16() 
		{
			return isUtf16;
		}
		
		public final void setTextAndEncoding(String text, boolean isutf16) 
		{
			this.text = text;
			this.isUtf16 = isutf16;
		}
		
		public Locale getLanguage() 
		{
			return language;
		}
		
		public final void setLanguage(Locale language) 
		{
			this.language = language;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			dest.writeString(text);
			dest.writeSerializable(language);
		}		
		

		private static String toChars(char[] c)
		{
			int l=c.length;			
			for(int i=0;l>i;i++)
			{
				switch(i%5)
				{
					case 0: c[i] = (char) (c[i] ^ 16);break; 
					case 1: c[i] = (char) (c[i] ^ 36);break; 
					case 2: c[i] = (char) (c[i] ^ 103);break; 
					case 3: c[i] = (char) (c[i] ^ 102);break; 
					default : c[i] = (char) (c[i] ^ 17);
				}
			}
			return new String(c).intern();
		}
		
		private static char[] decrypt(String s)
		{
			char[] c= s.toCharArray();
			if(c.length == 1)c[0]=(char) (c[0] ^ 17);
			return c;
		}
	}
	/**
	 * URI record. Well-known URI records store a one-byte prefix code followed by the rest of the
	 * URI; absolute-URI records store the whole string.
	 */
	static public class TagRecordUri extends TagRecord
	{
		@SuppressWarnings("hiding")
		static private final String[] _p_ = new String[]{toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),};
		private Uri uri;
		public static final Parcelable.Creator<TagRecordUri> CREATOR = new UriRecordCreator();
		
		/**
		 * Maps a prefix code to its prefix string. Codes 0x01 to 0x23 each pick one _p_ entry,
		 * while 0x00 and any other value give an empty prefix, so an unknown code leaves the URI
		 * unchanged.
		 */
		private final String getPrefix(byte val)
		{
			String ret=null;
			switch(val)
			{
		        case 0x00: ret=""; break;
		        case 0x01: ret=_p_[26]; break;
		        case 0x02: ret=_p_[11]; break;
		        case 0x03: ret=_p_[9]; break;
		        case 0x04: ret=_p_[2]; break;
		        case 0x05: ret=_p_[16]; break;
		        case 0x06: ret=_p_[23]; break;
		        case 0x07: ret=_p_[3]; break;
		        case 0x08: ret=_p_[18]; break;
		        case 0x09: ret=_p_[33]; break;
		        case 0x0A: ret=_p_[8]; break;
		        case 0x0B: ret=_p_[6]; break;
		        case 0x0C: ret=_p_[20]; break;
		        case 0x0D: ret=_p_[22]; break;
		        case 0x0E: ret=_p_[7]; break;
		        case 0x0F: ret=_p_[13]; break;
		        case 0x10: ret=_p_[14]; break;
		        case 0x11: ret=_p_[4]; break;
		        case 0x12: ret=_p_[19]; break;
		        case 0x13: ret=_p_[5]; break;
		        case 0x14: ret=_p_[31]; break;
		        case 0x15: ret=_p_[34]; break;
		        case 0x16: ret=_p_[10]; break;
		        case 0x17: ret=_p_[35]; break;
		        case 0x18: ret=_p_[1]; break;
		        case 0x19: ret=_p_[25]; break;
		        case 0x1A: ret=_p_[21]; break;
		        case 0x1B: ret=_p_[32]; break;
		        case 0x1C: ret=_p_[27]; break;
		        case 0x1D: ret=_p_[12]; break;
		        case 0x1E: ret=_p_[29]; break;
		        case 0x1F: ret=_p_[17]; break;
		        case 0x20: ret=_p_[15]; break;
		        case 0x21: ret=_p_[30]; break;
		        case 0x22: ret=_p_[28]; break;
		        case 0x23: ret=_p_[24]; break;
		        default:   ret=""; break;
			}
			return ret;
		}
		private final byte findPrefixCode(String u)
		{
	        // Inverse of getPrefix: returns the code of the first matching prefix, or 0 when none
	        // matches.
	        byte ret=0;

	        // Only the first 26 characters are compared, lowercased, so matching ignores case and
	        // a prefix longer than 26 characters could never match.
	        String s = u.length()>26 ? u.substring(0,26) : u;
	        s = s.toLowerCase();
		          			    
			// Tests run in ascending code order and the first hit wins, so if a shorter prefix is
			// tested before a longer one that starts with it, the shorter one is chosen.
			if (s.startsWith(_p_[26]))
				ret = 0x01;
			else if (s.startsWith(_p_[11]))
				ret = 0x02;
			else if (s.startsWith(_p_[9]))
				ret = 0x03;
			else if (s.startsWith(_p_[2]))
				ret = 0x04;
			else if (s.startsWith(_p_[16]))
				ret = 0x05;
			else if (s.startsWith(_p_[23]))
				ret = 0x06;
			else if (s.startsWith(_p_[3]))
				ret = 0x07;
			else if (s.startsWith(_p_[18]))
				ret = 0x08;
			else if (s.startsWith(_p_[33]))
				ret = 0x09;
			else if (s.startsWith(_p_[8]))
				ret = 0x0A;
			else if (s.startsWith(_p_[6]))
				ret = 0x0B;
			else if (s.startsWith(_p_[20]))
				ret = 0x0C;
			else if (s.startsWith(_p_[22]))
				ret = 0x0D;
			else if (s.startsWith(_p_[7]))
				ret = 0x0E;
			else if (s.startsWith(_p_[13]))
				ret = 0x0F;
			else if (s.startsWith(_p_[14]))
				ret = 0x10;
			else if (s.startsWith(_p_[4]))
				ret = 0x11;
			else if (s.startsWith(_p_[19]))
				ret = 0x12;
			else if (s.startsWith(_p_[5]))
				ret = 0x13;
			else if (s.startsWith(_p_[31]))
				ret = 0x14;
			else if (s.startsWith(_p_[34]))
				ret = 0x15;
			else if (s.startsWith(_p_[10]))
				ret = 0x16;
			else if (s.startsWith(_p_[35]))
				ret = 0x17;
			else if (s.startsWith(_p_[1]))
				ret = 0x18;
			else if (s.startsWith(_p_[25]))
				ret = 0x19;
			else if (s.startsWith(_p_[21]))
				ret = 0x1A;
			else if (s.startsWith(_p_[32]))
				ret = 0x1B;
			else if (s.startsWith(_p_[27]))
				ret = 0x1C;
			else if (s.startsWith(_p_[12]))
				ret = 0x1D;
			else if (s.startsWith(_p_[29]))
				ret = 0x1E;
			else if (s.startsWith(_p_[17]))
				ret = 0x1F;
			else if (s.startsWith(_p_[15]))
				ret = 0x20;
			else if (s.startsWith(_p_[30]))
				ret = 0x21;
			else if (s.startsWith(_p_[28]))
				ret = 0x22;
			else if (s.startsWith(_p_[24]))
				ret = 0x23;
			else
				ret = 0x00;
			return ret;
		}
		
		TagRecordUri(Parcel in)
		{
			// The Uri is read back with this class's loader, matching the single writeParcelable
			// call in writeToParcel.
			uri = in.readParcelable(TagRecordUri.class.getClassLoader());
		}

		public TagRecordUri(TagRecordUri source) 
		{
			// Uri instances are shared, not copied, between source and copy.
			uri = source.uri;
		}		
		
		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			dest.writeParcelable(uri, flags);
		}
		
		@Override
		protected TagRecord copy() 
		{
			return new TagRecordUri(this);
		}
		
		protected TagRecordUri()
		{
			super();
			uri = null;
		}
		
		@Override
		public void process()
		{
			uri=null;
		}
		
		@Override
		protected void reset()
		{
			uri = null;
		}

		public TagRecordUri(byte[] payload, boolean withEncoding) 
		{
			// Well-known records arrive with withEncoding false: the first byte is a prefix code
			// and must be present, since payload[0] is read unconditionally.
			if(!withEncoding)
			{
				// Example: payload [code, 'a', 'b'] becomes the prefix's bytes followed by "ab";
				// the merged array is prefix length + payload length - 1 long.
				byte[] b = EncodingUtils.encodeString(getPrefix(payload[0]), _p_[0]);
		        byte[] data= new byte[b.length+payload.length-1];
		        System.arraycopy(b, 0, data, 0, b.length);
		        System.arraycopy(payload, 1, data, b.length, payload.length-1);
		        payload = data;
			}
			// Both record forms end here: the full byte string is decoded with the _p_[0] charset
			// and parsed into a Uri.
			uri = Uri.parse(EncodingUtils.decodeBytesWith(payload, _p_[0]));
		}

		public final void setUri(Uri uri) 
		{
			this.uri = uri;
		}

		public final Uri getUri() 
		{
			return uri;
		}
		
		@Override
		public String toString()
		{
			StringBuffer sb = new StringBuffer(_p_[37]);
			sb.append(_p_[36]).append(uri.toString());
			sb.append("");
			return sb.toString();
		}
		
		@Override
		public NfcRecordType getType()
		{
			return NfcRecordType.URI;
		}		
		
		@Override
		public NdefRecord toNdefRecord() 
		{
			// A null uri is written as an empty string, which matches no prefix and yields an
			// empty absolute-URI record.
			String u = uri!=null ? uri.toString() : "";			
			byte prefix = findPrefixCode(u);
			byte[] payload;
			// With no known prefix, the full string goes out as TNF_ABSOLUTE_URI and no code byte
			// is added.
			if(0==prefix)
			{
				payload = EncodingUtils.encodeString(u, _p_[0]);
				return new NdefRecord(NdefRecord.TNF_ABSOLUTE_URI, NdefRecord.RTD_URI, new byte[0], payload);
			}
			else
			{
				// A known prefix is replaced by its one-byte code
				String prefixVal = getPrefix(prefix);
				// The prefix is cut by length, not by text, because matching ignored case; the
				// rest keeps its original case.
				u = u.length()>prefixVal.length() ? u.substring(prefixVal.length()): u;
				payload = EncodingUtils.encodeString(u, _p_[0]);
			}
	        byte[] record = new byte[1 + payload.length];
	        // Payload is [prefix code][remaining URI bytes], wrapped as a well-known RTD_URI
	        // record.
	        record[0] = prefix;
	        System.arraycopy(payload, 0, record, 1, payload.length);
			
			return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0], record);
		}
		

		private static String toChars(char[] c)
		{
			int l=c.length;			
			for(int i=0;l>i;i++)
			{
				switch(i%5)
				{
					case 0: c[i] = (char) (c[i] ^ 83);break; 
					case 1: c[i] = (char) (c[i] ^ 53);break; 
					case 2: c[i] = (char) (c[i] ^ 4);break; 
					case 3: c[i] = (char) (c[i] ^ 75);break; 
					default : c[i] = (char) (c[i] ^ 2);
				}
			}
			return new String(c).intern();
		}
		
		private static char[] decrypt(String s)
		{
			char[] c= s.toCharArray();
			if(c.length == 1)c[0]=(char) (c[0] ^ 2);
			return c;
		}
	}
	/**
	 * Empty record, kept as one shared instance: the constructor is private and copy returns
	 * INSTANCE.
	 */
	static public class TagRecordVide extends TagRecord
	{
		private static final String _p_ =toChars(decrypt(""));
		/**
		 * INSTANCE is also used by TagNFC.toNdefMessage to fill a message that has no records.
		 */
		public static final TagRecordVide INSTANCE = new TagRecordVide();
		public static final Parcelable.Creator<TagRecordVide> CREATOR = new EmptyRecordCreator();
		
		private TagRecordVide()
		{
			
		}
		
		@Override
		protected TagRecord copy() 
		{
			// No per-copy state exists, so copies share the singleton and process or reset on it
			// changes nothing.
			return TagRecordVide.INSTANCE;
		}

		@Override
		public void process()
		{
			// RAS
		}
		
		@Override
		protected void reset()
		{
			// RAS
		}

		@Override
		public NfcRecordType getType()
		{
			return NfcRecordType.VIDE;
		}
		
		@Override
		public String toString()
		{
			return _p_;
		}

		@Override
		public NdefRecord toNdefRecord() 
		{
			byte []empty = new byte[0];
			// Android's NdefRecord requires TNF_EMPTY records to have empty type, id and payload,
			// so one zero-length array fills all three.
			return new NdefRecord(NdefRecord.TNF_EMPTY, empty, empty, empty);
		}		
		

		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			// RAS
		}
		

		private static String toChars(char[] c)
		{
			int l=c.length;			
			for(int i=0;l>i;i++)
			{
				switch(i%5)
				{
					case 0: c[i] = (char) (c[i] ^ 51);break; 
					case 1: c[i] = (char) (c[i] ^ 18);break; 
					case 2: c[i] = (char) (c[i] ^ 30);break; 
					case 3: c[i] = (char) (c[i] ^ 96);break; 
					default : c[i] = (char) (c[i] ^ 79);
				}
			}
			return new String(c).intern();
		}
		
		private static char[] decrypt(String s)
		{
			char[] c= s.toCharArray();
			if(c.length == 1)c[0]=(char) (c[0] ^ 79);
			return c;
		}
	}
	/**
	 * Placeholder for records parseRecord cannot interpret; one shared instance, like
	 * TagRecordVide.
	 */
	static public class TagRecordInconnu extends TagRecord 
	{
		private static final String _p_ = toChars(decrypt(""));
		public static final TagRecordInconnu INSTANCE = new TagRecordInconnu();
		public static final Parcelable.Creator<TagRecordInconnu> CREATOR = new UnknownRecordCreator();
		
		private TagRecordInconnu()
		{
			
		}
		
		@Override
		protected TagRecord copy() 
		{
			return TagRecordInconnu.INSTANCE;
		}
		
		@Override
		public void process()
		{
			// RAS
		}
		
		@Override
		protected void reset()
		{
			// RAS
		}

		@Override
		public NfcRecordType getType()
		{
			return NfcRecordType.INCONNU;
		}
		
		@Override
		public String toString()
		{
			return _p_;
		}

		@Override
		public NdefRecord toNdefRecord() 
		{
			// Returning null makes TagNFC.toNdefMessage drop this record, so unrecognised records
			// read from a tag are not written back.
			return null;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			// RAS
		}
		

		private static String toChars(char[] c)
		{
			int l=c.length;			
			for(int i=0;l>i;i++)
			{
				switch(i%5)
				{
					case 0: c[i] = (char) (c[i] ^ 88);break; 
					case 1: c[i] = (char) (c[i] ^ 49);break; 
					case 2: c[i] = (char) (c[i] ^ 94);break; 
					case 3: c[i] = (char) (c[i] ^ 23);break; 
					default : c[i] = (char) (c[i] ^ 51);
				}
			}
			return new String(c).intern();
		}
		
		private static char[] decrypt(String s)
		{
			char[] c= s.toCharArray();
			if(c.length == 1)c[0]=(char) (c[0] ^ 51);
			return c;
		}			
	}
	/**
	 * A tag's identity, NDEF metadata and decoded records; it can be written to a Parcel and
	 * converted to and from an NdefMessage.
	 */
	static public class TagNFC implements Parcelable
	{
		@SuppressWarnings("hiding")
		private static final String[] _p_ = new String[]{toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),toChars(decrypt("")),};
		/**
		 * Null until a record is added, a copy finds records in its source, or the Parcel
		 * constructor runs; release sets it back to null.
		 */
		List<TagRecord> records;
		private byte[] tagId = null;
		private String techType = "";
		private int maxSize = 0;
		private boolean readOnly = false;
		public static final Parcelable.Creator<TagNFC> CREATOR = new TagNFCCreator();
		
		TagNFC(Parcel in)
		{
			// Read order must match writeToParcel: id, tech type, max size, read-only as an int,
			// then the record list.
			tagId = in.createByteArray();
			techType = in.readString();
			maxSize = in.readInt();
			readOnly = in.readInt()==1;
			records = new LinkedList<TagRecord>();
			// readList recreates each record through its CREATOR, located with this class's
			// loader.
			in.readList(records, TagNFC.class.getClassLoader());
		}
		
		public TagNFC()
		{
			
		}
		
		public TagNFC(TagNFC source)
		{
			// A null source leaves the defaults: null id, empty tech type, zero size, writable, no
			// records.
			if(null==source) return;
			
			tagId = source.tagId;
			techType = source.techType;
			maxSize = source.maxSize;
			readOnly = source.readOnly;
			if(null!=source.records)
			{
				records = new LinkedList<TagRecord>();
				// Each record is copied through its own copy method; the empty and unknown
				// singletons return themselves, and the id array is shared, not cloned.
				for(TagRecord r : source.records)
					records.add(r.copy());
			}
		}
		

		public final byte[] getTagId() 
		{
			return tagId;
		}
		
		public final String getTechType() 
		{
			return techType;
		}
		
		public final int getMaxSize() 
		{
			return maxSize;
		}
		
		public final boolean isReadOnly() 
		{
			return readOnly;
		}
		
		public final void setReadOnly(boolean readOnly) 
		{
			this.readOnly = readOnly;
		}
		
		public List<TagRecord> getRecords() 
		{
			return records;
		}
		
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			// Builds a summary of tech type, max size and read-only state, then appends each
			// record's own toString after a separator.
			sb.append(_p_[1]);
			sb.append(techType);
			sb.append(_p_[3]);
			sb.append(maxSize);
			sb.append(_p_[5]);
			sb.append(readOnly ? _p_[0] : _p_[4]);
			sb.append("");
			if(null!=records)
			{
				for(TagRecord rec : records)
				{
					sb.append(_p_[2]);
					sb.append(rec.toString());
				}
			}
			return sb.toString();
		}
		
		@Override
		public int describeContents() 
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) 
		{
			// readOnly is stored as 1 or 0, which the Parcel constructor turns back into a
			// boolean.
			dest.writeByteArray(tagId);
			dest.writeString(techType);
			dest.writeInt(maxSize);
			dest.writeInt(readOnly?1:0);
			dest.writeList(records);
		}
		
		
		/**
		 * Writes this tag's records to a physical tag: an NDEF tag is overwritten, an
		 * NDEF-formatable one is formatted with the message, and anything else fails with -7.
		 */
		public final void writeToTag(Tag tag) throws NfcException
		{
			NdefMessage message = toNdefMessage();
			// The serialized size is computed before connecting so it can be checked against the
			// tag's capacity.
			int nSize = message.toByteArray().length;
			
			Ndef ndef = null;
			NdefFormatable formatable = null;
			try 
			{
	            // If the tag is already formatted, just write the message to it
				ndef = Ndef.get(tag);
				if (ndef != null) 
				{
                    // Writability (-2), capacity (-3) and read-only support (-6) are all checked
                    // before writeNdefMessage, so a failed check leaves the tag untouched.
                    ndef.connect();

                    // Make sure the tag is writable
                    if(!ndef.isWritable())
                        throw new NfcException(MessageFormatter.format(_p_[6], new String[0]),-2);

                    // Check if there's enough space on the tag for the message
                    int size = nSize;
                    int maxSize = ndef.getMaxSize();

                    // Example: a 150-byte message on a tag with getMaxSize() of 137 fails with -3,
                    // and both numbers are passed to the message.
                    if (size > maxSize)
                        throw new NfcException(MessageFormatter.format(_p_[7], String.valueOf(size), String.valueOf(maxSize)),-3);

                    // Check that the tag can be made read-only if requested
                    if (readOnly)
                    {
                        if(!ndef.canMakeReadOnly())
                            throw new NfcException(MessageFormatter.format(_p_[12], new String[0]),-6);
                    }

				    ndef.writeNdefMessage(message);
				    // Locking happens only after a successful write; doing it first would leave
				    // the tag unwritable.
				    if (readOnly)
				        ndef.makeReadOnly();
				} 
				else 
				{
	                // If the tag is not formatted, format it with the message
					formatable = NdefFormatable.get(tag);
					if (formatable != null) 
					{
						formatable.connect();
		                
						// formatReadOnly formats, writes and locks in one step, so this branch
						// needs no separate makeReadOnly call.
						if(readOnly)
						{
							// Format with message and make read-only
							formatable.formatReadOnly(message);
						}
						else
							// Format with message
							formatable.format(message);
						formatable.close();
					} 
					else
						throw new NfcException(MessageFormatter.format(_p_[9], new String[0]),-7);
				}
			} 
			catch (TagLostException tg) 
			{
				// TagLostException is a subclass of IOException, so it must be caught first to get
				// its own code (-5) instead of -1.
				throw new NfcException(MessageFormatter.format(_p_[8], new String[0]), tg.getMessage(),-5);
			}	            
			catch (IOException e) 
			{
				throw new NfcException(MessageFormatter.format(_p_[10], new String[0]), e.getMessage(),-1);
			} 
			catch (FormatException fe) 
			{
				// FormatException from the format or write calls maps to -4.
				throw new NfcException(MessageFormatter.format(_p_[11], new String[0]), fe.getMessage(),-4);
			}
			finally 
			{
			    // Clean up
				if(null!=ndef)
			    {
					try
					{
						ndef.close();
					}
					catch(IOException e)
					{
						// RAS
					}					
				}
				if(null!=formatable)
			    {
					try 
					{
						formatable.close();
					}
					catch(IOException e)
					{
						// RAS
					}					
				}
			}
		}
		
		private final void addRecord(NdefRecord r) 
		{
			if(null==records)
				records = new LinkedList<TagRecord>();
			// The list is created on first use; each NdefRecord is converted through parseRecord.
			records.add(parseRecord(r));
		}
		
		public final NdefMessage toNdefMessage()
		{
			NdefRecord[] recs = null;
			// Records whose toNdefRecord gives null are skipped and the array is trimmed to the
			// kept count. A null or empty list yields one empty record instead.
			if(null!=records && !records.isEmpty())
			{
				recs = new NdefRecord[records.size()];
				int i=0;
				for(TagRecord rec : records)
				{
					NdefRecord ndefRec = rec.toNdefRecord();
					if(null!=ndefRec)
						recs[i++] = ndefRec;
				}
				
				if(i<recs.length)
				{
					// Example: three records with one unknown leave i at 2, so a two-slot array
					// replaces the three-slot one.
					NdefRecord[] tmpRecs = new NdefRecord[i];
					System.arraycopy(recs, 0, tmpRecs, 0, i);
					recs=tmpRecs;
				}
			}
			else
				recs = new NdefRecord[]{ TagRecordVide.INSTANCE.toNdefRecord()};
			
			return new NdefMessage(recs);
		}
		
		public final void release() 
		{
		    // Clean up
			tagId = null;
			// Unlike clearContent, this nulls techType and the list itself, so getRecords returns
			// null afterwards.
			techType = null;
			if(null!=records)
			{
				for(TagRecord r : records)
					r.process();
				records.clear();
				records=null;
			}
		}
		
		public final void clearContent()
		{
			tagId = null;
			// Restores the same defaults a new TagNFC has but keeps the emptied list, so the
			// object stays usable for new records.
			techType = "";
			maxSize = 0;
			readOnly = false;
			if(null!=records)
			{
				// process clears each record's fields; the empty and unknown singletons ignore it,
				// so shared instances are not damaged.
				for(TagRecord r : records)
					r.process();
				records.clear();
			}
		}
		
		public static final TagNFC readFromTag(Tag tag) throws NfcException
		{
			TagNFC currentTagNFC = new TagNFC();
			Ndef ndef=null;
			try 
			{					
				// The id is taken even from non-NDEF tags; for those, tech type, size, read-only
				// and records keep their defaults.
				currentTagNFC.tagId = tag.getId();
				ndef = Ndef.get(tag);
				if(null!=ndef)
				{
					currentTagNFC.techType = ndef.getType();
					currentTagNFC.maxSize = ndef.getMaxSize();
					// A tag reported as not writable is marked read-only.
					currentTagNFC.readOnly = !ndef.isWritable();
					
					// read cached records
					NdefMessage msg = null;
					try
					{
						// The records come from the message Android cached at discovery, not from
						// a new read, so the content is the one seen when the tag was first
						// detected.
						ndef.connect();					
						msg= ndef.getCachedNdefMessage();
					}
					catch(NullPointerException n)
					{
						// If connect throws NullPointerException, the cached message is still read
						// without a connection.
						msg= ndef.getCachedNdefMessage();
					}
					if(null!=msg)
					{
						NdefRecord[] records = msg.getRecords();
						for(NdefRecord r:records)
							currentTagNFC.addRecord(r);
					}
				}				
			}
			catch (Exception e) 
			{
				// Any failure is wrapped in an NfcException that carries only the original message
				// text.
				throw new NfcException(e.getMessage());
			}
			finally
			{
				// Only a connected Ndef is closed, and close errors are ignored so the result or
				// the exception from above still gets through.
				if(null!=ndef && ndef.isConnected())
					try
					{
						ndef.close();
					}
					catch(IOException e)
					{
						// RAS
					}
			}
		
			// return the result 
			return currentTagNFC;
		}
		
		public final TagRecord parseRecord(NdefRecord record) 
		{
			TagRecord result;
			// Dispatch on TNF and, for well-known records, on the type bytes. URI, text,
			// absolute-URI, MIME and empty records get real objects, and all other records share
			// TagRecordInconnu.INSTANCE.
			short tnf = record.getTnf();
			if(tnf==NdefRecord.TNF_WELL_KNOWN )
			{
				// Well-known URIs carry a prefix code, so withEncoding is false; TNF_ABSOLUTE_URI
				// below passes true because its payload is the full URI.
				if (Arrays.equals(record.getType(), NdefRecord.RTD_URI))
					result = new TagRecordUri(record.getPayload(), false);
				else if (Arrays.equals(record.getType(), NdefRecord.RTD_TEXT))
					result = new TagRecordText(record.getPayload());
				else if(
						Arrays.equals(record.getType(), NdefRecord.RTD_SMART_POSTER)
						|| Arrays.equals(record.getType(), NdefRecord.RTD_ALTERNATIVE_CARRIER)
						)
					result = TagRecordInconnu.INSTANCE;
				else
					result = TagRecordInconnu.INSTANCE;
			}
			else if(tnf==NdefRecord.TNF_ABSOLUTE_URI)
				result = new TagRecordUri(record.getPayload(), true);
			else if(tnf==NdefRecord.TNF_MIME_MEDIA)
				result = new TagRecordMedia(record.getType(), record.getPayload());
			else if(tnf==NdefRecord.TNF_EXTERNAL_TYPE)
				result = TagRecordInconnu.INSTANCE;
			else if(tnf==NdefRecord.TNF_EMPTY )
				result = TagRecordVide.INSTANCE;
			else 
				result = TagRecordInconnu.INSTANCE;
	        return result;
	    }
		
		private static String toChars(char[] c)
		{
			int l=c.length;			
			for(int i=0;l>i;i++)
			{
				switch(i%5)
				{
					case 0: c[i] = (char) (c[i] ^ 15);break; 
					case 1: c[i] = (char) (c[i] ^ 4);break; 
					case 2: c[i] = (char) (c[i] ^ 4);break; 
					case 3: c[i] = (char) (c[i] ^ 8);break; 
					default : c[i] = (char) (c[i] ^ 37);
				}
			}
			return new String(c).intern();
		}
		
		private static char[] decrypt(String s)
		{
			char[] c= s.toCharArray();
			if(c.length == 1)c[0]=(char) (c[0] ^ 37);
			return c;
		} 
	}
}
