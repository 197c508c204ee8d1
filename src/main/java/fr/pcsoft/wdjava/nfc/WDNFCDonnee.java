/*
 * Wraps one NFC record (TagRecord) as a scripting variable with type, MIME type, language and
 * content properties. getProp, setProp and their typed variants map the integer TYPE_ codes to
 * NfcRecordType and delegate to the record's subclass. A MIME type or language set before the
 * record has the matching kind is kept in pendingText or pendingTextLength. setTypeCode applies
 * that pending value when it creates a record of that kind. Copying through setValeur or getClone
 * gives this variable its own copy() of the record instead of sharing it.
 */
package fr.pcsoft.wdjava.nfc;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CodePageUtils;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordMedia;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordText;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordUri;

@NameAnnotation( name = "nfcDonnée")
public class WDNFCDonnee extends VariableBase {

	/**
	 * Null means there is no record yet. getRecord creates an empty one on demand, while
	 * getContenu and getTypeCode treat null as the empty kind.
	 */
	private  TagRecord record = null;
	private static final String[] messages = {
		decryptString( toKeyChars("")),
	    decryptString( toKeyChars("")),
	    decryptString( toKeyChars("")),
	    decryptString( toKeyChars(""))};

	public final static EWDPropriete[] propertyList = new EWDPropriete[]{
		EWDPropriete.PROP_TYPE, EWDPropriete.PROP_TYPEMIME, EWDPropriete.PROP_LANGUE,
		EWDPropriete.PROP_CONTENU};
	
	public  final static int TYPE_INCONNU=0;
	
	public  final static int TYPE_VIDE =1;
	
	public final static int TYPE_TEXTE=2;
	
	public  final static int TYPE_URI = 3;
	
	public  final static int TYPE_MEDIA=4;
	
	public  final static ObjectCreator<WDNFCDonnee> CREATOR=new WDNFCDonneeFactory();

	/**
	 * Marks that no language is pending. setTypeCode applies pendingTextLength only when it
	 * differs from this value.
	 */
	private final static int NO_TEXT_LENGTH=0;
	private String pendingText = null;
	private int pendingTextLength = NO_TEXT_LENGTH;

	public WDNFCDonnee(TagRecord newRecord) {
		super();
		record = newRecord;
	}

	public WDNFCDonnee() {
		super();
	}

	private final String getTextValue() {
		// A MEDIA record gives its MIME type; otherwise the pending text is returned, or "" when
		// there is none.
		return ((record != null) && (record.getType() == NfcRecordType.MEDIA)?((TagRecordMedia)record).getMimeType():(pendingText!=null?pendingText:""));
	}

	private final void setTextValue(String newText) {
		// Only a MEDIA record stores the value directly. Otherwise it waits in pendingText until
		// setTypeCode creates a MEDIA record.
		if ((record != null) && (record.getType() == NfcRecordType.MEDIA)) {
			((TagRecordMedia)record).setMimeType(newText);
		}else {
			pendingText = newText;
		}
	}
	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public WDObjet getValeur() {
		// The variable has no scalar value, so reading it raises an error and returns null.
		WDErreurManager.raiseError(MessageFormatter
				.getErrorMessage((messages[3]), getNomType()));
		return null;
	}

	@Override
	public void setValeur(WDObjet valueToCopy) {
		// When the source is another WDNFCDonnee, this variable takes a copy() of its record, and
		// a null source record clears this one. Pending text and language are not copied. Any
		// other type is handled by the base class.
		final WDNFCDonnee sourceData = valueToCopy.checkType(WDNFCDonnee.class);
		if (sourceData!= null) {
			TagRecord newRecord = sourceData.record;
			record = (newRecord!=null?newRecord.copy():null);
		} else {
			super.setValeur(valueToCopy);
		}
	}

