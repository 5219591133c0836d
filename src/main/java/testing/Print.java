/*
 * Collects error and log text and writes test case reports, periodic progress lines and a final
 * summary to standard output. TestingState supplies the verbosity, the output delay and the
 * counters. testCase turns a case's result into a verbosity threshold for each part of the report.
 * Every intro or printed report header resets the timer that periodic reads, so a progress line
 * appears only after output_delay milliseconds pass without such output. Errors collect until
 * outro, which prints them only when testing ended by the user or because of errors. The
 * non-private entry points are synchronized on this object so lines from concurrent callers do not
 * interleave.
 */
package testing;

import java.io.ByteArrayOutputStream;
import java.util.Map;

//TODO: this is way to messy. clean it up.

/**
 * Decides on which information to print during testing.
 * Methods are synchronized to avoid intermixed output.
 * Logged messages are cached and printed in printMessages.
 */
public class Print {
    /**
     * Wall-clock milliseconds of the last intro, printed report header or progress line, which
     * periodic compares against.
     */
    private long last_time_printed;
    private StringBuilder errors = new StringBuilder();
    private StringBuilder messages;
    private final TestingState ts;

    protected Print(TestingState ts) {
        this.messages = new StringBuilder();
        updatePeriodicTime();
        this.ts = ts;
    }

    /**
     * Each error becomes one line, and the buffer is only emptied when outro prints it.
     */
    protected synchronized void addError(String e) {
        errors.append(e);
        errors.append("\n");
    }

    /**
     * Appended as given with no separator, and printed and cleared only in outro.
     */
    protected synchronized void log(String m) {
        messages.append(m);
    }

    private synchronized void printMessages() {
        System.out.println(messages);
        messages.setLength(0);
    }

    protected synchronized void intro() {
        System.out.println("Press any key to stop testing..\n");
        updatePeriodicTime();
    }

    protected synchronized void outro() {
        if(messages.length() != 0) {
            printMessages();
        }
        if (ts.getTermination() == Termination.Done) {
            System.out.println("<terminated since done with testing>");
        } else if(ts.getTermination() == Termination.User) {
            System.out.println("<terminated by user>");
            // A user stop prints the collected errors only if there are any, while an error
            // termination prints the heading even when the buffer is empty.
            if(errors.length() != 0) {
                System.out.println("Error messages:");
                System.out.println(errors);
                errors.setLength(0);
            }
        } else if(ts.getTermination() == Termination.Error) {
            System.out.println("<terminated because of errors>");
            System.out.println("Error messages:");
            System.out.println(errors);
            errors.setLength(0);
        } else if(ts.getTermination() == Termination.Failure){
            System.out.println("<terminated because of test case failure>");
        } else {
            System.out.println("<terminated by unknown reason>");
        }

        // Successes are derived rather than counted: with 10 tests done and 3 failures this prints
        // successes: 7.
        System.out.println("tests: " + ts.getTestsDone() + "/" + ts.getTestAmount() + ", "
                + "successes: " + (ts.getTestsDone() - ts.getTestFailures()) + ", "
                + "failures: " + ts.getTestFailures());
    }

    /**
     * Each result maps to four thresholds, for header, explanation, expected output and program
     * output. A success shows its header from verbosity 1 and everything at 4. A failure shows its
     * header from -3 and everything from 0. An error uses -4 for all parts, so it is shown in full
     * at every verbosity Testing accepts. Throws TestCaseNotRunException if the case was never
     * run.
     */
    synchronized void testCase(TestCase tc) throws TestCaseNotRunException {
        if (tc.getResult().equals(TestCase.Result.Success)) {
            testCaseDesc(tc, 1, 2, 3, 4);
        } else if (tc.getResult().equals(TestCase.Result.Failure)) {
            testCaseDesc(tc, -3, -2, -1, 0);
        } else if (tc.getResult().equals(TestCase.Result.Error)) {
            testCaseDesc(tc, -4, -4, -4, -4);
        }
    }

