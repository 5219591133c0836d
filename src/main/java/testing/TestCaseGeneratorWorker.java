/*
 * Feeds the bounded input queue from TestingState.makeTestCase and reports through finished when
 * it has stopped, which workers use to tell an empty queue from the end.
 */
package testing;

/**
 * Makes test cases for the workers until the generator has no more or the run ends.
 */
class TestCaseGeneratorWorker implements Runnable {
    private final MultiThreadedTesting mtt;
    private volatile boolean terminated = false;
    // true once no more test cases will be made
    private volatile boolean finished = false;

    TestCaseGeneratorWorker(MultiThreadedTesting mtt) {
        this.mtt = mtt;
    }

    void terminate() {
        terminated = true;
    }

    boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            TestCase tc;
            // Stops when terminated, or when makeTestCase gives null because cases ran out or the
            // run ended.
            while(!terminated && (tc = mtt.ts.makeTestCase()) != null) {
                mtt.input.put(tc);
            }
        } catch(InterruptedException e) {
            // terminated while waiting for room
        } finally {
            // Set on every exit, including an interrupt, so waiting workers can stop.
            finished = true;
        }
    }
}
