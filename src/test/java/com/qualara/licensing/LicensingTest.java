/*
 * Checks the licensing library against the native library found on java.library.path. One test
 * runs the example program in a child JVM and compares its printed code and message; the others
 * call the library's static methods and check the error bundle. The private uniqueIDs list is
 * reached by reflection and cleared first, so its counts do not depend on earlier calls.
 */
package com.qualara.licensing;

import static org.junit.jupiter.api.Assertions.*;

import com.qualara.licensing.errors.ErrorInternationalization;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The licensing library against the native stand-in, which refuses every test. */
class LicensingTest
{
	@Test
	void l1ExamplePrintsTheRefusalAndItsMessage() throws Exception
	{
		Path out = Files.createTempFile("licensecheck", ".txt");
		// Given a .java file, the java launcher compiles and runs it from source; stdout and
		// stderr go to one file.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp", System.getProperty("java.class.path"),
			"example/LicenseCheck.java", "1200").redirectErrorStream(true).redirectOutput(out.toFile()).start();
		if (!p.waitFor(60, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		String expected = "Feature 1200: code 9\n"
			+ ErrorInternationalization.UiBundle.getString(ErrorInternationalization.LICENCE_SC_ERR_SERVER_DOWN) + "\n";
		assertEquals(expected, Files.readString(out));
		assertEquals(0, p.exitValue());
	}

	@Test
	void l2ServerCallsProbeFirstAndKeepTheIdsAlive() throws Exception
	{
		assertEquals(-3, SPSSLic.scServerIsFeatLic(0, 1200));
		Field f = SPSSLic.class.getDeclaredField("uniqueIDs");
		f.setAccessible(true);
		List<?> ids = (List<?>) f.get(null);
		ids.clear();
		// Each test call adds one id and each release removes one.
		assertEquals(0, SPSSLic.scServerTest(1200, 0));
		SPSSLic.scServerTest(1200, 0);
		assertEquals(List.of("0", "0"), ids);
		SPSSLic.scServerLicenseRelease(1, 0, 1200);
		assertEquals(List.of("0"), ids);   // a release removes one id
	}

	@Test
	void l3StatusValuesGiveNoDateNoGraceNoExpiry()
	{
		assertNull(SPSSLic.expires());
		assertFalse(SPSSLic.isInGrace());
		assertFalse(SPSSLic.isExpired());
	}

	@Test
	void l4BundleHoldsAMessageForEveryKey() throws Exception
	{
		int keys = 0;
		for (Field f : ErrorInternationalization.class.getFields())
			if (f.getType() == String.class && Modifier.isFinal(f.getModifiers()))
			{
				String key = (String) f.get(null);
				assertFalse(ErrorInternationalization.UiBundle.getString(key).isBlank(), key);
				keys++;
			}
		// 77 is the number of public final String fields; a new key without a bundle entry fails
		// getString above, and any new field changes this count.
		assertEquals(77, keys);
	}
}
