import com.qualara.licensing.SPSSLic;
import com.qualara.licensing.errors.ErrorInternationalization;

/**
 * Tests the feature given on the command line and prints the result code and,
 * for a refusal, its message. Run from the project root after the build:
 * java -Djava.library.path=target -cp target/classes example/LicenseCheck.java 1200
 */
public class LicenseCheck
{
	public static void main(String[] args)
	{
		// Expects exactly one numeric argument. With none, args[0] throws
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException before any
		// license call.
		long feature = Long.parseLong(args[0]);
		int code = SPSSLic.scTest(feature);
		System.out.println("Feature " + feature + ": code " + code);
		if (code != SPSSLic.SC_TEST_SUCCESS)
			System.out.println(ErrorInternationalization.UiBundle.getString(messageKey(SPSSLic.scGetTestErrorCode())));
		// This runs after both outcomes, but an exception from the message lookup above skips it.
		SPSSLic.scExit();
	}

	// The message key of an SPSSLic error code.
	static String messageKey(long code)
	{
		// Codes 0, 13 to 20 and anything above 24 fall through to the generic INVALID_LICENSE key.
		return switch ((int) code)
		{
			case 1 -> ErrorInternationalization.LICENCE_SC_ERR_NO_KEY_FILE;
			case 2 -> ErrorInternationalization.LICENCE_SC_ERR_INVALID_KEY;
			case 3 -> ErrorInternationalization.LICENCE_SC_ERR_EXPIRED_KEY;
			case 4 -> ErrorInternationalization.LICENCE_SC_ERR_EXCESS_USERS;
			case 5 -> ErrorInternationalization.LICENCE_SC_ERR_LIC_VERSION;
			case 6 -> ErrorInternationalization.LICENCE_SC_ERR_PLATFORM;
			case 7 -> ErrorInternationalization.LICENCE_SC_ERR_RELEASE;
			case 8 -> ErrorInternationalization.LICENCE_SC_ERR_NOT_CD;
			case 9 -> ErrorInternationalization.LICENCE_SC_ERR_SERVER_DOWN;
			case 10 -> ErrorInternationalization.LICENCE_SC_ERR_NETWORK_PROBLEM;
			case 11 -> ErrorInternationalization.LICENCE_SC_ERR_MISC_KEY;
			case 12 -> ErrorInternationalization.LICENCE_SC_ERR_TERMINAL_SERVER;
			case 21 -> ErrorInternationalization.LICENCE_SC_ERR_DONGLE_MISSING;
			case 22 -> ErrorInternationalization.LICENCE_SC_ERR_DONGLE_DRIVER;
			case 23 -> ErrorInternationalization.LICENCE_SC_ERR_DONGLE_DLL;
			case 24 -> ErrorInternationalization.LICENCE_SC_ERR_DONGLE_MISC;
			default -> ErrorInternationalization.INVALID_LICENSE;
		};
	}
}
