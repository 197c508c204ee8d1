/*
 * Hands a finished route fetch back to its loader on the UI thread: the points on success, the
 * stored error otherwise, and then it finishes the loader.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

class RouteResultTask extends RouteFetchTask {
  RouteResultTask(RouteLoadTask loadTask) {
    super();
  	owner = loadTask;
  }

  final RouteLoadTask owner;
  
	@Override
	protected void onPostExecute(RouteResult result) {
		if(result.isSuccess()) {
			RouteLoadTask.deliverResult(owner, result);
		} else
			RouteLoadTask.deliverError(owner, result.getError());
		
		owner.finish();
	}

}
