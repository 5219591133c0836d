/*
 * Builds a test generator over one fixed graph read from files. The command line names the class
 * under test, a stops file and a lines file; these are read, turned into a graph state and
 * installed before the class's constructor and methods are looked up by reflection. Every failure
 * prints a reason and throws NoInstanceException, so no half-built generator is returned.
 */
package lab3test;

import Lab3Help.Lab3File;

import com.martiansoftware.jsap.JSAP;
import com.martiansoftware.jsap.JSAPException;
import com.martiansoftware.jsap.JSAPResult;
import com.martiansoftware.jsap.Parameter;
import com.martiansoftware.jsap.SimpleJSAP;
import com.martiansoftware.jsap.Switch;
import com.martiansoftware.jsap.UnflaggedOption;

import java.util.List;

import testing.NoInstanceException;
import testing.Util;

public class Lab3FileTest extends Lab3Test {

	static String version = "1.1";

	/**
	 * Instantiate the test generator, given a command line.
	 */
	public Lab3FileTest(String []args) throws NoInstanceException {
		SimpleJSAP jsap = null;
		try {
			jsap = new SimpleJSAP( 
                                getClass().getSimpleName(),
				"Produce a test generator given a program to test.", 
				new Parameter[]{
					new Switch("version", '\0', "version",
							"Shows version."),
					new UnflaggedOption   ( "classname" , JSAP.STRING_PARSER, JSAP.REQUIRED, "Class of program to test."),
					new UnflaggedOption   ( "stops"     , JSAP.STRING_PARSER, JSAP.REQUIRED, "Filename of file with stops."),
					new UnflaggedOption   ( "lines"     , JSAP.STRING_PARSER, JSAP.REQUIRED, "Filename of file with lines."),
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
			// A printed message means JSAP has already reported a problem with the arguments, so
			// construction stops.
			throw new NoInstanceException();
		}
		if (result.getBoolean("version")) {
			System.out.println(getClass().getSimpleName() + " Version: " + version);
			throw new NoInstanceException();
		}
		// fetch arguments
		String classname = result.getString("classname");
		String stopsFile = result.getString("stops");		
		String linesFile = result.getString("lines");
		// read files
		Lab3File lf = new Lab3File();
		try {
			List stops = lf.readStops(stopsFile);
			List lines = lf.readLines(linesFile);
			GraphState gs = new FileGraphState(stops,lines);
			// Advancing once sets a start node, which runTest asserts is non-negative.
			gs.next(); // all tests are done on the same file 
			setGS(gs);
		} catch(RuntimeException ex) {
			System.out.println("Call to readStops/readLines failed. Filenames are either in the wrong order or invalid, or the file data is invalid.");
			System.out.println(Util.createTrace(ex));
			throw new NoInstanceException();
		}
		loadProgramCode(classname);
		show_input_files = false;
	}
	
	@Override
	public long getTestAmount() {
		// One test for each ordered pair of nodes, so a graph of 4 nodes gives 16 tests.
		return gs.amountOfNodes()*gs.amountOfNodes();
	}
}
