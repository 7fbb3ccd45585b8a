/*
 * Grappa additive expression combining base node behaviour with term rendering.
 */
package jalreTec.parser;

public interface IAdditiveExpressionGrappa extends IBaseNode, IASTBaseNodeGrappa {
}
