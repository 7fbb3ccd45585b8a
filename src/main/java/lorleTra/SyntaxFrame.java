/*
 * Shows a read-only Swing window describing the grammar of the definition language, followed by
 * worked examples. The text is assembled once in getSyntax when the frame is built. Most of it is
 * fixed lines, but the Comp rule comes from SupportedCompOperater and the Func rule from
 * ASTFunction.SupportedFunctions. Those generated lists pick up changes to either array without
 * further edits here.
 */
package lorleTra;

import jalreTec.parserGrappa.ASTFunction;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import net.miginfocom.swing.MigLayout;

public class SyntaxFrame extends JFrame {
	
	public static final String NEGATION = "neg"; //$NON-NLS-1$
	public static final String AND = "and"; //$NON-NLS-1$
	public static final String OR = "or"; //$NON-NLS-1$
	public static final String XOR = "xor"; //$NON-NLS-1$
	
	public static final String EQ = "=="; //$NON-NLS-1$
	public static final String GT = ">"; //$NON-NLS-1$
	public static final String LE = "<"; //$NON-NLS-1$
	public static final String GEQ = ">="; //$NON-NLS-1$
	public static final String LEQ = "<="; //$NON-NLS-1$
	public static final String NEQ = "!="; //$NON-NLS-1$
	
	/**
	 * The array order is the order in which the operators are listed in the displayed Comp rule.
	 */
	public static final String[] SupportedBoolOperater = {AND, OR, XOR, NEGATION};
	public static final String[] SupportedCompOperater = {NEQ, EQ, GEQ, LEQ, GT, LE};

	private static final long serialVersionUID = -7021115513571053107L;

	public SyntaxFrame(){
		setTitle("Syntax");
		// One column and one row that both grow and fill, so the scroll pane tracks the window
		// size.
		getContentPane().setLayout(new MigLayout("", "[590px,grow,fill]", "[533px,grow,fill]")); //$NON-NLS-1$ //$NON-NLS-2$
		
		JScrollPane scrollPane = new JScrollPane(null);
		getContentPane().add(scrollPane, "cell 0 0,grow"); //$NON-NLS-1$
		
		// The BorderLayout panel lets the text pane fill the viewport, and the scroll pane
		// supplies scrollbars for the long text.
		JPanel panel = new JPanel(null);
		scrollPane.setViewportView(panel);
		panel.setLayout(new BorderLayout());
		
		JTextPane textPane = new JTextPane();
		textPane.setFont(new Font("Courier New", Font.PLAIN, 11)); //$NON-NLS-1$
		textPane.setEditable(false);
		textPane.setText(getSyntax());
		panel.add(textPane, BorderLayout.CENTER);		
		setSize(800,900);
	}
	
