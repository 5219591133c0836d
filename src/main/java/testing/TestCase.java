package testing;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Class for running a test case.
 * Subclasses must implement protected boolean runTest().
 */
public abstract class TestCase implements Comparable<TestCase>{

    /**
     * The outcome of running a test case.
     */
    public static enum Result {
        Success, // the test case was succesful
        Failure, // test case has returned false, or the program code threw an exception
        Error // the test case code failed, or could not invoke the program code.
    }

    private long number;
    private Result result = null; // set by run
    /**
     * Filled by runTest and by the exception handlers in run; returned by getExplanation.
     */
    protected final StringBuilder expl = new StringBuilder();
    // output is either null, the program name maps to null, or it maps to a (not null and result) value
    protected final Map<String, CallResult> outputs = new HashMap<String, CallResult>();


    /**
     * Runs the test code.
     * @return true if the test case succeeded, false if it failed.
     * @throws ExceptionException this is thrown whenever the code to run it caused an exception. 
     */
    protected abstract boolean runTest() throws Exception;
    
    protected TestCase(long number) {
        this.number = number;
    }

    /**
     * Runs the testcase and sets the result. 
     */
    public void run() {
        try {
            if(runTest()) {
                this.result = Result.Success;
            } else {
                this.result = Result.Failure;
            }
        } catch(ExceptionException e) { // thrown from Reflect.java, wrapping the exception from the reflective call.
            Throwable te = e.getCause();
            // InvocationTargetException means the program code itself threw, which counts as a
            // failure of the program. Any other cause means the program code was never reached.
            if(te instanceof InvocationTargetException) {
                te = te.getCause();
                expl.append("Program code failed with: \"" + te + "\"\n");
                expl.append(Util.createTrace(te));
                result = Result.Failure;
            } else {
                // either the test case code does not match the API of the program code,
                //   or something is wrong in our code
                expl.append("Test case code failed to invoke program code. Failed with: \"" + te + "\"\n");
                expl.append(Util.createTrace(te));
                result = Result.Error;
            }
        } catch(Exception e) { // probably a bug in the test case code
            expl.append("Test case code failed with: \"" + e + "\"\n");
            expl.append(Util.createTrace(e));
            result = Result.Error;
        }
    }

    // getters
    
    /**
     * Each test case should have its own unique number. 
     * Test cases with "later" numbers are greater than earlier numbers. 
     */
    public final long getNumber(){
        return number;
    }

    /**
     * Compares instead of subtracting, so numbers far apart cannot overflow the int result. This
     * order drives the PriorityQueue in ResultWorker.
     */
    public int compareTo(TestCase tc) {
        long n1 = this.getNumber();
        long n2 = tc.getNumber();
        if(n1 < n2) {
            return -1;
        } else if(n1 == n2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * @return The result of the test case. Or crashes if the test case haven't been run.
     */
    public final Result getResult() throws TestCaseNotRunException {
        if(result == null) {throw new TestCaseNotRunException();}
        return result;
    }
    /**
     * @return A map to all outputs from user code 
     */
    public final Map<String,CallResult> getOutput() throws TestCaseNotRunException {
        if(result == null) {throw new TestCaseNotRunException();}
        return outputs;
    }
    /**
     * Should show which arguments was present when generating this test case.
     * @return A description of the input to the test code.
     */
    public abstract String getInputDescription();
    /**
     * @return A description of the expected outputs from running the test code.
     */
    public abstract String getOutputDescription();
    /**
     * @return The explanation collected while running the test case.
     */
    public final String getExplanation() throws TestCaseNotRunException {
        if(result == null) {throw new TestCaseNotRunException();}
        return expl.toString();
    }
}
