/*
 * Parameterized JUnit test that runs a semantics comparison for each file found one directory
 * level below a fixed root, under run configurations 6, 9 and 13. All runs share one editor
 * window, opened once for the class, and one log file. For each file, setUp imports it into the
 * editor, then compare builds one Instance per configuration from the editor's current graph,
 * starts CompareSemantics and waits for its final callback. A run fails when any result set is
 * reported in onlyIn, and each run writes one log line, prefixed with !X! on failure.
 */
package tests;

import jalreTec.Instance;

import encoder.CompareSemantics;
import encoder.Encoder;
import encoder.ResultSet;
import encoder.RunConfiguration;

import errHandler.ErrorHandler;

import lorleTra.LorleTra;
import lorleTra.Settings;
import lorleTra.editor.EditorMenuBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class AdfToGrappaAdmTest {

	private static LorleTra editor;
	private int conf1, conf2, conf3;
	private File file;

	/**
	 * In the run name, {4} is the file name (the fifth parameter) and {0} to {2} are the
	 * configuration indices.
	 */
	@Parameterized.Parameters(name = "{index}: compare {0} <-> {1} <-> {2} on {4}")
	public static Collection<Object[]> data() {
		ArrayList<String[]> files = AdfToGrappaAdmTest.getFiles();
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		for (String[] file : files) {
			// The constructor takes its arguments in this order: three indices into
			// RunConfiguration.getRunConfigurations(), then the directory path and the file name.
			Object[] o = { 6, 9, 13, file[0], file[1] };
			list.add(o);
		}
		return list;
	}

	protected static ArrayList<String[]> getFiles() {
		ArrayList<String[]> files = new ArrayList<String[]>();
		File rootDir = new File("c:/uni/argu/Proj/adf/");
		File[] directoryListing = rootDir.listFiles();
		// A missing root makes listFiles return null, which gives an empty list and so no runs.
		// Files lying directly in the root also return null from the inner listFiles and are
		// skipped, so only files inside subdirectories count.
		if (directoryListing != null) {
			for (File dir : directoryListing) {
				File[] fileList = dir.listFiles();
				if (fileList != null)
					for (File file : fileList) {
						// The path keeps a trailing separator so the constructor can join it
						// directly with the name.
						files.add(new String[] { dir.getPath() + File.separatorChar, file.getName() });
					}
			}
		}
		return files;
	}

	public AdfToGrappaAdmTest(int conf1, int conf2, int conf3,String path, String name) {
		this.conf1 = conf1;
		this.conf2 = conf2;
		this.conf3 = conf3;
		file = new File(path + name);
	}

	private static PrintWriter log = null;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		// The editor is static, so every parameterized run imports into this same editor, whose
		// frame is shown before any import.
		editor = new LorleTra();
		EditorMenuBar menu = new EditorMenuBar(editor);
		editor.createFrame(menu).setVisible(true);
		try {
			log = new PrintWriter("testAdf.log");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ErrorHandler.newWarning("Error on creating file: testAdf.log", e);
		}
	}

	@Before
	public void setUp() throws Exception {
		// This runs before each test and loads this run's file into the shared editor.
		importFile(file);
		failed = false;
	}

	@Test(timeout = 200000)
	public void test() {
		compare(conf1,conf2,conf3,file);
	}

	private boolean failed;

	protected void compare(int conf1, int conf2, int conf3, File file) {
		List<Instance> instances = new ArrayList<Instance>();
		List<RunConfiguration> runConfigs = new ArrayList<RunConfiguration>();
		RunConfiguration runConf1 = RunConfiguration.getRunConfigurations().get(conf1);
		RunConfiguration runConf2 = RunConfiguration.getRunConfigurations().get(conf2);
		runConfigs.add(runConf1);
		runConfigs.add(runConf2);
		// Each call builds a separate Instance from the editor's current graph and settings, one
		// for each configuration.
		instances.add(Instance.getInstance(Settings.getSettingValues(), editor.getGraphComponent(),editor.getAccPatterns()));
		instances.add(Instance.getInstance(Settings.getSettingValues(), editor.getGraphComponent(),editor.getAccPatterns()));
		// A negative conf3 limits the comparison to two configurations.
		if (conf3 >= 0) {
			RunConfiguration runConf3 = RunConfiguration.getRunConfigurations().get(conf3);
			runConfigs.add(runConf3);
			instances.add(Instance.getInstance(Settings.getSettingValues(), editor.getGraphComponent(),editor.getAccPatterns()));
		}
		CompareSemantics comp = new CompareSemantics(runConfigs, instances);
		// comp runs on its own thread after start(). The latch lets the test thread wait for
		// finishedLast, and its countDown/await pair also makes the failed flag, written in the
		// listener, visible here.
		final CountDownLatch latch = new CountDownLatch(1);
		failed = false;
		comp.addFinishedListener(new CompareSemantics.ComparisonFinished() {
			@Override
			public void finishedLast(List<TreeSet<ResultSet>> onlyIn, TreeSet<ResultSet> inAll,
					List<Encoder.ExecutionTime> execTime) {
				// One non-empty set in onlyIn is enough to mark the run failed; inAll and the
				// execution times are not checked.
				for (TreeSet<ResultSet> res : onlyIn) {
					if (res.size() > 0) {
						failed = true;
						break;
					}
				}
				latch.countDown();
			}

			@Override
			public void finished(int id, Encoder.ExecutionTime time) {
			}
		});
		comp.start();
		try {
			latch.await();
		} catch (InterruptedException e) {
			// An interrupted wait also interrupts the comparison thread before failing the test.
			comp.interrupt();
			Assert.fail("interrupted");
		}
		String ok = "";
		if (failed) {
			ok = "!X! " ;
		}
		// Only the first configuration's name is logged. Flushing after each line keeps finished
		// runs in the file even if later runs hang or time out.
		log.println(ok + file.getName()+": " + runConf1.getName());
		log.flush();
		// The file is logged before Assert.fail throws.
		if (failed)
			Assert.fail(runConf1.getOption() + " and " + runConf2.getOption() + " do have not the same result sets on "+ file);
	}

	/**
	 * Subclasses can override this method to change how each file is loaded into the editor.
	 */
	protected void importFile(File file) {
		editor.importAdf(file);
	}

	@AfterClass
	public static void logout() {
		// This runs once after all parameter rows and closes the log shared by every run.
		log.close();
	}
}
