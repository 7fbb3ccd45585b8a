package encoder;

import jalreTec.AdfInstance;
import jalreTec.GrappaInstance;

/**
 * Create an encoding for an abstract dialectic framework by converting it
 * into a {@link GrappaInstance}.
 * <p>
 * The converted instance is encoded by {@link GrappaStaticEncoder} and
 * the resulting ASP-Program is written into an outputstream.
 * </p>
 */
public class AdfToGrappaEncoder extends GrappaStaticEncoder {

	/**
	 * Creates a new instance of the class, which can be used to create
	 * an encoding for an abstract dialectic framework.
	 * 
	 * @param instance Instance of an abstract dialectic framework which shall be encoded.
	 * @param runConfig RunConfiguration which describes how to run the program
	 */
	public AdfToGrappaEncoder(AdfInstance instance, RunConfiguration runConfig) {
		// The AdfInstance is converted before the superclass constructor runs, so
		// GrappaStaticEncoder only ever works on the resulting GrappaInstance.
		super(new GrappaInstance(instance), runConfig);
	}
	
}
