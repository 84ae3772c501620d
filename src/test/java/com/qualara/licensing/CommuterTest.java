/*
 * Tests the commuter licence utility in two ways. Runs that end the JVM go through start, which
 * launches this class's main in a child JVM with its own settings folder and environment and reads
 * the line that the child's shutdown hook prints. The other tests drive one shared frame made in
 * build and read its private fields by reflection. A daemon thread from closeDialogs disposes each
 * option-pane dialog and records its message, and clear empties that record before every test so
 * assertions can compare it whole.
 */
package com.qualara.licensing;

import static org.junit.jupiter.api.Assertions.*;

import com.qualara.licensing.resources.ResUtil;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Commuter License Utility against the refusing server stand-in. Paths that end in
 * System.exit run in a child JVM (see main); check-out and check-in run on nodes built here.
 */
class CommuterTest
{
	/**
	 * Synchronized, since the closer thread adds to it while test threads read and clear it.
	 */
	static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
	/**
	 * Static so BeforeAll can use it; all in-process tests share this folder and the settings
	 * files written into it.
	 */
	@TempDir
	static Path home;
	static CommuterLicenseMainFrame frame;
	static Thread closer;

	/** Child JVM: closes and records every dialog, then starts the utility; prints what it saw at exit. */
	public static void main(String[] args) throws Exception
	{
		// The closer starts before the utility, so a dialog raised during startup is recorded and
		// closed instead of blocking the child.
		closeDialogs();
		// The hook runs after System.exit, so the parent still learns the dialogs and the maximum
		// life of a run that ends the JVM itself.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println(
			"dialogs=" + dialogs + " maxLife=" + CommuterLicenseMainFrame.getMaxDuration())));
		CommuterLicenseMainFrame.main(args);
	}

	/** Closes every message dialog as it opens and records its text, until interrupted. */
	static Thread closeDialogs()
	{
		Thread t = new Thread(() -> {
			try
			{
				while (true)
				{
					// Only a showing dialog whose first content component is a JOptionPane is
					// taken; other windows stay open.
					for (Window w : Window.getWindows())
						if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
							&& d.getContentPane().getComponent(0) instanceof JOptionPane p)
						{
							dialogs.add(String.valueOf(p.getMessage()));
							// Disposed on the event dispatch thread and waited for, so the next
							// pass no longer sees it showing and does not record it twice.
							SwingUtilities.invokeAndWait(d::dispose);
						}
					// Interrupting breaks this sleep with an exception, and the empty catch then
					// ends the loop.
					Thread.sleep(20);
				}
			}
			catch (Exception e)
			{
			}
		});
		// As a daemon it does not keep the JVM from ending.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Starts the utility in a child JVM with this spssprod.inf (none if no lines) and environment; returns its output. */
	static String start(Map<String, String> env, String... spssprod) throws Exception
	{
		// Each run gets its own folder, passed as application.home, so runs never read each
		// other's files or the shared home.
		Path dir = Files.createTempDirectory(home, "run");
		if (spssprod.length > 0)
			Files.write(dir.resolve("spssprod.inf"), List.of(spssprod));
		File out = dir.resolve("out.txt").toFile();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Djava.library.path=" + System.getProperty("java.library.path"), "-Dapplication.home=" + dir,
			"-cp", System.getProperty("java.class.path"), CommuterTest.class.getName())
			.redirectErrorStream(true).redirectOutput(out);
		// The commuter variables are removed and only those the case gives are put back, so the
		// parent's environment cannot change the result.
		pb.environment().keySet().removeAll(List.of("LSHOST", "SPSS_COMMUTE_MAX_LIFE", "SPSS_COMMUTE_DEFAULT_DUR"));
		pb.environment().putAll(env);
		Process p = pb.start();
		// A child still running after 60 seconds is killed and waited for, so exitValue below is
		// read from a finished process.
		if (!p.waitFor(60, TimeUnit.SECONDS))
			p.destroyForcibly().waitFor();
		String text = Files.readString(out.toPath());
		assertEquals(0, p.exitValue(), text);
		return text;
	}

	@BeforeAll
	static void build() throws Exception
	{
		// The class is skipped when these variables are set, since c1 shows they change what the
		// utility reads.
		Assumptions.assumeTrue(System.getenv("LSHOST") == null && System.getenv("SPSS_COMMUTE_DEFAULT_DUR") == null
			&& System.getenv("SPSS_COMMUTE_MAX_LIFE") == null, "commuter settings in the environment");
		// The property is set before instance() so the frame reads the settings written next.
		System.setProperty("application.home", home.toString());
		settings(List.of("[Product]", "CommuterMaxLife=45"), List.of("[Settings]", "duration=60"));
		closer = closeDialogs();
		// The closer is already running, so this dialog is disposed rather than holding up
		// BeforeAll.
		frame = CommuterLicenseMainFrame.instance();   // no host: the "no server given" dialog
	}

	@AfterAll
	static void stop()
	{
		if (closer != null)
			closer.interrupt();
		System.clearProperty("application.home");
	}

	@BeforeEach
	void clear()
	{
		dialogs.clear();
	}

	static void settings(List<String> spssprod, List<String> productnames) throws Exception
	{
		Files.write(home.resolve("spssprod.inf"), spssprod);
		Files.write(home.resolve("productnames.ini"), productnames);
	}

	/**
	 * T is fixed by the caller's target type, so a wrong type fails only at the caller's
	 * assignment.
	 */
	@SuppressWarnings("unchecked")
	static <T> T get(String field) throws Exception
	{
		Field f = CommuterLicenseMainFrame.class.getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(frame);
	}

	static CommuterHostTreeNode host() throws Exception
	{
		Constructor<CommuterHostTreeNode> c = CommuterHostTreeNode.class.getDeclaredConstructor(String.class);
		c.setAccessible(true);
		return c.newInstance("localhost");
	}

	/**
	 * The node is marked checked out or in and attached to parent, so trees of any depth hang from
	 * one host.
	 */
	static CommuterFeatureTreeNode feature(CommuterHostTreeNode host, DefaultMutableTreeNode parent, String code, boolean out)
	{
		FeatureInfo info = new FeatureInfo();
		info.feature_name = code;
		info.version = "10";
		CommuterFeatureTreeNode node = new CommuterFeatureTreeNode(host, code, info, 1);
		node.setCheckout(out);
		parent.add(node);
		return node;
	}

	/** Shows the node's tree in the utility, selects the node and clicks the button. */
	static void click(CommuterFeatureTreeNode node, String button) throws Exception
	{
		JTree tree = get("mTree");
		// The tree gets a model rooted at the node's root, so the path taken from the node matches
		// what the tree shows.
		tree.setModel(new DefaultTreeModel(node.getRoot()));
		tree.setSelectionPath(new TreePath(node.getPath()));
		JButton b = get(button);
		// A button left disabled by the selection fails here instead of doClick quietly doing
		// nothing.
		assertTrue(b.isEnabled(), button);
		SwingUtilities.invokeAndWait(() -> b.doClick(0));
	}

	/** Checks the node out as the utility's button does, on the event dispatch thread, so no dialog is closed before its modal loop runs. */
	static boolean checkOut(CommuterFeatureTreeNode node, String duration) throws Exception
	{
		// A one-element array carries the result out of the lambda.
		boolean[] done = new boolean[1];
		SwingUtilities.invokeAndWait(() -> done[0] = node.checkOutFeature(duration));
		return done[0];
	}

	@Test
	void c1ListAsksEachHostAndStopsAtTheRefusal() throws Exception
	{
		String refused = "Error code 5\n" + ResUtil.getString("IDS_ERROR_CODE_5");
		// The file's CommuterMaxLife 9 wins over the variable's 12; in the third run, with no
		// file, the variable gives 12.
		String out = start(Map.of("SPSS_COMMUTE_MAX_LIFE", "12"), "[Product]", "DaemonHost=localhost", "CommuterMaxLife=9");
		assertTrue(out.contains("dialogs=[" + refused + "] maxLife=9"), out);
		out = start(Map.of(), "[Product]", "RedundantHosts=no-net:localhost");
		assertTrue(out.contains("dialogs=[" + refused + "]"), out);
		out = start(Map.of("LSHOST", "localhost", "SPSS_COMMUTE_MAX_LIFE", "12"));   // no spssprod.inf
		assertTrue(out.contains("dialogs=[" + refused + "] maxLife=12"), out);
		// A host list holding only no-net leaves nothing to ask, so the no-environment message
		// appears instead of a refusal.
		out = start(Map.of(), "[Product]", "DaemonHost=no-net");
		assertTrue(out.contains("dialogs=[" + ResUtil.getString("IDS_ERR_NO_ENV") + "]"), out);
	}

	@Test
	void c2CheckOutTakesTheServersAnswer() throws Exception
	{
		CommuterHostTreeNode host = host();
		// Duration 1 passes the range check, so the request reaches the server, whose refusal
		// leaves the node checked in and the button enabled.
		CommuterFeatureTreeNode node = feature(host, host, "1200", false);
		((JTextField) get("mDurationTextField")).setText("1");
		click(node, "mCheckOutButton");
		assertEquals(List.of("Error while Check-out with errorcode : 5"), dialogs);
		assertFalse(node.isCheckout());
		assertTrue(((JButton) get("mCheckOutButton")).isEnabled());
	}

	@Test
	void c3CheckInReturnsCheckedOutChildrenThenTheFeature() throws Exception
	{
		CommuterHostTreeNode host = host();
		CommuterFeatureTreeNode parent = feature(host, host, "1200", true);
		feature(host, parent, "1201", true);
		feature(host, parent, "1202", false);
		// Only the checked-out child 1201 and then the parent are sent, giving two refusals; 1202
		// is skipped and the parent stays checked out.
		click(parent, "mCheckInButton");
		assertEquals(Collections.nCopies(2, "Error while Check-in with errorcode : 5"), dialogs);
		assertTrue(parent.isCheckout());
	}

	@Test
	void c4SettingsClipMaxLifeAndBoundTheDuration() throws Exception
	{
		settings(List.of("[Product]", "CommuterMaxLife=45"), List.of("[Settings]", "duration=60"));
		// initVars rereads both files into the shared frame; the maximum and the field's text of
		// 30 both come from CommuterMaxLife 45 with duration 60.
		frame.initVars();
		assertEquals(30, CommuterLicenseMainFrame.getMaxDuration());
		assertEquals("30", ((JTextField) get("mDurationTextField")).getText());
	}

	@Test
	void c5ExitClosesTheWindow() throws Exception
	{
		// Shown first so it is displayable; Exit must dispose it, which leaves the shared frame
		// undisplayable for tests that run later.
		SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
		assertTrue(frame.isDisplayable());
		JButton exit = get("mExitButton");
		SwingUtilities.invokeAndWait(() -> exit.doClick(0));
		assertFalse(frame.isDisplayable());
	}

	@Test
	void initVarsTakesTheSettingOrTheDefaultAndANonNumberAsTheMaximum() throws Exception
	{
		// A set duration 5 is kept, a missing key gives the default 1, and a non-numeric value
		// becomes the maximum 14.
		String[][] cases = { { "duration=5", "5" }, { "Base=0", "1" }, { "duration=abc", "14" } };
		for (String[] c : cases)
		{
			settings(List.of("[Product]", "CommuterMaxLife=14"), List.of("[Settings]", c[0]));
			frame.initVars();
			assertEquals(14, CommuterLicenseMainFrame.getMaxDuration());
			assertEquals(c[1], ((JTextField) get("mDurationTextField")).getText(), c[0]);
		}
	}

	@Test
	void durationOutsideOneToMaximumIsRefusedBeforeTheServer() throws Exception
	{
		int max = CommuterLicenseMainFrame.getMaxDuration();
		// Each refusal message is the recorded value followed by this text, with NULL standing for
		// an empty or non-numeric entry.
		String invalid = ResUtil.getString("IDS_ERR_INVALID_DUR") + max;
		CommuterHostTreeNode host = host();
		CommuterFeatureTreeNode node = feature(host, host, "1200", false);
		// Empty, non-number, zero and max+1 are refused locally; max itself passes and gets the
		// server's refusal, so every call returns false.
		for (String d : new String[] { "", "x", "0", "" + (max + 1), "" + max })
			assertFalse(checkOut(node, d), d);
		assertEquals(List.of("NULL " + invalid, "NULL " + invalid, "0 " + invalid, (max + 1) + " " + invalid,
			"Error while Check-out with errorcode : 5"), dialogs);
	}

	@Test
	void checkOutOfAChildChecksOutItsParentFirst() throws Exception
	{
		// The names come from v7FeatureCodes, which the parent's new label shows.
		settings(List.of("[Product]"), List.of("[v7FeatureCodes]", "1200=Main", "1201=Extra"));
		CommuterHostTreeNode host = host();
		CommuterFeatureTreeNode parent = feature(host, host, "1200", false);
		CommuterFeatureTreeNode child = feature(host, parent, "1201", false);
		// The child first asks for its parent, and the parent's refusal stops the child's own
		// request, so one dialog appears and the child keeps its plain code.
		assertFalse(checkOut(child, "1"));
		assertEquals(1, dialogs.size());
		assertEquals("Main (1200) 1.0 (0 out of 0 left)", parent.getUserObject());   // renamed after its refusal
		assertEquals("1201", child.getUserObject());                                  // never asked
	}

	@Test
	void helperReadsItsSectionAndDropsNoNet() throws Exception
	{
		// DaemonHost under [Other] must be ignored, since only [Product] is read.
		settings(List.of("[Other]", "DaemonHost=wrong", "[Product]", "DaemonHost=a:no-net:b", "RedundantHosts=r1:r2",
			"CommuterMaxLife=9"), List.of("[Settings]", "duration=4", "[v7FeatureCodes]", "1200=Main"));
		// The list forms split on colons and drop no-net, while the string forms return the value
		// as written.
		assertEquals(List.of("a", "b"), CommuterHelper.getLicenseDaemonHostString());
		assertEquals("a:no-net:b", CommuterHelper.getServerDaemonHostString());
		assertEquals(List.of("r1", "r2"), CommuterHelper.getLicenseRedundantHostsString());
		assertEquals("r1:r2", CommuterHelper.getRedundantHostsString());
		assertEquals(9, CommuterHelper.getCommMaxLife());
		assertEquals("Main", CommuterHelper.getProductFeatureString("1200", "d"));
		// An unknown feature code gives the caller's default, as does a key missing from Settings
		// below.
		assertEquals("d", CommuterHelper.getProductFeatureString("1300", "d"));
		assertEquals("4", CommuterHelper.getSettingString("duration", "1"));
		assertEquals("0", CommuterHelper.getSettingString("Base", "0"));
	}

	@Test
	void helperFallsBackWhenKeysOrFilesAreMissing() throws Exception
	{
		settings(List.of("[Product]", "CommuterMaxLife=many"), List.of("[v7FeatureCodes]"));
		// A non-numeric CommuterMaxLife gives 7, and so does a missing file further down.
		assertEquals(7, CommuterHelper.getCommMaxLife());
		assertEquals(List.of(), CommuterHelper.getLicenseDaemonHostString());
		// A missing key gives an empty list in list form but null in string form.
		assertNull(CommuterHelper.getServerDaemonHostString());
		assertNull(CommuterHelper.getRedundantHostsString());
		assertEquals("1", CommuterHelper.getSettingString("duration", "1"));
		Files.delete(home.resolve("spssprod.inf"));
		Files.delete(home.resolve("productnames.ini"));
		assertEquals(7, CommuterHelper.getCommMaxLife());
		assertEquals(List.of(), CommuterHelper.getLicenseRedundantHostsString());
		assertEquals("d", CommuterHelper.getProductFeatureString("1200", "d"));
	}
}
