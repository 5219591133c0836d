/*
 * Runs and describes one shortest-path test: a graph state with its start node, one destination,
 * and the stops and lines passed to the program's constructor. runTest builds the program object
 * through the generator if none was handed over. It then calls computePath with the start and
 * destination names, followed by getPath and getPathLength, storing each CallResult in outputs. It
 * fails with a reason in expl when the path is not an Iterator of names, does not start and end at
 * the right nodes, or differs in cost or reported length from the graph state's reference answer.
 */
package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import testing.CallResult;
import testing.ExceptionException;
import testing.Reflect;
import testing.TestCase;

class Lab3TestCase extends TestCase {

	final GraphState gs;
	// the program object; created lazily through the generator.
	Object po; 
	final int destination;
	// the lists needed for the constructor.
	final Pair<List<BStop>,List<BLineTable>> lists;
	boolean show_input_files; // do the lists need to be part of input description?
	
	final Lab3Test tgen;
	final Method m_computePath;
	final Method m_getPath;
	final Method m_getPathLength;
	
	public Lab3TestCase(long number, Lab3Test tgen, GraphState gs, 
			Object po, Method m_computePath, Method m_getPath, Method m_getPathLength, int destination,
			Pair<List<BStop>, List<BLineTable>> lists, boolean show_input_files) {
		super(number);
		this.tgen = tgen;
		this.gs = gs;
		this.po = po;
		this.m_computePath = m_computePath;
		this.m_getPath = m_getPath;
		this.m_getPathLength = m_getPathLength;
		this.destination = destination;
		this.lists = lists;
		this.show_input_files = show_input_files;
	}

	@Override
	public String getInputDescription() {
		StringBuilder sb = new StringBuilder();
		sb.append(gs.toString());
		sb.append("start node: " + gs.nodeName(gs.startNode()) + "\n");
		sb.append("destination node: " + gs.nodeName(destination) + "\n");
		if(show_input_files) {
			sb.append("Input file data (stops):\n");
			sb.append(showStops(lists.fst));
			sb.append("Input file data (lines):\n");
			sb.append(showLines(lists.snd));
		}
		return sb.toString();
	}
	
	static String showStops(List<BStop> ss) {
		String result = "";
		for(BStop s : ss) {
			result += s.getName() + " " + s.getX() + " " + s.getY() + "\n";
		}
		return result;
	}
	
	static String showLines(List<BLineTable> ls) {
		String result = "";
		for(BLineTable l : ls) {
			BLineStop []ss = l.getStops();
			result += l.getLineNo() + " " + ss.length + " " + ss[0].getName();
			for(int i=1;i<ss.length;++i) {
				result += " " + ss[i].getName() + " " + ss[i].getTime();
			}
			result += "\n";
		}
		return result;
	}

	@Override
	public String getOutputDescription() {
		StringBuilder sb = new StringBuilder();
		List r = gs.getPath(destination);
		// The expected answer is the graph state's reference path; a null path prints as (none).
		if(r==null) sb.append("(none)");
		else {
			sb.append(r.toString());
			sb.append(" with cost " + gs.getPathLength(destination));
		}
		return sb.toString();
	}

	static List<String> createPathList(Iterator it) {
		// Returns null both for a null iterator and for any non-String element, so one test in the
		// caller covers both cases.
		if(it==null) { return null; }
		ArrayList<String> path_list = new ArrayList<String>();
		while(it.hasNext()) {
			Object o = it.next();
			if(!(o instanceof String))
				return null;
			else path_list.add((String)o);
		}
		return path_list;
	}

	@Override
	public boolean runTest() throws ExceptionException {
		// A null po means the generator had no program object for this graph state when this case
		// was made. The generator keeps the new object, so cases created later for the same state
		// reuse it.
		if(po == null) { po = tgen.newProgramObject(); }
		// call computePath
		assert(destination >= 0 && destination < gs.amountOfNodes())
			: "destination is " + destination + " when amount of" +
			  " nodes in the graph is " + gs.amountOfNodes();
		assert( gs.startNode() >= 0 ) : "initial graph state. no test case yet";
		CallResult cr = Reflect.call(po, m_computePath, 
				new Object[]{gs.nodeName(gs.startNode()),gs.nodeName(destination)});
		outputs.put("computePath", cr);
		// call method getPath
		cr = Reflect.call(po, m_getPath, null);
		outputs.put("getPath", cr);
		// check result
		if(cr.result == null) {
			expl.append("\"getPath\" returned null\n");
			return false; 
		}
		if (!(cr.result instanceof Iterator)) {
			expl.append("\"getPath\" did not return an Iterator\n");
			return false;
		}
		// create list from iterator
		List<String> path_list = createPathList((Iterator)cr.result);
		if(path_list==null) {
			expl.append("Iterator from \"getPath\" returned non-String.\n"
					+ "Must iterate over node names.\n");
			return false;
		}
		// check if empty or contains correct source and destination nodes
		if(path_list.size() > 0 &&
				!gs.nodeName(gs.startNode()).equals(path_list.get(0))) {
			expl.append("First name returned by the iterator must be the source node\n");
			return false;
		}
		if(path_list.size() > 0 &&
				!gs.nodeName(destination).equals(path_list.get(path_list.size()-1))) {
			expl.append("Last name returned by the iterator must be the destination node\n");
			return false;
		}
		// call method getPathLength
		cr = Reflect.call(po, m_getPathLength);
		outputs.put("getPathLength", cr);
		// check result
		if(cr.result instanceof Integer) {
			int result = (Integer)cr.result;
			List r = gs.getPath(destination);
			assert(r!=null) : "error in reference implementation. path is null.";
			int opt_length = gs.getPathLength(destination);
			// Both checks apply only when the reference path is non-empty; with an empty reference
			// path, any returned path and length pass. For example, an optimum of 7 with a
			// returned path costing 9 fails here, even if getPathLength said 7.
			if(gs.costOfPath(path_list) != opt_length && r.size() != 0) {
				expl.append("Path is wrong (not correct length/cost).\n");
				expl.append("Computed path (cost " + gs.costOfPath(path_list) + "): " + path_list + "\n");
				return false;
			}
			if(result != opt_length && r.size() != 0) {
				expl.append("Path length (the cost) of a shortest path is wrong (i.e not optimal).\n");
				// A correct path with a wrong reported length gets this extra hint.
				if(gs.costOfPath(path_list) == opt_length)
					expl.append("..but computed path is a shortest path (" +
							path_list + ")\n");
				expl.append("Computed length: " + result + "\n");
				expl.append("Correct length: " + opt_length + "\n");
				return false;
			}
			return true;
		} else {
			expl.append("\"getPathLength\" did not return an int.\n");
			return false;
		}
	}
	

	// binary search for e in the sorted list a.
	private static <E extends Comparable<? super E>> boolean isMember(E e, List<E> a) {
		// On an empty list high is -1, so member returns false at once.
		return member(a, e, 0, a.size()-1);
	}

	private static <E extends Comparable<? super E>> boolean member(List<E> a, E element, int low, int high) {
		if(!(low <= high)) return false;
		// compute the midpoint
		int mid = (low+high) / 2;
		// Trace for c in [a, c, e]: mid 1 matches. For d: mid 1 is less, so low becomes 2; mid 2
		// is greater, so high becomes 1, the range is empty and false is returned.
		int c = element.compareTo(a.get(mid));
		if(c < 0) {
			// element is less, must be >= low
			return member(a, element, low, mid-1);
		} else if(c > 0) {
			// element is greater, must be <= high
			return member(a, element, mid+1, high);
		} else {
			// must be = a[mid]
			return true;
		}
	}
}
