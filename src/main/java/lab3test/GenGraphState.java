/*
 * Builds a small lettered network from a size, with optional random hop times, and offers one
 * state starting at the given source. The static helpers run before the superclass constructor,
 * and one Random serves all three lines.
 */
package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A generated network of up to 26 stops named A, B, C, ... with one state, starting at the source.
 * Line 1 runs through every stop in order, each hop costing 2. Line 2 runs through every other
 * stop, each hop costing 5, more than the two hops of line 1 it passes over, so the path with the
 * fewest stops is not always the cheapest. Line 3 runs from the last stop back to the middle one,
 * so a stop before both the source and the middle one can't be reached. Randomized times vary by
 * up to 1.
 */
class GenGraphState extends GraphState {

	/**
	 * Must be below the number of stops, as setStart indexes arrays with it.
	 */
	private final int source;
	private final boolean randomize;

	GenGraphState(int nodes, int source, boolean randomize) {
		super(createStops(nodes), createLines(nodes, randomize ? new Random() : null));
		this.source = source;
		this.randomize = randomize;
	}

	private static String name(int i) {
		return String.valueOf((char)('A' + i));
	}

	private static int time(int time, Random random) {
		// nextInt(2) yields 0 or 1, so a base time of 5 becomes 5 or 6.
		return random == null ? time : time + random.nextInt(2);
	}

	private static List<BStop> createStops(int nodes) {
		List<BStop> stops = new ArrayList<BStop>();
		for(int i=0;i<nodes;++i) stops.add(new BStop(name(i), i, i % 2));
		return stops;
	}

	private static List<BLineTable> createLines(int nodes, Random random) {
		List<BLineTable> lines = new ArrayList<BLineTable>();
		lines.add(createLine(1, nodes, 1, 2, random));
		lines.add(createLine(2, nodes, 2, 5, random));
		if(nodes > 2) {
			lines.add(new BLineTable(3, new BLineStop[]{
				new BLineStop(name(nodes-1), 0), new BLineStop(name(nodes/2), time(2, random)) }));
		}
		return lines;
	}

	private static BLineTable createLine(int lineNo, int nodes, int step, int time, Random random) {
		List<BLineStop> stops = new ArrayList<BLineStop>();
		// The first stop gets time 0; step 2 over 5 stops gives A, C, E.
		for(int i=0;i<nodes;i+=step) stops.add(new BLineStop(name(i), i == 0 ? 0 : time(time, random)));
		return new BLineTable(lineNo, stops.toArray(new BLineStop[0]));
	}

	@Override
	boolean next() {
		// A start that is already set means the one state is used up, so the second call returns
		// false.
		if(startNode() >= 0) return false;
		setStart(source);
		return true;
	}

	@Override
	public String toString() {
		return "Generated network" + (randomize ? " with randomized times" : "") + ": " + super.toString();
	}
}
