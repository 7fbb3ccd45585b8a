package encoder;

import jalreTec.GrappaInstance;

import errHandler.InterruptedWarning;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.TreeSet;

import utils.Statement;

/**
 * Builds one ADF acceptance condition per statement from the result sets the solver returns for
 * it.
 */
public class GrappaToAdfDiamondEncoder extends GrappaToAdfEncoder {

	public GrappaToAdfDiamondEncoder(GrappaInstance instance,
			RunConfiguration config) {
		super(instance, config);
	}

	@Override
	protected void export(PrintWriter fout) throws InterruptedWarning {
		String rules = "", nodes = "";

		// for every argument
		for(Statement n : instance.getStatements()) {

			// write out node
			nodes += "s(" + n.getLabel() + ").\n";

			// calculate data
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
			
			// set rule for n
			rules += "ac(" + n.getLabel() + ",";
			// No result set gives c(f); result sets that are all empty give c(v).
			if(tRes.size() == 0)
				rules += "c(f)).\n";
			else if(or != null)
				rules += or + ").\n";
			else
				rules += "c(v)).\n";
		}

		// write nodes and rules
		fout.println("");
		fout.println(nodes);
		fout.println("");
		fout.println(rules);
	}

}
