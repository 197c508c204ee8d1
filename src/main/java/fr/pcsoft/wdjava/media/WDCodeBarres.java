package fr.pcsoft.wdjava.media;

import com.google.zxing.BarcodeFormat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Variable de type CodeBarres : le contenu d'un code-barres, son type et le type de son contenu.<br>
 * Les types de code-barres sont numérotés par {@link #FORMATS} (le QR code est le type 23) ; 0 : type inconnu.
 */
public class WDCodeBarres extends WDObjet
{
	/** Format de chaque type, à son numéro. */
	static final BarcodeFormat[] FORMATS = new BarcodeFormat[24];

	static
	{
		BarcodeFormat[] ordre = { BarcodeFormat.AZTEC, BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
				BarcodeFormat.CODE_128, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13,
				BarcodeFormat.ITF, BarcodeFormat.MAXICODE, BarcodeFormat.PDF_417, BarcodeFormat.RSS_14,
				BarcodeFormat.RSS_EXPANDED, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.UPC_EAN_EXTENSION };
		for(int i = 0; i < ordre.length; i++)
			FORMATS[i + 1] = ordre[i];
		FORMATS[23] = BarcodeFormat.QR_CODE;
	}

	private String contenu = "";
	private int typeCodeBarres = 0;
	private int typeContenu = 0;

	public WDCodeBarres()
	{
	}

	public WDCodeBarres(String contenu, BarcodeFormat format)
	{
		this.contenu = contenu == null ? "" : contenu;
		this.typeCodeBarres = getType(format);
	}

	public WDCodeBarres(String contenu, int typeCodeBarres, int typeContenu)
	{
		this.contenu = contenu;
		this.typeCodeBarres = typeCodeBarres;
		this.typeContenu = typeContenu;
	}

	/**
	 * Format de code-barres du type donné, ou <code>null</code>.
	 */
	public static BarcodeFormat getFormat(int type)
	{
		return type > 0 && type < FORMATS.length ? FORMATS[type] : null;
	}

	public static int getType(BarcodeFormat format)
	{
		for(int i = 1; i < FORMATS.length; i++)
			if(FORMATS[i] == format)
				return i;
		return 0;
	}

	public String getContenu()
	{
		return contenu;
	}

	public String getContent()
	{
		return contenu;
	}

	@Override
	public int getTypeVar()
	{
		return 0;
	}

	@Override
	public String getString()
	{
		return contenu;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch(propriete)
		{
			case PROP_TYPECODEBARRES:
				return new WDEntier4(typeCodeBarres);
			case PROP_TYPECONTENU:
				return new WDEntier4(typeContenu);
			default:
				return super.getProp(propriete);
		}
	}
}
