package encoder;

import jalreTec.Instance;

import errHandler.ErrorHandler;
import errHandler.InterruptedWarning;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

/**
 * Thread which compares the computed results from different acceptance programs
 * in parallel. Computes the instersection of all models and provides functionality
 * to display all differences between the results.
 */
public class CompareSemantics extends Thread {

	/**
	 * Encoders are appended in loop order, so a worker's index equals the index of its run
	 * configuration and instance. Listeners receive this index.
	 */
	private List<Encoder> worker=new ArrayList<Encoder>();
	private final ComputationFinishedListener finishedListener = new ComputationFinishedListener();

	private TreeSet<ResultSet> resultsAll = new TreeSet<ResultSet>();
	
	private List<RunConfiguration> runConfigs = new ArrayList<RunConfiguration>();
	private List<Instance> instances = new ArrayList<Instance>();

	private Map<Encoder,TreeSet<ResultSet>> results = new HashMap<Encoder, TreeSet<ResultSet>>();
	private Map<Encoder,Encoder.ExecutionTime> execTimes = new HashMap<Encoder, Encoder.ExecutionTime>();
	
	/**
	 * Created in run with one count per run configuration. await returns only after every encoder
	 * has called finished.
	 */
	private CountDownLatch latch ;
	
	/**
	 * Create an instance of this class which compares two instances on the two given RunConfigs.
	 * 
	 * @param instanceA First instance to encode.
	 * @param runConfA RunConfig used for the first instance.
	 * @param instanceB Second instance to encode.
	 * @param runConfB RunConfig used for the second instance.
	 */
	public CompareSemantics(Instance instanceA,RunConfiguration runConfA, Instance instanceB,RunConfiguration runConfB) {
	
		runConfigs.add(runConfA);
		runConfigs.add(runConfB);
		instances.add(instanceA);
		instances.add(instanceB);
	}
	
	/**
	 * Create an instance of this class which takes two lists.
	 * The lists will get compared for each index. So a RunConfig at index 0 will get compared
	 * against a instance at index 0 and so on. 
	 * The caller has to assure that the lists have the same number of 
	 * elements and the corresponding index of each list can be used together.
	 * 
	 * @param runConfigs RunConfigs that shall be compared in parallel.
	 * @param instances Corresponding Instances that shall be encoded.
	 */
	public CompareSemantics(List<RunConfiguration> runConfigs,List<Instance> instances) {
		// Assure that list are of same size and values on same index are compatible!
		this.runConfigs = runConfigs;
		this.instances = instances;
	}
	
	/**
	 * Starts one encoder per run configuration, waits until each has reported, then combines the
	 * results in allFinished.
	 */
	public void run() {
				
		latch = new CountDownLatch(runConfigs.size());
		for(int i=0;i<runConfigs.size();i++) {
			Encoder enc=runConfigs.get(i).createEncoder(instances.get(i));
			if (enc == null){
				ErrorHandler.newError("Invalid runconfiguration for "+i);
				return;
			}
			worker.add(enc);
			enc.addFinishedListener(finishedListener);
			enc.start();
		}
		
		try {
			latch.await();
		} catch (InterruptedException e) {
			// The stopped encoders deliver no results, so there is nothing to combine.
			ErrorHandler.addException(new InterruptedWarning("Comparison was interrupted", e));
			return;
		}
		
		allFinished();
	}

	/**
	 * The encoders are interrupted, then this thread, so run stops waiting for them. The listener is
	 * removed first, so interrupted encoders no longer store results or notify anyone.
	 */
	public void interrupt() {
		for(Encoder enc:worker) {
			enc.removeFinishedListener(finishedListener);
			enc.interrupt();
		}
		super.interrupt();
	}
	
	private class ComputationFinishedListener implements Encoder.ComputationFinished{

		@Override
		public void finished(Encoder sender, TreeSet<ResultSet> result) {
			// finished runs on each encoder's own thread, so writes to the shared maps are
			// synchronized.
			synchronized (execTimes) {
				execTimes.put(sender,sender.getTime());				
			}
			synchronized (results) {
				results.put(sender, result);
			}
			latch.countDown();
			for(ComparisonFinished l: listeners){
				// Always index of Sender
				l.finished(worker.indexOf(sender), sender.getTime());
			}
		}

		
	}
	
	
	public interface ComparisonFinished{
		public void finished(int workerNumber, Encoder.ExecutionTime time);

		public void finishedLast( List<TreeSet<ResultSet>> resultsOnlyIn
				, TreeSet<ResultSet> resultsAll, List<Encoder.ExecutionTime> times);
	}
	
	/**
	 * Needs at least one worker, because the intersection starts from the first worker's results.
	 */
	public void allFinished() {
		List<TreeSet<ResultSet>> resultSorted = new ArrayList<TreeSet<ResultSet>>();
		List<Encoder.ExecutionTime> timeSorted=new ArrayList<Encoder.ExecutionTime>();
		for(Encoder enc:worker) {
			resultSorted.add(results.get(enc));
			timeSorted.add(execTimes.get(enc));
		}
		
		
		TreeSet<ResultSet> interSection = new TreeSet<ResultSet>();
		
		
		// The intersection starts from the first result and is narrowed by every result in turn.
		// Intersecting with the first result again leaves it unchanged. Example: {a,b} and {b,c}
		// give {b}.
		resultsAll = resultSorted.get(0);
		for(TreeSet<ResultSet> res:results.values()) {
			for(ResultSet set:res) {
				if (resultsAll.contains(set)) {
					interSection.add(set);
				}
			}
			resultsAll= interSection;
			interSection=new TreeSet<ResultSet>();
		}
		
		// For each worker, in index order, this collects the models missing from the intersection.
		// Example: {a,b} and {b,c} give [{a},{c}].
		List<TreeSet<ResultSet>> resultsOnlyIn = new ArrayList<TreeSet<ResultSet>>();
		for(TreeSet<ResultSet> res:resultSorted) {
			TreeSet<ResultSet> onlyIn = new TreeSet<ResultSet>();
			resultsOnlyIn.add(onlyIn);
			for(ResultSet set:res) {
				if(!resultsAll.contains(set)) {
					onlyIn.add(set);
				}
			}
		}

		for(ComparisonFinished l: listeners){
			l.finishedLast(resultsOnlyIn,resultsAll,timeSorted);
		}

	}
	
	
	private ArrayList<ComparisonFinished> listeners = new ArrayList<CompareSemantics.ComparisonFinished>();
	public void addFinishedListener(ComparisonFinished listener) {
		listeners.add(listener);
	}

	

}
