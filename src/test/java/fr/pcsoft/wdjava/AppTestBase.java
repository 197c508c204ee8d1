package fr.pcsoft.wdjava;

import org.junit.After;

import java.lang.reflect.Field;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Robolectric makes a new Application for each test but keeps the static fields: the manager of the
 * previous test is dropped, as a new process would have none.
 */
public abstract class AppTestBase
{
	@After
	public void dropApplicationManager() throws Exception
	{
		Field f = ApplicationManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}
}
