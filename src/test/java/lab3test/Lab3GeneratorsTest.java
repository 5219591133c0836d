/*
 * Runs the two lab 3 test generators through the command line and checks their summaries for a
 * passing program, a wrong length, rejected arguments and the full generated sweep.
 */
package lab3test;

import static org.junit.Assert.assertTrue;
import static testing.Console.run;

import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class Lab3GeneratorsTest {

	/**
	 * Leading space, so it can be appended straight after the program name.
	 */
	private static final String FILES = " stubs/program/stops.txt stubs/program/lines.txt";

	/** A program whose path is right only from a stop to itself, and whose length is always 1. */
	public static class Stay {
		private List<String> path;
		public Stay(List<?> stops, List<?> lines) { }
		/**
		 * Any other pair gets an empty path, and the length is 1 even from a stop to itself, where
		 * the cost is 0.
		 */
		public void computePath(String from, String to) { path = from.equals(to) ? List.of(from) : List.of(); }
		public Iterator<String> getPath() { return path.iterator(); }
		public int getPathLength() { return 1; }
	}

	@Test
	public void fileTestPassesARightProgram() throws Exception {
		String out = run("", "lab3test.Lab3FileTest", "ShortestPath" + FILES);
		assertTrue(out, out.contains("<terminated since done with testing>\ntests: 25/25, successes: 25, failures: 0"));
	}

	@Test
	public void fileTestFailsAWrongPathLength() throws Exception {
		// The $ is the binary name of the nested class Stay.
		String out = run("", "lab3test.Lab3FileTest", "lab3test.Lab3GeneratorsTest$Stay" + FILES);
		// The first case is Centrum to itself: the path [Centrum] is right but length 1 is not, so
		// the run stops after one case.
		assertTrue(out, out.contains("start node: Centrum\ndestination node: Centrum\n"));
		assertTrue(out, out.contains("Path length (the cost) of a shortest path is wrong"));
		assertTrue(out, out.contains("Expected program output:\n[Centrum] with cost 0"));
		assertTrue(out, out.contains("tests: 1/25, successes: 0, failures: 1"));
	}

	@Test
	public void fileTestRefusesBadArguments() throws Exception {
		// Each row pairs the expected reason with the arguments; a missing file and swapped files
		// both fail while reading, and --version also stops instantiation.
		String[][] cases = {
			{"Class \"Nope\" not found.", "Nope" + FILES},
			{"Constructor taking (<List<BStop>,List<BLineTable>) not found.", "java.lang.String" + FILES},
			{"Call to readStops/readLines failed.", "ShortestPath missing.txt stubs/program/lines.txt"},
			{"Call to readStops/readLines failed.", "ShortestPath stubs/program/lines.txt stubs/program/stops.txt"},
			{"Lab3FileTest Version: 1.1", "ShortestPath" + FILES + " --version"},
		};
		for(String []c : cases) {
			String out = run("", "lab3test.Lab3FileTest", c[1]);
			assertTrue(out, out.contains("Failed to instantiate the test generator.\n" + c[0]));
		}
	}

	@Test
	public void genTestMakesACaseForEveryDestinationOfEverySizeAndSource() throws Exception {
		// 1*1 + 2*2 + ... + 26*26 cases
		String out = run("", "lab3test.Lab3GenTest", "ShortestPath -r");
		// The sum of squares is 26·27·53/6 = 6201; the second figure printed is Long.MAX_VALUE.
		assertTrue(out, out.contains("<terminated since done with testing>\ntests: 6201/9223372036854775807, successes: 6201, failures: 0"));
	}
}
