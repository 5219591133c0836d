/*
 * Parses the command line, checks each option's range, and loads the named test generator class
 * from the classpath. It builds the generator through a constructor taking String[], then runs the
 * cases either through SingleThreadedTesting or through MultiThreadedTesting. An invalid option or
 * a failed generator creation prints a message and returns before testing starts. Once the
 * generator exists, TestingState is built from the options and the generator skips the requested
 * number of cases. Intro, input watching, the run and outro then follow in that order on the
 * calling thread.
 */
package testing;

import com.martiansoftware.jsap.FlaggedOption;
import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * This is the main class called from jar from command line.
 * Parses arguments and sets up testing environment.
 */
public class Testing {

    static String version = "1.2.0";

    /**
     * @param args a vector of strings containing the arguments list. 
     */
    public static void main(String[] args) throws JSAPException {

        // Defaults are strings read by each option's parser, so max-test-cases defaults to
        // Long.MAX_VALUE and threads and verbosity default to 0. The generator arguments form one
        // unflagged string that is split later.
        SimpleJSAP jsap = new SimpleJSAP("java " + Testing.class.getSimpleName(), "Given a test generator "
                + "(and whatever arguments the generator requires), it will generate test cases and run them.",
                new Parameter[] {
            new Switch("version", '\0', "version", "Shows version."),
            new Switch("continue", 'c', null, "Does not stop at first test case failure."),
            new FlaggedOption("output-delay", JSAP.LONG_PARSER, "3000", JSAP.NOT_REQUIRED, 'd', null,
                "When nothing has been printed for a while, some statistics will be printed. "
                + "This sets the interval (in milliseconds) at which to print. "
                + "Must be >=100 or -1. Disabled if -1."),
            new FlaggedOption("max-test-cases", JSAP.LONGSIZE_PARSER, Long.toString(Long.MAX_VALUE), JSAP.NOT_REQUIRED, 'm', null,
                "Maximum amount of test cases to test. Must be >=0."),
            new FlaggedOption("skip", JSAP.LONGSIZE_PARSER, "0", JSAP.NOT_REQUIRED, 's', null,
                "Amount of tests cases to skip. Useful if continuing testing at some specific test case. Must be >=0."),
            new FlaggedOption("threads", JSAP.INTEGER_PARSER, "0", JSAP.NOT_REQUIRED, 't', null,
                "Set the number of threads used to run test cases. Enables concurrent testing when not 0. Must be >=-1. "
                + "If >0, then that number of threads is used. If -1, the number of threads is chosen based on the number of available processors."),
            new FlaggedOption("verbosity", JSAP.INTEGER_PARSER, "0", JSAP.NOT_REQUIRED, 'v', null,
                "Shows more information with higher numbers, and less with lower numbers. "
                + "Must be within [-4..4]. No output for failed test cases if -4. Full output for passed test cases if 4."),
            new UnflaggedOption("test-generator", JSAP.STRING_PARSER, JSAP.REQUIRED, "The class name of the test generator."),
            new UnflaggedOption("args", JSAP.STRING_PARSER, null, JSAP.NOT_REQUIRED, JSAP.NOT_GREEDY, "Arguments to the test generator constructor."),
        });

        JSAPResult result = jsap.parse(args);
        // JSAP prints usage or parse errors itself, and returning here avoids reading a result
        // that may lack required options.
        if(jsap.messagePrinted()) return;

        if(result.getBoolean("version")) {
            System.out.println(Testing.class.getSimpleName() + " Version: " + version);
            return;
        }
        
        boolean cont = result.getBoolean("continue");
        long od = result.getLong("output-delay");
        // For example, 50 and 0 are rejected, while -1 and 100 are accepted.
        if(od < 100 && od != -1) {
            System.err.println("output-delay must be an integer >=100 or -1, where -1 means no printing.");
            return;
        }
        long mtc = result.getLong("max-test-cases");
        if(mtc < 0) {
            System.err.println("max-test-cases must be a long >=0");
            return;
        }
        long skip = result.getLong("skip");
        if(skip < 0) {
            System.err.println("skip must be a long >=0");
            return;
        }
        int threads = result.getInt("threads");
        if(threads < -1) {
            System.err.println("threads must be an int >=-1");
            return;
        }
        // -1 is replaced here by the processor count, so only 0 selects single-threaded testing
        // below.
        if(threads == -1) {
            threads = Runtime.getRuntime().availableProcessors();
        }
        int verbosity = result.getInt("verbosity");
        if(verbosity < -4 || verbosity > 4) {
            System.err.println("verbosity must be an int in [-4..4]");
            return;
        }
        String test_generator_name = result.getString("test-generator");
        String test_generator_args = result.getString("args");
        String[] tca;
        if(test_generator_args == null) {
            tca = new String[0];
        } else {
            // Splitting on runs of whitespace turns "3  foo" into {"3", "foo"}, while a leading
            // space would give an empty first element.
            tca = test_generator_args.split("\\s+");
        }
        Class test_generator_class = null;
        try {
            test_generator_class = Reflect.loadClassFromClasspath(test_generator_name);
        } catch (MissingClassException e) {
            System.err.println("Could not find class \"" + test_generator_name + "\"");
            return;
        }
        // When createGenerator returns null, it has already printed why.
        TestCaseGenerator tcg = createGenerator(test_generator_class, tca);
        if(tcg == null) {
            return;
        }
        TestingState ts = new TestingState(cont, od, mtc, skip, threads, verbosity, tcg);
        // The generator skips its cases before testing begins, matching ResultWorker, which starts
        // its expected case number at ts.skip.
        if(skip > 0) {
            tcg.skip(skip);
        }
        Runnable runner;
        if(threads > 0) {
            // A generator without concurrency support ends the program here, with no fallback to
            // single-threaded testing.
            if(!tcg.concurrencySupported()) {
                System.err.println("Test case generator \"" + test_generator_name + "\" does not support concurrency.");
                return;
            }
            runner = new MultiThreadedTesting(ts);
        } else {
            runner = new SingleThreadedTesting(ts);
        }
        ts.print.intro();
        ts.watchInput();
        runner.run();
        ts.print.outro();
    }

