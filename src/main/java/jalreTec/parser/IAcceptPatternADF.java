package jalreTec.parser;

/**
 * Super class of acceptance pattern term ADF.
 *
 */
public interface IAcceptPatternADF extends IAcceptPattern {
}
