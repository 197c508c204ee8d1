package fr.pcsoft.wdjava.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.ui.dialogue.MsgBoxManager;

/**
 * Dialog boxes of the window's code: they wait on the main thread for the button the user chooses.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTest extends AppTestBase
{
	/** Does, while the code that shows the next dialog waits for it, what the user does. */
	private static void later(Runnable geste)
	{
		new Handler(Looper.getMainLooper()).post(geste);
	}

	private static void clickLater(int bouton)
	{
		later(() -> ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(bouton).performClick());
	}

	private static EditText saisie()
	{
		return trouve(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	private static EditText trouve(View vue)
	{
		if(vue instanceof EditText)
			return (EditText)vue;
		if(vue instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup)vue).getChildCount(); i++)
			{
				EditText e = trouve(((ViewGroup)vue).getChildAt(i));
				if(e != null)
					return e;
			}
		return null;
	}

	@Test
	public void aDialogReturnsTheCodeOfTheButtonChosenAndADateBoxTheDateSet() throws Exception
	{
		RunExample.start();
		MsgBoxManager boites = MsgBoxManager.getInstance();

		// two buttons (codes 1 and 2): the first is the positive one, the second the negative one
		clickLater(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, boites.showListMessage("Save the changes?", null, null, 0, 0, ""));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Save the changes?"));
		clickLater(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, boites.showListMessage("Save the changes?", null, null, 0, 0, ""));

		// a cancel button beyond the buttons is taken as the last one: closed without a choice, the box answers its code
		later(() -> ShadowDialog.getLatestDialog().cancel());
		assertEquals(2, boites.showListMessage("Save the changes?", null, null, 0, 7, ""));

		// one button given by its caption: the shortcut mark is dropped, a doubled one stays as one
		clickLater(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, boites.showListMessage("Quit?", null, new WDChaine("&Save && quit"), 0, 0, ""));
		assertEquals("Save & quit", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// a box that edits a value: what is typed is kept only when the default button is chosen
		WDChaine nom = new WDChaine("Smith");
		later(() -> {
			saisie().setText("Jones");
			clickLater(DialogInterface.BUTTON_NEGATIVE);
		});
		boites.showListMessage("Name?", nom, null, 0, 1, "");
		assertEquals("Smith", nom.getString());
		later(() -> {
			saisie().setText("Jones");
			clickLater(DialogInterface.BUTTON_POSITIVE);
		});
		boites.showListMessage("Name?", nom, null, 0, 1, "");
		assertEquals("Jones", nom.getString());

		// asked from a worker thread, the box waits there for the button chosen
		int[] reponse = { 0 };
		Thread travail = new Thread(() -> reponse[0] = boites.showListMessage("Save the changes?", null, null, 0, 0, ""));
		travail.start();
		while(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing())
			Thread.yield();
		((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		travail.join(5000);
		assertEquals(2, reponse[0]);

		// a date box returns the date set in it
		later(() -> {
			DatePickerDialog d = (DatePickerDialog)ShadowDialog.getLatestDialog();
			d.updateDate(2024, 1, 29);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		WDDate date = boites.askDate(new WDDate("20240101"), "Birth date");
		assertEquals(2024, date.getYear());
		assertEquals(2, date.getMonth());
		assertEquals(29, date.getDay());
	}
}
