/*
 * Generates test graphs instead of reading them. Graphs of growing size are built one after
 * another, and for each size every node index in turn becomes the source. All destinations of one
 * graph are tested before the next graph is made. The class under test is named on the command
 * line, and an optional -r switch is passed to each generated graph as the weight-randomizing
 * flag.
 */
package lab3test;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import testing.NoInstanceException;
import testing.Util;

public class Lab3GenTest extends Lab3Test {

	private int nodes         = 1;
	/**
	 * -1 means no graph yet; the first call of next moves it to 0.
	 */
	private int src_ix        = -1;
	private final boolean randomize_weights;
	
	@Override
	public Lab3TestCase next() {
		Lab3TestCase ltc = super.next();
		if(ltc != null) return ltc;
		// Trace: starting from nodes 1 and src_ix -1, calls build (1,0), then (2,0), (2,1), (3,0)
		// and so on, up to sources 0 to 25 of a 26-node graph. After that, null ends the run.
		if(src_ix+1 < nodes) {
			GraphState gs = new GenGraphState(nodes, ++src_ix, randomize_weights);
			gs.next();
			setGS(gs);
			return next();
		} else {
			if(nodes < 26) {
				src_ix = 0;
				GraphState gs = new GenGraphState(++nodes, src_ix, randomize_weights);
				gs.next();
				setGS(gs);
				return next();
			} else {
				return null;
			}
		}
	}

	
	static String version = "1.1";

	/**
	 * Instantiate the test generator, given a command line.
	 */
	public Lab3GenTest(String []args) throws NoInstanceException {
		SimpleJSAP jsap = null;
		try {
			jsap = new SimpleJSAP( 
                                getClass().getSimpleName(),
				"Produce a test generator given a program to test.", 
				new Parameter[]{
					new Switch("version", '\0', "version", "Shows version."),
					new UnflaggedOption   ( "classname" , JSAP.STRING_PARSER, JSAP.REQUIRED, "Class of program to test."),
					new Switch("randomize", 'r', JSAP.NO_LONGFLAG, "Randomize weights a little."),
				});
		} catch (JSAPException e) {
			System.out.println("Parser library failed. trace:");
			System.out.println(Util.createTrace(e));		
			throw new NoInstanceException();
		}
		JSAPResult result = jsap.parse(args);
		// check whether the command line was valid (it's ok for no message
		// to be printed)
		if (jsap.messagePrinted()) {
			throw new NoInstanceException();
		}
		if (result.getBoolean("version")) {
			System.out.println(getClass().getSimpleName() + " Version: " + version);
			throw new NoInstanceException();
		}
		// fetch arguments
		String classname = result.getString("classname");
		this.randomize_weights = result.getBoolean("randomize");
		show_input_files = true;
		loadProgramCode(classname);
	}

	@Override
	public long getTestAmount() {
		// The count is not computed in advance, so the largest long is reported.
		return Long.MAX_VALUE;
	}
}
