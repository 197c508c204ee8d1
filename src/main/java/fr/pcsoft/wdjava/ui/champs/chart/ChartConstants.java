/*
 * Shared chart constants: plain integers under numeric names, single-bit flags, multi-bit masks,
 * long flags above bit 31, double sentinels, label templates built from [%...%] placeholders,
 * pixel sizes taken from DisplayUtils, and a rank table indexed by property. The literal values
 * are compile-time constants, while the pixel sizes and the table are computed once, when the
 * interface is first initialized.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

public interface ChartConstants
{
	/**
	 * Literal int and String constants are inlined into the classes that use them at compile time,
	 * so a changed value only takes effect once those classes are recompiled.
	 */
	public static final int ZERO_1 = 0;
	public static final int ZERO_2 = 0;
	public static final int THREE_1 = 3;
	public static final int ONE_1 = 1;
	public static final int ONE_2 = 1;
	public static final int ONE_3 = 1;
	/**
	 * Each FLAG_BIT_n holds 2 to the power n; for example, 131072 is 2^17.
	 */
	public static final int FLAG_BIT_17 = 131072;
	/**
	 * Each MASK_BITS_a_b is the OR of the flags from bit a to bit b: 49152 = 16384 + 32768, which
	 * is FLAG_BIT_14 | FLAG_BIT_15.
	 */
	public static final int MASK_BITS_14_15 = 49152;
	public static final int MINUS_ONE_1 = -1;
	public static final int THREE_2 = 3;
	public static final int ZERO_3 = 0;
	public static final int ONE_4 = 1;
	public static final int FLAG_BIT_24 = 16777216;
	public static final int TWENTY_THREE = 23;
	public static final int SIX_1 = 6;
	public static final int THREE_3 = 3;
	public static final int FLAG_BIT_9 = 512;
	public static final int ONE_5 = 1;
	public static final int FLAG_BIT_19 = 524288;
	/**
	 * Bit 31 is the int sign bit, so this flag is negative and equal to INT_MIN.
	 */
	public static final int FLAG_BIT_31 = Integer.MIN_VALUE;
	public static final int FOUR_1 = 4;
	public static final int FLAG_BIT_10 = 1024;
	public static final int FOUR_2 = 4;
	public static final int MINUS_TWO = -2;
	public static final int INT_MIN = Integer.MIN_VALUE;
	public static final int TWO_1 = 2;
	public static final int TWO_2 = 2;
	public static final int FIVE_1 = 5;
	public static final int TWO_3 = 2;
	/**
	 * Three bits here: 1792 = 256 + 512 + 1024, which are bits 8, 9 and 10.
	 */
	public static final int MASK_BITS_8_10 = 1792;
	public static final int FLAG_BIT_30 = 1073741824;
	public static final int ZERO_4 = 0;
	public static final int ZERO_5 = 0;
	public static final int MINUS_20001 = -20001;
	public static final int ONE_6 = 1;
	/**
	 * Several templates share a value or differ only in spelling: DPQLTEXT_CATEGORY and
	 * DPQLTEXT_CATEGORYSERIES hold the same text, while DPQLTEXT_VALUE and DPQLTEXT_VALUEVALUE
	 * hold different strings.
	 */
	public static final String DPQLTEXT = "[%%%]";
	public static final int ZERO_6 = 0;
	public static final double MINUS_INFINITY = Double.NEGATIVE_INFINITY;
	public static final int FLAG_BIT_6 = 64;
	public static final int MASK_BITS_20_21 = 3145728;
	/**
	 * Three placeholders on three lines, separated by a carriage return and a line feed.
	 */
	public static final String DPQLTEXT_CATEGORYVALUEPERCENT = "[%CATEGORIE%]\r\n[%VALEUR%]\r\n[%%%]";
	public static final int ZERO_7 = 0;
	public static final int ZERO_8 = 0;
	public static final int THIRTY_ONE = 31;
	public static final String DPQLTEXT_SERIES = "[%SERIE%]";
	public static final int FIVE_2 = 5;
	public static final String DPQLTEXT_CATEGORYSERIES = "[%CATEGORIE%]";
	public static final int SEVEN = 7;
	public static final int FLAG_BIT_16 = 65536;
	public static final int TWO_4 = 2;
	public static final int MINUS_10002 = -10002;
	public static final String DPQLTEXT_VALUEVALUE = "[%VALUE%]";
	public static final int TWO_5 = 2;
	public static final int SIX_2 = 6;
	public static final int FLAG_BIT_14 = 16384;
	/**
	 * Bits 32 and above do not fit in an int, so these flags are long; 8589934592 is 2^33.
	 */
	public static final long FLAG_BIT_33 = 8589934592L;
	public static final int TWENTY_FOUR = 24;
	public static final long FLAG_BIT_38 = 274877906944L;
	public static final int ZERO_9 = 0;
	public static final int MINUS_20002 = -20002;
	public static final int ZERO_10 = 0;
	public static final int ONE_7 = 1;
	public static final int TWO_6 = 2;
	public static final int ONE_8 = 1;
	public static final int FLAG_BIT_4 = 16;
	public static final int FOUR_3 = 4;
	public static final int ONE_9 = 1;
	public static final int ONE_10 = 1;
	public static final int ZERO_11 = 0;
	public static final int ZERO_12 = 0;
	public static final String DPQLTEXT_SERIESVALUE = "[%SERIE%] = [%VALEUR%]";
	public static final int ZERO_13 = 0;
	public static final int ZERO_14 = 0;
	public static final int FLAG_BIT_28 = 268435456;
	public static final String DPQLTEXT_CATEGORY_EN = "[%CATEGORY%]";
	public static final int TWO_7 = 2;
	public static final int NINE = 9;
	public static final int FIVE_3 = 5;
	public static final int FOUR_4 = 4;
	public static final int EIGHT = 8;
	public static final int ZERO_15 = 0;
	public static final int ZERO_16 = 0;
	public static final int ONE_11 = 1;
	/**
	 * 4294967296 is 2^32, the lowest bit that an int cannot hold.
	 */
	public static final long FLAG_BIT_32 = 4294967296L;
	public static final int FLAG_BIT_26 = 67108864;
	public static final int FLAG_BIT_29 = 536870912;
	public static final int MINUS_ONE_2 = -1;
	public static final int FLAG_BIT_23 = 8388608;
	public static final int FLAG_BIT_12 = 4096;
	public static final int FLAG_BIT_20 = 1048576;
	public static final int FLAG_BIT_8 = 256;
	/**
	 * 12288 = 4096 + 8192, which are bits 12 and 13.
	 */
	public static final int MASK_BITS_12_13 = 12288;
	public static final int TWO_8 = 2;
	public static final double MINUS_TWO_BILLION = -2E9;
	public static final int ONE_12 = 1;
	/**
	 * 50331648 = 16777216 + 33554432, which are bits 24 and 25.
	 */
	public static final int MASK_BITS_24_25 = 50331648;
	public static final int FLAG_BIT_15 = 32768;
	public static final int ZERO_17 = 0;
	public static final int TWO_9 = 2;
	public static final String DPQLTEXT_CATEGORY = "[%CATEGORIE%]";
	public static final int THREE_4 = 3;
	public static final String DPQLTEXT_SERIESSERIES = "[%SERIES%]";
	public static final int TWO_10 = 2;
	public static final int MINUS_10001 = -10001;
	public static final int FLAG_BIT_5 = 32;
	public static final int ZERO_18 = 0;
	public static final String DPQLTEXT_VALUE = "[%VALEUR%]";
	public static final int TWO_11 = 2;
	/**
	 * 12582912 = 4194304 + 8388608, which are bits 22 and 23.
	 */
	public static final int MASK_BITS_22_23 = 12582912;
	public static final int TWENTY_FIVE = 25;
	public static final int FLAG_BIT_22 = 4194304;
	public static final int FLAG_BIT_27 = 134217728;
	public static final int FLAG_BIT_7 = 128;
	public static final int FLAG_BIT_25 = 33554432;
	public static final int FLAG_BIT_21 = 2097152;
	public static final int FLAG_BIT_18 = 262144;
	public static final int SIX_3 = 6;
	public static final int FLAG_BIT_13 = 8192;
	public static final int THREE_5 = 3;
	public static final int FOUR_5 = 4;

	// Tailles en pixels fournies par DisplayUtils
	public static final int PRESET_PX_1 = DisplayUtils.PX_1DP;
	/**
	 * These sizes are not compile-time constants, so they are read from DisplayUtils when this
	 * interface is initialized and keep those values from then on.
	 */
	public static final int PRESET_PX_2_1 = DisplayUtils.PX_2DP;
	public static final int PRESET_PX_3_1 = DisplayUtils.PX_3DP;
	public static final int PRESET_PX_3_2 = DisplayUtils.PX_3DP;
	public static final int PRESET_PX_3_3 = DisplayUtils.PX_3DP;
	public static final int PRESET_PX_3_4 = DisplayUtils.PX_3DP;
	public static final int PRESET_PX_3_5 = DisplayUtils.PX_3DP;
	public static final int PRESET_PX_4_1 = DisplayUtils.PX_4DP;
	public static final int PRESET_PX_4_2 = DisplayUtils.PX_4DP;
	public static final int PRESET_PX_2_2 = DisplayUtils.PX_2DP;
	/**
	 * Converted once by unitToPxIntDefault with the arguments shown; SIZE_25_UNITS_3 runs the same
	 * conversion as SIZE_25_UNITS_1 a second time.
	 */
	public static final int SIZE_8_UNITS = DisplayUtils.unitToPxIntDefault(8.f,2);
	public static final int PRESET_PX_3_6 = DisplayUtils.PX_3DP;
	public static final int SIZE_25_UNITS_1 = DisplayUtils.unitToPxIntDefault(25.f,2);
	public static final int PRESET_PX_5 = DisplayUtils.PX_5DP;
	public static final int PRESET_PX_4_3 = DisplayUtils.PX_4DP;
	public static final int PRESET_PX_2_3 = DisplayUtils.PX_2DP;
	public static final int PRESET_PX_6 = DisplayUtils.PX_6DP;
	/**
	 * Copies SIZE_25_UNITS_1, which is declared earlier and is therefore already set when this
	 * line runs.
	 */
	public static final int SIZE_25_UNITS_2 = ChartConstants.SIZE_25_UNITS_1;
	public static final int SIZE_25_UNITS_3 = DisplayUtils.unitToPxIntDefault(25.f,2);
	public static final int PRESET_PX_7 = DisplayUtils.PX_7DP;

	/**
	 * Rang, dans les traitements des propriétés d'une série, de chaque propriété (par son ordinal) : 2 couleur, 3 épaisseur,
	 * 4 libellé, 6 source ; 0 pour les autres.
	 */
	public static final int[] propertyCodes = seriesPropertyCodes();

	/**
	 * Builds the table indexed by EWDPropriete ordinal, and entries that are not set stay 0
	 * because Java zero-fills new int arrays.
	 */
	static int[] seriesPropertyCodes()
	{
		// Sizing by the number of enum constants gives every ordinal a slot, so a lookup never
		// goes out of range and constants added to the enum later read 0.
		int[] codes = new int[fr.pcsoft.wdjava.core.EWDPropriete.values().length];
		codes[fr.pcsoft.wdjava.core.EWDPropriete.PROP_COULEUR.ordinal()] = 2;
		codes[fr.pcsoft.wdjava.core.EWDPropriete.PROP_EPAISSEUR.ordinal()] = 3;
		codes[fr.pcsoft.wdjava.core.EWDPropriete.PROP_LIBELLE.ordinal()] = 4;
		codes[fr.pcsoft.wdjava.core.EWDPropriete.PROP_SOURCE.ordinal()] = 6;
		return codes;
	}
}
