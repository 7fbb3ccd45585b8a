/*
 * Runs the inherited file-by-file comparison with configurations 14 and 15 only. Its own data()
 * hides the parent's, while the inherited class setup still opens the editor and testAdf.log.
 */
package tests;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.runners.Parameterized;

public class AdfToGrappaPreferredTest extends AdfToGrappaAdmTest {
	public AdfToGrappaPreferredTest(int conf1, int conf2, int conf3,
			String path, String name) {
		super(conf1, conf2, conf3, path, name);
	}

	@Parameterized.Parameters(name = "{index}: compare {0} <-> {1} <-> {2} on {4}")
	public static Collection<Object[]> data() {
		ArrayList<String[]> files = AdfToGrappaAdmTest.getFiles();
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		for (String[] file : files) {
			// A third index of -1 makes compare skip the third configuration.
			Object[] o = { 14, 15, -1, file[0], file[1] };
			list.add(o);
		}
		return list;
	}

}
