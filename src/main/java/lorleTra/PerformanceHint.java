/*
 * Status-bar label showing one run's overall time, with a tooltip that breaks it into
 * preprocessing, solving, postprocessing and overall time.
 */
package lorleTra;

import encoder.Encoder;

import javax.swing.JLabel;

public class PerformanceHint extends JLabel {

	private static final long serialVersionUID = -6986719253239255603L;


	public PerformanceHint(String label, Encoder.ExecutionTime time) {
		super();
		// Each time is divided by 1000 as a double, so an execution time of 1500 shows as "A:
		// 1.5".
		this.setText(label + ": " + time.getExecutionTime()/1000.d);
		
		String toolTip = "<HTML>";
		toolTip += "<b>Performace of " + label + ":</b><br>";
		toolTip += "Preprocessing: " + time.getPreprocessingTime()/1000.d;
		toolTip += "<br>"; 
		toolTip += "Solving: " + time.getSolvingTime()/1000.d;
		toolTip += "<br>";
		toolTip += "Postprocessing: " + time.getPostprocessingTime()/1000.d;
		toolTip += "<br>";
		toolTip += "Overall: " + time.getExecutionTime() / 1000.d;
		toolTip += "</HTML>";
		this.setToolTipText(toolTip);
	}
	
}
