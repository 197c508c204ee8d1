package fr.pcsoft.wdjava.text;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.collection.tableau.AbstractTableau;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Les fonctions de chaîne du WLanguage (voir WDAPIChaine).<br>
 * Positions et rangs donnés en base 1 sauf mention contraire. Options de recherche : {@link #WHOLE_WORD},
 * {@link #IGNORE_CASE}, {@link #FROM_END}. Là où un paramètre de recherche est un tableau, chacune de ses valeurs est cherchée.
 */
public final class StringFunctions
{
	/** Option : l'occurrence doit être un mot entier. */
	public static final int WHOLE_WORD = 2;
	/** Option : la casse (et les accents) ne comptent pas. */
	public static final int IGNORE_CASE = 4;
	/** Option : la recherche part de la fin. */
	public static final int FROM_END = 8;

	/** Message : paramètre invalide (valeur). */
	private static final String MSG_PARAMETRE_INVALIDE = "#PARAMETRE_INVALIDE";

	private StringFunctions()
	{
	}

	private static StringException invalid(int value)
	{
		return new StringException(MessageFormatter.getMessage(MSG_PARAMETRE_INVALIDE, String.valueOf(value)), String.valueOf(value));
	}

	/** La chaîne résultat, du même genre (ANSI ou Unicode) que la source. */
	private static WDChaine sameKind(String s, WDObjet source)
	{
		return ObjectAllocator.allocateString(s, source);
	}

	/** Les octets d'une chaîne UTF-8 : ceux d'un buffer, sinon un octet par caractère. */
	private static byte[] bytesOf(WDObjet o)
	{
		WDObjet v = o.getValeur();
		return v instanceof WDBuffer ? v.getDonneeBinaire() : v.getString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Les chaînes cherchées : les éléments d'un tableau, ou la valeur seule. */
	private static String[] values(WDObjet o)
	{
		WDObjet v = o.getValeur();
		if (v instanceof AbstractTableau) {
			AbstractTableau t = (AbstractTableau) v;
			String[] r = new String[(int) t.getCount()];
			for (int i = 0; i < r.length; i++)
				r[i] = t.getItem(i + 1).getString();
			return r;
		}
		return new String[] { v.getString() };
	}

	private static String fold(String s, boolean ignoreCase)
	{
		return ignoreCase ? StringUtils.removeAccents(s).toLowerCase(Locale.ROOT) : s;
	}

	private static boolean isWordChar(String s, int i)
	{
		return i >= 0 && i < s.length() && Character.isLetterOrDigit(s.charAt(i));
	}

	/** Position (base 0) de <code>sub</code> dans <code>s</code> à partir de <code>from</code>, ou -1. */
	private static int find(String s, String sub, int from, boolean wholeWord, boolean fromEnd)
	{
		if (sub.isEmpty())
			return -1;
		int p = fromEnd ? s.lastIndexOf(sub, from) : s.indexOf(sub, from);
		while (p >= 0 && wholeWord && (isWordChar(s, p - 1) || isWordChar(s, p + sub.length())))
			p = fromEnd ? (p == 0 ? -1 : s.lastIndexOf(sub, p - 1)) : s.indexOf(sub, p + 1);
		return p;
	}

	// ------------------------------------------------------------------ jeux de caractères

	public static WDChaine ansiToUnicode(WDObjet o, int charset)
	{
		return new WDChaine(o.getString());
	}

	public static WDChaine unicodeToAnsi(WDObjet o, int charset)
	{
		return new WDChaineA(o.getString());
	}

	/** La chaîne encodée en UTF-8, un caractère par octet. */
	public static WDChaine stringToUtf8(WDObjet o, int charset)
	{
		return new WDChaineA(new String(o.getString().getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1), "ISO-8859-1");
	}

	public static WDChaine utf8ToAnsi(WDObjet o, int charset)
	{
		return new WDChaineA(new String(bytesOf(o), StandardCharsets.UTF_8));
	}

	public static WDChaine utf8ToUnicode(WDObjet o)
	{
		return new WDChaine(new String(bytesOf(o), StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ caractères

	public static int characterCode(WDObjet o)
	{
		String s = o.getString();
		return s.isEmpty() ? 0 : s.codePointAt(0);
	}

	public static WDChaine character(int code)
	{
		if (code < 0 || code > 0xFFFF)
			throw invalid(code);
		return new WDChaine(String.valueOf((char) code));
	}

	public static String unicodeCharacter(int code)
	{
		return new String(Character.toChars(code));
	}

	/** Type du premier caractère (voir {@link #characterOccurrenceType(String, int)}). */
	public static int characterType(String s)
	{
		return characterOccurrenceType(s, 1);
	}

	/**
	 * Type du caractère à la position donnée : 1 lettre, 2 chiffre, 4 espace, 8 ponctuation, 0 autre
	 * (et 0 hors de la chaîne) ; une lettre a en plus 16 si elle est majuscule, 32 si elle est minuscule.
	 */
	public static int characterOccurrenceType(String s, int position)
	{
		if (position < 1 || position > s.length())
			return 0;
		char c = s.charAt(position - 1);
		if (Character.isLetter(c))
			return 1 | (Character.isUpperCase(c) ? 16 : 0) | (Character.isLowerCase(c) ? 32 : 0);
		if (Character.isDigit(c))
			return 2;
		if (Character.isWhitespace(c))
			return 4;
		switch (Character.getType(c)) {
			case Character.CONNECTOR_PUNCTUATION:
			case Character.DASH_PUNCTUATION:
			case Character.START_PUNCTUATION:
			case Character.END_PUNCTUATION:
			case Character.INITIAL_QUOTE_PUNCTUATION:
			case Character.FINAL_QUOTE_PUNCTUATION:
			case Character.OTHER_PUNCTUATION:
				return 8;
			default:
				return 0;
		}
	}

	public static String firstCharacter(String s)
	{
		return s.isEmpty() ? s : s.substring(0, 1);
	}

	public static String lastCharacter(String s)
	{
		return s.isEmpty() ? s : s.substring(s.length() - 1);
	}

	public static String toUpperCase(String s)
	{
		return s.toUpperCase(Locale.ROOT);
	}

	public static String toLowerCase(String s)
	{
		return s.toLowerCase(Locale.ROOT);
	}

	// ------------------------------------------------------------------ extraction

	public static WDChaine left(WDObjet o, int length)
	{
		if (length < 0)
			throw invalid(length);
		String s = o.getString();
		return sameKind(s.substring(0, Math.min(length, s.length())), o);
	}

	public static WDChaine right(WDObjet o, int length)
	{
		if (length < 0)
			throw invalid(length);
		String s = o.getString();
		return sameKind(s.substring(Math.max(0, s.length() - length)), o);
	}

	public static WDChaine middle(WDObjet o, int start, int length)
	{
		if (start < 1)
			throw invalid(start);
		if (length < 0)
			throw invalid(length);
		String s = o.getString();
		int b = Math.min(start - 1, s.length());
		return sameKind(s.substring(b, (int) Math.min((long) b + length, s.length())), o);
	}

	/**
	 * Troncature à <code>length</code> caractères, ou (<code>inCharacters</code> faux) à <code>length</code> octets
	 * de la chaîne en UTF-8 sans couper de caractère.
	 */
	public static WDObjet truncate(WDObjet o, int length, boolean inCharacters)
	{
		String s = o.getString();
		if (inCharacters)
			return sameKind(s.substring(0, Math.max(0, Math.min(length, s.length()))), o);
		int n = 0, i = 0;
		while (i < s.length()) {
			int cp = s.codePointAt(i);
			int size = new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8).length;
			if (n + size > length)
				break;
			n += size;
			i += Character.charCount(cp);
		}
		return sameKind(s.substring(0, i), o);
	}

	/** Découpe selon les séparateurs : à chaque position, le premier séparateur trouvé. */
	private static List<String> parts(String s, String[] separators, boolean ignoreCase)
	{
		String f = fold(s, ignoreCase);
		List<String> r = new ArrayList<String>();
		int start = 0;
		while (true) {
			int best = -1, bestLen = 0;
			for (String sep : separators) {
				int p = find(f, fold(sep, ignoreCase), start, false, false);
				if (p >= 0 && (best < 0 || p < best)) {
					best = p;
					bestLen = sep.length();
				}
			}
			if (best < 0)
				break;
			r.add(s.substring(start, best));
			start = best + bestLen;
		}
		r.add(s.substring(start));
		return r;
	}

	/**
	 * Partie de rang donné d'une chaîne découpée par les séparateurs (direction non nulle : en partant de la fin) ;
	 * <code>null</code> après la dernière partie.
	 */
	public static WDObjet extractString(WDObjet o, int rank, WDObjet separators, int direction)
	{
		if (rank < 1)
			throw invalid(rank);
		List<String> p = parts(o.getString(), values(separators), false);
		int i = direction != 0 ? p.size() - rank : rank - 1;
		return i >= 0 && i < p.size() ? sameKind(p.get(i), o) : null;
	}

	/** Toutes les parties de la chaîne découpée par l'un des séparateurs donnés (option {@link #IGNORE_CASE}). */
	public static WDObjet split(WDObjet o, WDObjet[] separators, int options)
	{
		List<String> seps = new ArrayList<String>();
		for (WDObjet s : separators)
			for (String v : values(s))
				seps.add(v);
		if (seps.isEmpty())
			throw invalid(0);
		ArrayList<WDObjet> r = new ArrayList<WDObjet>();
		for (String part : parts(o.getString(), seps.toArray(new String[0]), (options & IGNORE_CASE) != 0))
			r.add(sameKind(part, o));
		return new WDTableauSimple(r, WDChaine.getDefaultType());
	}

	private static String[] lines(String s)
	{
		return s.split("\r\n|\n|\r", -1);
	}

	/** Ligne de rang donné (base 0), vide hors du texte. */
	public static String extractLine(String s, int line)
	{
		String[] l = lines(s);
		return line >= 0 && line < l.length ? l[line] : "";
	}

	/** Position (base 0) du début de la ligne (base 0), ou de sa fin (<code>endOfLine</code>) ; -1 hors du texte. */
	public static int lineToPosition(String s, int line, boolean endOfLine)
	{
		String[] l = lines(s);
		if (line < 0 || line >= l.length)
			return -1;
		int pos = 0;
		for (int i = 0; i < line; i++) {
			pos += l[i].length();
			pos += s.startsWith("\r\n", pos) ? 2 : 1;
		}
		return endOfLine ? pos + l[line].length() : pos;
	}

	/** Ligne (base 0) qui tient la position (base 0) ; -1 hors du texte. */
	public static int positionToLine(String s, int position)
	{
		if (position < 0 || position >= s.length())
			return -1;
		String[] l = lines(s);
		int pos = 0;
		for (int i = 0; i < l.length; i++) {
			int end = pos + l[i].length();
			int next = end + (s.startsWith("\r\n", end) ? 2 : 1);
			if (position < next)
				return i;
			pos = next;
		}
		return -1;
	}

	// ------------------------------------------------------------------ recherche

	/** Position (base 1) de la première des valeurs cherchées trouvée à partir de <code>start</code>, ou 0. */
	public static int position(WDObjet o, WDObjet searched, int start, int options)
	{
		boolean ic = (options & IGNORE_CASE) != 0, fromEnd = (options & FROM_END) != 0;
		String s = fold(o.getString(), ic);
		int from = fromEnd ? (start <= 1 ? s.length() : start - 1) : Math.max(0, start - 1);
		int best = -1;
		for (String v : values(searched)) {
			int p = find(s, fold(v, ic), from, (options & WHOLE_WORD) != 0, fromEnd);
			if (p >= 0 && (best < 0 || (fromEnd ? p > best : p < best)))
				best = p;
		}
		return best + 1;
	}

	/** Position (base 0) de l'occurrence de rang donné, ou -1. */
	public static int positionOccurrence(WDObjet o, WDObjet searched, int occurrence, int options)
	{
		if (occurrence < 1)
			throw invalid(occurrence);
		boolean ic = (options & IGNORE_CASE) != 0, fromEnd = (options & FROM_END) != 0;
		String s = fold(o.getString(), ic), v = fold(searched.getString(), ic);
		int p = fromEnd ? s.length() : 0;
		for (int n = 0; n < occurrence; n++) {
			if (n > 0)
				p = fromEnd ? p - 1 : p + v.length();
			if (p < 0)
				return -1;
			p = find(s, v, p, (options & WHOLE_WORD) != 0, fromEnd);
			if (p < 0)
				return -1;
		}
		return p;
	}

	/** Nombre d'occurrences, sans recouvrement. */
	public static int countOccurrences(WDObjet o, WDObjet searched, boolean ignoreCase, boolean ignoreAccents, boolean wholeWord)
	{
		String s = o.getString(), v = searched.getString();
		if (ignoreAccents) {
			s = StringUtils.removeAccents(s);
			v = StringUtils.removeAccents(v);
		}
		if (ignoreCase) {
			s = s.toLowerCase(Locale.ROOT);
			v = v.toLowerCase(Locale.ROOT);
		}
		int n = 0;
		for (int p = find(s, v, 0, wholeWord, false); p >= 0; p = find(s, v, p + v.length(), wholeWord, false))
			n++;
		return n;
	}

	/** Rang (base 1) de la première valeur par laquelle la chaîne commence, ou 0. */
	public static int startsWith(WDObjet o, WDObjet prefix, int options)
	{
		boolean ic = (options & IGNORE_CASE) != 0;
		String s = fold(o.getString(), ic);
		String[] v = values(prefix);
		for (int i = 0; i < v.length; i++)
			if (s.startsWith(fold(v[i], ic)))
				return i + 1;
		return 0;
	}

	/** Rang (base 1) de la première valeur par laquelle la chaîne finit, ou 0. */
	public static int endsWith(WDObjet o, WDObjet suffix, int options)
	{
		boolean ic = (options & IGNORE_CASE) != 0;
		String s = fold(o.getString(), ic);
		String[] v = values(suffix);
		for (int i = 0; i < v.length; i++)
			if (s.endsWith(fold(v[i], ic)))
				return i + 1;
		return 0;
	}

	/** Nombre de caractères communs au début des deux chaînes. */
	public static int commonLength(WDObjet a, WDObjet b, int options)
	{
		boolean ic = (options & IGNORE_CASE) != 0;
		String s = fold(a.getString(), ic), t = fold(b.getString(), ic);
		int n = 0;
		while (n < s.length() && n < t.length() && s.charAt(n) == t.charAt(n))
			n++;
		return n;
	}

	public static int wordCount(String s)
	{
		int n = 0;
		for (int i = 0; i < s.length(); i++)
			if (isWordChar(s, i) && !isWordChar(s, i - 1))
				n++;
		return n;
	}

	/** Taille : en caractères pour une chaîne, en octets pour un buffer. */
	public static int length(WDObjet o)
	{
		WDObjet v = o.getValeur();
		return v instanceof WDBuffer || v.isMemoBinaire() ? v.getDonneeBinaire().length : v.getString().length();
	}

	public static boolean matchesRegex(String s, String regex, WDObjet... groups)
	{
		Matcher m;
		try {
			m = Pattern.compile(regex).matcher(s);
		}
		catch (PatternSyntaxException e) {
			throw new StringException(MessageFormatter.getMessage(MSG_PARAMETRE_INVALIDE, regex), e.getDescription());
		}
		if (!m.matches())
			return false;
		if (groups != null)
			for (int i = 0; i < groups.length && i < m.groupCount(); i++)
				groups[i].setValeur(m.group(i + 1) == null ? "" : m.group(i + 1));
		return true;
	}

	// ------------------------------------------------------------------ transformation

	/** Remplace chaque occurrence des valeurs cherchées (options {@link #IGNORE_CASE}, {@link #WHOLE_WORD}). */
	public static WDChaine replace(WDObjet o, WDObjet searched, WDObjet replacement, int options)
	{
		boolean ic = (options & IGNORE_CASE) != 0, ww = (options & WHOLE_WORD) != 0;
		String s = o.getString(), r = replacement.getString();
		for (String v : values(searched)) {
			if (v.isEmpty())
				continue;
			String f = fold(s, ic), fv = fold(v, ic);
			StringBuilder sb = new StringBuilder();
			int last = 0;
			for (int p = find(f, fv, 0, ww, false); p >= 0; p = find(f, fv, p + fv.length(), ww, false)) {
				sb.append(s, last, p).append(r);
				last = p + v.length();
			}
			s = sb.append(s.substring(last)).toString();
		}
		return sameKind(s, o);
	}

	public static String delete(String s, int position, int length)
	{
		int b = Math.max(0, Math.min(position, s.length()));
		return s.substring(0, b) + s.substring((int) Math.min((long) b + length, s.length()));
	}

	/** Incrémente le nombre qui finit la chaîne (1 s'il n'y en a pas), sur au moins <code>width</code> chiffres. */
	public static String increment(String s, int width)
	{
		int i = s.length();
		while (i > 0 && Character.isDigit(s.charAt(i - 1)))
			i--;
		String digits = s.substring(i);
		String n = (digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits)).add(BigInteger.ONE).toString();
		StringBuilder sb = new StringBuilder(s.substring(0, i));
		for (int k = n.length(); k < Math.max(digits.length(), width); k++)
			sb.append('0');
		return sb.append(n).toString();
	}

	public static WDObjet reverseString(WDObjet o)
	{
		return sameKind(new StringBuilder(o.getString()).reverse().toString(), o);
	}

	/** Code réversible de la chaîne : l'octet bas de chaque caractère est inversé (deux passages rendent la chaîne). */
	public static WDChaine reverse(WDObjet o)
	{
		char[] c = o.getString().toCharArray();
		for (int i = 0; i < c.length; i++)
			c[i] = (char) (c[i] ^ 0xFF);
		return sameKind(new String(c), o);
	}

	public static String repeat(String s, int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
			sb.append(s);
		return sb.toString();
	}

	/** Octets complétés (ou coupés) à la taille donnée par le motif de remplissage répété. */
	public static byte[] padBinary(byte[] data, int length, byte[] fill)
	{
		byte[] r = new byte[Math.max(0, length)];
		System.arraycopy(data, 0, r, 0, Math.min(data.length, r.length));
		for (int i = data.length, k = 0; i < r.length && fill.length > 0; i++, k++)
			r[i] = fill[k % fill.length];
		return r;
	}

	/** Ôte les caractères donnés à droite et/ou à gauche. */
	public static String removeCharacters(String s, String characters, boolean right, boolean left)
	{
		int b = 0, e = s.length();
		while (left && b < e && characters.indexOf(s.charAt(b)) >= 0)
			b++;
		while (right && e > b && characters.indexOf(s.charAt(e - 1)) >= 0)
			e--;
		return s.substring(b, e);
	}

	/** Ôte les espaces, tabulations et fins de ligne des deux bouts. */
	public static String removeSpaces(String s)
	{
		return removeCharacters(s, " \t\r\n", true, true);
	}
}
