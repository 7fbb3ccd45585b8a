/*
 * Tests the parsing of acceptance patterns in two text forms: arithmetic conditions read by
 * AcceptancePatternsGrappa, and ADF propositional conditions read by AcceptancePatternsAdf. texts
 * reduces a pattern set to id and printed-form pairs, and shape reduces one parsed pattern to its
 * tree of logical operators, so both can be compared with expected strings. roundTrip exports
 * every pattern as lines and parses them again, so equal texts before and after show that export
 * and parse agree. The last test builds an AdfInstance from ADF patterns and checks its
 * statements, its dependencies and its serialization.
 */
package jalreTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import jalreTec.parser.IAcceptPattern;
import jalreTec.parserGrappa.ASTAcceptPattern;
import jalreTec.parserGrappa.ASTAdditiveExpression;
import jalreTec.parserGrappa.ASTRelationalExpression;
import jalreTec.parserGrappa.ASTVariable;
import jalreTec.parserGrappa.Node;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.Test;

import utils.Dependency;
import utils.SettingsStorage;
import utils.Statement;

/**
 * Parses acceptance pattern texts with the generated parsers and checks the patterns they give.
 */
public class AcceptancePatternsTest {

	/** The examples that SyntaxFrame shows the user. */
	private static final String SYNTAX_EXAMPLES = "% Examples without variables:\n"
			+ "sum1: sum() > 0;\n"
			+ "cnt1: 4*count() > 0;\n"
			+ "mix: #(A) + 3*min() - 5*sum() >= 1;\n"
			+ "not: NOT sum() > 0;\n"
			+ "ex1:#_t(A) >= 1 AND count_t() <= 0 OR 4*min() - 2*sum() != 2;\n"
			+ "ex2:#_t(A) >= 1 AND (count_t() <= 0 OR 4*min() - 2*sum() != 2);\n"
			+ "ex3:#_t(A) >= 1 AND NOT (count_t() <= 0 XOR 4*min() - 2*sum() != 2);\n"
			+ "a1 := sum() - 4*#_t(e1);\n"
			+ "ex5:a1 > 0;\n"
			+ "ex6:a1 - 34*sum_t()> 0;\n"
			+ "P1 : a1 >= 0;\n"
			+ "b1 : sum() + 3*count() != 3 ;\n"
			+ "b2: b1 AND count_t() <= 3;\n"
			+ "b4: (b1 XOR b2) AND #(+) == 0;\n";

	/**
	 * Puts the printed patterns in a TreeMap keyed by id, so two pattern sets compare by content
	 * whatever order their patterns maps iterate in.
	 */
	private static Map<String, String> texts(AcceptancePatterns p) {
		Map<String, String> res = new TreeMap<String, String>();
		for (Map.Entry<String, IAcceptPattern> e : p.patterns.entrySet())
			res.put(e.getKey(), e.getValue().toString());
		return res;
	}

	/** The logical structure of a pattern, relational expressions without their children. */
	private static String shape(AcceptancePatternsGrappa p, String id) {
		// Starts at the child of the ASTAcceptPattern root, so the pattern's own node never
		// appears in the result.
		return shape(((ASTAcceptPattern) p.getPattern(id)).getChild());
	}

	private static String shape(Node n) {
		// Strips the common parts of the node class name, so a name such as
		// ASTConditionalAndExpression becomes And.
		String name = n.getClass().getSimpleName().replace("ASTConditional", "").replace("Expression", "");
		// A relational node whose first child is an additive expression or a variable is a plain
		// comparison and prints as bare Rel. Any other relational node wraps a bracketed logical
		// expression and prints as Rel(...) with its children, as in Rel(Or(Rel,Rel)) for ex2.
		if (n instanceof ASTRelationalExpression) {
			Node c = n.jjtGetChild(0);
			if (c instanceof ASTAdditiveExpression || c instanceof ASTVariable)
				return "Rel";
			name = "Rel";
		}
		String res = name + "(";
		// Children are joined in order, so operand order matters in the expected strings.
		for (int i = 0; i < n.jjtGetNumChildren(); i++)
			res += (i > 0 ? "," : "") + shape(n.jjtGetChild(i));
		return res + ")";
	}

	/** Exports every pattern as the editor saves them and parses the lines again. */
	private static AcceptancePatternsGrappa roundTrip(AcceptancePatternsGrappa p) {
		HashMap<String, String> lines = new HashMap<String, String>();
		for (IAcceptPattern pattern : p.patterns.values())
			pattern.export(lines);
		String text = "";
		// Ends each exported line with ";\n", the separator the pattern text itself uses.
		for (String line : lines.values())
			text += line + ";\n";
		AcceptancePatternsGrappa again = new AcceptancePatternsGrappa();
		again.parse(text, false);
		return again;
	}

