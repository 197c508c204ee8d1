package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WdCoreConstants;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Classe utilitaire pour la gestion et le formatage des données de type date,
 * heure, et durée. <br>
 * <br>
 * Contient des méthodes statiques utilisables dans toute l'application.
 * 
 */
public class DateTimeUtils {
	public static final long MILLIS_PER_DAY = 86400000L;
	public static final byte WEEKDAY_CODE_6 = 6;
	public static final long MILLIS_PER_31_DAYS = 2678400000l;
	public static final int MONTHS_PER_YEAR = 12;
	private static HashMap<String, String> TIMEZONE_ALIASES = null;
	public static final int WEEK_START_INDEX = 2;
	public static final int DAYS_PER_WEEK = 7;
	public static final int WEEKDAY_CODE_SIX = 6;
	public static final byte WEEKDAY_CODE_FIVE = 5;
	public static final byte WEEKDAY_CODE_ONE = 1;
	public static final int MILLIS_PER_MINUTE = 60000;
	public static final int TEN_VALUE = 10;
	public static final int ONE_VALUE = 1;
	public static final int MILLIS_PER_HOUR = 3600000;
	public static final int NINE_VALUE = 9;
	public static final int SEVEN_VALUE = 7;
	public static final byte WEEKDAY_CODE_TWO = 2;
	public static final byte WEEKDAY_CODE_SEVEN = 7;
	public static final int MILLIS_PER_SECOND = 1000;
	public static final int ELEVEN_VALUE = 11;
	public static final int FIVE_VALUE = 5;
	public static final byte WEEKDAY_CODE_THREE = 3;
	public static final int THREE_VALUE = 3;
	public static final byte WEEKDAY_CODE_FOUR = 4;
	public static final int TEN_VALUE_2 = 10;
	public static final long EPOCH_OFFSET_MILLIS = 977616000000L;
	public static final int EIGHT_VALUE = 8;
	public static final int FOUR_VALUE = 4;
	private static final String[] STRING_TABLE = new String[] {
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")) };
	private static final int[] DAYS_IN_MONTH = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	public static String cachedLanguageOption = null;
	public static String cachedTimeLanguageOption = null;

	/**
	 * Retourne la première date de l'année contenu dans la date passée en
	 * paramètre.
	 * 
	 * @param date
	 *            La date dont on veut récupérer le 01/01 de l'année.
	 * @return la première date de l'année contenu dans la date passée en
	 *         paramètre.
	 */
	public static final WDDate toFirstDayOfYear(WDDate date) {
		if (!date.isVariableInterne()) {
			date = (WDDate) date.getClone();
		}
		date.setDay(1);
		date.setMonth(1);
		return date;
	}

	/**
	 * Retourne le nom d'un jour de la semaine.
	 * 
	 * @param numero
	 *            le numéro du jour (de 1 à 7)
	 * @return String
	 */
	public static final String getDayName(int numero) {
		Object data = WDAppelContexte.getContexte().getProjet()
				.getOptionLinguistique(3 /* liste des jours */, 0);
		String dayList[] = null;
		if (data != null) {
			dayList = StringUtils.splitList(data.toString());
		}

		switch (numero) {
		case 1:
			return dayList == null || dayList.length < 1 ? MessageFormatter
					.getText(STRING_TABLE[261], new String[0])
					: dayList[0];
		case 2:
			return dayList == null || dayList.length < 2 ? MessageFormatter
					.getText(STRING_TABLE[265], new String[0])
					: dayList[1];
		case 3:
			return dayList == null || dayList.length < 3 ? MessageFormatter
					.getText(STRING_TABLE[263], new String[0])
					: dayList[2];
		case 4:
			return dayList == null || dayList.length < 4 ? MessageFormatter
					.getText(STRING_TABLE[264], new String[0])
					: dayList[3];
		case 5:
			return dayList == null || dayList.length < 5 ? MessageFormatter
					.getText(STRING_TABLE[259], new String[0])
					: dayList[4];
		case 6:
			return dayList == null || dayList.length < 6 ? MessageFormatter
					.getText(STRING_TABLE[262], new String[0])
					: dayList[5];
		case 7:
			return dayList == null || dayList.length < 7 ? MessageFormatter
					.getText(STRING_TABLE[260], new String[0])
					: dayList[6];
		}
		return "";
	}

	/**
	 * Table de correspondance, créée à la première demande, entre des alias de
	 * fuseaux horaires et les identifiants passés à
	 * {@link TimeZone#getTimeZone(String)}.
	 * 
	 * @return HashMap
	 */
	private static HashMap<String, String> getTimeZoneAliases() {
		if (TIMEZONE_ALIASES == null) {
			TIMEZONE_ALIASES = new HashMap<String, String>(175);
			TIMEZONE_ALIASES.put(STRING_TABLE[67], STRING_TABLE[46]);
			TIMEZONE_ALIASES.put(STRING_TABLE[150], STRING_TABLE[46]);
			TIMEZONE_ALIASES.put(STRING_TABLE[122], STRING_TABLE[58]);
			TIMEZONE_ALIASES.put(STRING_TABLE[176], STRING_TABLE[90]);
			TIMEZONE_ALIASES.put(STRING_TABLE[56], STRING_TABLE[90]);
			TIMEZONE_ALIASES.put(STRING_TABLE[114], STRING_TABLE[90]);
			TIMEZONE_ALIASES.put(STRING_TABLE[82], STRING_TABLE[4]);
			TIMEZONE_ALIASES.put(STRING_TABLE[89], STRING_TABLE[137]);
			TIMEZONE_ALIASES.put(STRING_TABLE[102], STRING_TABLE[137]);
			TIMEZONE_ALIASES.put(STRING_TABLE[86], STRING_TABLE[50]);
			TIMEZONE_ALIASES.put(STRING_TABLE[11], STRING_TABLE[50]);
			TIMEZONE_ALIASES.put(STRING_TABLE[189], STRING_TABLE[50]);
			TIMEZONE_ALIASES.put(STRING_TABLE[59], STRING_TABLE[50]);
			TIMEZONE_ALIASES.put(STRING_TABLE[93], STRING_TABLE[2]);
			TIMEZONE_ALIASES.put(STRING_TABLE[34], STRING_TABLE[2]);
			TIMEZONE_ALIASES.put(STRING_TABLE[203], STRING_TABLE[74]);
			TIMEZONE_ALIASES.put(STRING_TABLE[73], STRING_TABLE[74]);
			TIMEZONE_ALIASES.put(STRING_TABLE[53], STRING_TABLE[76]);
			TIMEZONE_ALIASES.put(STRING_TABLE[217], STRING_TABLE[181]);
			TIMEZONE_ALIASES.put(STRING_TABLE[40], STRING_TABLE[181]);
			TIMEZONE_ALIASES.put(STRING_TABLE[213], STRING_TABLE[74]);
			TIMEZONE_ALIASES.put(STRING_TABLE[120], STRING_TABLE[74]);
			TIMEZONE_ALIASES.put(STRING_TABLE[180], STRING_TABLE[45]);
			TIMEZONE_ALIASES.put(STRING_TABLE[117], STRING_TABLE[45]);
			TIMEZONE_ALIASES.put(STRING_TABLE[156], STRING_TABLE[23]);
			TIMEZONE_ALIASES.put(STRING_TABLE[22], STRING_TABLE[23]);
			TIMEZONE_ALIASES.put(STRING_TABLE[94], STRING_TABLE[191]);
			TIMEZONE_ALIASES.put(STRING_TABLE[148], STRING_TABLE[191]);
			TIMEZONE_ALIASES.put(STRING_TABLE[163], STRING_TABLE[71]);
			TIMEZONE_ALIASES.put(STRING_TABLE[197], STRING_TABLE[195]);
			TIMEZONE_ALIASES.put(STRING_TABLE[63], STRING_TABLE[147]);
			TIMEZONE_ALIASES.put(STRING_TABLE[1], STRING_TABLE[147]);
			TIMEZONE_ALIASES.put(STRING_TABLE[202], STRING_TABLE[15]);
			TIMEZONE_ALIASES.put(STRING_TABLE[62], STRING_TABLE[15]);
			TIMEZONE_ALIASES.put(STRING_TABLE[18], STRING_TABLE[15]);
			TIMEZONE_ALIASES.put(STRING_TABLE[98], STRING_TABLE[186]);
			TIMEZONE_ALIASES.put(STRING_TABLE[19], STRING_TABLE[186]);
			TIMEZONE_ALIASES.put(STRING_TABLE[206], STRING_TABLE[7]);
			TIMEZONE_ALIASES.put(STRING_TABLE[146], STRING_TABLE[7]);
			TIMEZONE_ALIASES.put(STRING_TABLE[183], STRING_TABLE[48]);
			TIMEZONE_ALIASES.put(STRING_TABLE[81], STRING_TABLE[48]);
			TIMEZONE_ALIASES.put(STRING_TABLE[152], STRING_TABLE[130]);
			TIMEZONE_ALIASES.put(STRING_TABLE[39], STRING_TABLE[130]);
			TIMEZONE_ALIASES.put(STRING_TABLE[209], STRING_TABLE[141]);
			TIMEZONE_ALIASES.put(STRING_TABLE[77], STRING_TABLE[141]);
			TIMEZONE_ALIASES.put(STRING_TABLE[68], STRING_TABLE[65]);
			TIMEZONE_ALIASES.put(STRING_TABLE[128], STRING_TABLE[129]);
			TIMEZONE_ALIASES.put(STRING_TABLE[64], STRING_TABLE[129]);
			TIMEZONE_ALIASES.put(STRING_TABLE[44], STRING_TABLE[14]);
			TIMEZONE_ALIASES.put(STRING_TABLE[207], STRING_TABLE[14]);
			TIMEZONE_ALIASES.put(STRING_TABLE[66], STRING_TABLE[14]);
			TIMEZONE_ALIASES.put(STRING_TABLE[25], STRING_TABLE[14]);
			TIMEZONE_ALIASES.put(STRING_TABLE[125], STRING_TABLE[205]);
			TIMEZONE_ALIASES.put(STRING_TABLE[139], STRING_TABLE[205]);
			TIMEZONE_ALIASES.put(STRING_TABLE[140], STRING_TABLE[177]);
			TIMEZONE_ALIASES.put(STRING_TABLE[159], STRING_TABLE[177]);
			TIMEZONE_ALIASES.put(STRING_TABLE[135], STRING_TABLE[144]);
			TIMEZONE_ALIASES.put(STRING_TABLE[103], STRING_TABLE[87]);
			TIMEZONE_ALIASES.put(STRING_TABLE[220], STRING_TABLE[87]);
			TIMEZONE_ALIASES.put(STRING_TABLE[61], STRING_TABLE[144]);
			TIMEZONE_ALIASES.put(STRING_TABLE[211], STRING_TABLE[144]);
			TIMEZONE_ALIASES.put(STRING_TABLE[179], STRING_TABLE[31]);
			TIMEZONE_ALIASES.put(STRING_TABLE[192], STRING_TABLE[31]);
			TIMEZONE_ALIASES.put(STRING_TABLE[190], STRING_TABLE[111]);
			TIMEZONE_ALIASES.put(STRING_TABLE[3], STRING_TABLE[111]);
			TIMEZONE_ALIASES.put(STRING_TABLE[13], STRING_TABLE[35]);
			TIMEZONE_ALIASES.put(STRING_TABLE[126], STRING_TABLE[35]);
			TIMEZONE_ALIASES.put(STRING_TABLE[55], STRING_TABLE[170]);
			TIMEZONE_ALIASES.put(STRING_TABLE[110], STRING_TABLE[170]);
			TIMEZONE_ALIASES.put(STRING_TABLE[204], STRING_TABLE[201]);
			TIMEZONE_ALIASES.put(STRING_TABLE[165], STRING_TABLE[201]);
			TIMEZONE_ALIASES.put(STRING_TABLE[210], STRING_TABLE[216]);
			TIMEZONE_ALIASES.put(STRING_TABLE[151], STRING_TABLE[54]);
			TIMEZONE_ALIASES.put(STRING_TABLE[123], STRING_TABLE[54]);
			TIMEZONE_ALIASES.put(STRING_TABLE[174], STRING_TABLE[171]);
			TIMEZONE_ALIASES.put(STRING_TABLE[127], STRING_TABLE[54]);
			TIMEZONE_ALIASES.put(STRING_TABLE[51], STRING_TABLE[54]);
			TIMEZONE_ALIASES.put(STRING_TABLE[96], STRING_TABLE[20]);
			TIMEZONE_ALIASES.put(STRING_TABLE[155], STRING_TABLE[112]);
			TIMEZONE_ALIASES.put(STRING_TABLE[108], STRING_TABLE[112]);
			TIMEZONE_ALIASES.put(STRING_TABLE[36], STRING_TABLE[91]);
			TIMEZONE_ALIASES.put(STRING_TABLE[161], STRING_TABLE[91]);
			TIMEZONE_ALIASES.put(STRING_TABLE[219], STRING_TABLE[42]);
			TIMEZONE_ALIASES.put(STRING_TABLE[0], STRING_TABLE[42]);
			TIMEZONE_ALIASES.put(STRING_TABLE[124], STRING_TABLE[208]);
			TIMEZONE_ALIASES.put(STRING_TABLE[133], STRING_TABLE[208]);
			TIMEZONE_ALIASES.put(STRING_TABLE[60], STRING_TABLE[149]);
			TIMEZONE_ALIASES.put(STRING_TABLE[49], STRING_TABLE[149]);
			TIMEZONE_ALIASES.put(STRING_TABLE[88], STRING_TABLE[79]);
			TIMEZONE_ALIASES.put(STRING_TABLE[184], STRING_TABLE[79]);
			TIMEZONE_ALIASES.put(STRING_TABLE[121], STRING_TABLE[109]);
			TIMEZONE_ALIASES.put(STRING_TABLE[158], STRING_TABLE[109]);
			TIMEZONE_ALIASES.put(STRING_TABLE[37], STRING_TABLE[143]);
			TIMEZONE_ALIASES.put(STRING_TABLE[198], STRING_TABLE[143]);
			TIMEZONE_ALIASES.put(STRING_TABLE[113], STRING_TABLE[47]);
			TIMEZONE_ALIASES.put(STRING_TABLE[175], STRING_TABLE[47]);
			TIMEZONE_ALIASES.put(STRING_TABLE[182], STRING_TABLE[41]);
			TIMEZONE_ALIASES.put(STRING_TABLE[33], STRING_TABLE[41]);
			TIMEZONE_ALIASES.put(STRING_TABLE[136], STRING_TABLE[164]);
			TIMEZONE_ALIASES.put(STRING_TABLE[57], STRING_TABLE[164]);
			TIMEZONE_ALIASES.put(STRING_TABLE[116], STRING_TABLE[41]);
			TIMEZONE_ALIASES.put(STRING_TABLE[188], STRING_TABLE[70]);
			TIMEZONE_ALIASES.put(STRING_TABLE[10], STRING_TABLE[70]);
			TIMEZONE_ALIASES.put(STRING_TABLE[72], STRING_TABLE[157]);
			TIMEZONE_ALIASES.put(STRING_TABLE[28], STRING_TABLE[157]);
			TIMEZONE_ALIASES.put(STRING_TABLE[215], STRING_TABLE[115]);
			TIMEZONE_ALIASES.put(STRING_TABLE[69], STRING_TABLE[115]);
			TIMEZONE_ALIASES.put(STRING_TABLE[85], STRING_TABLE[187]);
			TIMEZONE_ALIASES.put(STRING_TABLE[162], STRING_TABLE[187]);
			TIMEZONE_ALIASES.put(STRING_TABLE[78], STRING_TABLE[212]);
			TIMEZONE_ALIASES.put(STRING_TABLE[52], STRING_TABLE[212]);
			TIMEZONE_ALIASES.put(STRING_TABLE[32], STRING_TABLE[142]);
			TIMEZONE_ALIASES.put(STRING_TABLE[30], STRING_TABLE[142]);
			TIMEZONE_ALIASES.put(STRING_TABLE[154], STRING_TABLE[166]);
			TIMEZONE_ALIASES.put(STRING_TABLE[17], STRING_TABLE[166]);
			TIMEZONE_ALIASES.put(STRING_TABLE[16], STRING_TABLE[214]);
			TIMEZONE_ALIASES.put(STRING_TABLE[168], STRING_TABLE[27]);
			TIMEZONE_ALIASES.put(STRING_TABLE[178], STRING_TABLE[27]);
			TIMEZONE_ALIASES.put(STRING_TABLE[153], STRING_TABLE[196]);
			TIMEZONE_ALIASES.put(STRING_TABLE[118], STRING_TABLE[196]);
			TIMEZONE_ALIASES.put(STRING_TABLE[106], STRING_TABLE[100]);
			TIMEZONE_ALIASES.put(STRING_TABLE[29], STRING_TABLE[100]);
			TIMEZONE_ALIASES.put(STRING_TABLE[26], STRING_TABLE[132]);
			TIMEZONE_ALIASES.put(STRING_TABLE[105], STRING_TABLE[132]);
			TIMEZONE_ALIASES.put(STRING_TABLE[12], STRING_TABLE[83]);
			TIMEZONE_ALIASES.put(STRING_TABLE[101], STRING_TABLE[83]);
			TIMEZONE_ALIASES.put(STRING_TABLE[8], STRING_TABLE[134]);
			TIMEZONE_ALIASES.put(STRING_TABLE[99], STRING_TABLE[134]);
			TIMEZONE_ALIASES.put(STRING_TABLE[43], STRING_TABLE[92]);
			TIMEZONE_ALIASES.put(STRING_TABLE[5], STRING_TABLE[92]);
			TIMEZONE_ALIASES.put(STRING_TABLE[6], STRING_TABLE[9]);
			TIMEZONE_ALIASES.put(STRING_TABLE[84], STRING_TABLE[9]);
			TIMEZONE_ALIASES.put(STRING_TABLE[160], STRING_TABLE[172]);
			TIMEZONE_ALIASES.put(STRING_TABLE[95], STRING_TABLE[172]);
			TIMEZONE_ALIASES.put(STRING_TABLE[194], STRING_TABLE[107]);
			TIMEZONE_ALIASES.put(STRING_TABLE[199], STRING_TABLE[107]);
			TIMEZONE_ALIASES.put(STRING_TABLE[145], STRING_TABLE[167]);
			TIMEZONE_ALIASES.put(STRING_TABLE[21], STRING_TABLE[169]);
			TIMEZONE_ALIASES.put(STRING_TABLE[193], STRING_TABLE[169]);
			TIMEZONE_ALIASES.put(STRING_TABLE[24], STRING_TABLE[38]);
			TIMEZONE_ALIASES.put(STRING_TABLE[119], STRING_TABLE[38]);
			TIMEZONE_ALIASES.put(STRING_TABLE[104], STRING_TABLE[75]);
			TIMEZONE_ALIASES.put(STRING_TABLE[218], STRING_TABLE[173]);
			TIMEZONE_ALIASES.put(STRING_TABLE[200], STRING_TABLE[173]);
			TIMEZONE_ALIASES.put(STRING_TABLE[138], STRING_TABLE[97]);
			TIMEZONE_ALIASES.put(STRING_TABLE[131], STRING_TABLE[97]);
			TIMEZONE_ALIASES.put(STRING_TABLE[3], STRING_TABLE[190]);
			TIMEZONE_ALIASES.put(STRING_TABLE[185], STRING_TABLE[190]);
			TIMEZONE_ALIASES.put(STRING_TABLE[80], STRING_TABLE[190]);
		}
		return TIMEZONE_ALIASES;
	}

	/**
	 * Formate une durée selon une chaine de formatage.
	 * 
	 * <p>
	 * Un caractère '+', éventuellement suivi d'un nombre, ajoute le signe '-'
	 * pour une durée négative ; le nombre limite le nombre de champs affichés.
	 * Les champs commençant par H, J, M, S et L sont remplacés par les heures,
	 * jours, minutes, secondes et millisecondes de la durée. Tout autre
	 * caractère est recopié tel quel.
	 * </p>
	 * 
	 * @param duree
	 *            la durée à formater. Ne doit pas être <code>null</code>.
	 * @param formatString
	 *            la chaine de formatage.
	 * @return La chaine représentant la durée formatée. Cette chaine peut être
	 *         vide.
	 */
	public static final String formatDuration(final WDDuree duree,
			final String formatString) {
		final StringBuffer buff = new StringBuffer("");

		final int signeduree = duree.isNegative() ? -1 : 1;

		final StringCharacterIterator iterator = new StringCharacterIterator(formatString);
		char currentChar = iterator.first();
		int index = iterator.getIndex();
		boolean mustBeIgnored = false;
		int maxFields = 0;
		boolean previousFieldsExist = false;
		int numberOfFields = 0;
		for (; index < iterator.getEndIndex(); index = iterator.getIndex()) {

			if (currentChar == '+') // on parse le modificateur +nn
			{
				if (signeduree < 0) {
					buff.append('-');
				}
				index++;
				int nb = 0;
				int end;
				while (true) {
					end = index + nb;
					if (end >= formatString.length() || !Character.isDigit(formatString.charAt(end))) {
						break;
					}
					nb++;
					iterator.next();
				}
				if (nb > 0) {
					maxFields = DataConversions.parseInt(formatString.substring(index, end));
				}
				currentChar = iterator.next();
			}
			else if (currentChar == 'H') {
				if (formatString.indexOf(STRING_TABLE[268], index) == index) {
					// Sans champ jour déjà traité, les heures incluent les jours
					int nbH = (!previousFieldsExist && duree.getDays() != 0)
							? (int) duree.getValueIn(DurationUnit.HOUR)
							: duree.getHours();
					nbH *= signeduree;
					if (maxFields > 0 && numberOfFields <= maxFields) {
						if (nbH == 0 && numberOfFields <= 0 || ++numberOfFields > maxFields) {
							mustBeIgnored = true;
						} else {
							mustBeIgnored = false;
						}
					}
					if (!mustBeIgnored) {
						buff.append(DataConversions.padNumber(nbH, 2));
					}
					index += 2;
					currentChar = iterator.setIndex(index);
				} else {
					// Pas de champ heure, on recopie le caractère.
					if (!mustBeIgnored) {
						buff.append(currentChar);
					}
					currentChar = iterator.next();
				}
			} else if (currentChar == 'M') {
				final int nbMinutes;
				if (formatString.indexOf(STRING_TABLE[238], index) == index) {
					nbMinutes = duree.getMinutes() * signeduree;
					if (maxFields > 0 && numberOfFields <= maxFields) {
						if (nbMinutes == 0 && numberOfFields <= 0 || ++numberOfFields > maxFields) {
							mustBeIgnored = true;
						} else {
							mustBeIgnored = false;
						}
					}
					if (!mustBeIgnored) {
						buff.append(DataConversions.padNumber(nbMinutes, 2));
					}
					index += 2;
					currentChar = iterator.setIndex(index);
				} else {
					if (!mustBeIgnored) {
						buff.append(currentChar);
					}
					currentChar = iterator.next();
				}
			} else if (currentChar == 'L') {
				if (formatString.indexOf(STRING_TABLE[269], index) == index) {
					final int nbMillis = duree.getMilliseconds() * signeduree;
					if (maxFields > 0 && numberOfFields <= maxFields) {
						if (nbMillis == 0 && numberOfFields <= 0 || ++numberOfFields > maxFields) {
							mustBeIgnored = true;
						} else {
							mustBeIgnored = false;
						}
					}
					if (!mustBeIgnored) {
						buff.append(DataConversions.padNumber(nbMillis, 3));
					}
					index += 3;
					currentChar = iterator.setIndex(index);
				} else if (formatString.indexOf(STRING_TABLE[267], index) == index) {
					final int nbCentiemes = duree.getMilliseconds() * signeduree;
					if (maxFields > 0 && numberOfFields <= maxFields) {
						if (nbCentiemes == 0 && numberOfFields <= 0 || ++numberOfFields > maxFields) {
							mustBeIgnored = true;
						} else {
							mustBeIgnored = false;
						}
					}
					if (!mustBeIgnored) {
						buff.append(DataConversions.padNumber(nbCentiemes / 10, 2));
					}
					index += 2;
					currentChar = iterator.setIndex(index);
				} else {
					if (!mustBeIgnored) {
						buff.append(duree.getTenths() * signeduree);
					}
					currentChar = iterator.next();
				}
			} else if (currentChar == 'S') {
				if (formatString.indexOf(STRING_TABLE[266], index) == index) {
					final int nbSeconds = duree.getSeconds() * signeduree;
					if (maxFields > 0 && numberOfFields <= maxFields) {
						if (nbSeconds == 0 && numberOfFields <= 0 || ++numberOfFields > maxFields) {
							mustBeIgnored = true;
						} else {
							mustBeIgnored = false;
						}
					}
					if (!mustBeIgnored) {
						buff.append(DataConversions.padNumber(nbSeconds, 2));
					}
					index += 2;
					currentChar = iterator.setIndex(index);
				} else {
					if (!mustBeIgnored) {
						buff.append(currentChar);
					}
					currentChar = iterator.next();
				}
			} else if (currentChar == 'J') {
				final int nbJours = duree.getDays() * signeduree;
				if (maxFields > 0 && numberOfFields <= maxFields) {
					if (nbJours == 0 && numberOfFields <= 0 || ++numberOfFields > maxFields) {
						mustBeIgnored = true;
					} else {
						mustBeIgnored = false;
					}
				}
				if (!mustBeIgnored) {
					buff.append(nbJours);
				}
				currentChar = iterator.next();
				previousFieldsExist = true;
			} else {
				if (!mustBeIgnored) {
					buff.append(currentChar);
				}
				currentChar = iterator.next();
			}
		}

		return buff.toString();
	}

	/**
	 * Calcule l'écart entre 2 instants et le fournit sous la forme du signe
	 * suivi des jours sur 7 chiffres puis des heures, minutes, secondes et
	 * centièmes sur 2 chiffres.
	 * 
	 * @param dateHeure1
	 *            le premier instant.
	 * @param dateHeure2
	 *            le second instant.
	 * @return String
	 */
	public static String formatDateTimeDifference(final WDDateHeure dateHeure1, final WDDateHeure dateHeure2) {
		final long nbMillis = dateHeure2.getTotalMillis() - dateHeure1.getTotalMillis();

		final WDDuree duree = new WDDuree(nbMillis);

		final StringBuffer sb = new StringBuffer(16);
		final int signe;
		if (duree.isNegative()) {
			signe = -1;
			sb.append('-');
		} else {
			signe = 1;
			sb.append('+');
		}
		sb.append(DataConversions.padNumber(duree.getDays() * signe, SEVEN_VALUE)); // Jours
		sb.append(DataConversions.padNumber(duree.getHours() * signe, 2)); // Heures
		sb.append(DataConversions.padNumber(duree.getMinutes() * signe, 2)); // Minutes
		sb.append(DataConversions.padNumber(duree.getSeconds() * signe, 2)); // Secondes
		sb.append(DataConversions.padNumber(duree.getHundredths() * signe, 2)); // Centièmes
		return sb.toString();
	}

	/**
	 * Formate une date en une chaine de caractères selon le format reçu. Les
	 * suites de lettres J/D, A/Y, M et L sont remplacées par le jour, l'année,
	 * le mois et l'initiale du jour ; les autres caractères sont recopiés.
	 * 
	 * @param date
	 *            la date à formater.
	 * @param format
	 *            le format de la date.
	 * @return The date String representation.
	 */
	public static final String formatDate(final WDDate date, String format) {
		date.checkValidity(true);

		final StringBuffer s = new StringBuffer("");
		String longDate;
		if (format.equals(STRING_TABLE[226])) {
			format = WDAppelContexte.getContexte().getProjet()
					.getOptionLinguistique(0 /* format de date */, 0)
					.toString();
		}

		final String fmt = format.toUpperCase();
		final char[] fchar = new char[4];
		final int len = format.length();
		char c;
		int resetIndex;
		for (int z = 0; z < len; z++) {
			c = fmt.charAt(z);
			switch (c) {
			case 'J':
			case 'D':
				// jour
				Arrays.fill(fchar, c);

				if (fmt.indexOf(new String(fchar, 0, 4), z) == z) {
					// Un nom
					longDate = getDayName(date.getDayOfWeek());
					resetIndex = z + 4;
					final String tzs = format.substring(z, resetIndex);
					if (tzs.equals(STRING_TABLE[237]) || tzs.equals(STRING_TABLE[236])) {
						longDate = StringUtils.capitalize(longDate);
					} else if (tzs.equals(STRING_TABLE[234]) || tzs.equals(STRING_TABLE[241])) {
						longDate = longDate.toUpperCase();
					}
					s.append(longDate);
					z = resetIndex - 1;
				} else {
					if (fmt.indexOf(new String(fchar, 0, 3), z) == z) {
						longDate = getAbbreviatedDayName(date.getDayOfWeek(), false);
						resetIndex = z + 3;
						final String tzs = format.substring(z, resetIndex);
						if (tzs.equals(STRING_TABLE[239]) || tzs.equals(STRING_TABLE[231])) {
							longDate = StringUtils.capitalize(longDate);
						} else if (tzs.equals(STRING_TABLE[232]) || tzs.equals(STRING_TABLE[242])) {
							longDate = longDate.toUpperCase();
						}
						s.append(longDate);
						z = resetIndex - 1;
					} else if (fmt.indexOf(new String(fchar, 0, 2), z) == z) {
						// Le nombre à 2 chiffres
						s.append(date.getDayString());
						z++;
					} else if (format.indexOf(new String(fchar, 0, 1), z) == z) {
						// Le nombre... sans les zéros
						s.append(date.getDay());
					} else {
						s.append(format.charAt(z));
					}
				}
				break;
			case 'Y':
			case 'A':
				// Année
				Arrays.fill(fchar, c);

				if (fmt.indexOf(new String(fchar, 0, 4), z) == z) {
					s.append(date.getYearString());
					z += 3;
				} else if (fmt.indexOf(new String(fchar, 0, 2), z) == z) {
					s.append(date.getYearString().substring(2, 4));
					z++;
				} else {
					s.append(format.charAt(z));
				}
				break;
			case 'L':
				// Lettre initiale du jour
				if (format.charAt(z) == c) {
					s.append(getDayInitial(date.getDayOfWeek()).toUpperCase());
				} else {
					s.append(format.charAt(z));
				}
				break;
			case 'M':
				// mois
				if (format.indexOf(STRING_TABLE[240], z) == z) {
					// Longue description du mois
					s.append(StringUtils.capitalize(getMonthName(date.getMonth())));
					z += 3;
				} else if (format.indexOf(STRING_TABLE[235], z) == z) {
					// Longue description du mois
					s.append(getMonthName(date.getMonth()).toUpperCase());
					z += 3;
				} else if (fmt.indexOf(STRING_TABLE[233], z) == z) {
					// Longue description du mois
					s.append(getMonthName(date.getMonth()));
					z += 3;
				} else if (format.indexOf(STRING_TABLE[230], z) == z) {
					// mois au format court
					s.append(StringUtils.capitalize(getAbbreviatedMonthName(date.getMonth())));
					z += 2;
				} else if (format.indexOf(STRING_TABLE[228], z) == z) {
					// mois au format court
					s.append(getAbbreviatedMonthName(date.getMonth()).toUpperCase());
					z += 2;
				} else if (fmt.indexOf(STRING_TABLE[229], z) == z) {
					// mois au format court
					s.append(getAbbreviatedMonthName(date.getMonth()));
					z += 2;
				} else if (fmt.indexOf(STRING_TABLE[238], z) == z) {
					// Le nombre à 2 chiffres
					s.append(date.getMonthString());
					z++;
				} else if (format.indexOf("", z) == z) {
					// Le nombre... sans les zéros
					s.append(date.getMonth());
				} else {
					s.append(format.charAt(z));
				}
				break;

			default:
				s.append(format.charAt(z));
				continue;
			}
		}

		return s.toString();
	}

	/**
	 * Returns the day of the Easter Sunday for the specified year.
	 * 
	 * @param year
	 *            The year
	 * @return Short array : [0] YYYY, [1] MM, [2] DD
	 */
	static short[] getEasterDate(final int year) {
		if (year <= 1583 || year > 9999) {
			return null;
		}

		short day, month;
		int k, s, c, q, g, f, e, x, y;
		x = year;
		g = x % 19 + 1;
		c = x / 100 + 1;
		k = (c * 3) / 4 - 12;
		s = (c * 8 + 5) / 25 - 5;
		q = (x * 5) / 4 - k - 10;
		f = (g * 11 + 20 + s - k) % 30;
		e = 44 - (f == 25 && g > 11 || f == 24 ? f + 1 : f);
		if (e < 21) {
			e += 30;
		}
		y = e + 7 - (e + q) % 7;
		if (y > 31) {
			day = (short) (y - 31);
			month = 4;
		} else {
			day = (short) y;
			month = 3;
		}
		short[] res = new short[] { (short) year, month, day };
		return res;
	}

	/**
	 * Retourne la TimeZone java correspondant au nom reçu.
	 * 
	 * @param timeZone
	 *            le nom de la time zone
	 * @return TimeZone
	 */
	public static final TimeZone getTimeZone(String timeZone) {
		if (timeZone == null) {
			return null;
		}
		final String timeZoneToSearch = timeZone.trim();
		String timeZoneSearched = timeZoneToSearch;
		final int indexHour = timeZoneSearched.toUpperCase().indexOf(STRING_TABLE[271]);
		if (indexHour != -1) {
			timeZoneSearched = new StringBuffer()
					.append(timeZoneSearched.substring(0, indexHour))
					.append(STRING_TABLE[270])
					.append(timeZoneSearched.substring(indexHour + STRING_TABLE[271].length(), timeZoneSearched.length()))
					.toString();
		}
		final HashMap<String, String> TIME_ZONE_ALIASES = getTimeZoneAliases();
		String search = TIME_ZONE_ALIASES.get(timeZoneSearched);
		if (search == null) {
			search = timeZoneSearched;
		}
		return TimeZone.getTimeZone(search);
	}

	/**
	 * Fournit la date d'un jour de la semaine à partir d'un numéro de semaine
	 * et d'une année.
	 * 
	 * @param week
	 *            le numéro de la semaine
	 * @param year
	 *            l'année
	 * @param lundi
	 *            choisit le décalage appliqué quand l'année commence un mardi,
	 *            un mercredi ou un jeudi.
	 * @return la date trouvée
	 */
	public static final WDDate getDateOfWeek(final int week, final int year, final boolean lundi) {
		// Transformation du numéro de la semaine dans l'année en date
		Calendar t = Calendar.getInstance();
		t.set(Calendar.YEAR, year);
		t.set(Calendar.DAY_OF_YEAR, 1);
		int offset = 0;
		switch (t.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			offset = 1;
			break;
		case Calendar.MONDAY:
			offset = 0;
			break;
		case Calendar.TUESDAY:
			offset = lundi ? -1 : 6;
			break;
		case Calendar.WEDNESDAY:
			offset = lundi ? -2 : 5;
			break;
		case Calendar.THURSDAY:
			offset = lundi ? -3 : 4;
			break;
		case Calendar.FRIDAY:
			offset = 3;
			break;
		case Calendar.SATURDAY:
			offset = 2;
			break;
		}
		t.add(Calendar.DAY_OF_YEAR, offset + (week - 1) * DAYS_PER_WEEK);
		return (WDDate) ObjectAllocator.allocate(24, DataConversions.toDateString(t.getTime()));
	}

	/**
	 * Retire le décalage de la timezone par défaut au temps reçu.
	 * 
	 * @param signedTime
	 *            le temps exprimé en ms.
	 * @return le temps sans le décalage.
	 */
	public static final long removeTimeZoneOffset(long signedTime) {
		final Calendar converter = Calendar.getInstance();
		converter.setTimeInMillis(signedTime);
		final int tztime = converter.get(Calendar.ZONE_OFFSET) + converter.get(Calendar.DST_OFFSET);
		return signedTime - tztime;
	}

	/**
	 * Retourne la date du premier jour du mois en fonction de la date passée en
	 * paramètre.
	 * 
	 * @param base
	 *            la date de base pour déterminer le premier jour du mois.
	 * @return Le WDDate.
	 */
	public static final WDDate getFirstDayOfMonth(WDDate base) {
		if (!base.isVariableInterne()) {
			base = (WDDate) base.getClone();
		}
		base.setDay(1);
		return base;
	}

	/**
	 * Calcule et formate la date de Pâques pour l'année reçue.
	 * 
	 * @param year
	 *            l'année
	 * @return la date au format AAAAMMJJ, ou une chaine vide.
	 */
	public static String formatEasterDate(final int year) {
		final short[] date = getEasterDate(year);
		if (date == null) {
			return "";
		}
		final StringBuffer d = new StringBuffer(EIGHT_VALUE)
				.append(date[0])
				.append(DataConversions.padNumber(date[1], 2))
				.append(DataConversions.padNumber(date[2], 2));
		return d.toString();
	}

	/**
	 * Renvoie, sous la forme AAAAMMJJ, la différence entre 2 dates.
	 * 
	 * @param dateDebut
	 *            la date de début
	 * @param dateFin
	 *            la date de fin
	 * @return la différence, ou une chaine vide.
	 */
	public static final String formatDateDifference(final WDDate dateDebut, final WDDate dateFin) {
		String difference = "";
		if (dateDebut.isValid() && dateFin.isValid()) {
			if (dateFin.opInf(dateDebut)) {
				return difference;
			}
			int years = dateFin.getYear() - dateDebut.getYear();
			int months;
			int days;
			// Calcul des mois et, éventuellement, ajustement des années
			final int finMonth = dateFin.getMonth();
			if (finMonth >= dateDebut.getMonth()) {
				months = finMonth - dateDebut.getMonth();
			} else {
				years--;
				months = 12 - dateDebut.getMonth() + finMonth;
			}
			// Calcul des jours et, éventuellement, ajustement des mois et des années
			final int finDay = dateFin.getDay();
			if (finDay >= dateDebut.getDay()) {
				days = finDay - dateDebut.getDay();
			} else {
				int mois = finMonth - 1;
				if (mois == 0) {
					mois = 12;
				}
				int nbJours;
				final int[] daysInMonth = DAYS_IN_MONTH.clone();
				if (dateFin.isLeapYear()) {
					daysInMonth[1] = 29;
				}
				nbJours = daysInMonth[mois - 1];
				days = nbJours - dateDebut.getDay() + finDay;
				if (months != 0) {
					months--;
				} else {
					years--;
					months = 11;
				}
			}
			// On ne renvoie la différence que si elle tient au format AAAAMMJJ.
			if (years <= 9999 && months < MONTHS_PER_YEAR && days < 31) {
				final StringBuffer outChaine = new StringBuffer(EIGHT_VALUE);
				outChaine.append(DataConversions.padNumber(years, FOUR_VALUE));
				outChaine.append(DataConversions.padNumber(months, 2));
				outChaine.append(DataConversions.padNumber(days, 2));
				difference = outChaine.toString();
			}
		}
		return difference;
	}

	/**
	 * Extrait de <b>search</b> la partie située à la dernière position de
	 * <b>out</b> dans <b>format</b>.
	 * 
	 * @param search
	 * @param format
	 * @param out
	 * @return the string
	 */
	public static final String findLastMatch(final String search, final String format, String out) {
		final int position = format.lastIndexOf(out);
		String result = "";
		if (position != -1) {
			if (position < search.length()) {
				if (out.length() + position < search.length()) {
					result = search.substring(position, out.length() + position);
				} else {
					result = search.substring(position, search.length());
				}
			}

			if (out.compareTo(STRING_TABLE[246]) == 0 || out.compareTo(STRING_TABLE[245]) == 0) {
				// Préfixe choisi selon que la valeur dépasse 50 ou non.
				if (DataConversions.parseInt(result) <= 50) {
					result = STRING_TABLE[244] + result;
				} else {
					result = STRING_TABLE[243] + result;
				}
			}
		}
		return result;
	}

	/**
	 * Formate une date/heure.
	 * 
	 * @param dateheure
	 *            la date/heure à formater.
	 * @param sFormat
	 *            le format.
	 * @return the string
	 */
	public static final String formatDateTime(final WDDateHeure dateheure, String sFormat) {
		if (sFormat.equals(STRING_TABLE[226])) {
			return formatDate(dateheure.getPartieDate(), STRING_TABLE[226]) + " " + formatTime(dateheure.getPartieHeure(), STRING_TABLE[226], false);
		} else if (sFormat.equals(STRING_TABLE[221]) || sFormat.equals(STRING_TABLE[224])) {
			final boolean offsetGMT = sFormat.equals(STRING_TABLE[224]);
			final TimeZone localTimeZone = TimeZone.getDefault();
			final long actualTime = dateheure.getTimeMillis();
			final int tzOffset = localTimeZone.getOffset(actualTime);
			if (offsetGMT) {
				dateheure.applyOffset(tzOffset);
			}
			sFormat = formatDate(dateheure.getPartieDate(), STRING_TABLE[225]) + "" + formatTime(dateheure.getPartieHeure(), STRING_TABLE[223], true);
			if (!offsetGMT && tzOffset != 0) {
				String gmtOffset = String.format(Locale.getDefault(), STRING_TABLE[222],
						// Offset en heures
						Math.abs(tzOffset / 3600000),
						// Offset en minutes
						Math.abs(tzOffset / 60000 % 60));

				return sFormat + (tzOffset >= 0 ? "" : "") + gmtOffset;
			}
			return sFormat + "";
		} else {
			sFormat = StringUtils.replace(sFormat, "", WdCoreConstants.FORMAT_PLACEHOLDER);
			sFormat = StringUtils.replace(formatDate(dateheure.getPartieDate(), sFormat), WdCoreConstants.FORMAT_PLACEHOLDER, "");
		}
		final String s = formatTime(dateheure.getPartieHeure(), sFormat, false);
		return s;
	}

	/**
	 * Retourne la date du jour sous forme de chaine.
	 * 
	 * @return la date du jour
	 */
	public static final String getCurrentDate() {
		return DataConversions.toDateString(new Date());
	}

	/**
	 * Retourne le nom d'un mois de l'année.
	 * 
	 * @param numero
	 *            le numéro du mois (de 1 à 12)
	 * @return String
	 */
	public static final String getMonthName(final int numero) {
		Object data = WDAppelContexte.getContexte().getProjet()
				.getOptionLinguistique(4 /* liste des mois */, 0);
		String monthList[] = null;
		if (data != null) {
			monthList = StringUtils.splitList(data.toString());
		}

		switch (numero) {
		case 1:
			return monthList == null || monthList.length < 1 ? MessageFormatter.getText(STRING_TABLE[258], new String[0]) : monthList[0];
		case 2:
			return monthList == null || monthList.length < 2 ? MessageFormatter.getText(STRING_TABLE[250], new String[0]) : monthList[1];
		case 3:
			return monthList == null || monthList.length < 3 ? MessageFormatter.getText(STRING_TABLE[249], new String[0]) : monthList[2];
		case 4:
			return monthList == null || monthList.length < 4 ? MessageFormatter.getText(STRING_TABLE[257], new String[0]) : monthList[3];
		case 5:
			return monthList == null || monthList.length < 5 ? MessageFormatter.getText(STRING_TABLE[248], new String[0]) : monthList[4];
		case 6:
			return monthList == null || monthList.length < 6 ? MessageFormatter.getText(STRING_TABLE[253], new String[0]) : monthList[5];
		case 7:
			return monthList == null || monthList.length < 7 ? MessageFormatter.getText(STRING_TABLE[247], new String[0]) : monthList[6];
		case 8:
			return monthList == null || monthList.length < 8 ? MessageFormatter.getText(STRING_TABLE[252], new String[0]) : monthList[7];
		case 9:
			return monthList == null || monthList.length < 9 ? MessageFormatter.getText(STRING_TABLE[255], new String[0]) : monthList[8];
		case 10:
			return monthList == null || monthList.length < 10 ? MessageFormatter.getText(STRING_TABLE[251], new String[0]) : monthList[9];
		case 11:
			return monthList == null || monthList.length < 11 ? MessageFormatter.getText(STRING_TABLE[256], new String[0]) : monthList[10];
		case 12:
			return monthList == null || monthList.length < 12 ? MessageFormatter.getText(STRING_TABLE[254], new String[0]) : monthList[11];
		}
		return "";
	}

	/**
	 * Formate une heure en une chaine de caractères.
	 * 
	 * <p>
	 * Les champs heures, minutes, secondes et millisecondes du format sont
	 * remplacés par les valeurs de l'heure ; tout autre caractère est recopié
	 * tel quel. Si le format contient le marqueur 12 heures, l'heure est
	 * ramenée entre 1 et 12.
	 * </p>
	 * 
	 * @param heure
	 *            l'heure à formater.
	 * @param format
	 *            la chaine de formatage. Si <code>null</code> ou vide, une
	 *            chaine vide est renvoyée.
	 * @param prendreEnCompteLesMilliseconde
	 *            si <code>true</code> alors les millisecondes sont prises en
	 *            compte.
	 * @return the string
	 */
	public static final String formatTime(final WDHeure heure, String format, final boolean prendreEnCompteLesMilliseconde) {
		if (format == null || format.equals("")) {
			return "";
		}

		if (format.equals(STRING_TABLE[226])) {
			format = WDAppelContexte.getContexte().getProjet()
					.getOptionLinguistique(1 /* heure */, 0)
					.toString();
		}

		int nbHeures = heure.getHours();

		// Avec le marqueur 12 heures, l'heure est affichée sur 12 heures,
		// sinon sur 24 heures.
		String amPm = STRING_TABLE[272];
		final int indexAM = format.toUpperCase().indexOf(STRING_TABLE[275]);
		if (indexAM >= 0) {
			if (nbHeures >= 12) {
				amPm = STRING_TABLE[276];
				if (nbHeures > 12) {
					nbHeures -= 12;
				}
			} else {
				if (nbHeures == 0) {
					nbHeures = 12;
				}
			}
			// On remplace le marqueur par la valeur du matin ou de l'après-midi.
			format = StringUtils.replaceWithOptions(format, STRING_TABLE[275], amPm, 16);
		}
		// Les heures sur 2 chiffres
		format = StringUtils.replaceWithOptions(format, STRING_TABLE[268], DataConversions.padNumber(nbHeures, 2), 16);
		// Les heures sur 1 chiffre
		format = StringUtils.replaceWithOptions(format, STRING_TABLE[274], DataConversions.padNumber(nbHeures, 1) + "", 16);
		// Les minutes
		format = StringUtils.replaceWithOptions(format, STRING_TABLE[238], heure.getMinuteString(), 16);
		// Les secondes
		format = StringUtils.replaceWithOptions(format, STRING_TABLE[266], heure.getSecondString(), 16);

		if (prendreEnCompteLesMilliseconde) {
			format = StringUtils.replaceWithOptions(format, STRING_TABLE[269], heure.getMillisecondString(), 16);
		} else {
			// Les milisecondes doivent être tronquées à deux chiffres.
			final int lenMilisecondes = heure.getMillisecondString().length();
			final int iMaxHex = Math.min(lenMilisecondes, 2);

			format = StringUtils.replaceWithOptions(format, STRING_TABLE[273], heure.getMillisecondString().substring(0, iMaxHex), 16);
		}

		return format;
	}

	/**
	 * Retourne la date du premier jour de la semaine de la date reçue.
	 * 
	 * @param date
	 *            la date de base
	 * @return la date calculée
	 */
	public static final WDDate getPreviousDay(WDDate date) {
		if (!date.isVariableInterne()) {
			date = (WDDate) date.getClone();
		}
		final int jour = date.getDayOfWeek();
		date.opDecProp(EWDPropriete.PROP_JOUR, new WDEntier4(jour - 1));

		return date;
	}

	/**
	 * Retourne la date du mois de la date reçue dont le jour vaut 31.
	 * 
	 * @param base
	 *            la date de base
	 * @return la date calculée
	 */
	public static final WDDate getLastDayOfMonth(WDDate base) {
		if (!base.isVariableInterne()) {
			base = (WDDate) base.getClone();
		}
		base.setDay(31);
		return base;
	}

	/**
	 * Teste si la chaine reçue correspond aux motifs attendus.
	 * 
	 * @param pStr
	 *            La chaine String à tester.
	 * @return boolean
	 */
	public static final boolean isDateTimePattern(final String pStr) {
		if (pStr.lastIndexOf(STRING_TABLE[279]) == -1 && !pStr.matches(STRING_TABLE[280]) && pStr.lastIndexOf(STRING_TABLE[282]) == -1 && !pStr.matches(STRING_TABLE[278])) {
			return false;
		}

		if (pStr.indexOf(STRING_TABLE[238]) == -1) {
			return false;
		}

		if (pStr.indexOf(STRING_TABLE[281]) != -1 || pStr.indexOf(STRING_TABLE[277]) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Retourne les 8 premiers caractères de la date et heure du système.
	 * 
	 * @return la chaine obtenue
	 */
	public static final String getCurrentDateCompact() {
		return DataConversions.toDateTimeString(new Date()).substring(0, EIGHT_VALUE);
	}

	/**
	 * Indique si la date reçue s'écrit sur 8 caractères et est valide.
	 * 
	 * @param date
	 *            la date à tester
	 * @return boolean
	 */
	public static final boolean isValidFullDate(final WDDate date) {
		if (date.getString().length() != 8) {
			return false;
		}
		return date.isValid();
	}

	/**
	 * Retourne la date du dernier jour de la semaine de la date reçue.
	 * 
	 * @param date
	 *            la date de base
	 * @return la date calculée
	 */
	public static final WDDate getLastDayOfWeek(WDDate date) {
		if (!date.isVariableInterne()) {
			date = (WDDate) date.getClone();
		}
		final int jour = date.getDayOfWeek();
		date.opIncProp(EWDPropriete.PROP_JOUR, new WDEntier4(7 - jour));

		return date;
	}

	/**
	 * Renvoie le nombre de jours entre 2 dates.
	 * 
	 * @param dateDebut
	 *            la date de début
	 * @param dateFin
	 *            la date de fin
	 * @return la différence en jours
	 */
	public static final int getDaysBetween(final WDDate dateDebut, final WDDate dateFin) {
		return dateFin.getDayNumber() - dateDebut.getDayNumber();
	}

	/**
	 * Ajoute le décalage de temps de la timezone par défaut.
	 * 
	 * @param signedTime
	 *            Le temps exprimé en ms.
	 * 
	 * @return La valeur <b>signedTime</b> + le décalage de timezone de la
	 *         timezone par défaut.
	 */
	public static final long addTimeZoneOffset(final long signedTime) {
		final Calendar converter = Calendar.getInstance();
		converter.setTimeInMillis(signedTime);
		final int tztime = converter.get(Calendar.ZONE_OFFSET) + converter.get(Calendar.DST_OFFSET);
		return signedTime + tztime;
	}

	/**
	 * Crée une date référence dont le jour est le 31.
	 * 
	 * @param annee
	 *            l'année.
	 * @param mois
	 *            le mois (de 1 à 12, sinon une erreur est déclenchée).
	 * 
	 * @return La date crée
	 */
	public static final WDDate createMonthEndDate(final int annee, final int mois) {
		if (mois < 1 || mois > MONTHS_PER_YEAR) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRING_TABLE[227], new String[0]));
		}
		final WDDate refDate = (WDDate) ObjectAllocator.allocate(24);
		refDate.setYear(annee);
		refDate.setMonth(mois);
		refDate.setDay(31);
		return refDate;

	}

