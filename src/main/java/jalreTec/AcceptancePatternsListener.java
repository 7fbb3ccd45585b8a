/*
 * Receives events from AcceptancePatterns: newPattern on addition or replacement, deletedPattern
 * on removal.
 */
package jalreTec;

import jalreTec.parser.IAcceptPattern;

public interface AcceptancePatternsListener {
	
	public void newPattern(IAcceptPattern newPattern);
	public void deletedPattern(IAcceptPattern removedPattern);
	public void patternChanged(IAcceptPattern changedPattern);
	
}
