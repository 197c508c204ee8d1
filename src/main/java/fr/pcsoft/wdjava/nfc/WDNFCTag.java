/*
 * Wraps a WDNFCManager.TagNFC as a language variable of type 2022 and exposes its type, maximum
 * size, read-only flag, data and identifier as properties. The tag is set in the constructor,
 * which creates an empty one when given null. setValeur, getClone and release replace or drop it.
 * The data collection is created on the first read of PROP_DONNEE and kept until release. Of the
 * supported properties, only the read-only flag can be written. Reading the variable as a whole
 * value raises an error.
 */
package fr.pcsoft.wdjava.nfc;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.NameAnnotation;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.VariableBase;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@NameAnnotation(name="nfcTag")
public class WDNFCTag extends VariableBase
{
	/**
	 * Decoded once when the class loads. getTypeCode, setProp, getValeur and getNomType pick
	 * entries by index.
	 */
	private static final String[]	ENCODED_STRINGS	=
													{	decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
														decodeChars(stringToChars("")),
														decodeChars(stringToChars(""))};

	/**
	 * Codes returned by getTypeCode: 0 when no tag is held or no tech type matches, and 1 to 5 for
	 * the recognised tech types.
	 */
	private static final int	CODE_0			= 0;

	private static final int	CODE_1			= 1;

	private static final int	CODE_2			= 2;

	private static final int	CODE_3			= 3;

	private static final int	CODE_4			= 4;

	private static final int	CODE_5			= 5;

	public static final ObjectCreator<WDNFCTag> CREATOR = new WDNFCTagFactory();

	/**
	 * The properties that getProp handles here. Any other property goes to VariableBase.
	 */
	public static final EWDPropriete[] SUPPORTED_PROPERTIES = new EWDPropriete[] {
			EWDPropriete.PROP_TYPE, // Type
			EWDPropriete.PROP_TAILLEMAX, // Smax
			EWDPropriete.PROP_LECTURESEULE, // ReadOnly
			EWDPropriete.PROP_DONNEE, // Donnee
			EWDPropriete.PROP_IDENTIFIANT, // Id
	};

	private NfcDataCollection dataCollection = null;

	@Override
	public EWDPropriete [] getSupportedProperties()
	{
		return SUPPORTED_PROPERTIES;
	}

	@Override
	protected int getTypeId()
	{
		return 2022;
	}

	public final boolean isReadOnly()
	{
		// False when no tag is held.
		return tagNfc != null && tagNfc.isReadOnly();
	}

	private final int getTailleMax()
	{
		// Returns 0 when no tag is held, for example after release.
		return (tagNfc != null) ? tagNfc.getMaxSize() : 0;
	}

	public final WDNFCManager.TagNFC getNfcTag()
	{
		return tagNfc;
	}

	@Override
	public WDObjet getProp(EWDPropriete _nType)
	{
		switch (_nType)
		{
			case PROP_TAILLEMAX:
				return new WDEntier4(getTailleMax());
			case PROP_TYPE:
				// Reports the 0 to 5 code from getTypeCode, not the tech type string.
				return new WDEntier4(getTypeCode());
			case PROP_LECTURESEULE:
				return new WDBooleen(isReadOnly());
			case PROP_DONNEE:
				// Every read returns the same collection object until release.
				return getDonnees();
			case PROP_IDENTIFIANT:
				// Wraps the raw identifier bytes in a buffer object.
				return ObjectAllocator.allocateBuffer(getIdentifiant());
			default:
				return super.getProp(_nType);
		}
	}

	private final WDObjet getDonnees()
	{
		if (dataCollection == null)
		{
			dataCollection = new NfcDataCollection(this);
		}
		return dataCollection;
	}

	@Override
	public void razVariable()
	{
		// Clears only the tag content. The TagNFC object and the data collection stay in place.
		if (tagNfc != null)
			tagNfc.clearContent();
	}

	@Override
	public void setProp(EWDPropriete _nType, boolean _b)
	{
		switch (_nType)
		{
			case PROP_LECTURESEULE:
				setReadOnly(_b);
				break;
			default:
				super.setProp(_nType, _b);
		}
	}

	@Override
	public void release()
	{
		// The tag is released before its reference is dropped, and then the collection is
		// released. The next data read builds a new collection.
		if (tagNfc != null)
		{
			tagNfc.release();
			tagNfc = null;
		}

		if (dataCollection != null)
		{
			dataCollection.release();
			dataCollection = null;
		}
	}

	public final void setReadOnly(boolean _bReadOnly)
	{
		// Does nothing when no tag is held.
		if (tagNfc != null)
			tagNfc.setReadOnly(_bReadOnly);
	}

