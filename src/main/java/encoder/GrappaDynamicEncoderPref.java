/*
 * Appends a fixed saturation block after the inherited export: for every statement assigned u, it
 * guesses a second assignment ass2, and the constraint `:-not saturate` then demands that each
 * such guess saturate.
 */
package encoder;

import jalreTec.GrappaInstance;

import errHandler.InterruptedWarning;

import java.io.PrintWriter;

public class GrappaDynamicEncoderPref extends GrappaDynamicEncoderAdm {

	public GrappaDynamicEncoderPref(GrappaInstance instance, RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	@Override
	protected void export(PrintWriter fout) throws InterruptedWarning {
		super.export(fout);
		
		fout.println("");
		fout.println("ass2(S,0):-ass(S,0).");
		fout.println("ass2(S,1):-ass(S,1).");
		fout.println("ass2(S,1)|ass2(S,0)|ass2(S,u):-ass(S,u).");
		// The sum adds -1 per ass(S,u) and +1 per ass2(S,u), so it is at least 0 only when the
		// guess keeps every u. For example, 3 u's all kept gives -3+3=0 and saturates, so only
		// guesses that decide something are left to check.
		fout.println("saturate:-0<=#sum{-1,S:ass(S,u);1,S:ass2(S,u)}.");
		fout.println("saturate:- arg(S), ass2(S,1), unsat2(S).");
		fout.println("saturate:- arg(S), ass2(S,0), sat2(S).");
		// Once saturate holds, these rules derive every ass2, sat2 and unsat2 atom.
		fout.println("ass2(S,0):-arg(S),saturate.");
		fout.println("ass2(S,1):-arg(S),saturate.");
		fout.println("ass2(S,u):-arg(S),saturate.");
		fout.println("sat2(S):-arg(S),saturate.");
		fout.println("unsat2(S):-arg(S),saturate.");
		fout.println("saturate:-ass(S,0),sat2(S),unsat2(S).");
		fout.println("saturate:-ass(S,1),sat2(S),unsat2(S).");
		fout.println(":-not saturate.");
		
		// add generic rules
		writeRules(fout, "2");
	}

}
