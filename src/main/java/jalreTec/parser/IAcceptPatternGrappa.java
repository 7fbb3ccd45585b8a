/*
 * Grappa acceptance pattern that builds a node definition from generated ids and collects rules
 * into a list from incoming dependencies, settings, an inverse flag and a variable.
 */
package jalreTec.parser;

import java.util.List;

import utils.Dependency;
import utils.IdGenerator;
import utils.SettingsStorage;

/**
 * Super class of acceptance pattern term GRAPPA.
 *
 */
public interface IAcceptPatternGrappa extends IAcceptPattern, IASTBaseNodeGrappa {
	String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> ids);

	void getRules(List<Dependency> incomingEdges, SettingsStorage settings, boolean inverse, List<String> rules, String var);

}
