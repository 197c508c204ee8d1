package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * Chaîne WLanguage.
 */
public class WDChaine extends WDObjet
{
	/** Code du type chaîne par défaut (chaîne Unicode). */
	private static final int TYPE_CHAINE = 16;

	private String valeur = "";

	/** Les octets d'une chaîne faite d'octets, et le texte lu d'eux : la chaîne rend ses octets tant que ce texte est sa valeur. */
	private byte[] octets = null;
	private String texteOctets = null;

	public WDChaine()
	{
	}

	public WDChaine(String valeur)
	{
		this.valeur = valeur != null ? valeur : "";
	}

	/**
	 * Chaîne d'un contenu binaire, lu dans l'encodage courant.
	 */
	/**
	 * Compare deux contenus binaires octet par octet (non signés), puis par longueur.
	 *
	 * @param sansCasse ignore la casse des lettres ASCII.
	 * @return négatif, 0 ou positif selon que le premier est avant, égal ou après le second.
	 */
	public static int compare(byte[] a, byte[] b, boolean sansCasse)
	{
		int n = Math.min(a.length, b.length);
		for (int i = 0; i < n; i++)
		{
			int x = a[i] & 0xff, y = b[i] & 0xff;
			if (sansCasse)
			{
				if (x < 0x80)
					x = Character.toLowerCase(x);
				if (y < 0x80)
					y = Character.toLowerCase(y);
			}
			if (x != y)
				return x - y;
		}
		return a.length - b.length;
	}

	/**
	 * Chaîne d'un réel : sans zéros inutiles ni exposant ("3", "1.5").
	 *
	 * @param valeur le réel.
	 */
	public WDChaine(double valeur)
	{
		this.valeur = formatDouble(valeur);
	}

	/**
	 * Chaîne d'un entier, sans perte de précision.
	 *
	 * @param valeur l'entier.
	 */
	public WDChaine(long valeur)
	{
		this.valeur = String.valueOf(valeur);
	}

	public WDChaine(boolean valeur)
	{
		setValeur(valeur);
	}

	public WDChaine(char valeur)
	{
		this.valeur = String.valueOf(valeur);
	}

	public WDChaine(WDObjet valeur)
	{
		setValeur(valeur);
	}

	/**
	 * @param octets les octets de la chaîne, dans le jeu de caractères de la chaîne ({@link #getCharset()}).
	 */
	public WDChaine(byte[] octets)
	{
		garderOctets(octets);
	}

	/** La valeur lue des octets, que la chaîne garde pour les rendre tant que ce texte est sa valeur. */
	private void garderOctets(byte[] octets)
	{
		setValeur(octets);
		this.octets = octets;
		texteOctets = valeur;
	}

	/**
	 * @return les octets dont la chaîne est faite, s'ils donnent encore sa valeur ; sinon sa valeur dans l'encodage courant.
	 */
	@Override
	public byte[] getDonneeBinaire()
	{
		return octets != null && valeur == texteOctets ? octets : super.getDonneeBinaire();
	}

	/**
	 * Chaîne lue jusqu'au bout d'un flux, dans le jeu de caractères de la chaîne.
	 *
	 * @param flux le flux lu (non fermé).
	 */
	public WDChaine(InputStream flux)
	{
		ByteArrayOutputStream octets = new ByteArrayOutputStream();
		byte[] tampon = new byte[4096];
		try
		{
			for (int lus = flux.read(tampon); lus >= 0; lus = flux.read(tampon))
				octets.write(tampon, 0, lus);
		}
		catch (IOException e)
		{
			WDErreurManager.raiseError(e.getMessage());
		}
		garderOctets(octets.toByteArray());
	}

	/**
	 * @return une nouvelle chaîne de la même sorte que celle-ci.
	 */
	protected WDChaine fromString(String valeur)
	{
		return new WDChaine(valeur);
	}

	/**
	 * @return une nouvelle chaîne de la même sorte que celle-ci, lue de ses octets.
	 */
	protected WDChaine fromBytes(byte[] octets)
	{
		return new WDChaine(octets);
	}

	/**
	 * @return le jeu de caractères des octets de la chaîne : celui de l'application.
	 */
	public String getCharset()
	{
		return ApplicationManager.getInstance().getCharset();
	}

	/**
	 * @return <code>true</code> pour une chaîne qui tient des octets bruts (mémo binaire) : jamais pour une chaîne de texte.
	 */
	public boolean isMemoBinaire()
	{
		return false;
	}

