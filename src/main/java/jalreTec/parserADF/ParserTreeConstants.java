/*
 * A separate table of node kind ids in the same package, with a RelationalExpression kind and no
 * AcceptPattern kind.
 */
package jalreTec.parserADF;

public interface ParserTreeConstants
{
  /**
   * These ids do not line up with ParserADFTreeConstants. Or is 4 and And is 5 here, but the
   * reverse there, so a kind from one table must not be looked up in the other.
   */
  public int JJTEXPRESSIONLIST = 0;
  public int JJTSTATEMENT = 1;
  public int JJTCONDITION = 2;
  public int JJTVOID = 3;
  public int JJTCONDITIONALOREXPRESSION = 4;
  public int JJTCONDITIONALANDEXPRESSION = 5;
  public int JJTCONDITIONALNOTEXPRESSION = 6;
  public int JJTRELATIONALEXPRESSION = 7;
  public int JJTVARIABLE = 8;

  public String[] jjtNodeName = {
    "ExpressionList",
    "Statement",
    "Condition",
    "void",
    "ConditionalOrExpression",
    "ConditionalAndExpression",
    "ConditionalNotExpression",
    "RelationalExpression",
    "Variable",
  };
}
