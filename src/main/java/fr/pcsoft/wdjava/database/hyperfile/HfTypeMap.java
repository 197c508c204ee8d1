package fr.pcsoft.wdjava.database.hyperfile;

import fr.pcsoft.wdjava.core.debug.DebugChecks;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cette classe  de type statique correspond aux types de données
 * reconnus par les base de données HyperFile.
 */
public class HfTypeMap {
	
	private static final String[] strings = {
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars("")),
		HfTypeMap.decode(HfTypeMap.toChars(""))
		};

	private static Pattern pattern = null;

	/**
	 * Renvoie la chaîne associée au code de type donné.
	 * @param pi_type Code de type
	 * @return chaîne associée, ou chaîne vide si le code est inconnu
	 */
	public static String getLabel(int pi_type)
	{
		String t_sResultat = "";

		switch(pi_type) 
		{
		case 2:
			t_sResultat = strings[16];
			break;
		case 3:
			t_sResultat = strings[8];
			break;
		case 4:
			t_sResultat = strings[9];
			break;
		case 5:
			t_sResultat = strings[22];
			break;
		case 6:
			t_sResultat = strings[7];
			break;
		case 7:
			t_sResultat = strings[19];
			break;
		case 9:
			t_sResultat = strings[13];
			break;
		case 11:
			t_sResultat = strings[21];
			break;
		case 12:
			t_sResultat = strings[11];
			break;
		case 14:
			t_sResultat = strings[23];
			break;
		case 17:
			t_sResultat = strings[5];
			break;
		case 24:
			t_sResultat = strings[15];
			break;
		case 25:
			t_sResultat = strings[15];
			break;
		case 26:
			t_sResultat = strings[10];
			break;
		case 27:
			t_sResultat = strings[17];
			break;
		case 28:
			t_sResultat = strings[14];
			break;
		case 29:
			t_sResultat = strings[18];
			break;
		case 30:
			t_sResultat = strings[4];
			break;
		case 34:
			t_sResultat = strings[3];
			break;
		case 36:
			t_sResultat = strings[12];
			break;
		case 37:
			t_sResultat = strings[9];
			break;
		case 38:
			t_sResultat = strings[22];
			break;
		case 39:
			t_sResultat = strings[6];
			break;
		case 40:
			t_sResultat = strings[20];
			break;
		case 41:
			t_sResultat = strings[2];
			break;
		case 44:
		case 45:
		case 46:
		case 47:
			t_sResultat = strings[4];
			break;
		}
		return t_sResultat;
	}

	/**
	 * Renvoie les expressions trouvées dans la chaîne de caractères, chacune rangée
	 * à l'indice qui suit son dernier '#'.
	 * @param pi_sValeur Chaîne de caractères à analyser.
	 * @return Tableau de chaînes de caractères contenant les expressions trouvées.
	 */
	public static String[] parseNames(String pi_sValeur) {
		String[] listeHF = null;

		if (null==pattern) {
			pattern = Pattern.compile(strings[0]);
		}

		ArrayList<String> t_listHF = new ArrayList<String>(10);
		Matcher m = pattern.matcher(pi_sValeur);
		int t_iFirst = 0;
		int t_iLast = 0;
		String t_sExpression = null;
		while(m.find(t_iFirst)) {
			t_sExpression = m.group(1);
			if ((t_sExpression!=null)&&(!t_listHF.contains(t_sExpression))) {
				t_listHF.add(t_sExpression);
			}
			t_iLast = m.end(1);
			t_iFirst = t_iLast;
		}
		listeHF = new String [t_listHF.size()];
		for(String t_Str : t_listHF) {
			t_iLast = t_Str.lastIndexOf('#');
			if (t_iLast>0) {
				t_sExpression = t_Str.substring(0, t_iLast);
				try {
					t_iFirst = Integer.parseInt(t_Str.substring(t_iLast+1, t_Str.length()));
				} catch (NumberFormatException exc) {
					t_iFirst = 0;
				}
				listeHF[t_iFirst] = t_sExpression;
			}
		}
		return listeHF;
	}

	/**
	 * Convertit un code de type vers l'autre codification (conversion inverse de mapCodeAlt).
	 * @param pi_code Code de type.
	 * @return Code de type converti, ou 0 si le code est inconnu.
	 */
	public static int mapType(int pi_code)
	{
		int lc_typeRef = 0;
		
		switch (pi_code) {
		case 2:
			lc_typeRef = 2;
			break;
		case 3:
			lc_typeRef = 3;
			break;
		case 4:
			lc_typeRef = 4;
			break;
		case 5:
			lc_typeRef = 5;
			break;
		case 6:
			lc_typeRef = 6;
			break;
		case 7:
			lc_typeRef = 7;
			break;
		case 9:
			lc_typeRef = 9;
			break;
		case 11:
			lc_typeRef = 11;
			break;
		case 12:
			lc_typeRef = 26;
			break;
		case 14:
			lc_typeRef = 14;
			break;
		case 17:
			lc_typeRef = 17;
			break;
		case 24:
			lc_typeRef = 1;
			break;
		case 25:
			lc_typeRef = 19;
			break;
		case 26:
			lc_typeRef = 22;
			break;
		case 27:
			lc_typeRef = 20;
			break;
		case 29:
			lc_typeRef = 15;
			break;
		case 30:
			lc_typeRef = 18;
			break;
		case 34:
			lc_typeRef = 24;
			break;
		case 35:
			lc_typeRef = 25;
			break;
		case 36:
			lc_typeRef = 12;
			break;
		case 37:
			lc_typeRef = 27;
			break;
		case 38:
			lc_typeRef = 28;
			break;
		case 39:
			lc_typeRef = 29;
			break;
		case 40:
			lc_typeRef = 30;
			break;
		case 41:
			lc_typeRef = 31;
			break;
		case 44:
			lc_typeRef = 34;
			break;
		case 45:
			lc_typeRef = 36;
			break;
		case 46:
			lc_typeRef = 35;
			break;
		case 47:
			lc_typeRef = 37;
			break;
		case 48:
			lc_typeRef = 38;
			break;
		case 99:
			lc_typeRef = 23;
			break;
		default:
			lc_typeRef = 0;
			break;
		}
		
		return lc_typeRef;
	}
	
	/**
	 * Convertit un code de type vers l'autre codification (conversion inverse de mapType).
	 * Un code inconnu est signalé et donne 2.
	 * @param pi_code Code de type.
	 * @return Code de type converti.
	 */
	public static int mapCodeAlt(int pi_code)
	{
		int lc_typeRef = 0;
		switch(pi_code)
		{
			case 1:
				lc_typeRef = 24;
				break;
			case 2:
				lc_typeRef = 2;
				break;
			case 3:
				lc_typeRef = 3;
				break;
			case 4:
				lc_typeRef = 4;
				break;
			case 5:
				lc_typeRef = 5;
				break;
			case 6:
				lc_typeRef = 6;
				break;
			case 7:
				lc_typeRef = 7;
				break;
			case 9:
				lc_typeRef = 9;
				break;
			case 10:
				lc_typeRef = 14;
				break;
			case 11:
				lc_typeRef = 11;
				break;
			case 12:
				lc_typeRef = 36;
				break;
			case 14:
				lc_typeRef = 14;
				break;
			case 15:
				lc_typeRef = 29;
				break;
			case 16:
				lc_typeRef = 30;
				break;
			case 17:
				lc_typeRef = 17;
				break;
			case 18:
				lc_typeRef = 30;
				break;
			case 19:
				lc_typeRef = 25;
				break;
			case 20:
				lc_typeRef = 27;
				break;
			case 21:
				lc_typeRef = 30;
				break;
			case 22:
				lc_typeRef = 26;
				break;
			case 23:
				lc_typeRef = 28;
				break;
			case 24:
				lc_typeRef = 34;
				break;
			case 25:
				lc_typeRef = 35;
				break;
			case 26:
				lc_typeRef = 12;
				break;
			case 27:
				lc_typeRef = 37;
				break;
			case 28:
				lc_typeRef = 38;
				break;
			case 29:
				lc_typeRef = 39;
				break;
			case 30:
				lc_typeRef = 40;
				break;
			case 31:
				lc_typeRef = 41;
				break;
			case 34:
				lc_typeRef = 44;
				break;
			case 35:
				lc_typeRef = 46;
				break;
			case 36:
				lc_typeRef = 45;
				break;
			case 37:
				lc_typeRef = 47;
				break;
			case 38:
				lc_typeRef = 48;
				break;
			default:
				lc_typeRef = 2;
				DebugChecks.fail(strings[1]+pi_code);
				break;			
		}
		
		return lc_typeRef;
	}

	/**
	 * Indique si le code de type donné fait partie des types particuliers.
	 * @param pi_typeHF Code de type
	 * @return boolean
	 */
	public static final boolean isSpecialType(int pi_typeHF) {
		boolean lb_special = false;
		switch (pi_typeHF) {
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 17:
			case 24:
			case 25:
			case 26:
			case 27:
			case 36:
			case 38:
			case 41:
				lb_special = true;
				break;
		}
		return lb_special;
	}
	
	/**
	 * Cette méthode privée statique permet de comprendre une chaîne de caractères
	 * encodée via un algorithme simple.
	 * @param pi_xored Chaîne de caractères encodée
	 * @return String
	 */
	private static String decode(final char[] pi_xored) {
		int lenxored = pi_xored.length;
		for(int i=0;lenxored>i;++i) {
			switch(i%5) {
			case 0:
				pi_xored[i]^=109;
				break;
			case 1:
				pi_xored[i]^=99;
				break;
			case 2:
				pi_xored[i]^=122;
				break;
			case 3:
				pi_xored[i]^=126;
				break;
			default:
				pi_xored[i]^=4;
				break;
			}
		}
		return (new String(pi_xored)).intern();
	}
	
	/**
	 * Cette méthode privée statique transforme une chaîne de caractères brute
	 * en tableau de caractères destiné à la méthode "decode".
	 * @param pi_str Chaîne de caractères brute
	 * @return tableau de caractères corrigé.
	 */
	private static  char[] toChars(String pi_str) {
		char[] pi_chars = pi_str.toCharArray();
		if (pi_chars.length == 1) {
			pi_chars[0]^=4;
		}
		return pi_chars;
	}
}
