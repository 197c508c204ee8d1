/*
 * Wraps a DashboardWidget as a ChampObjet so it can be passed to the dashboard champ's event code.
 * Visibility and label read and write through to the widget, and the name also comes from the
 * widget. The project element comes from the owning champ, and no value is stored.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectElement;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.ChampObjet;

final class WidgetPropertiesAdapter extends ChampObjet
{
	private static final String typeName = decodeString(toXorChars(""));
	private DashboardWidget widget;
	final WDChampTDB champ;

	/**
	 * Values assigned to the adapter are discarded.
	 */
	@Override
	public void setValeur(final WDObjet p_objet)
	{
	}

	@Override
	public ProjectElement getElementProjet()
	{
		return champ.getElementProjet();
	}

	@Override
	public String getNomType()
	{
		return WidgetPropertiesAdapter.typeName;
	}

	@Override
	public String getName()
	{
		// Returns an empty string when no widget is set.
		return widget != null ? widget.getName() : "";
	}

	public WidgetPropertiesAdapter(final WDChampTDB p_champ, final DashboardWidget p_widget)
	{
		super();
		champ = p_champ;
		widget = p_widget;
	}

	/**
	 * Hiding also sets FLAG_HIDDEN, even if the widget was already hidden. Showing relies on
	 * widget.setVisible to clear FLAG_HIDDEN and FLAG_MOVING.
	 */
	@Override
	public void setVisible(final boolean p_visible)
	{
		widget.setVisible(p_visible);
		if (!p_visible)
		{
			widget.addFlags(DashboardWidget.FLAG_HIDDEN);
		}
	}

	@Override
	public WDBooleen getVisible()
	{
		return new WDBooleen(widget.isVisible());
	}

	@Override
	public void setLibelle(final String p_str)
	{
		widget.setLabel(p_str);
	}

	public WDChaine getLibelle()
	{
		return new WDChaine(widget.getLabel());
	}

	@Override
	public WDObjet getValeur()
	{
		// Always a fresh WDChaine from its no-argument constructor, never the widget's data.
		return new WDChaine();
	}

	// XOR each char with a key cycling over 5 values
	private static String decodeString(final char[] p_str)
	{
		for (int idx = 0, len = p_str.length; len > idx; idx++)
		{
			final int mod = idx % 5;
			p_str[idx] = (char) (p_str[idx] ^ (mod == 0 ? 42 : mod == 1 ? 91 : mod == 2 ? 32 : mod == 3 ? 99 : 54));
		}
		return new String(p_str).intern();
	}

	private static char[] toXorChars(final String p_str)
	{
		final char[] charArray = p_str.toCharArray();
		// Only a one-character array is changed, by XOR with 0x36; an array of any other length is
		// returned unchanged.
		if (charArray.length == 1)
		{
			charArray[0] ^= 0x36;
		}
		return charArray;
	}
}
