/*
 * Runs the GrappaModelTest class through JUnitCore and prints each failure on standard output;
 * tests that pass print nothing.
 */
package tests;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Use org.junit.runner.JUnitCore to run the Unit tests
 *
 */
public class TestRunner {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(GrappaModelTest.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.toString());
		}
	}
}
