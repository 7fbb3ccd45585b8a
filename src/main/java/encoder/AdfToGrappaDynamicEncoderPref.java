package encoder;

import jalreTec.AdfInstance;
import jalreTec.GrappaInstance;

/**
 * Encodes an abstract dialectic framework for preferred interpretations by converting it into a
 * GrappaInstance for GrappaDynamicEncoderPref.
 */
public class AdfToGrappaDynamicEncoderPref extends GrappaDynamicEncoderPref {

	/**
	 * Creates a new instance of the class, which can be used to create
	 * an encoding for an abstract dialectic framework to compute preferred
	 * interpretations.
	 * 
	 * @param instance Instance of an abstract dialectic framework which shall be encoded.
	 * @param runConfig RunConfiguration which describes how to run the program
	 */
	public AdfToGrappaDynamicEncoderPref(AdfInstance instance, RunConfiguration runConfig) {
		// The conversion runs first, so the superclass sees only the GrappaInstance.
		super(new GrappaInstance(instance), runConfig);
	}
}
