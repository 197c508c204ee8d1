package fr.pcsoft.wdjava.facebook;

/**
 * Objet se chargeant d'afficher une nouvelle fenêtre de demande d'autorisations d'accès à Facebook à l'utilisateur.
 */
class LoginNotifier implements Runnable  {
	final LoginCallback cb;
	LoginNotifier(LoginCallback _callback) {
		cb=_callback;
	}
	@Override
	public void run() {
		FacebookManager.getInstance().loginWithPublishPermissions(cb.activity,cb.session.publishPermissions);
	}
}
