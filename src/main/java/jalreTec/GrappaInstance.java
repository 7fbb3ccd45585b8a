/*
 * Instance subclass for Grappa frameworks, built either from a graph component or by converting an
 * ADF instance. The conversion copies the settings, retypes them as GRAPPA, converts the
 * acceptance patterns and rebuilds statements and dependencies by label.
 */
package jalreTec;

import com.mxgraph.swing.mxGraphComponent;

import utils.Dependency;
import utils.SettingsStorage;
import utils.Statement;

public class GrappaInstance extends Instance {
   
	public GrappaInstance(SettingsStorage settings, mxGraphComponent graph,
			AcceptancePatternsGrappa accPatterns) {
		super(settings, graph, accPatterns, false);		
	}
	
	public GrappaInstance(AdfInstance instance) {
		//converts the adf instance to a grappa- instance
		super(new SettingsStorage(instance.getSettings()), new AcceptancePatternsGrappa( (AcceptancePatternsAdf) instance.getAcceptancePatterns()));
		//retype the settings
		this.getSettings().setType(SettingsStorage.AF_TYPE.GRAPPA);		
		for (Statement s : instance.getStatements()) {
		   Statement s2 = new Statement(s.getLabel(), s.getLabel());		   
		   addStatement(s2);
		}
		// Each dependency is re-added by its source and target labels, with the source label
		// passed as the third argument.
		for (Dependency dep : instance.getDependencies()) {		  		  
		   addDependency(dep.getSource().getLabel(), dep.getTarget().getLabel(), 
				   dep.getSource().getLabel());
		}		
	}
	
	GrappaInstance(SettingsStorage settings, AcceptancePatternsGrappa pattern) {
		super(settings, pattern);
	}
    
	
}
