package fr.pcsoft.wdjava.ui.lists;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.AttributeRupture;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.TableRowItem;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAttributZR;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;

/**
 * Breaks of a looper on an attribute: a break stands before the first row, after the last one and between two rows
 * whose values differ, a row without value included.
 */
@RunWith(RobolectricTestRunner.class)
public class LooperBreakTest extends AppTestBase
{
	static class ZoneVilles extends WDZoneRepetee
	{
		@Override
		public ViewGroup getListView()
		{
			return null;
		}
	}

	@Test
	public void breaksStandWhereTheAttributeChanges()
	{
		RunExample.start();
		ZoneVilles zr = new ZoneVilles();
		String[] villes = { "Paris", "Paris", "Lyon", null, null, "Nice" };
		for (String v : villes)
		{
			TableRowItem item = new TableRowItem();
			if (v != null)
				item.setAttributeValue(0, new WDChaine(v));
			zr.getDataModel().addItem(item, true);
		}
		AttributeRupture rupture = new AttributeRupture(zr, null, null, new WDAttributZR(0));

		assertTrue(rupture.hasBreakBefore(zr.getItemAt(0), 0, false));
		assertFalse(rupture.hasBreakBefore(zr.getItemAt(1), 1, false));
		assertFalse(rupture.hasBreakAfter(zr.getItemAt(0), 0, false));
		assertTrue(rupture.hasBreakAfter(zr.getItemAt(1), 1, false));
		assertTrue(rupture.hasBreakBefore(zr.getItemAt(2), 2, false));
		// rows without value: a break against a valued row, none between two of them
		assertTrue(rupture.hasBreakAfter(zr.getItemAt(2), 2, false));
		assertFalse(rupture.hasBreakAfter(zr.getItemAt(3), 3, false));
		assertTrue(rupture.hasBreakBefore(zr.getItemAt(5), 5, false));
		assertTrue(rupture.hasBreakAfter(zr.getItemAt(5), 5, false));
	}
}
