package lab3test;

import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.List;

import testing.CallResult;
import testing.ExceptionException;
import testing.MissingClassException;
import testing.MissingConstructorException;
import testing.MissingMethodException;
import testing.NoInstanceException;
import testing.OutputException;
import testing.Reflect;
import testing.TestCaseGenerator;

/**
 * Holds the current graph state and reflective handles to the tested program. It yields one test
 * case per destination node of each state.
 */
abstract class Lab3Test extends TestCaseGenerator {

	public Lab3Test() { }

	// arguments
	private Pair<List<BStop>,List<BLineTable>> lists = null;

	// derived and determined at instantiation
	protected Class path_class;
	protected Constructor path_constr;
	protected Method m_computePath;
	protected Method m_getPath;
	protected Method m_getPathLength;
		
	// state
	protected GraphState gs = null;
	protected int destination = -1;
	private Object po;

	// should we show input files in input description?
	protected boolean show_input_files;
	
	/**
	 * Loads the class from the working directory and requires a (List, List) constructor,
	 * computePath(String,String), getPath() and getPathLength(). Any missing part prints a message
	 * and throws NoInstanceException.
	 */
	protected void loadProgramCode(String classname) throws NoInstanceException {
		// load program class
		try {
			path_class = Reflect.getInstance().loadClassFromWorkingDirectory(classname);
		} catch (MissingClassException e) {
			System.out.println("Class \"" + classname + "\" not found.");
			throw new NoInstanceException();
		} catch (MalformedURLException e) {
			System.out.println("Failed to create URL of current working directory.");
			throw new NoInstanceException();
		}
		// create constructor of program class.
		// the constructor takes a list of stops and a list of lines.
		try {
			path_constr = Reflect.getConstructor(path_class, List.class, List.class);
		} catch (MissingConstructorException e) {
			System.out.println("Constructor taking (<List<BStop>,List<BLineTable>) not found.");
			System.out.println("Construtors found:");
			for(Constructor c : path_class.getConstructors()) {
				System.out.println("   " + c);
			}
			throw new NoInstanceException();
		}
		// find reference to computePath
		try {
			m_computePath = Reflect.getMethod(path_class, "computePath", String.class, String.class);
		} catch (MissingMethodException e) {
			System.out.println("Method \"computePath(String,String)\" not found.");
			throw new NoInstanceException();
		}
		// find reference to getPath
		try {
			m_getPath = Reflect.getMethod(path_class, "getPath");
		} catch (MissingMethodException e) {
			System.out.println("Method \"getPath()\" not found.");
			throw new NoInstanceException();
		}
		// find reference to getPathLength
		try {
			m_getPathLength = Reflect.getMethod(path_class, "getPathLength");
		} catch (MissingMethodException e) {
			System.out.println("Method \"getPathLength()\" not found.");
			throw new NoInstanceException();
		}
		// done
	} 

	/** Only call from Lab3TestCase. */
	Object newProgramObject() throws ExceptionException {
		CallResult cr;
		// The constructor gets the lists of the current state. The result is cached in po, so
		// cases created afterwards on the same state reuse one program object.
		try { cr = Reflect.instantiate(path_constr, new Object[]{lists.fst,lists.snd}); }
		catch (OutputException e) {
			System.out.println("Got OutputException from program constructor!");
			throw new ExceptionException(e);
		}
		if(cr.stderr.size() != 0) {
			System.out.println("stderr from path constructor:");
			System.out.println(cr.stderr);
		}
		po = cr.result;
		return po;
	}

	@Override
	public Lab3TestCase next() {
		if(gs == null) return null;
		// we take care of all tests on the current gs, before moving on to the next one
		if(destination+1 < gs.amountOfNodes()) {
			destination++;
			number++;
			return new Lab3TestCase(number, this, gs, po, m_computePath, m_getPath, m_getPathLength, destination, lists, show_input_files);
		} else if(gs.next()) {
			// Rebuilds the lists and drops the program object, because a program built from the
			// previous description would answer for that graph.
			setGS(gs);
			destination = -1;
			return next();
		} else return null;
	}
	
	/**
	 * Set the state of the test generator to {@code gs}, starting again at its first destination.
	 * A null state makes next return null.
	 */
	protected void setGS(GraphState gs) {
		this.gs = gs;
		// Cleared so that the next run builds a program object for this state.
		po = null;
		destination = -1;
		if(gs == null) lists = null;
		else lists = gs.createGraphDescription();
	}

	@Override
	public boolean concurrencySupported() {
		// Cases share the generator's state and program object, so they must run one at a time and
		// in order.
		return false;
	}

	@Override
	public void skip(long count) {
		// Skipping has to replay next, because each case depends on the state left by the previous
		// one. Past the end, next just returns null.
		while(count > 0) { count--; next(); }
	}
}
