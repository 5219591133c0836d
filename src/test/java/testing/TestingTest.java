/*
 * Runs Testing.main end to end through Console with the Numbers generator, checking argument
 * rejection, stopping on failures, periodic lines, a key press and ordered multi-threaded output.
 * printedCases collects numbers from the "--- test case N " headers in the order they were
 * printed, so comparing lists checks both which cases were printed and their order.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Console.run;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TestingTest {

    private static List<Long> printedCases(String out) {
        List<Long> numbers = new ArrayList<>();
        Matcher m = Pattern.compile("--- test case (\\d+) ").matcher(out);
        while (m.find()) {
            numbers.add(Long.parseLong(m.group(1)));
        }
        return numbers;
    }

    /**
     * Half-open, so range(5, 15) lists 5 to 14.
     */
    private static List<Long> range(long from, long to) {
        List<Long> numbers = new ArrayList<>();
        for (long n = from; n < to; n++) {
            numbers.add(n);
        }
        return numbers;
    }

    @Test
    public void versionAndHelp() throws Exception {
        assertTrue(run("", "--version", "lab3test.Lab3FileTest").contains("Testing Version: 1.2.0"));
        assertTrue(run("", "--help").contains("Usage:"));
    }

    @Test
    public void rejectedArgumentsRunNothing() throws Exception {
        // Each row is the expected message followed by the arguments, and none of them may print
        // the "Press any key" prompt.
        String[][] cases = {
            {"output-delay must be an integer >=100 or -1", "-d", "50", "testing.Numbers", "3"},
            {"Invalid size specification '-1'", "-m", "-1", "testing.Numbers", "3"},
            {"Invalid size specification '-1'", "-s", "-1", "testing.Numbers", "3"},
            {"threads must be an int >=-1", "-t", "-2", "testing.Numbers", "3"},
            {"verbosity must be an int in [-4..4]", "-v", "5", "testing.Numbers", "3"},
            {"Could not find class \"nope.Generator\"", "nope.Generator"},
            {"No constructor taking String[] found in the test generator class \"Object\"", "java.lang.Object"},
            {"Test generator constructor failed with java.lang.NumberFormatException", "testing.Numbers", "x"},
            {"Lab3GenTest Version: 1.1", "lab3test.Lab3GenTest", "Prog --version"},
            {"\"lab3test.Lab3GenTest\" does not support concurrency", "-t", "2", "lab3test.Lab3GenTest", "ShortestPath"},
        };
        for (String[] c : cases) {
            String[] args = new String[c.length - 1];
            System.arraycopy(c, 1, args, 0, args.length);
            String out = run("", args);
            assertTrue(out, out.contains(c[0]));
            assertFalse(out, out.contains("Press any key"));
        }
    }

    @Test
    public void singleThreadedRunStopsAtFirstFailureUnlessContinued() throws Exception {
        // With -v 1, cases 0 to 3 are printed, and the failure at 3 stops the run at 4 of 10.
        String out = run("", "-v", "1", "testing.Numbers", "10 f3");
        assertEquals(range(0, 4), printedCases(out));
        assertTrue(out, out.contains("<terminated because of test case failure>\ntests: 4/10, successes: 3, failures: 1"));

        // Skip 2 and max 5 cover cases 2 to 6; with -c both 3 (failure) and 5 (error) are counted,
        // and at the default verbosity only those two are printed.
        out = run("", "-c", "-s", "2", "-m", "5", "testing.Numbers", "10 f3 e5");
        assertEquals(List.of(3L, 5L), printedCases(out));
        assertTrue(out, out.contains("<terminated since done with testing>\ntests: 5/5, successes: 3, failures: 2"));
    }

    @Test
    public void periodicStatistics() throws Exception {
        // With a 100 ms delay the periodic line must appear, and -d -1 turns it off.
        String out = run("", "-d", "100", "testing.Numbers", "150");
        assertTrue(out, out.contains("/150 tests done so far. successes: "));
        assertFalse(run("", "-d", "-1", "testing.Numbers", "150").contains("tests done so far"));
    }

    @Test
    public void keyStopsTheRun() throws Exception {
        // "\n" is the key; 2000 cases keep the run going long enough for it to be read.
        String out = run("\n", "testing.Numbers", "2000");
        assertTrue(out, out.contains("<terminated by user>"));
    }

    @Test
    public void multiThreadedRunRecordsInNumberOrder() throws Exception {
        // The sleeps make cases finish out of order, yet all 40 are printed in number order.
        String out = run("", "-t", "2", "-v", "1", "-c", "testing.Numbers", "40 f7");
        assertEquals(range(0, 40), printedCases(out));
        assertTrue(out, out.contains("<terminated since done with testing>\ntests: 40/40, successes: 39, failures: 1"));

        // -t -1 with skip 5 and max 10 prints cases 5 to 14.
        out = run("", "-t", "-1", "-v", "1", "-s", "5", "-m", "10", "testing.Numbers", "40");
        assertEquals(range(5, 15), printedCases(out));
        assertTrue(out, out.contains("tests: 10/10, successes: 10, failures: 0"));

        out = run("", "-t", "2", "testing.Numbers", "40 f7");
        // Without -c the count stops at case 7, 8 of 40, even though other threads may have
        // finished later cases.
        assertTrue(out, out.contains("<terminated because of test case failure>\ntests: 8/40, successes: 7, failures: 1"));
    }
}
