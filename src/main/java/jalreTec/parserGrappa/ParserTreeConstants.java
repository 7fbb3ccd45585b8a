/*
 * Assigns each parse-tree node kind an integer id and, in jjtNodeName, its display name, so
 * indexing jjtNodeName with an id constant yields that kind's name.
 */
package jalreTec.parserGrappa;

public interface ParserTreeConstants
{
  /**
   * The ids run from 0 to 13 with no gaps, so each one is a valid index into jjtNodeName.
   */
  public int JJTEXPRESSIONLIST                 = 0;
  public int JJTDEFINITION                     = 1;
  public int JJTACCEPTPATTERN                  = 2;
  public int JJTVOID                           = 3;
  public int JJTCONDITIONALXOREXPRESSION       = 4;
  public int JJTCONDITIONALOREXPRESSION        = 5;
  public int JJTCONDITIONALANDEXPRESSION       = 6;
  public int JJTCONDITIONALNOTEXPRESSION       = 7;
  public int JJTRELATIONALEXPRESSION           = 8;
  public int JJTADDITIVEEXPRESSION             = 9;
  public int JJTMULTIPLICATIVEEXPRESSION       = 10;
  public int JJTFUNCTION                       = 11;
  public int JJTVARIABLE                       = 12;
  public int JJTADDVARIABLE                    = 13;


  /**
   * The names must stay in the same order as the constants above; for example, JJTFUNCTION is 11
   * and index 11 holds "Function".
   */
  public String[] jjtNodeName = {
    "ExpressionList",
    "Definition",
    "AcceptPattern",
    "void",
    "ConditionalXOrExpression",
    "ConditionalOrExpression",
    "ConditionalAndExpression",
    "ConditionalNotExpression",
    "RelationalExpression",
    "AdditiveExpression",
    "MultiplicativeExpression",
    "Function",
    "Variable",
    "AddVariable",
  };
}
