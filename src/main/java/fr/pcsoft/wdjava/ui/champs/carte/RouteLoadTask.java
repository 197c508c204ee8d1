/*
 * Loader step that starts a background route fetch on its URL. The fetch task later calls
 * deliverResult or deliverError to give the loader its points or its failure.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.Loader;

class RouteLoadTask extends Loader {
	final AbstractMapField owner;
	final StringBuilder url;
	final GeoPointBuilder builder;

  RouteLoadTask(AbstractMapField owner,StringBuilder route,GeoPointBuilder builder) {
	  this.owner = owner;
	  this.url = route;
	  this.builder = builder;
	}
  
	@Override
	protected void load() {

    // lancer le processus de chargement de directions en fond de tâche.
		RouteResultTask task = new RouteResultTask(this);
		// The URL is read as it stands when load runs, not when the task was built.
		task.loadRoute(url.toString(),builder);
	
  }

	static void deliverResult(RouteLoadTask task, Object result) {
		task.setResult(result);
	}

	static void deliverError(RouteLoadTask task, Exception error) {
		task.fail(error);
	}
}
