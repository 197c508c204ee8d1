/*
 * Declares integer codes as constants whose values each equal the number in their names. They
 * cover every value from 0 to 117 plus 131, 132, 135 and 144, with no duplicates, declared in no
 * numeric order. As interface fields they are implicitly public, static and final, so an
 * implementing class can use them unqualified. Being compile-time constants, they are inlined into
 * the code that reads them, which must be recompiled if a value changes.
 */
package fr.pcsoft.wdjava.database.hf.requete.parsing;

public interface ParserCodes
{
	/**
	 * Declaration order carries no meaning, so lookups must go by name or value, not by position.
	 */
	static final int CODE_29 = 29;

	static final int CODE_2 = 2;

	static final int CODE_71 = 71;

	static final int CODE_104 = 104;

	static final int CODE_11 = 11;

	static final int CODE_93 = 93;

	static final int CODE_34 = 34;

	static final int CODE_98 = 98;

	static final int CODE_101 = 101;

	static final int CODE_61 = 61;

	static final int CODE_64 = 64;

	static final int CODE_39 = 39;

	static final int CODE_97 = 97;

	static final int CODE_92 = 92;

	static final int CODE_60 = 60;

	static final int CODE_44 = 44;

	static final int CODE_40 = 40;

	static final int CODE_108 = 108;

	static final int CODE_86 = 86;

	static final int CODE_13 = 13;

	static final int CODE_106 = 106;

	static final int CODE_32 = 32;

	static final int CODE_90 = 90;

	static final int CODE_8 = 8;

	static final int CODE_117 = 117;

	static final int CODE_105 = 105;

	static final int CODE_48 = 48;

	static final int CODE_25 = 25;

	static final int CODE_67 = 67;

	static final int CODE_23 = 23;

	static final int CODE_15 = 15;

	static final int CODE_12 = 12;

	static final int CODE_85 = 85;

	/**
	 * This is the first of the four values above the contiguous 0 to 117 run; 118 to 130 have no
	 * constant.
	 */
	static final int CODE_135 = 135;

	static final int CODE_5 = 5;

	static final int CODE_45 = 45;

	static final int CODE_107 = 107;

	static final int CODE_89 = 89;

	static final int CODE_76 = 76;

	static final int CODE_91 = 91;

	static final int CODE_20 = 20;

	static final int CODE_75 = 75;

	/**
	 * This is the largest value declared; nothing between 136 and 143 is defined.
	 */
	static final int CODE_144 = 144;

	static final int CODE_10 = 10;

	static final int CODE_70 = 70;

	static final int CODE_24 = 24;

	static final int CODE_110 = 110;

	static final int CODE_27 = 27;

	static final int CODE_26 = 26;

	static final int CODE_79 = 79;

	static final int CODE_4 = 4;

	static final int CODE_28 = 28;

	static final int CODE_53 = 53;

	static final int CODE_109 = 109;

	static final int CODE_102 = 102;

	static final int CODE_66 = 66;

	static final int CODE_35 = 35;

	static final int CODE_94 = 94;

	static final int CODE_113 = 113;

	static final int CODE_46 = 46;

	static final int CODE_62 = 62;

	static final int CODE_65 = 65;

	static final int CODE_78 = 78;

	static final int CODE_96 = 96;

	static final int CODE_9 = 9;

	static final int CODE_18 = 18;

	static final int CODE_43 = 43;

	static final int CODE_80 = 80;

	static final int CODE_1 = 1;

	static final int CODE_38 = 38;

	static final int CODE_115 = 115;

	/**
	 * Values 0 to 117 are all taken, so a new code needs a value outside that run and outside the
	 * four listed above it.
	 */
	static final int CODE_100 = 100;

	static final int CODE_49 = 49;

	static final int CODE_42 = 42;

	static final int CODE_83 = 83;

	static final int CODE_50 = 50;

	static final int CODE_112 = 112;

	static final int CODE_116 = 116;

	static final int CODE_99 = 99;

	static final int CODE_114 = 114;

	static final int CODE_88 = 88;

	static final int CODE_77 = 77;

	static final int CODE_37 = 37;

	static final int CODE_19 = 19;

	static final int CODE_6 = 6;

	static final int CODE_51 = 51;

	static final int CODE_52 = 52;

	static final int CODE_68 = 68;

	static final int CODE_57 = 57;

	static final int CODE_31 = 31;

	static final int CODE_22 = 22;

	/**
	 * Zero is among the declared codes, so code that treats 0 as an unset value collides with
	 * CODE_0.
	 */
	static final int CODE_0 = 0;

	static final int CODE_84 = 84;

	static final int CODE_16 = 16;

	static final int CODE_36 = 36;

	static final int CODE_47 = 47;

	static final int CODE_14 = 14;

	/**
	 * Like CODE_131 and CODE_135, this lies past the 0 to 117 run; 133 and 134 are absent.
	 */
	static final int CODE_132 = 132;

	static final int CODE_59 = 59;

	static final int CODE_7 = 7;

	static final int CODE_73 = 73;

	static final int CODE_81 = 81;

	static final int CODE_33 = 33;

	static final int CODE_111 = 111;

	static final int CODE_3 = 3;

	static final int CODE_82 = 82;

	static final int CODE_95 = 95;

	static final int CODE_103 = 103;

	static final int CODE_63 = 63;

	static final int CODE_56 = 56;

	static final int CODE_74 = 74;

	static final int CODE_17 = 17;

	static final int CODE_21 = 21;

	static final int CODE_30 = 30;

	static final int CODE_69 = 69;

	static final int CODE_87 = 87;

	static final int CODE_54 = 54;

	static final int CODE_41 = 41;

	static final int CODE_72 = 72;

	static final int CODE_55 = 55;

	/**
	 * This is the lowest of the four values above 117.
	 */
	static final int CODE_131 = 131;

	static final int CODE_58 = 58;
}
