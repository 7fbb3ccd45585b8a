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
	String getNodeDefinition(IdGenerator<IAdditiveExpressionGrappa> generator);

	void getRules(List<Dependency> edges, SettingsStorage settings, boolean first, List<String> vars, String ID);

}