	/**
	 * Ajoute la différence entre le décalage de la timezone par défaut et celui
	 * de la timezone passée en paramètre.
	 * 
	 * @param signedTime
	 *            Le temps exprimé en ms.
	 * @param remoteTimezone
	 *            la timezone distante
	 * @return La valeur corrigée.
	 */
	public static final long addZoneDifference(final long signedTime, final TimeZone remoteTimezone) {
		final Calendar defaultTimezoneConverter = Calendar.getInstance();
		final Calendar remoteTimezoneConverter = Calendar.getInstance(remoteTimezone);
		remoteTimezoneConverter.setTimeInMillis(signedTime);
		final int remotetztime = remoteTimezoneConverter.get(Calendar.ZONE_OFFSET)
		+ remoteTimezoneConverter.get(Calendar.DST_OFFSET);
		return signedTime + (defaultTimezoneConverter.get(Calendar.ZONE_OFFSET) + defaultTimezoneConverter.get(Calendar.DST_OFFSET) - remotetztime);
	}

	/**
	 * Crée une date référence dont le jour est le premier jour du mois.
	 * 
	 * @param annee
	 *            l'année.
	 * @param mois
	 *            le mois (de 1 à 12, sinon une erreur est déclenchée).
	 * 
	 * @return La date crée
	 */
	public static final WDDate createMonthStartDate(final int annee, final int mois) {
		if (mois < 1 || mois > MONTHS_PER_YEAR) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(STRING_TABLE[227], new String[0]));
		}
		final WDDate refDate = (WDDate) ObjectAllocator.allocate(24);
		refDate.setYear(annee);
		refDate.setMonth(mois);
		refDate.setDay(1);
		return refDate;
	}

	/**
	 * Crée une date étant au premier jour de l'année reçue.
	 * 
	 * @param iAnnee
	 *            L'année de la date que l'on veut crée.
	 * @return La date créee.
	 * 
	 * @see #createMonthStartDate(int, int)
	 */
	public static final WDDate createDateForYear(final int iAnnee) {
		final WDDate dActuelle = (WDDate) ObjectAllocator.allocate(24);
		dActuelle.setYear(iAnnee);
		dActuelle.setMonth(1);
		dActuelle.setDay(1);
		return dActuelle;
	}

	/**
	 * Renvoie le nom abrégé d'un mois de l'année.
	 * 
	 * @param num
	 *            le numéro du mois (de 1 à 12)
	 * @return String
	 */
	public static final String getAbbreviatedMonthName(final int num) {
		final String moisabrege = getMonthName(num);
		if (ApplicationManager.getInstance().getCurrentLanguage() == 5 && (num == 6 || num == 7)) {
			return moisabrege.length() > 4
					? moisabrege.substring(0, 4) + ""
					: moisabrege;
		}
		return moisabrege.length() > 3
				? moisabrege.substring(0, 3) + ""
						: moisabrege;
	}

	/**
	 * Remove the time zone difference.
	 * 
	 * @param signedTime
	 *            the signed time
	 * @param remoteTimezone
	 *            the remote timezone
	 */
	public static final long removeZoneDifference(final long signedTime, final TimeZone remoteTimezone) {
		final Calendar defaultTimezoneConverter = Calendar.getInstance();
		final Calendar remoteTimezoneConverter = Calendar.getInstance(remoteTimezone);
		remoteTimezoneConverter.setTimeInMillis(signedTime);
		final int remotetztime = remoteTimezoneConverter.get(Calendar.ZONE_OFFSET)
		+ remoteTimezoneConverter.get(Calendar.DST_OFFSET);
		return signedTime - (defaultTimezoneConverter.get(Calendar.ZONE_OFFSET) + defaultTimezoneConverter.get(Calendar.DST_OFFSET) - remotetztime);
	}

	/**
	 * Renvoie la date courante sous forme de chaine.
	 * 
	 * @return la chaine obtenue
	 */
	public static final String getTodayString() {
		return DataConversions.toDateString(new Date());
	}

	/**
	 * Renvoie l'année courante.
	 * 
	 * @return l'année
	 */
	public static final int getCurrentYear() {
		return new WDDate().getYear();
	}

	/**
	 * Renvoie la différence entre 2 heures.
	 * 
	 * @param heureDebut
	 *            l'heure de début
	 * @param heureFin
	 *            l'heure de fin
	 * @return la différence
	 */
	public static int getTimeDifference(final WDHeure heureDebut, final WDHeure heureFin) {
		return heureFin.getValeur().getInt() - heureDebut.getValeur().getInt();
	}

	/**
	 * Renvoie le mois courant.
	 * 
	 * @return le mois
	 */
	public static final int getCurrentMonth() {
		return new WDDate().getMonth();
	}

	/**
	 * Renvoie le nom abrégé d'un jour de la semaine.
	 * 
	 * @param num
	 *            le numéro du jour (de 1 à 7)
	 * @param withSuffix
	 *            choisit le suffixe ajouté au nom abrégé
	 * @return String
	 */
	public static final String getAbbreviatedDayName(final int num, final boolean withSuffix) {
		final String jourabrege = getDayName(num);
		return jourabrege.length() > 3
				? jourabrege.substring(0, 3) + (withSuffix ? "" : "")
				: jourabrege;
	}

	/**
	 * Return the index of the day.
	 * 
	 * @param theField
	 * @return the day, or -1
	 */
	public static final int getDayIndex(String theField) {
		Integer weekday = WEEKDAY_INDEX.get(theField.toUpperCase());
		return weekday == null ? -1 : weekday;
	}

	/**
	 * Gets the day initial.
	 * 
	 * @param theDay
	 *            the day
	 * @return the day initial
	 */
	public static final String getDayInitial(final int theDay) {

		final String dayName = getDayName(theDay);

		return dayName.length() > 1 ? dayName.substring(0, 1) : dayName;
	}

	/**
	 * Checks if is leap year.
	 * 
	 * @param arg
	 *            the arg
	 * @return true, if is leap year
	 */
	public static boolean isLeapYear2(final int arg) {
		return new java.util.GregorianCalendar().isLeapYear(arg);
	}

	/** The internal weekday index. */
	protected static final Map<String, Integer> WEEKDAY_INDEX = new HashMap<String, Integer>(60);

	/** The internal month index. */
	protected static final Map<String, Integer> MONTH_INDEX = new HashMap<String, Integer>(20);

	static {
		MONTH_INDEX.put(decode(toChars("")), 1);
		MONTH_INDEX.put(decode(toChars("")), 1);
		MONTH_INDEX.put(decode(toChars("")), 2);
		MONTH_INDEX.put(decode(toChars("")), 2);
		MONTH_INDEX.put(decode(toChars("")), 3);
		MONTH_INDEX.put(decode(toChars("")), 3);
		MONTH_INDEX.put(decode(toChars("")), 4);
		MONTH_INDEX.put(decode(toChars("")), 4);
		MONTH_INDEX.put(decode(toChars("")), 5);
		MONTH_INDEX.put(decode(toChars("")), 5);
		MONTH_INDEX.put(decode(toChars("")), 6);
		MONTH_INDEX.put(decode(toChars("")), 6);
		MONTH_INDEX.put(decode(toChars("")), 7);
		MONTH_INDEX.put(decode(toChars("")), 7);
		MONTH_INDEX.put(decode(toChars("")), 8);
		MONTH_INDEX.put(decode(toChars("")), 8);
		MONTH_INDEX.put(decode(toChars("")), 9);
		MONTH_INDEX.put(decode(toChars("")), 9);
		MONTH_INDEX.put(decode(toChars("")), 10);
		MONTH_INDEX.put(decode(toChars("")), 10);
		MONTH_INDEX.put(decode(toChars("")), 11);
		MONTH_INDEX.put(decode(toChars("")), 11);
		MONTH_INDEX.put(decode(toChars("")), 12);
		MONTH_INDEX.put(decode(toChars("")), 12);

		WEEKDAY_INDEX.put(decode(toChars("")), 1);
		WEEKDAY_INDEX.put(decode(toChars("")), 1);
		WEEKDAY_INDEX.put(decode(toChars("")), 2);
		WEEKDAY_INDEX.put(decode(toChars("")), 2);
		WEEKDAY_INDEX.put(decode(toChars("")), 3);
		WEEKDAY_INDEX.put(decode(toChars("")), 3);
		WEEKDAY_INDEX.put(decode(toChars("")), 4);
		WEEKDAY_INDEX.put(decode(toChars("")), 4);
		WEEKDAY_INDEX.put(decode(toChars("")), 5);
		WEEKDAY_INDEX.put(decode(toChars("")), 5);
		WEEKDAY_INDEX.put(decode(toChars("")), 6);
		WEEKDAY_INDEX.put(decode(toChars("")), 6);
		WEEKDAY_INDEX.put(decode(toChars("")), 7);
		WEEKDAY_INDEX.put(decode(toChars("")), 7);
	}

	/**
	 * Gets the month index.
	 * 
	 * @param theField
	 *            the field
	 * @return the month index, or -1
	 */
	public static final int getMonthIndex(final String theField) {

		final Integer monthNB = MONTH_INDEX.get(theField.toUpperCase());

		return monthNB == null ? -1 : monthNB;
	}

	/**
	 * Convertit un jour au sens de {@link Calendar} (dimanche = 1) en numéro de
	 * jour où lundi = 1 ... dimanche = 7.
	 * 
	 * @param day
	 *            le jour au sens de Calendar
	 * @return le numéro du jour
	 */
	public static final byte toZeroBasedWeekday(final int day) {

		switch (day) {
		case Calendar.MONDAY:
			return 1;
		case Calendar.TUESDAY:
			return WEEKDAY_CODE_TWO;
		case Calendar.WEDNESDAY:
			return WEEKDAY_CODE_THREE;
		case Calendar.THURSDAY:
			return WEEKDAY_CODE_FOUR;
		case Calendar.FRIDAY:
			return WEEKDAY_CODE_FIVE;
		case Calendar.SATURDAY:
			return WEEKDAY_CODE_SIX;
		}

		return WEEKDAY_CODE_SEVEN;
	}

	/**
	 * Convertit un numéro de jour (lundi = 1 ... dimanche = 7) en jour au sens
	 * de {@link Calendar}.
	 * 
	 * @param day
	 *            le numéro du jour
	 * @return le jour au sens de Calendar
	 */
	public static final int toOneBasedWeekday(final int day) {

		switch (day) {
		case 1:
			return Calendar.MONDAY;
		case WEEKDAY_CODE_TWO:
			return Calendar.TUESDAY;
		case WEEKDAY_CODE_THREE:
			return Calendar.WEDNESDAY;
		case WEEKDAY_CODE_FOUR:
			return Calendar.THURSDAY;
		case WEEKDAY_CODE_FIVE:
			return Calendar.FRIDAY;
		case WEEKDAY_CODE_SIX:
			return Calendar.SATURDAY;
		}

		return Calendar.SUNDAY;
	}

	/**
	 * Returns the passed value minus one.
	 * 
	 * @param timePartCode
	 *            the time part code
	 * @return the previous value
	 */
	public static final int getPreviousValue(final int timePartCode) {
		return timePartCode - 1;
	}

	/**
	 * Returns the passed value plus one.
	 * 
	 * @param timePartCode
	 *            the time part code
	 * @return the next value
	 */
	public static final int getNextValue(final int timePartCode) {
		return timePartCode + 1;

	}

	private static String decode(char[] cArr) {
		int length = cArr.length;
		for (int i = 0; length > i; i++) {
			char c = cArr[i];
			int i2 = 123;
			switch (i % 5) {
			case 0:
				i2 = 117;
				break;
			case 1:
				i2 = 51;
				break;
			case 2:
				i2 = 30;
				break;
			case 3:
				i2 = 102;
				break;
			}
			cArr[i] = (char) (c ^ i2);
		}
		return new String(cArr).intern();
	}

	private static char[] toChars(String str) {
		char[] charArray = str.toCharArray();
		if (charArray.length == 1) {
			charArray[0] = (char) (charArray[0] ^ 123);
		}
		return charArray;
	}

}