    /**
     * Case 12 gives "--- test case 12 " followed by dashes up to 80 characters.
     */
    private static String getTestCaseHeader(long number){
        StringBuffer b = new StringBuffer();
        b.append("--- test case ");
        b.append(number + " ");
        // pad the header to 80 characters
        while(b.length() < 80) {
            b.append('-');
        }
        return b.toString();
    }
    // a, b, c and d are the minimal verbosity levels for printing each part of the test case; a must be the smallest
    private void testCaseDesc(TestCase tc, int a, int b, int c, int d) throws TestCaseNotRunException {
        if (a > b || a > c || a > d) {
            throw new IllegalArgumentException("a must be smallest");
        }
        if(ts.verbosity >= a) {
            System.out.println(getTestCaseHeader(tc.getNumber()));
            System.out.println("Input description:");
            System.out.println(tc.getInputDescription() + "\n");
        }
        if (ts.verbosity >= b) {
            System.out.println("Explanation:");
            System.out.println(tc.getExplanation() + "\n");
        }
        if (ts.verbosity >= c) {
            System.out.println("Expected program output:");
            System.out.println(tc.getOutputDescription() + "\n");
        }
        if (ts.verbosity >= d) {
            clientOutput(tc);
            System.out.println("");
        }
        // The timer is reset only when the header was printed, so a suppressed report lets
        // periodic progress lines keep appearing.
        if (ts.verbosity >= a) {
            updatePeriodicTime();
            System.out.println("");
        }
    }
    /**
     * Walks the outputs in the map's iteration order and skips null entries. A return value is
     * shown when it is not null. Stdout or stderr is shown when captured and non-empty, or for the
     * key "main" even when empty.
     */
    private static void clientOutput(TestCase tc) throws TestCaseNotRunException {
        System.out.println("Output from calls to program code:");
        StringBuilder sb = new StringBuilder();
        Map<String, CallResult> output = tc.getOutput();
        if (output != null) {
            for (String key : output.keySet()) {
                CallResult cr = output.get(key);
                if(cr == null) {
                    continue;
                }
                Object r = cr.result;
                if (r != null) {
                    sb.append(key + " (return value):");
                    String ls = r.toString();
                    // Multi-line text starts on the line after its label, while single-line text
                    // follows the label directly.
                    if(ls.indexOf('\n') != -1) {
                        sb.append("\n");
                    }
                    sb.append(ls);
                    sb.append("\n");
                }
                ByteArrayOutputStream bos = cr.stdout;
                if(bos != null && (bos.size() != 0 || key.equals("main"))) {
                    sb.append(key + " (stdout):");
                    String ls = bos.toString();
                    if(ls.indexOf('\n') != -1) {
                        sb.append("\n");
                    }
                    sb.append(ls);
                    sb.append("\n");
                }
                bos = cr.stderr;
                if(bos != null && (bos.size() != 0 || key.equals("main"))){
                    sb.append(key + " (stderr):");
                    String ls = bos.toString();
                    if(ls.indexOf('\n') != -1) {
                        sb.append("\n");
                    }
                    sb.append(ls);
                    sb.append("\n");
                }
            }
        }
        // With nothing to show, blank lines are printed instead.
        if(sb.length() == 0) {
            System.out.println("\n");
        } else {
            System.out.println(sb);
        }
    }

    private void updatePeriodicTime() {
        last_time_printed = System.currentTimeMillis();
    }

    synchronized void periodic(long testsDone, long failures) {
        // -1 disables progress lines, and Testing rejects other values below 100.
        if(ts.output_delay == -1) {
            return;
        }
        long cur_time = System.currentTimeMillis();
        // The comparison is strict: with the last print at 1000 and a delay of 3000, a call at
        // 4000 prints nothing and a call at 4001 prints.
        if(last_time_printed + ts.output_delay < cur_time) {
            last_time_printed = cur_time;
            System.out.println(testsDone + "/" + ts.getTestAmount() + " tests done so far. "
                    + "successes: " + (testsDone - failures) + ", "
                    + "failures: " + failures + ".");
        }
    }
}
