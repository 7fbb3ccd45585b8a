/*
 * Instance for ADF patterns; both constructors pass their arguments to Instance, the graph variant
 * adding true as fourth argument.
 */
package jalreTec;

import com.mxgraph.swing.mxGraphComponent;

import utils.SettingsStorage;

public class AdfInstance extends Instance {
	
	public AdfInstance(SettingsStorage settings, mxGraphComponent graph, AcceptancePatternsAdf accPatterns) {
		super(settings,graph,accPatterns,true);
	}
	
	public AdfInstance(SettingsStorage settings, AcceptancePatternsAdf pattern) {
		super(settings, pattern);
	}
	

}
