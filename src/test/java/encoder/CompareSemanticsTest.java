package encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import jalreTec.AcceptancePatternsGrappa;
import jalreTec.Generator;
import jalreTec.Instance;

import java.util.ArrayList;
import java.util.List;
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
			CompareSemantics comp = new CompareSemantics(inst, conf, inst, dynamic);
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
			assertEquals(3, differences.size());
			assertEquals(conf.getName(), "[[], []]", differences.subList(0, 2).toString());
			assertFalse(differences.get(2).isEmpty());
		}
	}
}
