package fr.pcsoft.wdjava.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.demo.R;
import com.example.demo.RunExample;
import com.example.demo.WidgetAccueil;
import com.example.demo.WidgetProvider;
import com.example.demo.WidgetService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * The example's home-screen widget: the home screen's update reaches the widget window through the provider and
 * its service, the window's code fills the label, the button and the image, and a click on the button runs its code.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTestBase
{
	/** The widget window is one per process, as a new process would make it again. */
	@After
	public void dropWidgetWindow() throws Exception
	{
		Field f = WidgetAccueil.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Runs the widget service for each start that the provider asked for, as Android would; returns how many. */
	private static int runWidgetServices(Application app)
	{
		int n = 0;
		for(Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService())
			if(WidgetService.class.getName().equals(i.getComponent().getClassName()))
			{
				Robolectric.buildService(WidgetService.class, i).create().startCommand(0, ++n);
				shadowOf(Looper.getMainLooper()).idle();
			}
		return n;
	}

	private static String text(View widget, int id)
	{
		return ((TextView)widget.findViewById(id)).getText().toString();
	}

	@Test
	public void widgetShowsWindowAndRunsClick()
	{
		RunExample.start();
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// the home screen adds the widget: its provider gets the update and hands it to the service
		int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
		assertTrue(runWidgetServices(app) > 0);
		View widget = shadowOf(manager).getViewFor(id);
		assertEquals("Hello from the widget", text(widget, R.id.widget_libelle));
		assertEquals("Add", text(widget, R.id.widget_bouton));
		// the layout's image view has no image of its own
		assertNotNull(((ImageView)widget.findViewById(R.id.widget_image)).getDrawable());

		// the button's click goes out as a broadcast to the provider, which hands it to the service
		widget.findViewById(R.id.widget_bouton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		Intent clic = broadcasts.get(broadcasts.size() - 1);
		assertEquals(WidgetProvider.class.getName(), clic.getComponent().getClassName());
		new WidgetProvider().onReceive(app, clic);
		assertEquals(1, runWidgetServices(app));
		assertEquals("Clicks: 1", text(shadowOf(manager).getViewFor(id), R.id.widget_libelle));
	}

	/** No window of the app is open: the provider starts the project itself, and the widget shows. */
	@Test
	public void widgetStartsTheApplication()
	{
		Application app = RuntimeEnvironment.getApplication();
		assertFalse(ApplicationManager.getInstance().isRunning());
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.widget);
		assertTrue(ApplicationManager.getInstance().isRunning());
		assertTrue(runWidgetServices(app) > 0);
		assertEquals("Hello from the widget", text(shadowOf(manager).getViewFor(id), R.id.widget_libelle));
		// the app's first window is not opened for a widget
		assertEquals(0, ApplicationManager.getInstance().getNbFenetresOuvertes());
	}
}
