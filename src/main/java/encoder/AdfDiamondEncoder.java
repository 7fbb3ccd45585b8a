package encoder;

import jalreTec.AdfInstance;

import errHandler.InterruptedWarning;

import java.io.PrintWriter;

import utils.Statement;

/**
 * Encoder which transforms an Abstract Dialectical Framework into ASP format.
 * <p>For every statement a fact <code>s(label)</code> and a fact
 * <code>ac(label,pattern)</code> holding its acceptance pattern is written
 * into an <code>.adf</code> file, which is then passed to the solver.
 * </p>
 */
public class AdfDiamondEncoder extends Encoder {

	/**
	 * Creates a new instance of the class, which can be used to create
	 * an encoding of the Abstract Dialectical Framework.
	 * 
	 * @param instance Instance which shall be encoded.
	 * @param runConfig RunConfiguration which describes how to run the program
	 */
	public AdfDiamondEncoder(AdfInstance instance, RunConfiguration runConfig) {
		super(instance, runConfig);
	}

	@Override
	protected String getExportFileName() {
		// The base class would name this file ".lp"; here it is ".adf". The encoder id keeps
		// encoders that run at the same time from writing to the same file.
		return "encodings/inst"+encoderId+".adf";
	}

	@Override
	protected void export(PrintWriter fout) throws InterruptedWarning {
		// Facts go into two buffers, so every s/1 fact comes before any ac/2 fact in the file.
		String nodes="";
		String rules="";
		for(Statement n:instance.getStatements()) {
			nodes+="s("+n.getLabel()+").\n";
			rules+="ac("+n.getLabel()+","+instance.getAcceptancePattern(n)+").\n";
		}
		fout.println("");
		fout.println(nodes);
		fout.println("");
		fout.println(rules);
	}
	
}
