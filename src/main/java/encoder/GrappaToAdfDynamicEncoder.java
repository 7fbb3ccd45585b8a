package encoder;

import jalreTec.GrappaInstance;

import errHandler.InterruptedWarning;

import java.io.PrintWriter;

import utils.Statement;

/**
 * Writes the statement and ac facts, then runs the second pre-run command on them and appends its
 * output, the program that the solver then runs.
 */
public class GrappaToAdfDynamicEncoder extends GrappaToAdfEncoder {

	public GrappaToAdfDynamicEncoder(GrappaInstance instance, RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	@Override
	protected String getExportFileName() {
		return "encodings/inst" + encoderId + ".adf";
	}
	
	@Override
	protected void export(PrintWriter fout) throws InterruptedWarning {
		String rules = "", nodes = "";

		// for every argument
		for(Statement n : instance.getStatements()) {
			
			// write out node
			nodes += "statement(" + n.getLabel() + ")." + "\n";
			
			// set rule for n
			rules += "ac(" + n.getLabel() + "," + getCondition(n) + ").\n";
		}
				
		// write nodes and rules
		fout.println("");
		fout.println(nodes);
		fout.println("");
		fout.println(rules);
		// The transformer reads this file, so everything written so far must be in it.
		fout.flush();
		
		// invoke solver
		String file = "encodings/inst" + encoderId + ".adf";
		// The solver is given the same path that getExportFileName returns.
		ProcessStreamHandler handler = executeSolver(runConfig.getPreRun2Command(file));

		// process result
		String res = handler.getString();

		// write output to file; the solver runs on this file, and Encoder.run deletes it afterwards
		fout.print(res);
	}

}
