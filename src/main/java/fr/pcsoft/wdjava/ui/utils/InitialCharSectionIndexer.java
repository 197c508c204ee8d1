package fr.pcsoft.wdjava.ui.utils;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.Arrays;

public abstract class InitialCharSectionIndexer
		extends DataSetObserver
		implements SectionIndexer
{
	/**
	 * Liste des sections
	 */
	private String[] sections = {
			"#", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "" };

	/**
	 * Cache des positions par section (pour accélérer les recherches)
	 */
	private SparseIntArray positionCache = new SparseIntArray(this.sections.length);

	private Collator collator = Collator.getInstance();

	/**
	 * Retourne le nombre d'éléments
	 * 
	 * @return le nombre d'éléments
	 */
	public abstract int getItemCount();

	/**
	 * Retourne le texte de l'élément
	 * 
	 * @param position l'indice de l'élément à récupérer
	 * @return le texte de l'élément
	 */
	public abstract String getItemText(final int position);

	/**
	 * <p>
	 * Indique la position de la
	 * section désignée
	 * par son indice.
	 * </p>
	 *
	 * @param sectionIndex l'index de la section
	 * @return la position du premier élément de la section
	 */
	@Override
	public int getPositionForSection(int sectionIndex)
	{
		if (sectionIndex < 0)
			sectionIndex = 0;
		else if (sectionIndex >= this.sections.length)
			sectionIndex = this.sections.length - 1;

		int nbItem = getItemCount();

		// Récupère le texte de la section
		String boundTxt = this.sections[sectionIndex];

		final int cacheValue = positionCache.get(boundTxt.charAt(0), -1);
		if (cacheValue >= 0)
		{
			return cacheValue;
		}

		int start = 0;
		if (sectionIndex > 0)
		{
			final String prevSection = this.sections[sectionIndex - 1];
			start = this.positionCache.get(prevSection.charAt(0), -1);
			if (start < 0)
			{
				start = 0;
			}
		}

		int low = start;
		int high = nbItem;
		int guess = (high + low) / 2;
		int iRet = -1;

		while (low < high)
		{
			final int compare = compareKeys(getItemText(guess), boundTxt);
			if (compare == 0)
			{
				if (low == guess)
				{
					break;
				}
				else
				{
					high = guess;
				}
			}
			else if (compare < 0)
			{
				guess++;
				if (guess >= nbItem)
				{
					// Au-delà du dernier élément
					iRet = nbItem;
					break;
				}
				low = guess;
			}
			else
			{
				high = guess;
			}
			guess = (high + low) / 2;
		}
		if (iRet < 0)
		{
			iRet = guess;
		}

		this.positionCache.put(boundTxt.charAt(0), iRet);
		return iRet;
	}

	private final int compareKeys(final String d1, final String char2)
	{
		final String char1 = d1.length() > 0 ? String.valueOf(d1.charAt(0)) : " ";
		return this.collator.compare(char1, char2);
	}

	/**
	 * <p>
	 * Indique l'indice de la
	 * section de la position
	 * indiquée.
	 * </p>
	 *
	 * @param position l'index de la position
	 * @return l'index de la section
	 */
	@Override
	public int getSectionForPosition(int position)
	{
		final String text = getItemText(position);
		final String char1 = text.length() > 0 ? text.substring(0, 1) : "";
		int i = Arrays.binarySearch(this.sections, char1);
		if (i < 0)
			i = 0;
		return i;
	}

	/**
	 * <p>
	 * Retourne la liste des sections
	 * </p>
	 *
	 * @return le liste de toutes les sections
	 */
	@Override
	public Object[] getSections()
	{
		return this.sections;
	}

	public InitialCharSectionIndexer()
	{
		super();

		this.collator.setStrength(Collator.PRIMARY);
	}

	public void release()
	{
		this.sections = null;
		if (this.positionCache != null)
		{
			this.positionCache.clear();
			this.positionCache = null;
		}
		this.collator = null;
	}

	@Override
	public void onChanged()
	{
		this.positionCache.clear();
	}

	@Override
	public void onInvalidated()
	{
		this.positionCache.clear();
	}

}
