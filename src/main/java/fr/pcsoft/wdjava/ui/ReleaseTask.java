/*
 * Queued by AbstractElementContainer.removeElement so that the element is released later, when
 * this task runs.
 */
package fr.pcsoft.wdjava.ui;

class ReleaseTask implements Runnable
{
	final AbstractElementContainer container;
	final ChampObjet element;

	ReleaseTask(AbstractElementContainer container, ChampObjet element) {
		this.container = container;
		this.element = element;
	}

	@Override
	public void run() {
		element.release();
	}
	
}
