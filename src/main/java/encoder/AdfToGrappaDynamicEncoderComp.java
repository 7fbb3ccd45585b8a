package encoder;

import jalreTec.AdfInstance;
import jalreTec.GrappaInstance;

/**
 * Create an encoding for an abstract dialectic framework which can be used 
 * to compute the complete interpretations.
 * <p>
 * The abstract dialectic framework is converted into a {@link GrappaInstance}
 * and encoded by {@link GrappaDynamicEncoderComp}.
 * An ASP-Program is written into an outputstream.
 * </p>
 */
public class AdfToGrappaDynamicEncoderComp extends GrappaDynamicEncoderComp {

	/**
	 * Creates a new instance of the class, which can be used to create
	 * an encoding for an abstract dialectic framework to compute the complete
	 * interpretations.
	 * 
	 * @param instance Instance of an abstract dialectic framework which shall be encoded.
	 * @param runConfig RunConfiguration which describes how to run the program
	 */
	public AdfToGrappaDynamicEncoderComp(AdfInstance instance, RunConfiguration runConfig) {
		// The conversion runs before the superclass constructor, so the encoder keeps only the
		// GrappaInstance and not the AdfInstance that was passed in.
		super(new GrappaInstance(instance), runConfig);
	}
}
