/*
 * Token kinds and literal images for the ADF lexer.
 */
package jalreTec.parserADF;

public interface ParserADFConstants {

  // RegularExpression Id.
  int EOF = 0;
  /**
   * Kinds 1 to 4 are the space, tab, newline and return skips, and 13 to 16 are punctuation;
   * tokenImage is indexed by kind, so entry 5 is the statement keyword.
   */
  int STATEMENT = 5;
  int ACCEPT_COND = 6;
  int NOT = 7;
  int AND = 8;
  int OR = 9;
  int VAR = 10;
  int NUM = 11;
  int SINGLE_LINE_COMMENT = 12;

  // Lexical state.
  int DEFAULT = 0;

  // Literal token values.
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"statement\"",
    "\"ac\"",
    "\"neg\"",
    "\"and\"",
    "\"or\"",
    "<VAR>",
    "<NUM>",
    "<SINGLE_LINE_COMMENT>",
    "\".\"",
    "\"(\"",
    "\")\"",
    "\",\"",
  };

}
