package encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import jalreTec.AcceptancePatternsGrappa;
import jalreTec.Generator;
import jalreTec.Instance;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Compares the static and the dynamic GRAPPA configurations (0 to 2 against 3 to 5) as the
 * harness does.
 */
public class CompareSemanticsTest {

	/** Static and dynamic GRAPPA programs agree on generated instances under each semantics. */
	@Test
	public void staticAndDynamicAgreeOnGeneratedInstances() throws InterruptedException {
		List<RunConfiguration> all = RunConfiguration.getRunConfigurations();
		for (int k = 0; k < 3; k++)
			compareOnGeneratedInstances(all.get(k), all.get(k + 3));
	}

	private static void compareOnGeneratedInstances(RunConfiguration conf, RunConfiguration dynamic)
			throws InterruptedException {
		for (int i = 0; i < 3; i++) {
			Instance inst = new Generator().genInstance(new AcceptancePatternsGrappa(), 5, 9);
			List<TreeSet<ResultSet>> differences = compare(new CompareSemantics(inst, conf, inst, dynamic));
			assertEquals(3, differences.size());
			assertEquals(conf.getName(), "[[], []]", differences.subList(0, 2).toString());
			assertFalse(differences.get(2).isEmpty());
		}
	}

	/** Runs a comparison and gives the answers only in each configuration, then those in all. */
	private static List<TreeSet<ResultSet>> compare(CompareSemantics comp) throws InterruptedException {
		final List<TreeSet<ResultSet>> differences = new ArrayList<TreeSet<ResultSet>>();
		final CountDownLatch latch = new CountDownLatch(1);
		comp.addFinishedListener(new CompareSemantics.ComparisonFinished() {
			@Override
			public void finished(int workerNumber, Encoder.ExecutionTime time) {
			}

			@Override
			public void finishedLast(List<TreeSet<ResultSet>> onlyIn, TreeSet<ResultSet> inAll,
					List<Encoder.ExecutionTime> times) {
				differences.addAll(onlyIn);
				differences.add(inAll);
				latch.countDown();
			}
		});
		comp.start();
		latch.await(60, TimeUnit.SECONDS);
		return differences;
	}

	/** The first configuration with its solver command replaced. */
	private static RunConfiguration solver(final String command) {
		return new RunConfiguration(0) {
			@Override
			public String getRunCommand(String fileName) {
				return command + " " + fileName;
			}
		};
	}

	/** A comparison whose solvers cannot start ends, with no answers, and Stop ends a running one. */
	@Test
	public void comparisonEndsWhenTheSolverCannotStartOrIsStopped() throws InterruptedException {
		Instance inst = new Generator().genInstance(new AcceptancePatternsGrappa(), 3, 3);
		CompareSemantics missing = new CompareSemantics(inst, solver("no-such-solver"), inst, solver("no-such-solver"));
		assertEquals("[[], [], []]", compare(missing).toString());

		CompareSemantics running = new CompareSemantics(inst, solver("tail -f"), inst, solver("tail -f"));
		running.start();
		Thread.sleep(1000);
		running.interrupt();
		running.join(10000);
		assertFalse(running.isAlive());
	}

	/** Encoders made at the same time on several threads write to files of their own. */
	@Test
	public void encodersMadeOnSeveralThreadsGetDistinctIds() throws InterruptedException {
		final Set<Integer> ids = Collections.synchronizedSet(new HashSet<Integer>());
		Thread[] threads = new Thread[4];
		for (int k = 0; k < threads.length; k++) {
			threads[k] = new Thread(() -> {
				for (int i = 0; i < 50000; i++)
					ids.add(new Encoder(null, null) {
						@Override
						protected void export(PrintWriter fout) {
						}
					}.encoderId);
			});
			threads[k].start();
		}
		for (Thread t : threads)
			t.join();
		assertEquals(200000, ids.size());
	}
}
