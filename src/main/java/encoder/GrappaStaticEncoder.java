/*
 * Writes one solver program for the whole instance. It writes an e fact for each dependency that
 * has both ends and an s fact per statement holding its pattern's node definition. It then writes
 * the term lines that definition registered, plus show directives and the minDom/maxDom facts.
 * Edges, arguments and terms are first built as strings and then printed in a fixed order. A
 * statement without a pattern reports an error, closes the writer and returns before anything is
 * printed.
 */
package encoder;

import jalreTec.GrappaInstance;
import jalreTec.parser.IAcceptPatternGrappa;
import jalreTec.parser.IAdditiveExpressionGrappa;

import errHandler.ErrorHandler;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import utils.Dependency;
import utils.IdGenerator;
import utils.Statement;

public class GrappaStaticEncoder extends Encoder {

	public GrappaStaticEncoder(GrappaInstance instance, RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	@Override
	protected void export(PrintWriter fout) {
		Dependency e;
		Iterator<Dependency> itDep;
		Iterator<Statement> itArg = instance.getStatements().iterator();
		Statement v;

		String arguments = "", edges = "", terms = "", numbers = "";
		String line = "",label=""; // uses an extra string to provide better readibility
		HashSet<Integer> numberSet = new HashSet<Integer>();
		Integer val;

		Statement source, target;
		String strVal;

		// for every dependency
		for (itDep = instance.getDependencies().iterator(); itDep.hasNext();) {

			e = itDep.next();
			line = "";
			source = e.getSource();
			target = e.getTarget();
			strVal = e.getLabel();

			// Integer labels are written bare and added to numberSet, other labels are quoted: "3"
			// becomes 3, and x becomes "x".
			try {
				// is this a number?
				val = Integer.parseInt(strVal);
				label = val.toString();
				numberSet.add(val);
			} catch (NumberFormatException exc) {
				label = "\"" + strVal + "\""; // input is not an integer
			}

			// A dependency missing either end yields no e fact; both labels are lowercased in the
			// fact.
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

		// for every argument
		IdGenerator<IAdditiveExpressionGrappa> ids = new IdGenerator<IAdditiveExpressionGrappa>();
		while (itArg.hasNext()) {
			v = itArg.next();

			IAcceptPatternGrappa pat = (IAcceptPatternGrappa) instance.getAcceptancePattern(v);
			// if additiveExp==null return error
			if(pat == null) {
				ErrorHandler.newError("Pattern " + v.getAcceptancePattern() + " for argument " + v.getLabel() + " not found");
				// Returning here drops the arguments, edges and terms built so far, so none of the
				// program reaches the file.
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
			// Clearing per statement keeps each statement's term lines limited to the ids its own
			// definition registered.
			ids.getIds().clear();
		}

		// add rules, minDom, maxDom
		fout.println("#show in(X):in(0,X).");
		fout.println("#show out(X):out(0,X)."); 
		fout.println("#show.");
		fout.println("");
		fout.println("minDom(" + instance.getSettings().getMinDomain() + ").");
		fout.println("maxDom(" + instance.getSettings().getMaxDomain() + ").");
		fout.println("");
		fout.println(arguments);
		fout.println("");
		fout.println(edges);
		fout.println("");
		fout.println(terms);
		fout.println("");
		fout.println(numbers);
	}

}
