package jalreTec.parser;

/**
 * Super class of additive terms ADF.
 *
 */
public interface IAdditiveExpressionADF extends IBaseNode {
}
