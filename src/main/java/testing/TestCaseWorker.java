/*
 * Takes cases from the input queue, runs each on this thread and puts it on the output queue;
 * whatever way it ends, it tells the ResultWorker.
 */
package testing;

import java.util.concurrent.TimeUnit;

/**
 * Runs made test cases and hands them to the ResultWorker, until there are no more, the run ends,
 * or it is terminated.
 */
class TestCaseWorker implements Runnable {
    private final MultiThreadedTesting mtt;
    private volatile boolean terminated = false;

    TestCaseWorker(MultiThreadedTesting mtt) {
        this.mtt = mtt;
    }

    void terminate() {
        terminated = true;
    }

    @Override
    public void run() {
        try {
            while(!terminated && mtt.ts.shouldContinue()) {
                // A timed poll rather than take, so while idle the loop rechecks terminated and
                // the run's end every 100 ms.
                TestCase tc = mtt.input.poll(100, TimeUnit.MILLISECONDS);
                if(tc == null) {
                    // finished is set after the last put, so an empty queue then means no more cases
                    if(mtt.tcgw.isFinished() && mtt.input.isEmpty()) {
                        return;
                    }
                    continue;
                }
                tc.run();
                mtt.output.put(tc);
            }
        } catch(InterruptedException e) {
            // terminated while waiting
        } finally {
            // Reached on every exit path, including an interrupt or an exception thrown by a case.
            mtt.rw.workerStopped();
        }
    }
}
