/*
 * Contract for controls drawn in a widget: they expose the RemoteViews to update, their view id
 * and the widget provider class.
 */
package fr.pcsoft.wdjava.widget.ui;

import android.widget.RemoteViews;

import fr.pcsoft.wdjava.ui.champs.IChamp;

public interface IWDChampWidget extends IChamp {
    Class getClasseWidgetProvider();

    RemoteViews getRemoteViews();

    int getViewId();
}
