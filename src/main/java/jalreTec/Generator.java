/*
 * Builds random Grappa instances and writes each one to its own XML file. main reads the instance
 * count, node count, edge count and file prefix. For each instance it creates a fresh Generator,
 * whose genInstance adds numbered nodes, random labelled edges and one acceptance pattern per
 * node. Patterns are built top-down by genJalreTec, genComparison, genLinComb, genTerm and
 * genFunction. All of them draw from one shared Random and append helper variable definitions to a
 * shared list of lines.
 */
package jalreTec;

import errHandler.ErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import utils.Dependency;
import utils.SettingsStorage;
import utils.Statement;

public class Generator {
	private ArrayList<String> boolFcts;
	private ArrayList<String> compOps;
	private ArrayList<String> aggregates;
	private ArrayList<String> edgelabels;
	/**
	 * Upper bounds are exclusive because values come from rand.nextInt(max - min) + min, so
	 * comparison constants range over -5..4 and factors over -3..2.
	 */
	private int maxCompValue; 
	private int minCompValue; 
	/**
	 * The domain bounds are only handed to the instance's SettingsStorage; no value here is drawn
	 * from them.
	 */
	private int maxDom; 
	private int minDom; 
	private int maxFactor; 
	private int minFactor; 
	/**
	 * Both are exclusive bounds for rand.nextInt, giving 0..4 extra Boolean operands per pattern
	 * and a term count of 0..3.
	 */
	private int maxBoolFct; 
	private int maxTerms;
	private final Random rand;
	/**
	 * Counters that make each "p" variable and each "n" node name unique within one Generator;
	 * they are never reset.
	 */
	private int varCnt = 0;
	private int nodeCnt = 0;
	
	public Generator() {
		this.boolFcts = new ArrayList<>();
		this.compOps = new ArrayList<>();
		this.aggregates = new ArrayList<>();
		this.edgelabels = new ArrayList<>();
		// Seeded from the current millisecond, so every Generator produces a different sequence
		// unless two are created in the same millisecond.
		this.rand = new Random(System.currentTimeMillis());
		
		this.maxBoolFct = 5;
		this.maxTerms = 4;
		this.maxCompValue = 5;
		this.minCompValue = -5;
		this.maxDom = 10;
		this.minDom = -10;
		this.maxFactor = 3;
		this.minFactor = -3;
		
		this.boolFcts.add("AND");
		this.boolFcts.add("OR");
		this.boolFcts.add("XOR");
		
		this.compOps.add("==");
		this.compOps.add("<=");
		this.compOps.add("<");
		this.compOps.add("!=");
		this.compOps.add(">=");
		this.compOps.add(">");
		
		this.aggregates.add("#");
		this.aggregates.add("sum");
		this.aggregates.add("min");
		this.aggregates.add("max");
		this.aggregates.add("count");
		this.aggregates.add("#_t");
		this.aggregates.add("sum_t");
		this.aggregates.add("min_t");
		this.aggregates.add("max_t");
		this.aggregates.add("count_t");
		
		for (int i = -5; i <= 5; i++) {
			this.edgelabels.add(i + "");
		}
	}

	/**
	 * Builds the instance in three steps: nodes, then edges between them, then one pattern per
	 * node. The patterns are joined into one text and parsed at the end, so every helper variable
	 * a pattern refers to is already defined in that text.
	 */
	public Instance genInstance(AcceptancePatternsGrappa pattern, int cntNodes, int cntEdges) {
		SettingsStorage settings = new SettingsStorage();
		settings.setMinDomain(this.minDom);
		settings.setMaxDomain(this.maxDom);
		Instance inst = new GrappaInstance(settings, pattern);
		ArrayList<Statement> nodes = new ArrayList<>();
		for (int i = 0; i < cntNodes; i++) {
			Statement s = new Statement("n" + nodeCnt++);
			inst.addStatement(s);
			nodes.add(s);
		}
		//add edges
		//self loops can occur, wich are ok.
		cntEdges = Math.min(cntEdges, cntNodes*(cntNodes-1)/2+cntNodes);
 		for (int i = 0; i < cntEdges; i++) {
 			int source = rand.nextInt(cntNodes);
 			int target = rand.nextInt(cntNodes);
 			int lblInd = rand.nextInt(edgelabels.size());
 			String lbl = edgelabels.get(lblInd);
 			Dependency dep = new Dependency(lbl, nodes.get(source), nodes.get(target));
 			// A dependency the instance rejects is retried, so the loop ends only after cntEdges
 			// dependencies have been accepted.
 			if (!inst.addDependency(dep)) {
 				i--;
 			}
		}
 		//generate acceptance pattern
 		ArrayList<String> lines = new ArrayList<>();
 		for (Statement s: nodes) {
 			String var = getNextVar();
 			s.setAcceptancePattern(var);
 			// The argument is built before add runs, so any helper lines genJalreTec appends
 			// come before the line that uses them.
 			lines.add(var + ":" + this.genJalreTec(inst, s, lines));
 		}
 		String str = "";
 		// Each line is terminated by ";\n", e.g. helper "p1: ..." followed by "p0:p1 AND ...",
 		// before the whole text is parsed.
 		for (String line: lines) {
 			str += line;
 			str += ";\n";
 			
 		}
		inst.getAcceptancePatterns().parse(str, true);
		return inst;
	}
	