	@Test
	public void syntaxExamplesParseWithPrecedenceAndRoundTrip() {
		AcceptancePatternsGrappa p = new AcceptancePatternsGrappa();
		p.parse(SYNTAX_EXAMPLES, false);
		Map<String, String> texts = texts(p);
		// The definition a1 := ... is absent from the ids, so variable definitions are not counted
		// as patterns.
		assertEquals(new TreeSet<String>(java.util.Arrays.asList("sum1", "cnt1", "mix", "not", "ex1", "ex2",
				"ex3", "ex5", "ex6", "P1", "b1", "b2", "b4")), texts.keySet());
		// NOT before AND before OR before XOR
		assertEquals("Or(And(Rel,Rel),Rel)", shape(p, "ex1"));
		// The parenthesised OR shows up as a Rel node wrapping it, below the AND.
		assertEquals("And(Rel,Rel(Or(Rel,Rel)))", shape(p, "ex2"));
		// NOT applies to the whole bracketed XOR.
		assertEquals("And(Rel,Not(Rel(XOr(Rel,Rel))))", shape(p, "ex3"));
		// b1 and b2 are names of other patterns, and each appears as a single Rel leaf.
		assertEquals("And(Rel(XOr(Rel,Rel)),Rel)", shape(p, "b4"));
		assertEquals(texts, texts(roundTrip(p)));
	}

	@Test
	public void generatedPatternsWithNegativeVariablesRoundTrip() {
		Generator g = new Generator();
		Instance inst = g.genInstance(new AcceptancePatternsGrappa(), 6, 10);
		AcceptancePatternsGrappa p = (AcceptancePatternsGrappa) inst.getAcceptancePatterns();
		for (Statement s : inst.getStatements())
			assertNotNull(s.getAcceptancePattern(), p.getPattern(s.getAcceptancePattern()));

		AcceptancePatternsGrappa neg = new AcceptancePatternsGrappa();
		// Covers a negative coefficient in brackets and a negated variable, with x appearing again
		// later with a plus sign.
		neg.parse("x := 2*sum() - (-3)*#(a);\nq: -x - min_t() + x <= -2;\n", false);
		String q = neg.getPattern("q").toString();
		// The negated use of x must survive into the printed pattern.
		assertTrue(q, q.contains("-x"));
		assertEquals(texts(neg), texts(roundTrip(neg)));
		assertEquals(texts(p), texts(roundTrip(p)));
	}

	@Test
	public void adfTextGivesStatementsConditionsAndDependencies() {
		AcceptancePatternsAdf p = new AcceptancePatternsAdf();
		// The line starting with % is a comment, and ac(c, c) gives c a condition that names
		// itself.
		p.parse("% ADF\nstatement(a). statement(b). statement(c).\n"
				+ "ac(a, and(b, neg(c))).\nac(b, or(a, 1)).\nac(c, c).\n", false);
		assertEquals(new TreeSet<String>(java.util.Arrays.asList("a", "b", "c")), p.patterns.keySet());
		// Spaces are removed, so only the structure of the printed condition is compared.
		assertEquals("and(b,neg(c))", p.getPattern("a").toString().replace(" ", ""));
		assertEquals("or(a,1)", p.getPattern("b").toString().replace(" ", ""));

		// a statement whose condition names only other statements is part of the instance too
		AcceptancePatternsAdf q = new AcceptancePatternsAdf();
		q.parse("statement(a). statement(b). ac(a,b). ac(b,b).", false);
		AdfInstance inst = new AdfInstance(new SettingsStorage(), q);
		TreeSet<String> labels = new TreeSet<String>(), deps = new TreeSet<String>();
		for (Statement s : inst.getStatements())
			labels.add(s.getLabel());
		for (Dependency d : inst.getDependencies())
			deps.add(d.getSource().getLabel() + ">" + d.getTarget().getLabel());
		assertEquals("[a, b]", labels.toString());
		// ac(a,b) means that a's condition names b, which gives the edge b>a; ac(b,b) gives the
		// self loop b>b.
		assertEquals("[b>a, b>b]", deps.toString());

		// an instance keeps its ADF patterns when it is written and read back
		Instance back = Instance.deserialize(new ByteArrayInputStream(inst.serialize().toByteArray()));
		assertEquals(texts(q), texts(back.getAcceptancePatterns()));
	}
}
