/*
 * Parameterized JUnit test that checks whether up to three run configurations give the same result
 * sets on each input file. The data method builds one row per file from the numbered definitions
 * in test.properties. Before each row, setUp loads the file into inst as a graph, a serialized
 * instance or an ADF. The test then runs CompareSemantics on that instance and waits on a latch
 * for its last callback. It writes either the timings or a failure marker to test.log, which is
 * shared by every row and is opened and closed once per class.
 */
package tests;

import jalreTec.AcceptancePatternsAdf;
import jalreTec.AdfInstance;
import jalreTec.Instance;

import com.mxgraph.util.mxUtils;
import com.mxgraph.util.mxXmlUtils;

import encoder.CompareSemantics;
import encoder.Encoder;
import encoder.ResultSet;
import encoder.RunConfiguration;

import errHandler.ErrorHandler;

import lorleTra.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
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

/**
 * Use the properties file (test.properties) to configure the tests
 *
 */
@RunWith(Parameterized.class)
public class GrappaTest {
	protected Instance inst;
	private int conf1;
	private int conf2;
	private int conf3;

	/**
	 * The placeholders pick constructor arguments by position, so {1} to {3} are the
	 * configurations and {5} is the file name.
	 */
	@Parameterized.Parameters(name = "{index}: compare {1} <-> {2} <-> {3} on {5}")
	public static Collection<Object[]> data() {
		Properties prop = new Properties();
		InputStream input = null;

		try {
			input = new FileInputStream("test.properties");
		} catch (FileNotFoundException e) {
			ErrorHandler.newError("Error on reading test.properties", e);
			throw new IllegalStateException("Error on reading test.properties", e);
		}

		try {
			prop.load(input);
			input.close();
		} catch (IOException e) {
			ErrorHandler.newError("Corrupt test.properties (no)", e);
		}
		// The value of no is the number of definitions, indexed from 0 to no minus 1.
		int cntDefs = Integer.parseInt(prop.getProperty("no").trim());

		ArrayList<Object[]> list = new ArrayList<Object[]>();
		for (int i = 0; i < cntDefs; i++) {
			// A definition whose Active value is 0 adds no rows.
			int cont = Integer.parseInt(prop.getProperty("Active" + i).trim());
			if (cont == 0)
				continue;

			ArrayList<String[]> files = getFiles(prop.getProperty("Dir" + i).trim());
			for (String[] file : files) {
				// A missing Cmp key defaults to -1, and compare skips the second or third
				// configuration when its value is negative.
				int conf1 = Integer.parseInt(prop.getProperty("Cmp1_" + i, "-1").trim());
				int conf2 = Integer.parseInt(prop.getProperty("Cmp2_" + i, "-1").trim());
				int conf3 = Integer.parseInt(prop.getProperty("Cmp3_" + i, "-1").trim());
				int type = 0;
				// The test is case-sensitive, so adf gives type 1 and ADF import, while ADF or
				// grappa gives type 0.
				if (prop.getProperty("Type" + i).trim().startsWith("a"))
					type = 1;

				Object[] o = { type, conf1, conf2, conf3, file[0], file[1] };
				list.add(o);
			}
		}

		return list;
	}

	protected static ArrayList<String[]> getFiles() {
		return getFiles("c:/uni/argu/Proj/grappa/unitTest");
	}

	/**
	 * Lists only the regular files directly inside rootDir, without recursion, and returns an
	 * empty list if the directory cannot be listed.
	 */
	protected static ArrayList<String[]> getFiles(String rootDir) {
		ArrayList<String[]> files = new ArrayList<String[]>();
		File root = new File(rootDir);
		File[] directoryListing = root.listFiles();
		if (directoryListing != null) {
			for (File file : directoryListing) {
				if (file.isFile())
					files.add(new String[] { root.getPath() + File.separatorChar, file.getName() });
			}
		}
		return files;
	}

	String file = "";
	private int type;

	/**
	 * The path already ends with a separator from getFiles, so plain concatenation gives the full
	 * file path.
	 */
	public GrappaTest(int type, int config1, int config2, int config3, String path, String fileName) {
		this.type = type;
		conf1 = config1;
		conf2 = config2;
		conf3 = config3;
		file = path + fileName;
	}

