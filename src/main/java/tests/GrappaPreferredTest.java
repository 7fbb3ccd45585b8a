/*
 * Parameterized test that pairs every file returned by getFiles with run configurations 12 and 16
 * and a third configuration value of -1.
 */
package tests;

import java.util.ArrayList;
import java.util.Collection;

import org.junit.runners.Parameterized;

public class GrappaPreferredTest extends GrappaModelTest {

	public GrappaPreferredTest(int config1, int config2, int config3, String path,
			String fileName) {
		super(config1, config2, config3, path, fileName);
	}

	@Parameterized.Parameters(name = "{index}: compare {0} <-> {1} <-> {2} on {4}")
	public static Collection<Object[]> data() {
		ArrayList<String[]> files = getFiles();
		ArrayList<Object[]> list = new ArrayList<Object[]>();
		for (String[] file : files) {
			// Each row follows the constructor's parameter order: three configuration numbers,
			// then directory and file name.
			Object[] o = { 12, 16, -1, file[0], file[1] };
			list.add(o);
		}
		return list;
	}
}