	public WDObjet getContenu()  {
		// A null record is treated as VIDE. TEXTE keeps its width, giving WDChaineU for UTF-16
		// text and WDChaineA otherwise. MEDIA returns its payload as a WDBuffer.
		switch (record != null ? record.getType() : NfcRecordType.VIDE) {
		case VIDE:
			return new WDChaine();
		case TEXTE: 
			return (((TagRecordText)record).isUtf16()?new WDChaineU(((TagRecordText)record).getText()):new WDChaineA(((TagRecordText)record).getText()));
		case URI:
			Uri uri = ((TagRecordUri)record).getUri();
			return new WDChaineA(uri!=null?uri.toString():"");
		case INCONNU:
			return new WDChaine();
		case MEDIA:
			return new WDBuffer(((TagRecordMedia)record).getPayload());
		default:
			return new WDChaine();
		}
	}


	public void setContenu(WDObjet newContent) {
		if ((record == null) || (record.getType() == NfcRecordType.INCONNU)) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage((messages[0])));
		}
		// Each kind takes the new value in its own way: TEXTE keeps the value's Unicode flag, URI
		// parses the value's string, and MEDIA stores its binary data. VIDE raises an error.
		switch (record.getType()) {
		case VIDE:
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage((messages[1])));
			break;
		case TEXTE: 
			((TagRecordText)record).setTextAndEncoding(newContent.getString(),newContent.isUnicode());
			break;
		case URI:
			((TagRecordUri)record).setUri(Uri.parse(newContent.getString()));
			break;
		case MEDIA:
			((TagRecordMedia)record).setPayload(newContent.getDonneeBinaire());
			break;
		case INCONNU:
			break;

		default:
			break;
		}
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return propertyList;
	}

	@Override
	protected int getTypeId() {
		return 2023;
	}

	private final int getTextLength() {
		// A TEXTE record has its locale turned into a language code by CodePageUtils. Otherwise
		// the pending value is returned, which is 0 by default.
		return ((record!=null) && (record.getType()==NfcRecordType.TEXTE)?
				CodePageUtils.getLanguageCode(((TagRecordText)record).getLanguage()):pendingTextLength);
	}
	
	private final void setTextLength(int newValue) {
		// Only a TEXTE record receives the locale at once. Otherwise the value waits until
		// setTypeCode creates a TEXTE record.
		if ((record!=null) && (record.getType()==NfcRecordType.TEXTE)) {
			((TagRecordText)record).setLanguage(CodePageUtils.getLocale(newValue, -1));
		} else {
			pendingTextLength = newValue;
		}
	}
	
	protected int getTypeCode() {
		// A null record, and any kind not listed below, reports TYPE_VIDE.
		int resultat= TYPE_VIDE;
		if (record != null) {
			switch (record.getType()) {
			case VIDE:
				resultat= TYPE_VIDE;
				break;
			case TEXTE: 
				resultat= TYPE_TEXTE;
				break;
			case URI:
				resultat= TYPE_URI;
				break;
			case MEDIA:
				resultat= TYPE_MEDIA;
				break;
			default:
				break;
			}
		}
		return resultat;
	}
	private  void setTypeCode(int newValue) {
		// Unknown codes map to INCONNU. Example: setTypeCode(4) on a TEXTE record replaces it with
		// a new MEDIA record and moves pendingText into its MIME type. A second call with 4 keeps
		// that same record.
		NfcRecordType typeRecordAttendu = NfcRecordType.INCONNU;
		switch (newValue) {
		case TYPE_VIDE:
			typeRecordAttendu = NfcRecordType.VIDE;
			break;

		case TYPE_TEXTE:
			typeRecordAttendu = NfcRecordType.TEXTE;
			break;
		case TYPE_URI:
			typeRecordAttendu = NfcRecordType.URI;
			break;

		case TYPE_MEDIA:
			typeRecordAttendu = NfcRecordType.MEDIA;
			break;

		case TYPE_INCONNU:
		default:
			typeRecordAttendu = NfcRecordType.INCONNU;
			break;
		}

		// The record is rebuilt only when the kind changes, so setting the same type again keeps
		// the current content.
		if ((record==null) || (record.getType() != typeRecordAttendu)) {
			record = TagRecord.createForType(typeRecordAttendu);
			if ((typeRecordAttendu == NfcRecordType.MEDIA) && (pendingText!=null)) {
				((TagRecordMedia) record).setMimeType(pendingText);
				pendingText = null;
			} else if ((typeRecordAttendu == NfcRecordType.TEXTE) && (pendingTextLength!=NO_TEXT_LENGTH)) {
				((TagRecordText) record).setLanguage(CodePageUtils.getLocale( pendingTextLength, -1));
			}
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formatLabel((messages[2]));
	}

	@Override
	public void release() {
		// The record's process() runs before the reference is dropped.
		if (record != null) {
			record.process();
		}
		record = null;
		pendingText = null;
	}

	@Override
	public void razVariable() {
		// Resets the record in place instead of replacing it, so its kind is kept; the pending
		// values go back to their defaults.
		if (record != null) {
			record.reset();
		}
		pendingText = null;
		pendingTextLength  = NO_TEXT_LENGTH;
	}

	@Override
	public void setProp(EWDPropriete propId, WDObjet value) {
		// Type and language are read as ints and the MIME type as a string. Content is passed on
		// as the object itself, and other properties go to the base class.
		switch (propId) {
		case PROP_TYPE:
			setTypeCode(value.getInt());
			break;
		case PROP_TYPEMIME:
			setTextValue(value.getString());
			break;

		case PROP_LANGUE:
			setTextLength(value.getInt());
			break;

		case PROP_CONTENU:
			setContenu(value);
			break;

		default:
			super.setProp(propId, value);
			break;
		}
	}

	@Override
	protected void setPropString(EWDPropriete propId, String value) {
		// The string path handles only the MIME type; everything else falls back to the base
		// class.
		switch (propId) {
		case PROP_TYPEMIME:
			setTextValue(value);
			break;

		default:
			super.setPropString(propId, value);
			break;
		}
	}

	@Override
	protected void setPropInt(EWDPropriete propId, int value) {
		// The int path handles only type and language.
		switch (propId) {
		case PROP_TYPE:
			setTypeCode(value);
			break;

		case PROP_LANGUE:
			setTextLength(value);
			break;

		default:
			super.setPropInt(propId, value);
			break;
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propId) {
		// Each read builds a new result, and the content is rebuilt through getContenu every time.
		WDObjet resultat = null;
		switch (propId) {
		case PROP_TYPE:
			resultat = new WDEntier4(getTypeCode());
			break;
		case PROP_TYPEMIME:
			resultat = new WDChaine(getTextValue());
			break;

		case PROP_LANGUE:
			resultat = new WDEntier4(getTextLength());
			break;

		case PROP_CONTENU:
			resultat = getContenu();
			break;

		default:
			resultat = super.getProp(propId);
			break;
		}
		return resultat;
	}
	/**
	 * Never returns null: a missing record is replaced by an empty VIDE record, which is then
	 * kept.
	 */
	final TagRecord getRecord() {
		if (record == null) {
			record = TagRecord.createForType(NfcRecordType.VIDE);
		}
		return record;
	}
	@Override
	public WDObjet getClone() {
		// The clone's record is replaced by a copy(), so the clone and the original never hold the
		// same record.
		WDNFCDonnee nouveauNfcData = (WDNFCDonnee) super.getClone();
		nouveauNfcData.record = record!=null?record.copy():null;
		return nouveauNfcData;
	}

	/**
	 * XORs each char in place with a key that cycles through five values by position, then interns
	 * the result.
	 */
	private static  String  decryptString( char[] t) {
	   int tailleT = t.length;
	   for (int nChar = 0; nChar < tailleT; nChar++) {
	      switch(nChar % 5) {
	         case 0 : t[nChar] = (char)(t[nChar] ^ 0x31); break;
	         case 1 : t[nChar] = (char)(t[nChar] ^ 0x4d); break;
	         case 2 : t[nChar] = (char)(t[nChar] ^ 0x2a); break;
	         case 3 : t[nChar] = (char)(t[nChar] ^ 0x59); break;
	         default : t[nChar] = (char)(t[nChar] ^ 0x53); break;
	      }
	   }
	   return new String(t).intern();
	}	

	/**
	 * A one-char input is first XORed with 0x53; inputs of any other length are returned as they
	 * are.
	 */
	private static  char [] toKeyChars(String l) {
	   char[] t = l.toCharArray();
	   int tailleT = t.length;
	   if (tailleT == 1)
	      t[0] = (char)(t[0] ^ 0x53);
	   return t;
	}

}
