/*
 * Generates, runs, records and prints test cases one at a time on the calling thread until the
 * generator yields null or TestingState says to stop.
 */
package testing;

/**
 * Class used to run testing of test cases.
 * Returns control when testing completes.
 * */
public class SingleThreadedTesting implements Runnable {
    private final TestingState ts;

    public SingleThreadedTesting(TestingState ts) {
        this.ts = ts;
    }

    @Override
    public void run() {
        try {
            do {
                TestCase tc = ts.makeTestCase();
                // A null case means there are no more cases, and the finally block still sets
                // termination.
                if (tc == null) {
                    return;
                }
                tc.run();
                ts.addToResults(tc);
                ts.print.testCase(tc);
            } while(ts.shouldContinue());
        } catch(TestCaseNotRunException e) {
            ts.addError("Trying to get result of a test case which has not been run.");
        } finally {
            // Runs on every exit path, including the not-run error.
            ts.setDoneTermination();
        }
    }
}
