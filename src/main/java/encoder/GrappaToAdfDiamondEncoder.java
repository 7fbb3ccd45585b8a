/*
 * For each statement, writes an s fact and an ac fact. getCondition builds the ac condition by
 * running the pre-run solver on that statement's single-node program, so each statement costs one
 * solver call. Node facts print before rules.
 */
package encoder;

import jalreTec.GrappaInstance;

import errHandler.InterruptedWarning;

import java.io.PrintWriter;

import utils.Statement;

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

			// set rule for n
			rules += "ac(" + n.getLabel() + "," + getCondition(n) + ").\n";
		}

		// write nodes and rules
		fout.println("");
		fout.println(nodes);
		fout.println("");
		fout.println(rules);
	}

}
