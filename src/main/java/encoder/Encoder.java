package encoder;

import jalreTec.Instance;

import errHandler.ErrorHandler;
import errHandler.InterruptedWarning;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * Abstract Thread which creates an ASP-Program  according to the given instance 
 * and an acceptance program as specified by the global runconfiguration. 
 * The thread is started by calling the <code>start</code> method which first generates the necessary
 * file and then runs the solver in order to compute the results. The run-command is provided by the associated runconfiguraiion.
 * </p><p>
 * To handle the result a {@link ComputationFinished} interface has to be implemented and be registered
 * by {@link Encoder#addFinishedListener(ComputationFinished)}. The registered methods of this
 * interface receive the resulting models as list of {@link ResultSet ResultSets} and evaluate it according to the desired output format as seen fit.
 * After processing the results the Thread terminates.
 * </p><p>
 * Any exception which happen during the thread's execution will be added to the global Errorhandler and accessible from here.
 * </p><p>
 * For performance measurements every execution of an Encoder measures its own time at various phases. 
 * This {@link Encoder#getTime() time} is accounted between the <code>start</code> and the finishing of <code>run</code>
 * with {@link ComputationFinished#finished(Encoder, TreeSet) notifying the listeners}.
 */
public abstract class Encoder extends Thread{

	protected final Instance instance;
	
	protected final List<RunConfiguration> semantics=new ArrayList<RunConfiguration>();
	protected final RunConfiguration runConfig;
	private final List<ComputationFinished> finishedListener = new ArrayList<Encoder.ComputationFinished>();

	/**
	 * Ids count up from 0 and go into the export file name.
	 */
	private static Integer idCounter=0;
	protected final int encoderId;
	
	/**
	 * Creates a new instance of <code>Encoder</code>
	 * 
	 * @param instance Compatible instance which can be encoded into an ASP which in turn can be solved by the solver specified by the runconfig.
	 * @param runConfig RunConfiguration specifying how the program shall be executed.
	 */
	public Encoder(Instance instance, RunConfiguration runConfig) {
		this.instance=instance;
		this.runConfig=runConfig;
		synchronized (Encoder.class) {
			this.encoderId=idCounter;
			idCounter++;
		}
	}

	/**
	 * Register a listener which will be notified once the computation has finished.
	 * @param listener Listener to notify.
	 */
	public void addFinishedListener(ComputationFinished listener) {
		this.finishedListener.add(listener);
	}

	/**
	 * Remove a registered listener from future notification process.
	 * 
	 * @param listener Listener that has to be removed.
	 */
	public void removeFinishedListener(ComputationFinished listener) {
		this.finishedListener.remove(listener);
	}

	/**
	 * Subclasses override this to change the extension. The encoder id keeps names apart between
	 * encoders.
	 */
	protected String getExportFileName() {
		return "encodings/inst"+encoderId+".lp";
	}
	
	/**
	 * Export should be implemented by any subclass as it builds the core encoding 
	 * according to an instance.
	 * 
	 * @param fout PrintWriter where the encoding shall be written on.
	 * @throws InterruptedWarning If an exception occurs, which is not fatal for the complete 
	 * execution of the program, but just for the execution of this encoder. 
	 * This will break the execution and add the error to the ErrorHandler.
	 */
	protected abstract void export(PrintWriter fout) throws InterruptedWarning;

	
	private ExecutionTime times=new ExecutionTime();
	
	/** 
	 * Get a ExecutionTime measurement for the execution of this Encoder.
	 * Every measure is accounted between the <code>start</code> and the finishing of <code>run</code>
	 * with {@link ComputationFinished#finished(Encoder, TreeSet) notifying the listeners}.
	 * <p>
	 * Each measurement will not be updated anymore after 
	 * notifying the finished listeners. All measures are divided
	 * into three phases: pre computation, computation and post computation.
	 * <ul>
	 * <li><b>Pre computation:</b> starts with <code>run</code> and ends 
	 * after the encoding has been written.</li>
	 * <li><b>Computation:</b> lasts while the solver is executed, 
	 * until it has returned all models.</li>
	 * <li><b>Post computation:</b> starts after retrieving all models from the solver.</li>
	 * </ul>
	 * </p>
	 * 
	 * @return Execution time of this encoder.
	 */
	public ExecutionTime getTime() {		
		return times;
	}

	
	/**
	 * Should not be called outside this interface. You can invoke
	 * Threads methods <code>start</code> on instance of this class.
	 */
	@Override
	public void run() {
		times.startTime=System.currentTimeMillis();
		
		// On this path, and on the early returns below, listeners are never notified. A caller
		// waiting for finished has to allow for that.
		if (instance==null) return;
		
		String file = getExportFileName();
		File f= new File(file);
		
		PrintWriter fout;

		try {
			fout = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ErrorHandler.newWarning("Error on creating file: "+file, e);
			return;
		}
		
		
		ProcessStreamHandler inpHandler = null;
		try {
			this.export(fout);
			// The file must be closed before the solver starts, or the solver could read an
			// incomplete encoding.
			fout.close();
			times.startTimeSolving=System.currentTimeMillis();
			inpHandler = this.executeSolver(runConfig.getRunCommand(file));
			times.finishedTimeSolving=System.currentTimeMillis();
		} catch (InterruptedWarning e) {
			ErrorHandler.addException(e);
			fout.close();
			// Only after an interruption or export failure: the file is removed when configured,
			// and listeners are not notified.
			if (runConfig.getDeleteFiles()) f.delete();
			return;
		}
		
		
		
		// No handler means the solver could not be started: the listeners get no models.
		List<String> out=(inpHandler==null) ? null : processResult(inpHandler);
		
		TreeSet<ResultSet> res=filterOutput(out);
		// An interruption after solving is only reported. The parsed results are still delivered.
		if (this.isInterrupted())
			ErrorHandler.newError("interruped");
		
		// Set before notifying, so listeners that read getTime see the final values.
		times.finishedTime=System.currentTimeMillis();
		notifyFinishedListeners(res);
		if (runConfig.getDeleteFiles()) f.delete();
	}
	
	/**
	 * The command is split on single spaces. Arguments cannot contain spaces, and a double space
	 * yields an empty argument, e.g. "clingo  f.lp" gives ["clingo", "", "f.lp"].
	 */
	protected ProcessStreamHandler executeSolver(String cmd) throws InterruptedWarning {


		List<String> args = new ArrayList<String>();
		String[] splitArgs = cmd.split(" ");
		for(int i=0;i<splitArgs.length;i++){
			args.add(splitArgs[i]);
		}
		Process process = null;
		try {
			process = new ProcessBuilder(args).start();
		} catch (IOException e) {
			e.printStackTrace();
			ErrorHandler.newError("Error on executing the ASP- solver",e);
			return null;
		}
		
		// Both streams are drained on their own threads so the process cannot stall on a full
		// output pipe while waitFor blocks.
		ProcessStreamHandler inpHandler = new ProcessStreamHandler(process.getInputStream());
		ProcessStreamHandler errStreamHandler = new ProcessStreamHandler(process.getErrorStream());

		inpHandler.start();
		errStreamHandler.start();
		
		try{
			process.waitFor();
			
			// The joins make sure every line has been read before getLines is used.
			inpHandler.join();
			errStreamHandler.join();
		}
		catch (InterruptedException e) {
			// Interruption kills the solver and becomes an InterruptedWarning. run reports it
			// without notifying listeners.
			process.destroyForcibly();
			throw new InterruptedWarning("User stopped the computation");
		}
		
		// Any non-empty line on standard error is reported as an error. The models on standard
		// output are still returned.
		processErrors(errStreamHandler);
		
		return inpHandler;
	}

	
	/**
	 * Filter the lines of the solver.
	 * Set all output lines which are representing a model of the acceptance programme to a {@link ResultSet}
	 * and order them in {@link TreeSet}.
	 * 
	 * @param out List of lines output by asp-solver.
	 * @return All {@link ResultSet ResultSets} of this output.
	 */
	protected TreeSet<ResultSet> filterOutput(List<String> out) {

		// Each model line becomes one ResultSet, with ids counting from 1 in output order. An
		// empty line gives a ResultSet with no entries.
		TreeSet<ResultSet> resultSet=new TreeSet<ResultSet>();
		// Parsing
		if (out!=null){
			
			ResultSet set=new ResultSet();
			
			int cnt=1;
			
			for(String res:out) {
				
				set = new ResultSet();
				set.id=cnt;
				cnt++;
				if (res.length()!=0) {
					String[] split = res.split(" ");

					for(String item:split) {
						int open = item.indexOf('(');
						// The node is the text between the first '(' and the last character. For
						// example, "in(p(1))" yields "p(1)". Atoms with other names are ignored.
						String node =item.substring(open+1, item.length()-1);
						
						if (item.startsWith("in(") || item.startsWith("t(")) {
							set.in.add(node);
						} else if (item.startsWith("out(") || item.startsWith("f(")) {
							set.out.add(node);
						} 

					}  
				}
				
				resultSet.add(set);
			}
		}
		
		return resultSet;
	}

	/**
	 * Filter solver output. This method will select all lines in which
	 * the next line will contain a model of a certain computed acceptance programme.
	 * In other words: Filter all lines which represent a model of a certain acceptance
	 * programme.
	 * 
	 * @param inpHandler Handler which caputres the stream of the solver.
	 * @return List of lines which represent the models calculated by the solver.
	 */
	protected LinkedList<String> processResult(ProcessStreamHandler inpHandler) {
		// A line starting with "Answer" marks that the following line holds one model. Only that
		// next line is kept.
		LinkedList<String> out=new LinkedList<String>();
		boolean answerFound=false;
		
		List<String> lines = inpHandler.getLines();
		for(String line:lines) {
			if (line.startsWith("Answer")) {
				answerFound=true;
				continue;
			}
			if (answerFound) {
				out.add(line);
				answerFound=false;
			}
		}
		return out;
	}
	
	/**
	 * This method will take the stream and transform it into one single
	 * message and pass it to the {@link ErrorHandler}. If the given stream
	 * is empty nothing will be done.
	 * 
	 * @param errStreamHandler Handler which captured the error stream of the solver.
	 */
	private void processErrors(ProcessStreamHandler errStreamHandler) {
		LinkedList<String> err = new LinkedList<String>();
		List<String> lines = errStreamHandler.getLines();
		for(String line:lines) {
			if (line.length()>0){
				err.add(line);
			}
		}
		if (err.size()>0) {
			ErrorHandler.newError("Error on executing the ASP- solver",err);
		}
	}


	/**
	 * Notify all registered {@link ComputationFinished} listeners
	 * by calling {@link ComputationFinished#finished(Encoder, TreeSet)} with this
	 * encoder and all its solutions.
	 * 
	 * @param result Models computed by this encoder.
	 */
	protected void notifyFinishedListeners(TreeSet<ResultSet> result) {
		for (ComputationFinished listener : finishedListener) {
			listener.finished(this,result);
		}
	}	


	
	/**
	 * Collects the lines of a process stream on its own thread until end of stream. The list is
	 * filled without synchronization, so read it only after join.
	 */
	protected class ProcessStreamHandler extends Thread{
		private InputStream inp;
		private List<String> inpString=new ArrayList<String>();
		
		public ProcessStreamHandler(InputStream stream){
			inp=stream;
		}
		
		public List<String> getLines(){
			return inpString;
		}

		public String getString(){
			String result="";
			for(String s : inpString) {
				result+=s+"\n";
			}
			return result;
		}
		
		public void run() {
			BufferedReader inpReader = new BufferedReader(new InputStreamReader(inp));
			String inpLine="";
			try {
			    while((inpLine = inpReader.readLine()) != null)
			      { 
			    		if (inpLine != null) {
			    			inpString.add(inpLine);
			    		}
			      }
			} catch (IOException exc) {
				ErrorHandler.newError("Error on reading process streams", exc);
			}
			try {
				inpReader.close();
			} catch (IOException e) {
				ErrorHandler.newError("Error on closing a stream from ASP-Solver",e);
			}
		}
	
	}
	
	/**
	 * Provide informations about the execution time of this encoder.
	 * A result is given only once the thread has finished execution.
	 * During the execution any times will be {@code equal} 0.
	 * 
	 * <p>The computation time is split up into following four phases:<ul>
	 * <li>Pre processing</li>
	 * <li>Solving</li>
	 * <li>Post processing</li>
	 * <li>Total execution</li></ul>
	 * The sum of pre processing, solving and post processsing provide 
	 * the total execution.
	 * All if the measurements have its start and end time at equal time points. 
	 * Thus the times measured are not exherent, but providing a rough overview of the time consumption of the encoder.
	 * </p>
	 * <p>
	 * There is no guarantee that the times measured automatically exclude
	 * any waiting or other interrupted phases as there are no
	 * algorithms utilized which measure real CPU-time.
	 * Thus these results are not useful for reliable evaluation of an encoders performance.
	 * </p>
	 *
	 */
	public class ExecutionTime {
		/**
		 * All fields stay 0 until set. Every getter clamps negative differences to 0. If solving
		 * is interrupted, finishedTimeSolving stays 0, so getSolvingTime returns 0 instead of a
		 * negative value.
		 */
		private long startTime=0;
		private long startTimeSolving=0;
		private long finishedTimeSolving=0;
		private long finishedTime=0;

		/**
		 * Time the solver executed its command,
		 * 
		 * @return Amount of time elapsed during solving.
		 * The computation time will be served in milliseconds. A negative result will never happen.
		 */
		public long getSolvingTime() {
			long exc = finishedTimeSolving-startTimeSolving;
			if (exc>0) return exc;
			else return 0;
		}
	
		/**
		 * Time which was spent from the start of the encoder until
		 * the solver was started.
		 * 
		 * @return Amount of time elapsed during pre computation.
		 * The computation time will be served in milliseconds. A negative result will never happen.
		 */
		public long getPreprocessingTime() {
			long exc = startTimeSolving - startTime;
			if (exc>0) return exc;
			else return 0;
		}
	
		/**
		 * Time which was needed after the solver returned its result.
		 * 
		 * @return Amount of time elapsed during post computation.
		 * The computation time will be served in milliseconds. A negative result will never happen.
		 */
		public long getPostprocessingTime() {
			long exc = finishedTime - finishedTimeSolving;
			if (exc>0) return exc;
			else return 0;			
		}
	
		/**
		 * Total execution time measured by this encoder.
		 * This is the sum of preprocessing, solving and postprocessing time.
		 * 
		 * @return Amount of time elapsed during complete computation.
		 * The computation time will be served in milliseconds. A negative result will never happen.
		 */
		public long getExecutionTime() {
			// Reads the enclosing encoder's times field, which is this object for the instance
			// that getTime returns.
			long exc = Encoder.this.times.finishedTime-Encoder.this.times.startTime;
			if (exc>0) return exc;
			else return 0;
		}	
	}
	
	/**
	 * Implement this interface to receive notifications on the finishing of the
	 * encoder. This interface provides the method <code>finished</code> which is invoked
	 * as soon as the computation was finished.
	 *
	 */
	public interface ComputationFinished{
		/**
		 * Is called after a finished computation.
		 * The List will be empty if no result is available,
		 * or an error occured.
		 * 
		 * @param sender Encoder which just finished the computation and called this Interface.
		 * @param result Models resulting from an acceptance programme.
		 */
		public void finished(Encoder sender, TreeSet<ResultSet> result);
	}

}
