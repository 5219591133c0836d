/*
 * Connects a generator thread, ts.threads worker threads and a ResultWorker through two queues:
 * cases flow from the generator into input, workers run them into output, and the ResultWorker
 * consumes output on the calling thread. The constructor only builds objects; run starts the
 * threads and blocks until all of them have been joined.
 */
package testing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs test cases on ts.threads threads: one thread makes the test cases, the workers run them,
 * and the ResultWorker records and prints them in number order.
 * Returns control when testing completes.
 */
public class MultiThreadedTesting implements Runnable {
    final TestingState ts;
    // test cases made and waiting to run; bounded, so the generator stays a little ahead
    final BlockingQueue<TestCase> input;
    // test cases that have run, in any order
    final BlockingQueue<TestCase> output = new LinkedBlockingQueue<>();
    final TestCaseGeneratorWorker tcgw;
    final Thread tcgw_thread;
    final List<TestCaseWorker> workers = new ArrayList<>();
    final List<Thread> worker_threads = new ArrayList<>();
    // made before any worker starts, so that no worker can stop uncounted
    final ResultWorker rw;

    public MultiThreadedTesting(TestingState ts) {
        this.ts = ts;
        // With 2 threads the generator can be at most 4 cases ahead, since put blocks on a full
        // queue.
        input = new LinkedBlockingQueue<>(2 * ts.threads);
        tcgw = new TestCaseGeneratorWorker(this);
        tcgw_thread = new Thread(tcgw);
        for(int i = 0; i < ts.threads; i++) {
            TestCaseWorker tcw = new TestCaseWorker(this);
            workers.add(tcw);
            worker_threads.add(new Thread(tcw));
        }
        rw = new ResultWorker(this);
    }

    @Override
    public void run() {
        // Set before any thread starts, so test code sees it from its first case, and cleared in
        // finally even after an interrupt.
        Threading.setEnabled(true);
        try {
            tcgw_thread.start();
            for(Thread th : worker_threads) {
                th.start();
            }
            // Runs on this thread, so the joins below start only after the ResultWorker has
            // returned.
            rw.run();
            // ResultWorker has terminated them; wait for them to finish their current test case.
            tcgw_thread.join();
            for(Thread th : worker_threads) {
                th.join();
            }
        } catch(InterruptedException e) {
            ts.addError("The testing thread was interrupted.");
        } finally {
            Threading.setEnabled(false);
        }
    }
}