    /**
     * Returns null if anything went wrong with the generator creation. Outputs any output generated by the constructor and the static initializer.
     */
    static TestCaseGenerator createGenerator(Class test_generator_class, String[] tca){
        Constructor tcg_constructor;
        try {
            // The generator class must declare a constructor with exactly one String[] parameter.
            tcg_constructor = Reflect.getConstructor(test_generator_class, new Class[]{ String[].class });
        } catch(MissingConstructorException e) {
            System.out.println("No constructor taking String[] found in the test generator class \"" + test_generator_class.getSimpleName() + "\".");
            return null;
        }
        TestCaseGenerator tcg = null;
        try {
            // The array is wrapped in an Object[] so the whole String[] is passed as the single
            // constructor argument rather than spread over parameters.
            CallResult cr = Reflect.instantiate(tcg_constructor, new Object[]{ tca });
            tcg = (TestCaseGenerator) cr.result;
            // The streams are null when they were not captured, so each is checked before the
            // constructor's output is echoed.
            if(cr.stdout != null && cr.stdout.size() != 0) {
                System.out.println(cr.stdout);
            }
            if(cr.stderr != null && cr.stderr.size() != 0) {
                System.err.println(cr.stderr);
            }
        } catch (ExceptionException e) {
            Throwable te = e.getCause();
            // An InvocationTargetException means the constructor itself threw, and its cause is
            // reported. Any other cause means the reflective call could not be made, and the
            // method falls through to return tcg, which is still null.
            if(te instanceof InvocationTargetException) {
                Throwable tee = te.getCause();
                System.out.println("Test generator constructor failed with " + tee);
                System.out.println(Util.createTrace(tee));
                return null;
            }
            System.out.println("Failed to instantiate the test generator. failed with " + te);
            System.out.println(Util.createTrace(te));
        } catch (OutputException e) {
            System.out.println("Failed to instantiate the test generator.");
            if(e.stdout != null && e.stdout.size() != 0) {
                System.out.println(e.stdout);
            }
            if(e.stderr != null && e.stderr.size() != 0) {
                System.err.println(e.stderr);
            }
        }
        return tcg;
    }
}
