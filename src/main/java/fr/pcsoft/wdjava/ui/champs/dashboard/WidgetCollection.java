/*
 * Holds the ordered list of dashboard widgets and reports changes to a single WidgetStateListener.
 * toSerializedString writes seven fields per widget, and loadFromString reads them back, applying
 * line i to widget i. If any line fails, every widget is restored from copies taken beforehand.
 * Removal and clearing tell the listener after the widget has left the list, and adding does not
 * notify it. After releaseWidgets the list is null, so the collection can no longer be used.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

public class WidgetCollection
{
	WidgetStateListener				listener= null;
	private ArrayList<DashboardWidget>	widgets = new ArrayList<>();

	public final int countVisible()
	{
		int count = 0;
		for (DashboardWidget w : widgets)
		{
			if (DashboardWidget.isVisible(w))
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Five format strings: index 0 wraps a parse error with its line and position, 1 reports a
	 * name mismatch, 2 a missing or out-of-range number, 3 separates serialized lines, and 4 a
	 * missing text field.
	 */
	private final static String[] messages = new String[]
	{
		decodeString(toCharBuffer("")), decodeString(toCharBuffer("")),
				decodeString(toCharBuffer(""))
		, decodeString(toCharBuffer("")), decodeString(toCharBuffer(""))
	};

	public final void loadFromString(String description)
			throws DashboardException
	{
		// A null or empty description leaves every widget and the listener untouched.
		if (StringUtils.isEmpty(description))
		{
			return;
		}
		description = StringUtils.normalize(description);
		// Copies are taken so that a failure on any line can restore every widget, including those
		// whose lines had already been applied.
		ArrayList<DashboardWidget> backup = new ArrayList<>(widgets.size());
		for (DashboardWidget w : widgets)
		{
			backup.add(w.copy());
		}
		boolean success = false;
		try
		{
			String[] lines = StringUtils.splitLines(description);
			for (int index = 0; index < lines.length; index++)
			{
				String line = lines[index];
				String[] parts = StringUtils.splitColumns(line);
				try
				{
					String name	= getStringArg(parts, 0);
					// Accepted ranges are inclusive: row and column from -1 to 1000, width and
					// height from 0 to 1000, order from 0 up, and visibility 0 or 1. A width of
					// 1001, for example, throws a ParseException with offset 3.
					int row		= getIntArg(parts, 1, -1, 1000);
					int col		= getIntArg(parts, 2, -1, 1000);
					int width	= getIntArg(parts, 3, 0, 1000);
					int height	= getIntArg(parts, 4, 0, 1000);
					int order	= getIntArg(parts, 5, 0, Integer.MAX_VALUE);
					boolean show= getIntArg(parts, 6, 0, 1) > 0;
					DashboardWidget widget = getWidget(index);
					// Lines beyond the number of widgets end the loop without error, and widgets
					// with no line keep their values.
					if (widget == null)
					{
						break;
					}
					if (StringUtils.compare(widget.getName(), name, 20) != 0)
					{
						throw new DashboardException(this, MessageFormatter.format(messages[1]));
					}
					DashboardWidget.setRow(widget, row);
					DashboardWidget.setColumn(widget, col);
					DashboardWidget.setWidth(widget, width);
					DashboardWidget.setHeight(widget, height);
					DashboardWidget.setOrder(widget, order);
					widget.setVisible(show);
					if (listener != null)
					{
						// Each widget is pushed to the listener as soon as its values are set, so
						// the views follow line by line.
						listener.onWidgetDeleted(widget);
					}
				} catch (ParseException e)
				{
					// The error offset is the field index; it is passed through
					// DataConversions.toExternalIndex before being formatted into the message.
					throw new DashboardException(this, MessageFormatter.format(messages[0], line, String.valueOf(DataConversions.toExternalIndex(e.getErrorOffset()))));
				}
			}
			// success is set before onLayoutChanged, so an exception thrown by the listener there
			// does not trigger the rollback.
			success = true;
			if (listener != null)
			{
				listener.onLayoutChanged();
			}
		}
		finally
		{
			if (!success)
			{
				// the views hold the widgets themselves: each takes back what it held
				for (int index = 0; index < backup.size(); index++)
				{
					DashboardWidget widget = widgets.get(index), saved = backup.get(index);
					widget.setPosition(saved.getRow(), saved.getColumn());
					widget.setSize(saved.getWidth(), saved.getHeight());
					DashboardWidget.setOrder(widget, DashboardWidget.getOrder(saved));
					widget.setVisible(saved.isVisible());
					if (listener != null)
					{
						listener.onWidgetDeleted(widget);
					}
				}
			}
		}
	}

	/**
	 * Writes every widget, hidden ones included, as name, row, column, width, height, order and 1
	 * or 0 for visibility, separated by tabs. Lines are joined by messages[3], with nothing before
	 * the first line, in the field order loadFromString expects.
	 */
	public final String toSerializedString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		for (DashboardWidget w : widgets)
		{
			if (stringBuilder.length() > 0)
			{
				stringBuilder.append(messages[3]);
			}
			stringBuilder.append(DashboardWidget.getName(w));
			stringBuilder.append("\t");
			stringBuilder.append(DashboardWidget.getRow(w));
			stringBuilder.append("\t");
			stringBuilder.append(DashboardWidget.getColumn(w));
			stringBuilder.append("\t");
			stringBuilder.append(DashboardWidget.getWidth(w));
			stringBuilder.append("\t");
			stringBuilder.append(DashboardWidget.getHeight(w));
			stringBuilder.append("\t");
			stringBuilder.append(DashboardWidget.getOrder(w));
			stringBuilder.append("\t");
			stringBuilder.append(DashboardWidget.isVisible(w) ? 1 : 0);
		}
		return stringBuilder.toString();
	}

	public final void clearWidgets()
	{
		// Each widget is removed through the iterator before the listener is told, so the listener
		// never sees it in the list. The listener is read again on each pass.
		for (Iterator<DashboardWidget> it = widgets.iterator(); it.hasNext();)
		{
			DashboardWidget w = it.next();
			it.remove();
			WidgetStateListener wsl = listener;
			if (wsl != null)
			{
				wsl.onWidgetSelected(w);
			}
		}
	}

	public final DashboardWidget addWidget(String _name, String _data, WDObjet... parametres)
	{
		DashboardWidget dashboardWidget = new DashboardWidget(this);
		DashboardWidget.setName(dashboardWidget, _name);
		DashboardWidget.setLabel(dashboardWidget, _data);
		// Each parameter is replaced by its clone inside the caller's own varargs array, so the
		// widget keeps copies of them rather than the caller's objects.
		for (int i = 0, l = parametres.length; i < l; ++i)
		{
			parametres[i] = parametres[i].getClone();
		}
		DashboardWidget.setData(dashboardWidget, parametres);
		widgets.add(dashboardWidget);
		return dashboardWidget;
	}

	/**
	 * Releases each widget, then sets the list to null; call it last, because every other method
	 * reads the list.
	 */
	public void releaseWidgets()
	{
		if (widgets != null)
		{
			for (DashboardWidget w : widgets)
			{
				w.release();
			}
			widgets.clear();
			widgets = null;
		}
	}

	/**
	 * Returns null for an index out of range; loadFromString relies on this to stop at surplus
	 * lines.
	 */
	public final DashboardWidget getWidget(int index)
	{
		if (index >= 0 && index < widgets.size())
		{
			return widgets.get(index);
		}
		return null;
	}

	private String getStringArg(String[] data, int arg) throws ParseException
	{
		if (data.length > arg)
		{
			return data[arg];
		}
		throw new ParseException(messages[4], arg);
	}

	/**
	 * A field that is missing or outside [min, max] throws with the field index as offset. With
	 * min 0 and max 1, for example, "2" is rejected.
	 */
	private int getIntArg(String[] data, int arg, int min, int max) throws ParseException
	{
		if (data.length > arg)
		{
			int value = DataConversions.parseInt(data[arg]);
			if (value >= min && value <= max)
			{
				return value;
			}
		}
		throw new ParseException(messages[2], arg);
	}

	public final int getWidgetCount()
	{
		return widgets.size();
	}

	/**
	 * Counts every widget not reported visible by countVisible.
	 */
	public final int getHiddenCount()
	{
		return getWidgetCount() - countVisible();
	}

	public final void removeWidget(DashboardWidget _widget)
	{
		// The listener is called even when the widget was not in the list.
		widgets.remove(_widget);
		WidgetStateListener wsl = listener;
		if (wsl != null)
		{
			wsl.onWidgetSelected(_widget);
		}
	}

	public void setListener(WidgetStateListener wsl)
	{
		listener = wsl;
	}

	public final int indexOfWidget(DashboardWidget _widget)
	{
		return widgets.indexOf(_widget);
	}

	// /////////////////////////////////////////////////////////////////////////
    // Section de dechiffrement des chaines.
    // /////////////////////////////////////////////////////////////////////////
    private static String decodeString(char[] chaine)
    {
        char secretChar_0 = (char)26;
        char secretChar_1 = (char)84;
        char secretChar_2 = (char)69;
        char secretChar_3 = (char)119;
        char secretChar_4 = (char)116;
        for (int i = 0, l = chaine.length; i < l; ++i)
        {
            char car = chaine[i];
            switch (i % 5)
            {
                case 0 :
                    car = (char)(secretChar_0 ^ car);
                    break;
                case 1 :
                    car = (char)(secretChar_1 ^ car);
                    break;
                case 2 :
                    car = (char)(secretChar_2 ^ car);
                    break;
                case 3 :
                    car = (char)(secretChar_3 ^ car);
                    break;
                default :
                    car = (char)(secretChar_4 ^ car);
                    break;
            }
            chaine[i] = car;
        }
        return new String(chaine).intern();
    }

    /**
     * Only a one-character input is XORed, here with 116.
     */
    private static char[] toCharBuffer(String input)
    {
        char[] buffer = input.toCharArray();
        if (buffer.length == 1) buffer[0] = (char)(buffer[0] ^ (char)116);
        return buffer;
    }

	/** The number of widgets shown in the grid. */
	public final int getTabCount()
	{
		return countVisible();
	}
}
