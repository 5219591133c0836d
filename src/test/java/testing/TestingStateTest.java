/*
 * Drives TestingState directly, without threads, through the Numbers generator: how failures and
 * errors end a run, how --continue keeps it going, and how skip and max-test-cases bound the
 * amount.
 */
package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestingStateTest {

    private static TestingState state(boolean cont, long maxTestCases, long skip, String generatorArgs) {
        // Output delay -1, 0 threads and verbosity -4; the argument string is split into generator
        // arguments the way a command line would be.
        return new TestingState(cont, -1, maxTestCases, skip, 0, -4, new Numbers(generatorArgs.split(" ")));
    }

    private static TestCase ran(TestingState ts) {
        TestCase tc = ts.makeTestCase();
        // Run before counting, because addToResults asks the case for its result.
        tc.run();
        return tc;
    }

    @Test
    public void failureEndsTheRunUnlessContinued() throws Exception {
        TestingState ts = state(false, Long.MAX_VALUE, 0, "5 f1");
        ts.addToResults(ran(ts));
        assertTrue(ts.shouldContinue());
        // Case 1 fails, and without continue that ends the run.
        ts.addToResults(ran(ts));
        assertFalse(ts.shouldContinue());
        assertNull(ts.makeTestCase());
        // The earlier failure stays the termination.
        ts.setDoneTermination();
        assertEquals(Termination.Failure, ts.getTermination());
        assertEquals(2, ts.getTestsDone());
        assertEquals(1, ts.getTestFailures());

        ts = state(true, Long.MAX_VALUE, 0, "5 f0");
        ts.addToResults(ran(ts));
        assertTrue(ts.shouldContinue());
        ts.setDoneTermination();
        assertEquals(Termination.Done, ts.getTermination());
    }

    @Test
    public void errorCountsAsFailureAndEndsWithError() throws Exception {
        TestingState ts = state(false, Long.MAX_VALUE, 0, "5 e0");
        ts.addToResults(ran(ts));
        assertEquals(Termination.Error, ts.getTermination());
        assertEquals(1, ts.getTestFailures());

        ts = state(true, Long.MAX_VALUE, 0, "5");
        // addError ends the run even with continue set.
        ts.addError("internal");
        assertEquals(Termination.Error, ts.getTermination());
    }

    @Test
    public void maxTestCasesAndSkipBoundTheRun() {
        TestingState ts = state(false, 2, 0, "5");
        assertEquals(2, ts.getTestAmount());
        ts.makeTestCase();
        ts.makeTestCase();
        assertNull(ts.makeTestCase());
        // 5 cases less 2 skipped leave 3; skipping 9 leaves none, not -4.
        assertEquals(3, state(false, Long.MAX_VALUE, 2, "5").getTestAmount());
        assertEquals(0, state(false, Long.MAX_VALUE, 9, "5").getTestAmount());
    }
}
