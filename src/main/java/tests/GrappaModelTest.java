/*
 * Parameterized JUnit test that loads each regular file directly under a fixed directory as an
 * Instance and compares its semantics under three sets of run configurations. setUp stores the
 * loaded model in inst, parsing .mxe files as XML and deserializing any other file. compare then
 * passes that one Instance to CompareSemantics once per configuration, waits for the final
 * callback, and logs the first two configurations' names with their execution times. A run fails
 * when any result set is reported in onlyIn.
 */
package tests;

import jalreTec.Instance;

import com.mxgraph.util.mxUtils;
import com.mxgraph.util.mxXmlUtils;

import encoder.CompareSemantics;
import encoder.Encoder;
import encoder.ResultSet;
import encoder.RunConfiguration;

import errHandler.ErrorHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
import org.w3c.dom.Document;

@RunWith(Parameterized.class)
public class GrappaModelTest {

	protected Instance inst;
	private int conf1, conf2, conf3;

	@Parameterized.Parameters(name = "{index}: compare {0} <-> {1} <-> {2} on {4}")
	public static Collection<Object[]> data() {
		ArrayList<String[]> files = GrappaModelTest.getFiles();
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		for (String[] file : files) {
			// Three rows per file give three runs each: 0 vs 3, 1 vs 4 vs 11, and 2 vs 5, where -1
			// drops the third configuration.
			Object[] o = { 0, 3, -1, file[0], file[1] };
			list.add(o);
			o = new Object[] { 1, 4, 11, file[0], file[1] };
			list.add(o);
			o = new Object[] { 2, 5, -1, file[0], file[1] };
			list.add(o);
		}
		return list;
	}

	protected static ArrayList<String[]> getFiles() {
		ArrayList<String[]> files = new ArrayList<String[]>();
		File rootDir = new File("c:/uni/argu/Proj/grappa/unitTest");
		File[] directoryListing = rootDir.listFiles();
		if (directoryListing != null) {
			for (File file : directoryListing) {
				// Only regular files in the root itself are taken; subdirectories are ignored,
				// unlike the ADF tests, which read one level down.
				if (file.isFile())
					files.add(new String[] { rootDir.getPath() + File.separatorChar, file.getName() });
			}
		}
		return files;
	}

	/**
	 * Holds the full path of this run's file, used to choose the loader and in the log and failure
	 * messages.
	 */
	String file = "";

	public GrappaModelTest(int conf1, int conf2, int conf3, String path, String name) {
		this.conf1 = conf1;
		this.conf2 = conf2;
		this.conf3 = conf3;
		file = path + name;
	}

	private static PrintWriter log = null;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		try {
			log = new PrintWriter("test.log");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ErrorHandler.newWarning("Error on creating file: test.log", e);
		}
	}

	@Before
	public void setUp() throws Exception {
		// The extension decides the format: .mxe is read as XML, and everything else as a
		// serialized Instance.
		if (file.endsWith(".mxe"))
			openFile(file);
		else
			importFile(file);
		failed = false;
	}

	/**
	 * The limit is 120 s here, against 200 s in the ADF test.
	 */
	@Test(timeout = 120000)
	public void test() {
		compare(conf1, conf2, conf3,file);
	}

	private boolean failed;
	private List<Encoder.ExecutionTime> times;

	protected void compare(int conf1, int conf2, int conf3, String file) {
		List<Instance> instances = new ArrayList<Instance>();
		List<RunConfiguration> runConfigs = new ArrayList<RunConfiguration>();
		RunConfiguration runConf1 = RunConfiguration.getRunConfigurations().get(conf1);
		RunConfiguration runConf2 = RunConfiguration.getRunConfigurations().get(conf2);
		runConfigs.add(runConf1);
		runConfigs.add(runConf2);
		// The same Instance object is handed over for every configuration, so all of them work on
		// one loaded model.
		instances.add(inst);
		instances.add(inst);
		if (conf3 >= 0) {
			RunConfiguration runConf3 = RunConfiguration.getRunConfigurations().get(conf3);
			runConfigs.add(runConf3);
			instances.add(inst);
		}
		CompareSemantics comp = new CompareSemantics(runConfigs, instances);
		final CountDownLatch latch = new CountDownLatch(1);
		failed = false;
		comp.addFinishedListener(new CompareSemantics.ComparisonFinished() {
			@Override
			public void finishedLast(List<TreeSet<ResultSet>> onlyIn, TreeSet<ResultSet> inAll,
					List<Encoder.ExecutionTime> execTime) {
				// One time per configuration, in their order. The list is written on the listener
				// thread and read only after await.
				times = execTime;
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
			comp.interrupt();
			Assert.fail("interrupted");
		}
		String ok = "";
		if (failed) {
			ok = "!X! ";
		}
		// Times are divided by 1000.0 before printing, so a value of 2500 appears as [2.5]. Only
		// the first two times are printed, even when a third configuration ran. There is no flush
		// here, so lines reach the file when the buffer fills or when logout closes the writer.
		log.println(ok + file+": " + runConf1.getName()+"["+times.get(0).getExecutionTime()/1000.0+"]"+" <-> " + runConf2.getName()+"["+times.get(1).getExecutionTime()/1000.0+"]");
		// The file is logged before Assert.fail throws.
		if (failed)
			Assert.fail(runConf1.getOption() + " and " + runConf2.getOption() + " do have not the same result sets on "+ file);
	}

	protected void openFile(String file) {
		Document document = null;
		try {
			document = mxXmlUtils.parseXml(mxUtils.readFile(file));
		} catch (IOException e) {
			// Assert.fail throws, so loadInstance is never reached with a null document.
			Assert.fail("unable to open file " + file);
		}
		inst = Instance.loadInstance(document);

	}

	protected void importFile(String file) {
		InputStream in;
		try {
			in = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			ErrorHandler.newError("Error on opening file", e);
			// On a missing file the error is reported and inst stays null for this run, since
			// JUnit creates a new test object for each run.
			return;
		}
		inst = Instance.deserialize(in);
	}

	@AfterClass
	public static void logout() {
		// Closing the writer flushes the buffered lines written by every run.
		log.close();
	}

}
