/*
 * Graph states for a network read from files: each next moves the start node one stop along the
 * list and recomputes the cheapest paths from it.
 */
package lab3test;

import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.List;

/**
 * The network read from a stops file and a lines file. Each state starts at the next stop, so n
 * stops give n states.
 */
class FileGraphState extends GraphState {

	FileGraphState(List<BStop> stops, List<BLineTable> lines) {
		super(stops, lines);
	}

	@Override
	boolean next() {
		// From the initial start of -1 the first call picks node 0, and with no stops at all it
		// returns false at once.
		if(startNode()+1 >= amountOfNodes()) return false;
		setStart(startNode()+1);
		return true;
	}

	@Override
	public String toString() {
		return "Network of the stops and lines files: " + super.toString();
	}
}
