package fr.pcsoft.wdjava.core.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Classe utilitaire statique de génération de chaines aléatoires.
 */
public class RandomStringGenerator {
	/**
	 * Liste des caractères disponibles.
	 * Contient la liste des symboles dont on déduit les chaines de caractères
	 */
	private static final String[] pool = { decrypt(prepare("")),
			decrypt(prepare("")) };
	
	/**
	 * Contient les patterns possibles pour générer des chiffres dans des successions de lettre.
	 */
	private static final String[] patterns = { decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")),
			decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")), decrypt(prepare("")),
			decrypt(prepare("")), decrypt(prepare("")) };
	
	/**
	 * Retourne une chaine de caractère aléatoire.
	 * @param lg longueur de la chaine désirée.
	 * @param cars caracteres à utiliser si fournis.
	 * @return La chaine.
	 */
	public final static String randomString(int lg,String cars) {
		if (lg<=0) {
			return "";
		}
		String s;
		Random random = new SecureRandom();
		if (!StringUtils.isEmpty(cars)) {
			int nb = cars.length();
			if (nb == 1) {
				return "";
			}
			StringBuilder bcl = new StringBuilder(lg);
			for (int i = 0; i < lg; i++) {
				bcl.append(cars.charAt(Math.abs(random.nextInt()) % nb));
			}
			return bcl.toString();
		}
		
		if (lg==1) {
			if (Math.abs(random.nextInt())%2==0) {
				return String.valueOf(randomLetter(random));
			}
			return String.valueOf(randomSymbol(random));
		}
		
		int indexNombre;
		int longeurNombre;
		StringBuilder builder = new StringBuilder(lg);
		
		indexNombre = Math.abs(random.nextInt()) % lg;
		longeurNombre =  Math.abs(random.nextInt())%(lg/2);
		longeurNombre=longeurNombre%5;
		
		int lng=0;
		while (lng<lg) {
			if (lng>indexNombre && lng<(indexNombre+longeurNombre)) {
				builder.append((char)(2 + Math.abs(random.nextInt())%8+(int)('0')));
				lng+=1;
				continue;
			}
			
			if ( ((lg-lng)!=3 && (lg-lng)<5) || (Math.abs(random.nextInt())%2!=0)) {
				s  =   String.valueOf(randomLetter(random))+String.valueOf(randomSymbol(random));
			}
			else
				s =StringUtils.format(patterns[Math.abs(random.nextInt()) % patterns.length], new String[] {String.valueOf(randomSymbol(random))});
			lng+=s.length();
			builder.append(s);
		}
		
		return builder.toString();
	}
	
	/**
	 * Retourne une lettre aléatoire.
	 * @param random Générateur de nombre aléatoire.
	 * @return Une lettre.
	 */
	private final static char randomLetter(Random random) {
		return pool[0].charAt(Math.abs(random.nextInt()) % 39);
	}
	
	/**
	 * Retourne un symbole aléatoire.
	 * @param random Générateur de nombre aléatoire.
	 * @return Un symbole.
	 */
	private final static char randomSymbol(Random random) {
		return pool[1].charAt(Math.abs(random.nextInt()) % 11);
	}
	
	
	
	/**
	 * Décode une chaîne chiffrée.
	 */
	private static String decrypt(char pTab[]) {
		for (int i1 = 0, j2 = pTab.length, k2 = 0; j2 > i1; i1++, k2 = (k2 + 1) % 5) {
			char l1 = pTab[i1];
			char c1 = 0;
			switch (k2) {
				case 0: // '\0'
					c1 = '\036';
					break;
				case 1: // '\001'
					c1 = 'J';
					break;
				case 2: // '\002'
					c1 = 'h';
					break;
				case 3: // '\003'
					c1 = '+';
					break;
				case 4: // '\004'
					c1 = '1';
					break;
			}
			pTab[i1] = (char) (l1 ^ c1);
		}
		return new String(pTab).intern();
	}

	/**
	 * Prépare une chaîne chiffrée pour son décodage.
	 */
	private static char[] prepare(String pChaine) {
		char[] pTab = pChaine.toCharArray();
		if (pTab.length == 1) {
			pTab[0] = (char)(pTab[0]^49);
		}
		return pTab;
	}

}
