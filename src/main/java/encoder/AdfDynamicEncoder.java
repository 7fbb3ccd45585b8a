package encoder;

import jalreTec.AdfInstance;
import jalreTec.parser.IAcceptPattern;

import errHandler.ErrorHandler;
import errHandler.InterruptedWarning;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import utils.Statement;

/**
 * Encoder which transforms an Abstract Dialectical Framework into ASP format.
 * <p>The statements and their acceptance patterns are first written into an
 * <code>.adf</code> file. This file is processed by the pre-run command of the
 * run configuration, and its output, extended by the show statements, becomes
 * the encoding which is passed to the solver.
 * </p>
 */
public class AdfDynamicEncoder extends Encoder {

	/**
	 * Creates a new instance of the class, which can be used to create
	 * an encoding of a Abstract Dialectical Framework.
	 * 
	 * @param instance Instance of a Abstract Dialectical Framework which shall be encoded.
	 * @param runConfig RunConfiguration which describes how to run the program
	 */
	public AdfDynamicEncoder(AdfInstance instance,
			RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	/**
	 * Writes a statement/1 fact and an ac/2 fact for every statement. If a statement has no
	 * pattern, it reports an error and returns. The file is then left empty, because nothing is
	 * printed before the loop ends.
	 */
	@SuppressWarnings("resource")
	private void exportAsADF(String file)  {
		PrintWriter fout;
		try {
			fout = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ErrorHandler.newWarning("Error on creating file: "+file, e);
			return;
		}
		
		String arguments="";
		String terms="";
		String line="";
		for(Statement v:instance.getStatements()) {
			IAcceptPattern pat = instance.getAcceptancePattern(v);
			if (pat == null) {
				ErrorHandler.newError("Pattern "+v.getAcceptancePattern()+" for argument "+v.getLabel()+" not found");
				fout.close();
				return;
			}
			// Labels are lowercased because the ASP grounder reads a term that starts with an
			// upper-case letter as a variable.
			String label = v.getLabel().toLowerCase();
			line = "statement(";
			line += label;
			line += ").\n";				
			arguments += line;
			terms += "ac(";
			terms += label;
			terms += ",";
			terms += pat.toString();
			terms += ").\n";
		}
		fout.println(arguments);
		fout.println("");
		fout.println(terms);
		fout.println("");
		fout.close();
	
	}
	
	@Override
	protected void export(PrintWriter fout) throws InterruptedWarning {
		// This input file is separate from the ".lp" file that the base class passes in as fout,
		// so the two do not overwrite each other.
		String file = "encodings/inst"+encoderId+".adf";
		exportAsADF(file);
		
		// This blocks until the pre-run process exits. Its standard output, line by line, becomes
		// the encoding.
		ProcessStreamHandler handler = executeSolver(this.runConfig.getPreRunCommand(file));

		String res = handler.getString();

		// These rules map ass(X,0) and ass(X,1) to the out/in atoms that filterOutput parses.
		// "#show ." hides every other atom.
		res += "#show out(X):ass(X,0).\n";
		res += "#show in(X):ass(X,1).\n";
		res += "#show .\n";
		
		fout.print(res);
		
		// Only the intermediate ".adf" file is removed here. The base class removes the ".lp" file
		// itself.
		if (runConfig.getDeleteFiles()) {
			File f = new File(file);
			f.delete();
		}
	}

}
