package testing;

import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

/**
 * Receives finished test cases in any order and records and prints them in number order, starting
 * from the first case after the skipped ones. Cases after a missing number stay queued and are never
 * recorded.
 */
class ResultWorker implements Runnable {
    private final MultiThreadedTesting mtt;
    private long next_tc;
    // test cases that arrived before their turn, ordered by number
    private final PriorityQueue<TestCase> tcpq;
    private TestCaseWorker ftcw;
    /**
     * Decremented by worker threads under this object's lock but read in recordResultsInOrder
     * without it, hence volatile.
     */
    private volatile int workers_left;

    ResultWorker(MultiThreadedTesting mtt) {
        this.mtt = mtt;
        tcpq = new PriorityQueue<>();
        ftcw = null;
        next_tc = mtt.ts.skip;
        // set before any worker starts, so that none can stop uncounted
        workers_left = mtt.ts.threads;
    }

    protected int getAmountOfPendingTestCases() {
        return tcpq.size();
    }

    protected synchronized void workerStopped() {
        workers_left--;
    }

    @Override
    public void run() {
        try {
            handleResults();
        } finally {
            // Stops the generator and every worker however recordResultsInOrder ended, interrupting
            // any thread that is blocked waiting.
            mtt.tcgw.terminate();
            mtt.tcgw_thread.interrupt();
            for(TestCaseWorker tcw : mtt.workers) {
                tcw.terminate();
            }
            for(Thread th : mtt.worker_threads) {
                th.interrupt();
            }
        }
    }
    private void handleResults() {
        try {
            recordResultsInOrder();
        } catch(InterruptedException ie) {
            mtt.ts.addError("The result handler thread was interrupted.");
        } catch(TestCaseNotRunException e) {
            mtt.ts.addError("Internal error. Trying to get result of a test case which has not been run.");
        }
    }
    private void recordResultsInOrder() throws InterruptedException, TestCaseNotRunException {
        // The timed poll makes workers_left get rechecked at least every 200 ms when no results
        // arrive.
        while (workers_left > 0 || mtt.output.size() != 0) {
            TestCase tc = mtt.output.poll(200, TimeUnit.MILLISECONDS);
            if (tc == null) {
                continue;
            }
            long tcn = tc.getNumber();
            if (next_tc == tcn) {
                mtt.ts.addToResults(tc);
                mtt.ts.print.testCase(tc);
                next_tc++;
                // then take test cases from the tc priority queue
                while(tcpq.size() != 0 && tcpq.peek().getNumber() == next_tc && mtt.ts.shouldContinue()) {
                    tc = tcpq.poll();
                    mtt.ts.addToResults(tc);
                    mtt.ts.print.testCase(tc);
                    next_tc++;
                }
            } else if (next_tc < tcn) {
                tcpq.add(tc);
            } else {
                mtt.ts.addError("Internal error. test case ordering problem.");
                // TODO: should maybe really have something like a crash or something here..
                //       our entire testing code cannot work if something goes wrong...
                //       or can it?
                return;
            }
            if(!mtt.ts.shouldContinue()) {
                return;
            }
        }
        mtt.ts.setDoneTermination();
    }
}