	private String getNextVar() {
		return "p" + varCnt++;
	}
	
	/**
	 * Returns true for 8 of the 10 possible draws (2..9). Callers then inline the expression; on
	 * false they define it as a new helper variable instead.
	 */
	private boolean chooseIfNewVar() {
		if (rand.nextInt(10) > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Produces a Boolean formula whose first operand is a comparison, inline or through a helper
	 * variable defined as "pK: comparison". It then adds 0..4 further operands joined by randomly
	 * chosen Boolean functions.
	 */
	private String genJalreTec(Instance inst, Statement s, ArrayList<String> lines) {
		String res = "";
		if (chooseIfNewVar()) {
			res = genComparison(inst, s, lines);
		} else {
			String var = getNextVar();
			res = var;
			lines.add(var + ": " + genComparison(inst, s, lines));
		}
		int cntBoolFct = rand.nextInt(this.maxBoolFct);
		for (int i = 0; i < cntBoolFct; i++) {
			int randInd = rand.nextInt(boolFcts.size());
			res += " ";
			res += boolFcts.get(randInd);
			res += " ";
			if (chooseIfNewVar()) {
				res += genComparison(inst, s, lines);
			} else {
				String var = getNextVar();
				res += var;
				lines.add(var + ": " + genComparison(inst, s, lines));
			}
		}
		return res;
	}
	
	//generate comparison of a linear combination with a constant
	private String genComparison(Instance inst, Statement s, ArrayList<String> lines) {
	   String res = genLinComb(inst, s, lines);
	   int randInd = rand.nextInt(compOps.size());
	   res += compOps.get(randInd);
	   // rand.nextInt(10) + (-5) gives -5..4; there is no space between the operator and the
	   // constant, e.g. "2*sum() <=-3".
	   int c = rand.nextInt(this.maxCompValue - this.minCompValue) + this.minCompValue;
	   res += c;
	   return res;
	}
	
	private String genLinComb(Instance inst, Statement s, ArrayList<String> lines) {
		String res = "";
		// The first term is always produced and the loop adds cntTerms-1 more, so draws 0, 1, 2
		// and 3 give 1, 1, 1 and 2 terms.
		int cntTerms =  rand.nextInt(this.maxTerms);
		
		if (chooseIfNewVar()) {
			res = genTerm(inst, s);
		} else {
			String var = getNextVar();
			res = var;
			// Linear-combination helpers are written with ":=", while Boolean helpers in
			// genJalreTec use ":". The recursive call may itself append further helper lines
			// before this one.
			lines.add(var + ":= " + genLinComb(inst, s, lines));
		}
        
        for (int i = 0; i < cntTerms-1; i++) {
        	res += " + ";
        	
        	if (chooseIfNewVar()) {
        		res += genTerm(inst, s);
        	} else {
        		String var = getNextVar();
        		res += var;
        		lines.add(var + ":= " + genLinComb(inst, s, lines));
        	}
        	res += " ";
        }
        return res;
	}
	
	private String genTerm(Instance inst, Statement s) {
		String res = "";
		// Draws from -3..2; negative factors are parenthesised and zero can occur, e.g.
		// "(-2)*max()" or "0*#(3)".
		int factor =  rand.nextInt(this.maxFactor - this.minFactor) + this.minFactor;
		if (factor >= 0) {
			res += factor;
		} else {
			res += "(" + factor + ")";
		}
		
		res += "*";
		res += genFunction(inst, s);
		return res;
	}
	
	private String genFunction(Instance inst, Statement s) {
		String res = "";
		//get random aggregation function
        int ind = rand.nextInt(aggregates.size());
		res += aggregates.get(ind);
		// Only "#" and "#_t" take an argument: a label taken from the statement's own
		// dependencies, or else from any dependency in the instance. All other aggregates get
		// empty parentheses.
		if (res.startsWith("#")) {
			List<Dependency> edges = inst.getDependencies(s);
			if (edges.size() == 0) {
				edges = inst.getDependencies();
			}
			// An instance without dependencies gets one of the generator's edge labels.
			res += "(";
			res += edges.isEmpty() ? edgelabels.get(rand.nextInt(edgelabels.size()))
					: edges.get(rand.nextInt(edges.size())).getLabel();
			res += ")";
		} else {
			res += "()";
		}
		return res;
	}
	
	/**
	 * Writes an XML declaration followed by the instance's serialized bytes. Each failure is
	 * reported to ErrorHandler and printed, and the stream is closed in the finally block even
	 * after a write error.
	 */
	public static void writeInstance(Instance inst, String file){
      
        ByteArrayOutputStream out = inst.serialize();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
 
            fos.write("<?xml version=\"1.0\"?>".getBytes("UTF-8"));
            out.writeTo(fos);
          
        } catch (FileNotFoundException e) {
            ErrorHandler.newError("File not found", e);
            e.printStackTrace();
 
 
        } catch (UnsupportedEncodingException e) {
 
            ErrorHandler.newError("Unsupported encoding", e);
            e.printStackTrace();
 
 
        } catch (IOException e) {
            ErrorHandler.newError("IO Exception", e);
            e.printStackTrace();
 
        } finally {
 
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
 
                }
            }
        }
      
    }
	
	public static void main(String[] args) {
		// All options except help are required; their values are parsed as integers, except the
		// file prefix.
		ErrorHandler.init();
		Option cntProp = Option.builder("cnt").optionalArg(false)
		          .required(true)		        		  
		          .hasArg()
		          .desc("number of instances to create")
		          .build();
		
		Option nodeProp = Option.builder("n").longOpt("nodes").optionalArg(false)
		          .required(true)		        		  
		          .hasArg()
		          .desc("number of nodes to create for each instance")
		          .build();

		Option edgeProp = Option.builder("e").longOpt("edges").optionalArg(false)
		          .required(true)		        		  
		          .hasArg()
		          .desc("number of edges to create for each instance")
		          .build();

		Option fileProp = Option.builder("f").longOpt("file").optionalArg(false)
		          .required(true)		        		  
		          .hasArg()
		          .desc("name of the files")
		          .build();

		Option helpProp = Option.builder("h").longOpt("help").optionalArg(true)
				  .required(false)
				  .desc("shows this information")
				  .build();

	    //construct options
	    Options opts = new Options();
	    opts.addOption(cntProp);
	    opts.addOption(nodeProp);
	    opts.addOption(edgeProp);
	    opts.addOption(fileProp);
	    opts.addOption(helpProp);
	    
	    //create help- formater
	    HelpFormatter formater = new HelpFormatter();
	    String header="Generates Grappa- instances.\n"
	    		+ "The file-name can include the path and must not have an extension."
	    		+ " The program will add an extension on its own.";
	    
	    //create command line parser	    
	    CommandLineParser parser = new DefaultParser();
	    CommandLine line = null;
	    try {
	    	//parse the command line	    	
	    	line =  parser.parse(opts, args);
	    } catch (ParseException e) {
	      // -h alone lacks the required options and still gets the full help.
	      if (Arrays.asList(args).contains("-h") || Arrays.asList(args).contains("--help")) {
	    	  formater.printHelp("generator", header, opts, "", true);
	    	  return;
	      }
	      System.out.println("ParseExeption: " + e.getMessage());
	      formater.printHelp("generator", opts);
	      return;
	    }
	    
	    //if help should be shown
	    if (line.hasOption("h")) {	    	
		    formater.printHelp("generator", header, opts, "", true);
		    return;
	    }
	    int cnt = Integer.parseInt(line.getOptionValue("cnt"));
	    int cntNodes = Integer.parseInt(line.getOptionValue("n"));
	    int cntEdges = Integer.parseInt(line.getOptionValue("e"));
	    String file = line.getOptionValue("f");
	    // A new Generator per instance restarts the node and variable counters at zero, so every
	    // file uses names from n0 and p0. Files are named prefix_i.xml.
	    for (int i = 0; i < cnt; i++) {
	    	Generator g = new Generator();
	    	Instance inst = g.genInstance(new AcceptancePatternsGrappa(), cntNodes, cntEdges);
	    	Generator.writeInstance(inst, file+"_" + i+".xml");
	    }
	  
	}
	
	/**
	 * These setters replace the built-in lists by reference. Each list must be non-empty, because
	 * choices from it are made with rand.nextInt(size).
	 */
	public void SetBoolFunctions(ArrayList<String>fcts) {
		this.boolFcts = fcts;
	}
	
	public void SetCompareOperators(ArrayList<String>compOps) {
		this.compOps = compOps;
	}
	
	public void SetAggregates(ArrayList<String>aggregates) {
		this.aggregates = aggregates;
	}
	
	public void SetEdgelabels(ArrayList<String>edgelabels) {
		this.edgelabels = edgelabels;
	}
}
