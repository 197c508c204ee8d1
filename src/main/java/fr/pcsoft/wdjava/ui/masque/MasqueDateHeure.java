package fr.pcsoft.wdjava.ui.masque;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;

/**
 * Input mask of a date or time edit control ("JJ/MM/AAAA", "HH:MM"...): each letter of the mask stands for a digit of
 * a part of the value (J or D the day, M the month, A or Y the year; H the hours, M the minutes, S the seconds), its
 * other characters stand for themselves. The text of the edit control must follow it.
 */
public class MasqueDateHeure implements InputFilter
{
	private final String masque;
	private final boolean heure;
	private final TextView vue;

	/**
	 * @param heure the mask is a time mask (else a date mask).
	 * @param vue the edit view whose text the mask checks and reads.
	 */
	public MasqueDateHeure(String masque, boolean heure, TextView vue)
	{
		this.masque = masque.toUpperCase();
		this.heure = heure;
		this.vue = vue;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		String resultat = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		if(resultat.length() > masque.length())
			return dest.subSequence(dstart, dend);
		for(int i = 0; i < resultat.length(); i++)
		{
			char c = resultat.charAt(i);
			if(partie(masque.charAt(i)) != null ? !Character.isDigit(c) : c != masque.charAt(i))
				return dest.subSequence(dstart, dend);
		}
		return null;
	}

	/**
	 * Offset and length, in "AAAAMMJJ" or "HHMMSS", of the part that a letter of the mask stands for; null for the
	 * other characters.
	 */
	private int[] partie(char c)
	{
		switch(c)
		{
			case 'J':
			case 'D':
				return heure ? null : new int[] { 6, 2 };
			case 'A':
			case 'Y':
				return heure ? null : new int[] { 0, 4 };
			case 'M':
				return heure ? new int[] { 2, 2 } : new int[] { 4, 2 };
			case 'H':
				return heure ? new int[] { 0, 2 } : null;
			case 'S':
				return heure ? new int[] { 4, 2 } : null;
			default:
				return null;
		}
	}

	/**
	 * The text of a date ("AAAAMMJJ") or time ("HHMMSS...") by the mask; a part shown on fewer digits keeps its last
	 * ones.
	 */
	public String format(WDObjet valeur)
	{
		if(valeur.getString().isEmpty())
			return "";
		String chiffres = heure ? new WDHeure(valeur).getString() : new WDDate(valeur.getString()).getString();
		StringBuilder texte = new StringBuilder();
		for(int i = 0; i < masque.length(); )
		{
			char c = masque.charAt(i);
			int[] p = partie(c);
			int n = 1;
			if(p == null)
				texte.append(c);
			else
			{
				while(i + n < masque.length() && masque.charAt(i + n) == c)
					n++;
				String valeurPartie = chiffres.substring(p[0], p[0] + p[1]);
				texte.append(valeurPartie.substring(Math.max(0, p[1] - n)));
			}
			i += n;
		}
		return texte.toString();
	}

	/** The digits typed in the view for each part ("AAAAMMJJ" or "HHMMSS"), null while the mask is not filled. */
	private String valeurSaisie()
	{
		String texte = vue.getText().toString();
		if(texte.length() != masque.length())
			return null;
		char[] chiffres = (heure ? "000000" : "20000101").toCharArray();
		for(int i = 0; i < masque.length(); )
		{
			char c = masque.charAt(i);
			int[] p = partie(c);
			int n = 1;
			if(p != null)
			{
				while(i + n < masque.length() && masque.charAt(i + n) == c)
					n++;
				String saisi = texte.substring(i, i + n);
				saisi = saisi.substring(Math.max(0, n - p[1]));
				saisi.getChars(0, saisi.length(), chiffres, p[0] + p[1] - saisi.length());
			}
			i += n;
		}
		return new String(chiffres);
	}

	/** The date typed in the view, null while it is incomplete or is no date. */
	public WDDate getDate()
	{
		String s = valeurSaisie();
		WDDate date = s != null ? new WDDate(s) : null;
		return date != null && date.isValid() ? date : null;
	}

	/** The time typed in the view, null while it is incomplete or is no time. */
	public WDHeure getHeure()
	{
		String s = valeurSaisie();
		if(s == null || Integer.parseInt(s.substring(0, 2)) > 23 || Integer.parseInt(s.substring(2, 4)) > 59 || Integer.parseInt(s.substring(4)) > 59)
			return null;
		return new WDHeure(s);
	}
}
