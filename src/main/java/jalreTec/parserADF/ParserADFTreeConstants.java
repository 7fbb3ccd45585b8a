/*
 * Node kind ids for the ADF tree.
 */
package jalreTec.parserADF;

public interface ParserADFTreeConstants
{
  public int JJTEXPRESSIONLIST = 0;
  public int JJTSTATEMENT = 1;
  public int JJTCONDITION = 2;
  public int JJTACCEPTPATTERN = 3;
  public int JJTVOID = 4;
  public int JJTCONDITIONALANDEXPRESSION = 5;
  public int JJTCONDITIONALOREXPRESSION = 6;
  public int JJTCONDITIONALNOTEXPRESSION = 7;
  public int JJTVARIABLE = 8;

  /**
   * Indexed by the ids above, so AcceptPattern is kind 3. Inserting or reordering a name shifts
   * the lookup for every later id.
   */
  public String[] jjtNodeName = {
    "ExpressionList",
    "Statement",
    "Condition",
    "AcceptPattern",
    "void",
    "ConditionalAndExpression",
    "ConditionalOrExpression",
    "ConditionalNotExpression",
    "Variable",
  };
}
