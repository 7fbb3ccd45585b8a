package encoder;

import jalreTec.Instance;
import jalreTec.parser.IAcceptPatternGrappa;
import jalreTec.parser.IAdditiveExpressionGrappa;

import errHandler.ErrorHandler;
import errHandler.InterruptedWarning;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import utils.Dependency;
import utils.IdGenerator;
import utils.Statement;

/**
 * Base class for the ADF encoders. For each statement it writes a small program, runs the pre-run
 * solver on it and turns the answers into ResultSets.
 */
public abstract class GrappaToAdfEncoder extends Encoder {

	public GrappaToAdfEncoder(Instance instance, RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	@Override
	protected String getExportFileName() {
		return "encodings/inst" + encoderId + ".adf";
	}
	
	/**
	 * The temporary file name contains encoderId and the statement label, so each node gets its
	 * own file. If executeSolver throws, the file is not deleted.
	 */
	protected TreeSet<ResultSet> processSingleNode(Statement n) throws InterruptedWarning {
		
		// generate temp file
		File file = new File("encodings/insta" + encoderId + "_" + n.getLabel() + ".lp");

		// writing out file
		exportSingleNode(file.getPath(), n);

		// invoke solver
		ProcessStreamHandler handler = executeSolver(runConfig.getPreRunCommand(file.getPath()));

		// process result
		List<String> out = processResult(handler);

		// calculate result set
		TreeSet<ResultSet> tRes = filterOutput(out);
		
		// delete source file
		if(runConfig.getDeleteFiles())
			file.delete();
		
		return tRes;
	}

	/**
	 * Builds the ADF acceptance condition of statement n from the result sets the pre-run solver
	 * returns for it.
	 */
	protected String getCondition(Statement n) throws InterruptedWarning {
		TreeSet<ResultSet> tRes = processSingleNode(n);
		
		// In labels are chained as nested and(...) from left to right, out labels are wrapped
		// in neg(), and result sets are joined with or(). For example in {a,b} and out {c}
		// gives and(and(a,b),neg(c)).
		String or = null;
		for(ResultSet set : tRes) {
			String and = "";
			
			// process in rules
			Iterator<String> itIn = set.in.iterator();
			boolean firstDoneAnd = false;
			if(itIn.hasNext()) {
				and += itIn.next();
				firstDoneAnd = true;
			}
			while(itIn.hasNext()) {
				and = "and(" + and + "," + itIn.next() + ")"; 
			}
			
			// process out rules
			Iterator<String> itOut = set.out.iterator();
			if(!firstDoneAnd && itOut.hasNext()) {
				and += "neg(" + itOut.next() + ")";
				firstDoneAnd = true;
			}
			while(itOut.hasNext()) {
				and = "and(" + and + ",neg(" + itOut.next() + "))"; 
			}
			
			// add to result
			if(firstDoneAnd) {
				if(or == null) 
					or = and;
				else
					or = "or(" + or + "," + and + ")"; 
			}
		}
		
		// No result set gives c(f); result sets that are all empty give c(v).
		if(tRes.size() == 0)
			return "c(f)";
		else if(or != null)
			return or;
		else
			return "c(v)";
	}

	/**
	 * Writes a program for one node that holds only its incoming dependencies and the patterns of
	 * their sources plus the node itself. If the file cannot be opened, the encoder stops with an
	 * InterruptedWarning, so no solver runs on it.
	 */
	protected void exportSingleNode(String file, Statement node) throws InterruptedWarning {
		// open file
		PrintWriter fout;
		try {
			fout = new PrintWriter(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new InterruptedWarning("Error on creating file: " + file, e);
		}
		
		Dependency e;
		Iterator<Dependency> itDep;
		Iterator<Statement> itParents;
		Statement v;

		String arguments = "", edges = "", terms = "", numbers = "";
		String line = "",label=""; // uses an extra string to provide better readibility
		HashSet<Integer> numberSet = new HashSet<Integer>();
		Integer val;

		Statement source, target;
		String strVal;
		
		ArrayList<Statement> parents = new ArrayList<Statement>(); 
		for (itDep = instance.getDependencies(node).iterator(); itDep.hasNext();) {
			e = itDep.next();
			line = "";
			source = e.getSource();
			target = e.getTarget();
			parents.add(source);
			strVal = e.getLabel();

			try {
				// is this a number?
				val = Integer.parseInt(strVal);
				label = val.toString();
				numberSet.add(val);
			} catch (NumberFormatException exc) {
				label = "\"" + strVal + "\""; // input is not an integer
			}

			if (source != null && target != null) {
				line += "e(";
				line += source.getLabel().toLowerCase();
				line += ",";
				line += target.getLabel().toLowerCase();
				line += ",";
				line += label;
				line += ").\n";

				edges += line;
			}
		}
		// The node's own pattern must be encoded even without a self-loop, but only once.
		if(!parents.contains(node))
			parents.add(node);

		// for every argument
		IdGenerator<IAdditiveExpressionGrappa> ids = new IdGenerator<IAdditiveExpressionGrappa>();
		itParents = parents.iterator(); 
		while (itParents.hasNext()) {
			v = itParents.next();

			IAcceptPatternGrappa pat = (IAcceptPatternGrappa) instance.getAcceptancePattern(v);
			// if additiveExp==null return error 
			if(pat == null) {				
				ErrorHandler.newError("Pattern " + v.getAcceptancePattern() + " for argument " + v.getLabel() + " not found");
				// The writer is closed before anything is printed, which leaves an empty file for
				// the solver.
				fout.close();
				return;
			}
			
			// add s(NAME,exp) rules
			
			label = v.getLabel().toLowerCase();
			line = "s(";
			line += label;
			line += ",";
			line += pat.getNodeDefinition(ids);
			line += ").";
			line += "\n";
			arguments += line;

			// add terms that are in s()
			for(Map.Entry<String, IAdditiveExpressionGrappa> id : ids.getIds().entrySet()) {
				terms += id.getValue().getTerm(id.getKey(), v, false);	// terms of s()
				terms += "\n";
			}
			ids.getIds().clear();
		}

		// add rules, minDom, maxDom
		fout.println("#show in(X):in(0,X), e(X,_,_).");
		// The e(X,_,_) condition limits the output to statements that are the source of an edge
		// here, that is, the parents.
		fout.println("#show out(X):out(0,X), e(X,_,_)."); 
		fout.println("#show.");
		fout.println("");
		fout.println("minDom(" + instance.getSettings().getMinDomain() + ").");
		fout.println("maxDom(" + instance.getSettings().getMaxDomain() + ").");
		fout.println("");
		// aktNode names the statement whose acceptance is being computed.
		fout.println("aktNode(" + node.getLabel() + ").");
		fout.println("");
		fout.println(arguments);
		fout.println("");
		fout.println(edges);
		fout.println("");
		fout.println(terms);
		fout.println("");
		fout.println(numbers);
		// Closing flushes the writer, so the solver reads the complete file.
		fout.close();
	}

}
