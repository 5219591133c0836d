/*
 * Holds the options of one run and the counts shared by its threads: makeTestCase hands out cases,
 * addToResults counts finished ones, and end records the first reason to stop, after which
 * makeTestCase and shouldContinue refuse more work. Mutating methods lock this object, and the
 * volatile fields let getters and shouldContinue read without the lock.
 */
package testing;

import java.io.IOException;
import java.io.InputStream;

/**
 * The settings of a testing run, its counts and how it ended. Shared by the threads of a run.
 */
public class TestingState {
    final Print print;
    final int verbosity;
    final long output_delay;
    final int threads;
    final long skip;
    private final boolean cont;
    private final long max_test_cases;
    private final TestCaseGenerator generator;

    /**
     * Only touched inside the synchronized makeTestCase, so it needs no volatile.
     */
    private long made = 0;
    private volatile long done = 0;
    private volatile long failures = 0;
    // null until something ends the run
    private volatile Termination termination = null;

    public TestingState(boolean cont, long output_delay, long max_test_cases, long skip, int threads,
            int verbosity, TestCaseGenerator generator) {
        this.cont = cont;
        this.output_delay = output_delay;
        this.max_test_cases = max_test_cases;
        this.skip = skip;
        this.threads = threads;
        this.verbosity = verbosity;
        this.generator = generator;
        this.print = new Print(this);
    }

    /**
     * @return the generator's next test case, or null when it has no more, max-test-cases cases
     *         were made, or the run has ended.
     */
    synchronized TestCase makeTestCase() {
        // With max-test-cases 2, the third call returns null even if the generator has more.
        if(made >= max_test_cases || !shouldContinue()) {
            return null;
        }
        TestCase tc = generator.next();
        if(tc != null) {
            made++;
        }
        return tc;
    }

    /**
     * Counts a test case that has run. A failure or an error counts as a failure and ends the run,
     * unless --continue was given.
     */
    synchronized void addToResults(TestCase tc) throws TestCaseNotRunException {
        TestCase.Result r = tc.getResult();
        // An error also counts as a failure: a run whose case 0 ends in an error has 1 failure and
        // ends as Error.
        done++;
        if(r != TestCase.Result.Success) {
            failures++;
            if(!cont) {
                end(r == TestCase.Result.Failure ? Termination.Failure : Termination.Error);
            }
        }
        // Printed after counting, so the periodic figures include this case.
        print.periodic(done, failures);
    }

    boolean shouldContinue() {
        return termination == null;
    }

    /**
     * Ends the run as done, unless something else ended it first.
     */
    void setDoneTermination() {
        end(Termination.Done);
    }

    void addError(String msg) {
        print.addError(msg);
        end(Termination.Error);
    }

    /**
     * Starts a daemon thread that ends the run when a key arrives on the standard input as it is
     * now. The end of the input ends nothing.
     */
    void watchInput() {
        // Read now, so the thread watches the stream set before the run, as Console does for
        // tests.
        final InputStream in = System.in;
        Thread t = new Thread(() -> {
            try {
                // One byte is enough, so the input "\n" ends the run as User.
                if(in.read() != -1) {
                    end(Termination.User);
                }
            } catch(IOException e) {
                // no input to watch
            }
        });
        // Daemon, so a read that never returns does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    // the first reason to end the run is the one kept
    private synchronized void end(Termination t) {
        // A failure followed by setDoneTermination still ends as Failure.
        if(termination == null) {
            termination = t;
        }
    }

    public Termination getTermination() {
        return termination;
    }

    public long getTestsDone() {
        return done;
    }

    public long getTestFailures() {
        return failures;
    }

    /**
     * @return the most test cases this run makes: the generator's amount less the skipped ones,
     *         capped by max-test-cases.
     */
    public long getTestAmount() {
        // With 5 cases, skip 2 gives 3, skip 9 gives max(-4, 0) = 0, and max-test-cases 2 gives 2.
        return Math.min(Math.max(generator.getTestAmount() - skip, 0), max_test_cases);
    }
}