	/**
	 * Compare deux suites d'octets, octet par octet puis par longueur.
	 *
	 * @param octets1 la première suite.
	 * @param octets2 la seconde suite.
	 * @param signe <code>true</code> pour comparer les octets signés, <code>false</code> non signés.
	 * @return un nombre négatif, nul ou positif selon que la première est avant, égale ou après la seconde.
	 */
	public static int compareBytes(byte[] octets1, byte[] octets2, boolean signe)
	{
		int longueur = Math.min(octets1.length, octets2.length);
		for (int i = 0; i < longueur; i++)
		{
			int difference = signe ? octets1[i] - octets2[i] : (octets1[i] & 0xFF) - (octets2[i] & 0xFF);
			if (difference != 0)
				return difference;
		}
		return octets1.length - octets2.length;
	}

	/**
	 * @return le code du type des chaînes créées par défaut.
	 */
	public static int getDefaultType()
	{
		return TYPE_CHAINE;
	}

	@Override
	public int getTypeVar()
	{
		return getDefaultType();
	}

	@Override
	public String getString()
	{
		return valeur;
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		this.valeur = valeur.getString();
	}

	@Override
	public void setValeur(String valeur)
	{
		this.valeur = valeur != null ? valeur : "";
	}

	@Override
	public void setValeur(int valeur)
	{
		this.valeur = String.valueOf(valeur);
	}

	@Override
	public void setValeur(long valeur)
	{
		this.valeur = String.valueOf(valeur);
	}

	@Override
	public void setValeur(double valeur)
	{
		this.valeur = formatDouble(valeur);
	}

	@Override
	public void setValeur(boolean valeur)
	{
		this.valeur = valeur ? "1" : "0";
	}

	/**
	 * Une chaîne comparée à un entier est comparée comme un nombre.
	 */
	@Override
	public boolean opEgal(WDObjet valeur)
	{
		WDObjet autre = valeur.getValeur();
		if (autre instanceof NumericValue)
			return autre.opEgal(this);
		return this.valeur.equals(valeur.getString());
	}

	/**
	 * Opérateur + : la concaténation, une chaîne de la même sorte.
	 */
	@Override
	public WDObjet opPlus(WDObjet valeur)
	{
		return fromString(this.valeur + valeur.getString());
	}

	@Override
	public void razVariable()
	{
		valeur = "";
	}

	/**
	 * Renvoie le nombre par lequel commence la chaîne, sous une forme lisible par {@link BigDecimal} :
	 * signe, chiffres, partie décimale et exposant éventuels.
	 *
	 * @return le nombre, "0" si la chaîne ne commence pas par un nombre.
	 */
	public String toNumericString()
	{
		String texte = valeur.trim();
		int longueur = texte.length();
		int position = 0;
		StringBuilder resultat = new StringBuilder(longueur);
		if (position < longueur && (texte.charAt(position) == '+' || texte.charAt(position) == '-'))
		{
			if (texte.charAt(position) == '-')
				resultat.append('-');
			position++;
		}
		int chiffres = 0;
		while (position < longueur && Character.isDigit(texte.charAt(position)))
		{
			resultat.append(texte.charAt(position++));
			chiffres++;
		}
		if (position < longueur && texte.charAt(position) == '.')
		{
			int debut = position++;
			int decimales = 0;
			while (position < longueur && Character.isDigit(texte.charAt(position)))
			{
				position++;
				decimales++;
			}
			if (decimales > 0)
			{
				resultat.append(texte, debut, position);
				chiffres += decimales;
			}
		}
		if (chiffres == 0)
			return "0";
		if (position < longueur && (texte.charAt(position) == 'e' || texte.charAt(position) == 'E'))
		{
			int debut = position++;
			if (position < longueur && (texte.charAt(position) == '+' || texte.charAt(position) == '-'))
				position++;
			int debutChiffres = position;
			while (position < longueur && Character.isDigit(texte.charAt(position)))
				position++;
			if (position > debutChiffres)
				resultat.append(texte, debut, position);
		}
		return resultat.toString();
	}

	// Ecriture d'un réel sans zéros inutiles ni exposant
	private static String formatDouble(double valeur)
	{
		if (Double.isNaN(valeur) || Double.isInfinite(valeur))
			return String.valueOf(valeur);
		return BigDecimal.valueOf(valeur).stripTrailingZeros().toPlainString();
	}

	@Override
	public boolean isChaine()
	{
		return true;
	}

	/**
	 * Allocateur des éléments chaîne d'un tableau.
	 */
	public static fr.pcsoft.wdjava.core.allocation.IWDAllocateur getFactory()
	{
		return new fr.pcsoft.wdjava.core.allocation.IWDAllocateur() {
			public WDObjet creerInstance() { return new WDChaine(); }
			public boolean isDynamique() { return false; }
			public Class getClasseWD() { return WDChaine.class; }
			public int getTypeWL() { return getDefaultType(); }
		};
	}

	/** @return le code du type chaîne. */
	public static int getTypeCode()
	{
		return TYPE_CHAINE;
	}
}
