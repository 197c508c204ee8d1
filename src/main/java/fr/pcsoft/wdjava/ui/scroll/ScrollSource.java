package fr.pcsoft.wdjava.ui.scroll;

/**
 * Vue qui défile et signale son défilement à un ScrollListener.
 */
public interface ScrollSource
{
}
