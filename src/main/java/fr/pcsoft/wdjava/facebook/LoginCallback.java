package fr.pcsoft.wdjava.facebook;

import android.app.Activity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.thread.UiThread;

/**
 * Fonction de callback liée aux événements survenant lorsque la connexion a été tentée avec Facebook.
 * <br>Permet à la dernière tentative de demande d'autorisations de lire de proposer un certain nombres d'autorisations 
 * d'écriture après validation de l'utilisateur.
 */
final class LoginCallback extends Loader<LoginResult> implements FacebookCallback<LoginResult>{
	
	private static final String[] messages=new String[]{decrypt(toCharBuffer("")),decrypt(toCharBuffer(""))};

	Activity activity;
	SessionData session;
	private boolean bAfterWriteTry=false;
	
	/**
	 * Construit une nouvelle instance du callback de connexion à Facebook.
	 */
	public LoginCallback(Activity _activity,SessionData _sessionData) {
		super();
		session=_sessionData;
		activity=_activity;
	}
	
	@Override
	public void onError(FacebookException exception) {
		setResult((LoginResult)null);
		fail(new FacebookError(MessageFormatter.formatMessage(messages[0], exception.getMessage())));
		finish();
	}

	@Override
	protected void load() {
		// On vérifie si l'utilisateur a demandé des accès en écriture
		if (session.hasPublishPermissions() && !session.hasReadPermissions()) { // Il demande en premier des accès en écriture
			FacebookManager.getInstance().loginWithPublishPermissions(activity,session.publishPermissions);
		} else { // Sinon on demande d'abord en lecture.
			bAfterWriteTry=session.hasPublishPermissions();
			FacebookManager.getInstance().loginWithReadPermissions(activity,session.readPermissions);
		}
	}

	@Override
	public void onSuccess(LoginResult result) {
		if (bAfterWriteTry) {
			bAfterWriteTry=false;
			// On a réussi à obtenir les droits en lecture
			// On essaye de demander les droits en écriture
			// On passe par le thread principal...
			
			UiThread.getMainHandler().post(new LoginNotifier(this));
			return;
		}
		setResult(result);
		finish();
	}
	

	@Override
	public void onCancel() {
		setResult((LoginResult)null);
		fail(new FacebookError(MessageFormatter.formatMessage(messages[1],new String[0])));
		finish();
	}
	
	// Décodage des chaînes chiffrées (XOR avec une clé de 5 caractères)
	private static String decrypt(char[] pCrypted) {
		for (int i=0, iCount=pCrypted.length;iCount>i;i++){
			int iMod=i%5;
			pCrypted[i]=(char) (pCrypted[i] ^ (iMod==0 ? 46 : iMod==1 ? 34 : iMod==2 ? 44 : iMod==3 ? 74 : 36));
		}
		return new String(pCrypted).intern();
	}
	
	private static char[] toCharBuffer(String _psBuffer) {
		char[] t = _psBuffer.toCharArray();
		if (t.length == 1) {
			t[0]^=36;
		}
		return t;
	}
	
}
