/*
 * Renderer for a repeated zone: after the base renderer applies a property to a field, the value
 * becomes the default of a per-field attribute whenever the property needs no layout update. The
 * zone's content is refreshed in every case. It also creates the band layout and repetition view
 * for each row.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.ChampAnchorable;
import fr.pcsoft.wdjava.ui.champs.ChampAttribut;

public class DefaultZRRenderer
		extends WDAbstractZRRenderer
{
	/**
	 * Built once at class load by the two helpers below and put in front of every attribute name
	 * built here.
	 */
	private static final String attributPrefix = xorDecodeToString(toXorChars(""));

	/**
	 * Constructeur.<br>
	 *
	 * @param zoneRepetee la ZR associée à ce renderer.
	 */
	public DefaultZRRenderer(WDZoneRepetee zoneRepetee)
	{
		super(zoneRepetee);
	}

	@Override
	public void applyPropriete(ChampAnchorable champ, EWDPropriete propriete, WDObjet wdObjet)
	{
		super.applyPropriete(champ, propriete, wdObjet);
		if (!zone.isPropNeedUpdateLayout(propriete))
		{
			ChampAttribut attribut = champ.getAttribut(propriete);
			if (attribut == null)
			{
				// Created on first use and named from the prefix, the field name and the property
				// ordinal, so each field and property pair has one attribute; field LIB with
				// ordinal 12 gives the prefix followed by LIB12.
				attribut = zone.creerAttribut(attributPrefix + champ.getName() + String.valueOf(propriete.ordinal()), propriete, champ);
			}

			attribut.setValeurDefautAttribut(wdObjet);
		}
		zone.updateContenu();
	}

	@Override
	protected RepetitionBandLayout createBandLayout(Context context, int[] portionColonnesRupture)
	{
		return new RuptureBandLayout(this, context, portionColonnesRupture);
	}

	@Override
	public RepetitionView createRepetitionView(Context contexte, boolean modeMultiColonnes)
	{
		return new RepetitionView(this, contexte, modeMultiColonnes);
	}

	private static String xorDecodeToString(char[] buffer) {
		int len = buffer.length;
		for (int i=0;i<len;i++) {
			final int k = i%5;
			buffer[i] ^= ( k != 0 ? (k != 1 ? (k != 2 ? (k != 3 ? 119 : 117) : 90) : 69) : 45);
		}

		return new String(buffer).intern();
	}

	private static char[] toXorChars(String s) {
		final char[] buffer = s.toCharArray();

		if (buffer.length == 1) {
			final int xorValue = 0x77;
			buffer[0] ^= xorValue;
		}
		return buffer;
	}
}
