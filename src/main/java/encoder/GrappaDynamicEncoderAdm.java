package encoder;

import jalreTec.GrappaInstance;
import jalreTec.parser.IAcceptPatternGrappa;
import jalreTec.parserGrappa.ASTBaseNode;

import errHandler.ErrorHandler;
import errHandler.InterruptedWarning;

import java.io.PrintWriter;
import java.util.ArrayList;

import utils.Statement;

/**
 * Create an encoding for an abstract dialectic framework which can be used 
 * to compute the admissible interpretations.
 * <p>
 * This class encodes an abstract dialectic framework with ternary acceptance
 * patterns, where every node is assigned 1, 0 or u.
 * An ASP-Program is written into an outputstream.
 * </p>
 */
public class GrappaDynamicEncoderAdm extends Encoder {

	/**
	 * Creates a new instance of the class, which can be used to create
	 * an encoding for an abstract dialectic framework to compute the
	 * admissible interpretations.
	 * 
	 * @param instance Instance of an abstract dialectic framework which shall be encoded.
	 * @param runConfig RunConfiguration which describes how to run the program
	 */
	public GrappaDynamicEncoderAdm(GrappaInstance instance, RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	@Override
	protected void export(PrintWriter fout) throws InterruptedWarning {
				
		// in/out are the atom names that filterOutput turns into ResultSet entries.
		fout.println("#show in(X):ass(X,1).");
		fout.println("#show out(X):ass(X,0).");
		fout.println("#show.");
		
		// leq(X,S) holds when S equals X or X is u. So S ranges over the completions of an
		// assignment, where u may become 0 or 1.
		fout.println("leq(u,0). leq(u,1). leq(1,1). leq(0,0).");
		
		// Admissibility: a node set to 1 must not be unsat, and a node set to 0 must not be sat.
		fout.println(":- arg(S), ass(S,1), unsat(S).");
		fout.println(":- arg(S), ass(S,0), sat(S).");
		
		// Each rule fires only when the other two values are absent, so every arg gets exactly one
		// of 0, 1 or u.
		fout.println("ass(X,0) :- not ass(X,1), not ass(X,u), arg(X).");
		fout.println("ass(X,1) :- not ass(X,0), not ass(X,u), arg(X).");
		fout.println("ass(X,u) :- not ass(X,0), not ass(X,1), arg(X).");
		
		for (Statement v: instance.getStatements()){
			fout.println("arg("+v.getLabel()+").");
		}
		writeRules(fout,"");
	}


	/**
	 * postFix is appended to the ass, sat and unsat names so the same rules can be emitted over
	 * another assignment predicate. Statement ids name the variables X<id> and S<id>, so ids must
	 * be distinct.
	 */
	protected void writeRules(PrintWriter fout, String postFix) {
		String ass="";
		String leq="";
		for (Statement v: instance.getStatements()){
			int id = v.getID();
			String lbl = v.getLabel();
			// Every statement appears in each body. Example for a with id 1 and b with id 2:
			// "ass(a,X1),ass(b,X2)," and "leq(X1,S1),leq(X2,S2),".
			ass+="ass"+postFix+"("+lbl+",X"+id+"),";
			leq+="leq(X"+id+",S"+id+"),";
		}
		

		for (Statement v: instance.getStatements()){
			String lbl = v.getLabel();
			IAcceptPatternGrappa pat = (IAcceptPatternGrappa) instance.getAcceptancePattern(v);
			if (pat == null) {
				ErrorHandler.newError("Pattern "+v.getAcceptancePattern()+" for argument "+v.getLabel()+" not found");
				fout.close();
				return;
			}
			
			// sat <- ... AND S[lastIdx] = 1 
			ArrayList<String> rules = new ArrayList<String>();
			pat.getRules(instance.getDependencies(v), instance.getSettings(), false, rules, "S");
			// The variable of the last generated rule holds the value of the whole pattern.
			String var = ASTBaseNode.getVar("S", rules.size() - 1);
			fout.println("sat"+postFix+"("+lbl+") :- ");
			fout.println("\t"+ass);
			fout.println("\t"+leq);
			for (String rule : rules){
				fout.println("\t"+rule+",");
			}
			fout.println("\t"+var+"=1.");

			// unsat <- ... AND S[lastIdx] = 0
			fout.println("unsat"+postFix+"("+lbl+") :- ");
			fout.println("\t"+ass);
			fout.println("\t"+leq);
			for (String rule : rules){
				fout.println("\t"+rule+",");
			}
			fout.println("\t"+var+"=0.");
		}
	}
	
}
