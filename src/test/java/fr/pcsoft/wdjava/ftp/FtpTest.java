package fr.pcsoft.wdjava.ftp;

import static org.junit.Assert.assertEquals;

import com.example.demo.RunExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.AppTestBase;
import fr.pcsoft.wdjava.api.WDAPIFtp;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * FTP functions as a window's code calls them. The hidden address prefixes send every server to the
 * native client, whose engine can't be had: the connection is refused, and a session that was never
 * opened is refused by the registry before any server is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class FtpTest extends AppTestBase
{
	@Test
	public void aConnectionWithoutTheEngineAndAnUnknownSessionAreRefused() throws Exception
	{
		RunExample.start();
		assertEquals(-1, WDAPIFtp.ftpConnecte("localhost", "user", "pwd", 21, 0, new WDEntier4(5), "", "").getInt());
		assertEquals(-1L, WDAPIFtp.ftpTaille(3, "/file.txt").getLong());
		assertEquals("", WDAPIFtp.ftpRepEnCours(3).getString());
	}
}