	private String getSyntax(){
		
		String Syntax = ""; //$NON-NLS-1$
		
		// These are Java-escaped literals, so the pane shows quoted tokens such as "%" and
		// regex-like classes rather than backslashes.
		Syntax += "COMMENT: \"%\" (~[\"\\n\",\"\\r\"])* (\"\\n\"|\"\\r\"|\"\\r\\n\")?>\n"; //$NON-NLS-1$
		Syntax += "VAR: [\"a\"-\"z\",\"A\"-\"Z\",\"_\"] ( [\"a\"-\"z\",\"A\"-\"Z\",\"_\",\"0\"-\"9\"] )*\n"; //$NON-NLS-1$
		Syntax += "NUM: ( [\"0\"-\"9\"] )+ >\n";  //$NON-NLS-1$

		Syntax += "EDGE_LABEL:( [\"a\"-\"z\",\"A\"-\"Z\",\"_\",\"0\"-\"9\",\"+\",\"-\",\"#\",\"!\", \"?\", \"*\"] )+ \n";  //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "ExpressionList = (Definition)*\n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "Definition = (VAR ( \":\" JalreTec | \":=\" AddExp)) \n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "%Order of operations: first NOT, AND, OR and last XOR\n"; //$NON-NLS-1$
		Syntax += "JalreTec = (\"NOT\")* RelExp (( \"AND\" | \"OR\" | \"XOR\") (\"NOT\")* RelExp)* \n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "RelExp = (AddExp Comp (\"-\")? NUM | \t% => sum() > 0, 5*min() - 2*count() <= 2   \n"; //$NON-NLS-1$
		Syntax += "          \"(\" JalreTec \")\" | \t% => (#(A) > 0 && 3*sum() + min() != 10)\n"; //$NON-NLS-1$
		Syntax += "          VAR)\t\t\t% VAR must be of type JalreTec\n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "AddExp = (\"-\")? Term ( (\"+\" |\"-\") Term)* \n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "Term = VAR |\t\t% VAR must be of type AddExp\n"; //$NON-NLS-1$
		Syntax += "       ([NUM|\"(\" (\"-\")? NUM \")\"] \"*\")? Func\n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "Comp = ("; //$NON-NLS-1$
		
		for(String s:SupportedCompOperater){
			
			// Each operator is quoted and followed by " | "; dropping the last two characters then
			// removes the final "| ", e.g. the rule ends `"<" )`.
			Syntax += "\"" + s + "\"";  //$NON-NLS-1$ //$NON-NLS-2$
			
			Syntax += " | "; //$NON-NLS-1$
		}
		Syntax = Syntax.substring(0, Syntax.length() - 2);
		Syntax += ")\n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "Func = ("; //$NON-NLS-1$
		for(String s:ASTFunction.SupportedFunctions){
			Syntax += s;
			
			// Only entries that are the same String object as ASTFunction.ML or MTL are shown
			// taking an EDGE_LABEL argument; all other functions are shown with empty parentheses.
			if(s == ASTFunction.ML || s == ASTFunction.MTL){
				Syntax += "\"(\" EDGE_LABEL \")\"";				 //$NON-NLS-1$
			}else{
				Syntax += "\"()\""; //$NON-NLS-1$
			}
			
			// The separator contains a newline and indentation, so the functions are listed one
			// per line, aligned under the opening parenthesis.
			Syntax += " |\n        "; //$NON-NLS-1$
		}
		
		// trim strips the trailing newline and spaces, so the last character is "|" and the
		// substring removes it; if SupportedFunctions were empty, the "(" would be removed
		// instead.
		Syntax = Syntax.trim();
		Syntax = Syntax.substring(0, Syntax.length() - 1);
		
		Syntax += ")\n"; //$NON-NLS-1$
		Syntax += "\n\n"; //$NON-NLS-1$
		// The examples end with ";", which the grammar above does not show, and a VAR must be
		// defined before it is used, e.g. a1 comes before ex5.
		Syntax += "% Examples without variables:\n"; //$NON-NLS-1$
		Syntax += "sum1: sum() > 0;\n"; //$NON-NLS-1$
		Syntax += "cnt1: 4*count() > 0;\n"; //$NON-NLS-1$
		Syntax += "mix: #(A) + 3*min() - 5*sum() >= 1;\n"; //$NON-NLS-1$
		Syntax += "not: NOT sum() > 0;\n"; //$NON-NLS-1$
		Syntax += "ex1:#_t(A) >= 1 AND count_t() <= 0 OR 4*min() - 2*sum() != 2;\n"; //$NON-NLS-1$
		Syntax += "ex2:#_t(A) >= 1 AND (count_t() <= 0 OR 4*min() - 2*sum() != 2);\n"; //$NON-NLS-1$
		Syntax += "ex3:#_t(A) >= 1 AND NOT (count_t() <= 0 XOR 4*min() - 2*sum() != 2);\n"; //$NON-NLS-1$
		Syntax += "\n"; //$NON-NLS-1$
		Syntax += "% Examples with variables:\n"; //$NON-NLS-1$
		Syntax += "a1 := sum() - 4*#_t(e1);\n"; //$NON-NLS-1$
		Syntax += "ex5:a1 > 0;\n"; //$NON-NLS-1$
		Syntax += "ex6:a1 - 34*sum_t()> 0;\n"; //$NON-NLS-1$
		Syntax += "P1 : a1 >= 0;\n"; //$NON-NLS-1$
		
		Syntax += "\n"; //$NON-NLS-1$
		
		Syntax += "b1 : sum() + 3*count() != 3 ;\n"; //$NON-NLS-1$
		Syntax += "b2: b1 AND count_t() <= 3;\n"; //$NON-NLS-1$
		// b3 chains two colons, and b4 uses "+" as an edge label, which EDGE_LABEL allows.
		Syntax += "b3: b2 : 4*max() - a1 + 2*min() != 3 ;\n"; //$NON-NLS-1$
		Syntax += "b4: (b1 XOR b2) AND #(+) == 0;\n"; //$NON-NLS-1$
		
		return Syntax;
	}
}
