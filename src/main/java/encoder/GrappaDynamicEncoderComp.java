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
 * to compute the complete interpretations.
 * <p>
 * This class extends the admissible encoding of {@link GrappaDynamicEncoderAdm}
 * by the requirement that a node may only be assigned u if it is undecided.
 * An ASP-Program is written into an outputstream.
 * </p>
 */
public class GrappaDynamicEncoderComp extends GrappaDynamicEncoderAdm {

	/**
	 * Creates a new instance of the class, which can be used to create
	 * an encoding for an abstract dialectic framework to compute the complete
	 * interpretations.
	 * 
	 * @param instance Instance of an abstract dialectic framework which shall be encoded.
	 * @param runConfig RunConfiguration which describes how to run the program
	 */
	public GrappaDynamicEncoderComp(GrappaInstance instance, RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	@Override
	protected void export(PrintWriter fout) throws InterruptedWarning {
		
		// The admissible program comes first. It supplies arg, ass and leq, which the rules below
		// use.
		super.export( fout ); // is encoding for admissible, the undecided constraints are added below

		fout.println("");
		
		String ass="";
		String leq="";
		// Two independent completions, S and T, of the same assignment.
		String leq2="";
		for (Statement v: instance.getStatements()){
			int id = v.getID();
			String lbl = v.getLabel();
			ass+="ass("+lbl+",X"+id+"),";
			leq+="leq(X"+id+",S"+id+"),";
			leq2+="leq(X"+id+",T"+id+"),";
		}
		
		for (Statement v: instance.getStatements()){
			String lbl = v.getLabel();
			IAcceptPatternGrappa pat = (IAcceptPatternGrappa) instance.getAcceptancePattern(v);
			if (pat == null) {
				ErrorHandler.newError("Pattern "+v.getAcceptancePattern()+" for argument "+v.getLabel()+" not found");
				fout.close();
				return;
			}
			
			
			// rules of the pattern over the completion S
			ArrayList<String> rules = new ArrayList<String>();
			// The same pattern is generated twice, with prefixes S and T, so the two evaluations
			// share no variables.
			pat.getRules(instance.getDependencies(v), instance.getSettings(), false, rules, "S");
			
			// rules of the pattern over the completion T
			ArrayList<String> rules2 = new ArrayList<String>();
			pat.getRules(instance.getDependencies(v), instance.getSettings(), false, rules2, "T");
			
			String var = ASTBaseNode.getVar("S", rules.size() - 1);
			String var2 = ASTBaseNode.getVar("T", rules2.size() - 1);
			// undec(lbl) <- ass(u)              node is undecisive
			fout.println("undec("+lbl+") :- ass("+lbl+",u),");
			fout.println("\t"+ass);
			fout.println("\t"+leq);
			fout.println("\t"+leq2);
			for (String rule : rules){
				fout.println("\t"+rule+",");
			}
			fout.println("\t"+var+"=1,");
			for (String rule : rules2){
				fout.println("\t"+rule+",");
			}
			fout.println("\t"+var2+"=0.");

		}
		
		// Completeness: u is allowed only for undecided nodes. Without this, u could be chosen for
		// a node whose pattern has the same value under every completion.
		fout.println(":- not undec(X), ass(X,u).");

	}
	
}