	/**
	 * This writer is static so that all parameter rows append to one log.
	 */
	private static PrintWriter log = null;
	/**
	 * Both fields are written inside finishedLast and read only after latch.await returns, so the
	 * latch orders the write before the read.
	 */
	private boolean failed;
	List<Encoder.ExecutionTime> times;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		try {
			log = new PrintWriter("test.log");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ErrorHandler.newWarning("Error on creating file: test.log", e);
		}
	}

	/**
	 * Type 0 files ending in .mxe are parsed as graph XML, other type 0 files are deserialized,
	 * and type 1 files are read as ADF text.
	 */
	@Before
	public void setUp() throws Exception {
		// open a (AF-)file
		if (type == 0) {
			if (file.endsWith(".mxe"))
				openFile(file);
			else
				importFile(file);
		} else
			importAdf(file);
		failed = false;
	}

	/**
	 * The timeout is ten minutes, 10 * 60 * 1000 = 600000 ms.
	 */
	@Test(timeout = 10 * 60 * 1000)
	public void test() {
		compare(conf1, conf2, conf3, file);
	}

	/**
	 * Each configuration added is paired with the same inst, so runConfigs and instances stay the
	 * same length and index-aligned.
	 */
	protected void compare(int config1, int config2, int config3, String file) {
		// setup comparison
		List<Instance> instances = new ArrayList<Instance>();
		List<RunConfiguration> runConfigs = new ArrayList<RunConfiguration>();
		RunConfiguration runConfig1 = RunConfiguration.getRunConfigurations().get(config1);
		runConfigs.add(runConfig1);
		instances.add(inst);

		RunConfiguration runConfig2 = null;
		if (config2 >= 0) {
			runConfig2 = RunConfiguration.getRunConfigurations().get(config2);
			runConfigs.add(runConfig2);
			instances.add(inst);
		}

		RunConfiguration runConfig3 = null;
		if (config3 >= 0) {
			runConfig3 = RunConfiguration.getRunConfigurations().get(config3);
			runConfigs.add(runConfig3);
			instances.add(inst);
		}

		// compare interpretation sets
		final CompareSemantics comp = new CompareSemantics(runConfigs, instances);
		final CountDownLatch latch = new CountDownLatch(1);
		failed = false;

		// start comparison
		comp.addFinishedListener(new CompareSemantics.ComparisonFinished() {
			@Override
			public void finished(int sem, Encoder.ExecutionTime time) {

			}

			@Override
			public void finishedLast(List<TreeSet<ResultSet>> compare,
			        TreeSet<ResultSet> setAll, List<Encoder.ExecutionTime> execTime) {
				times = execTime;

				// Any non-empty set in compare counts as a mismatch between the configurations.
				for (TreeSet<ResultSet> res : compare) {
					if (res.size() > 0) {
						failed = true;
						break;
					}
				}

				// The count drops only after failed and times are set, so the waiting thread sees
				// both values.
				latch.countDown();
			}

		});
		// The latch keeps compare blocked until finishedLast runs.
		comp.start();
		try {
			latch.await();
		} catch (InterruptedException e) {
			comp.interrupt();
			Assert.fail("interrupted");
		}

		String out = "";
		if (failed) {
			out = "!X! ";
			log.println(out + file);
			Assert.fail(" not the same result sets on " + file);
		} else {
			out += file + ": ";
			// The entries in times follow the order in which configurations were added, and the
			// division by 1000.0 scales each value, e.g. 2500 becomes 2.5.
			out += runConfig1.getName() + "[" + (times.get(0).getExecutionTime() / 1000.0)
			        + "/" + (times.get(0).getSolvingTime() / 1000.0) + "]";
			if (config2 >= 0)
				out += " <-> " + runConfig2.getName() + "[" + (times.get(1).getExecutionTime() / 1000.0)
				        + "/" + (times.get(1).getSolvingTime() / 1000.0) + "]";
			if (config3 >= 0)
				out += " <-> " + runConfig3.getName() + "[" + (times.get(2).getExecutionTime() / 1000.0)
				        + "/" + (times.get(2).getSolvingTime() / 1000.0) + "]";
			log.println(out);
		}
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
			// If the file is missing, the error is reported and inst keeps its previous value.
			return;
		}

		inst = Instance.deserialize(in);
	}

	protected void importAdf(String file) {
		Scanner input = null;

		try {
			input = new Scanner(new File(file), StandardCharsets.UTF_8.name());
		} catch (FileNotFoundException e) {
			ErrorHandler.newError("Error on opening file", e);
			return;
		}

		// The end-of-input delimiter makes next return the whole file as one string.
		String content = input.useDelimiter("\\Z").next();
		input.close();

		AcceptancePatternsAdf pAdf = new AcceptancePatternsAdf();
		pAdf.parse(content, false);
		// The setting is changed before getSettingValues is read for the new AdfInstance.
		Settings.setCheckOverlyingEdges(false);

		inst = new AdfInstance(Settings.getSettingValues(), pAdf);
	}

	@AfterClass
	public static void logout() {
		log.close();
	}
}
