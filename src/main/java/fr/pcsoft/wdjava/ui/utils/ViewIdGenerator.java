package fr.pcsoft.wdjava.ui.utils;

import android.view.View;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.annotation.AndroidVersion;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Classe utilitaire permettant d'attribuer des IDs aux vues.
 * @see View#generateViewId()
 */
public final class ViewIdGenerator
{
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
	public static final int nextViewId() {
		if(DeviceUtils.isSdkAtLeast(AndroidVersion.JELLY_BEAN_MR1))
		{
			return View.generateViewId();
		}
		else {
			for (; ; ) {
				final int result = sNextGeneratedId.get();
				// Ids are kept within the low 24 bits.
				int newValue = result + 1;
				if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
				if (sNextGeneratedId.compareAndSet(result, newValue))
					return result;
			}
		}
	}

}
