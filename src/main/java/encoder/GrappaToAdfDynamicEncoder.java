package encoder;

import jalreTec.GrappaInstance;

import errHandler.InterruptedWarning;

import java.io.File;
import java.io.PrintWriter;

import utils.Statement;

/**
 * Writes the statement and ac facts, then runs the second pre-run command and appends its output.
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
			
			// calculate data
			processSingleNode(n);
			
			String f = "not implemented";
			
			// set rule for n
			rules += "ac(" + n.getLabel() + "," + f + ").\n";
		}
				
		// write nodes and rules
		fout.println("");
		fout.println(nodes);
		fout.println("");
		fout.println(rules);
		
		// invoke solver
		String file = "encodings/inst" + encoderId + ".adf";
		// The solver is given the same path that getExportFileName returns.
		ProcessStreamHandler handler = executeSolver(runConfig.getPreRun2Command(file));

		// process result
		String res = handler.getString();

		// write output to file
		fout.print(res);
		
		// delete file
		if(runConfig.getDeleteFiles()) {
			// The file is removed only when the configuration asks for it.
			File f = new File(file);
			f.delete();
		}
		
	}

}