	@Override
	public void setValeur(WDObjet _source)
	{
		// A source of another type yields null from checkType and is handed to VariableBase.
		WDNFCTag tagSource = _source.checkType(WDNFCTag.class);
		if (tagSource != null)
		{
			// Builds a new TagNFC from the source's tag through the copy constructor. A source
			// without a tag leaves this variable with none.
			tagNfc = (tagSource.tagNfc != null) ? new WDNFCManager.TagNFC(tagSource.tagNfc) : null;
		}
		else
		{
			super.setValeur(_source);
		}
	}

	@Override
	public void setProp(EWDPropriete _nType, WDObjet _source)
	{
		switch (_nType)
		{
			case PROP_LECTURESEULE:
				setReadOnly(_source.getBoolean());
				break;
			case PROP_DONNEE:
			case PROP_TAILLEMAX:
			case PROP_TYPE:
			case PROP_IDENTIFIANT:
				// Type, size, data and identifier are read-only. The error message includes the
				// property's name.
				WDErreurManager.raiseError(MessageFormatter.getErrorMessage(ENCODED_STRINGS[7], _nType.getNom()));
				
				break;
			default:
				super.setProp(_nType, _source);
		}
	}

	/**
	 * Compares the tech type with five decoded names in a fixed order, and the first match wins.
	 * The order is not the array order: index 3 gives 1, 4 gives 2, 0 gives 3, 2 gives 4 and 1
	 * gives 5.
	 */
	protected int getTypeCode()
	{
		int code = CODE_0;

		if (tagNfc != null)
		{
			// equals is called on this value, so it must not be null while a tag is held.
			String techType = tagNfc.getTechType();
			if (techType.equals(ENCODED_STRINGS[3]))
				code = CODE_1;
			else
				if (techType.equals(ENCODED_STRINGS[4]))
					code = CODE_2;
				else
					if (techType.equals(ENCODED_STRINGS[0]))
						code = CODE_3;
					else
						if (techType.equals(ENCODED_STRINGS[2]))
							code = CODE_4;
						else
							if (techType.equals(ENCODED_STRINGS[1]))
								code = CODE_5;
		}

		return code;
	}

	/**
	 * Visible to the whole package. It is null after release, or after setValeur from a source
	 * without a tag.
	 */
	WDNFCManager.TagNFC	tagNfc	= null;

	public WDNFCTag()
	{
		this(null);
	}

	public WDNFCTag(WDNFCManager.TagNFC tag)
	{
		super();

		// A null argument gets a fresh empty TagNFC, so a newly built variable holds a tag.
		tagNfc = (tag == null) ? new WDNFCManager.TagNFC() : tag;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public WDObjet getValeur()
	{
		// Reading the whole variable is an error, and the message names this type.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(ENCODED_STRINGS[6], getNomType()));
		
		return null;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.formatLabel(ENCODED_STRINGS[5]);
	}

	@Override
	public WDObjet getClone()
	{
		WDNFCTag t = (WDNFCTag) super.getClone();

		// The clone gets its own TagNFC, built from this variable's tag.
		t.tagNfc = new WDNFCManager.TagNFC(tagNfc);

		return t;
	}

	private byte[] getIdentifiant()
	{
		return tagNfc.getTagId();
	}
	/**
	 * Permet de décoder les chaines de caractéres encodées sur la classe par
	 * un Xor simple.
	 * 
	 * @param data
	 *            les caractéres encodés.
	 * @return la chaine de caractére décodée.
	 */
	private static String decodeChars(char[] data)
	{
		// XORs each char in place with a five-value key chosen by index modulo 5 and interns the
		// result. For example, index 7 gives 7 % 5 = 2, which selects key 0x3A.
		int size = data.length;
		char xorCode = 0;
		for (int i = 0; i < size; i++)
		{
			char byteValue = data[i];

			// Une clef de code sera utilisée qui tourne sur une clef de 5
			// car.
			switch (i % 5)
			{
				case 0:
					xorCode = 0x65; // 'e'
					break;
				case 1:
					xorCode = 0x74; // 't'
					break;
				case 2:
					xorCode = 0x3A; // ':'
					break;
				case 3:
					xorCode = 0x6E; // 'n'
					break;
				case 4:
					xorCode = 0x65; // 'e'
					break;
			}
			// On décode le caractére en faisant un OU exclusif avec la clef de
			// décodage.
			byteValue = (char) (byteValue ^ xorCode);

			// On enresgistre le caractére dans le tableau.
			data[i] = byteValue;
		}

		return new String(data).intern();
	}

	/**
	 * Permet de convertir la chaine de caractére fournie en tableau de
	 * caractéres.
	 * 
	 * @param str
	 *            la chaine à encoder.
	 * @return l'encodage de la chaine de caractére.
	 */
	private static char[] stringToChars(String str)
	{
		char[] strChars = str.toCharArray();
		// Si la chaine fait moins de 2 car, on va la planquer enplus.
		if (strChars.length == 1)
		{
			strChars[0] = (char) (strChars[0] ^ 0x65);
		}
		return strChars;
	}
}
