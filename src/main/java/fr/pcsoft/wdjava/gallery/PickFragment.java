package fr.pcsoft.wdjava.gallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.function.Consumer;

/**
 * Fragment sans vue qui lance le choix d'un élément de l'album et en remet le résultat (l'URI choisie, ou
 * <code>null</code>) à son destinataire.
 */
public class PickFragment extends Fragment
{
	static final int REQUEST_CODE = 4121;

	Intent intent;
	Consumer<String> destinataire;

	@Override
	public void onCreate(Bundle etat)
	{
		super.onCreate(etat);
		if(intent != null)
			startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != REQUEST_CODE)
			return;
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		if(destinataire != null)
			destinataire.accept(resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? data.getData().toString() : null);
	}
}
