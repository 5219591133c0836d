/*
 * Computes reference answers for a bus network: the constructor turns stops and lines into a cost
 * matrix, setStart fills dist and prev from one node, and getPath, getPathLength and costOfPath
 * read those results. Subclasses decide which start nodes exist through next, which must be called
 * before any path query, since dist is null until then.
 */
package lab3test;

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reference answers for a bus network. Each stop is a node, and each line connects each of its
 * stops to the next one in the line's order, costing the later stop's time. A state has a start
 * node, and next moves to the next state.
 */
abstract class GraphState {

	/**
	 * Marks both a missing connection and an unreachable node; it is checked before any addition,
	 * so it is never summed.
	 */
	private static final int NONE = Integer.MAX_VALUE;

	private final List<BStop> stops;
	private final List<BLineTable> lines;
	private final Map<String,Integer> nodes = new HashMap<String,Integer>();
	// cost[i][j] is the cheapest connection from node i to node j, or NONE
	private final int [][]cost;

	private int start = -1;
	// cheapest cost from the start node (NONE when unreachable), and the node before on that path
	private int []dist;
	private int []prev;

	/**
	 * @throws IllegalArgumentException if a line names a stop that is not among the stops.
	 */
	GraphState(List<BStop> stops, List<BLineTable> lines) {
		this.stops = stops;
		this.lines = lines;
		// Indexes follow list order, so the first stop is node 0.
		for(BStop s : stops) nodes.put(s.getName(), nodes.size());
		cost = new int[stops.size()][stops.size()];
		for(int []row : cost) Arrays.fill(row, NONE);
		for(BLineTable l : lines) {
			BLineStop []ss = l.getStops();
			for(int i=1;i<ss.length;++i) {
				int from = node(ss[i-1].getName());
				int to = node(ss[i].getName());
				// Connections are one-way and join consecutive line stops only; if two lines both
				// link A to B, at 2 and at 3, the cost kept is 2.
				cost[from][to] = Math.min(cost[from][to], ss[i].getTime());
			}
		}
	}

	private int node(String name) {
		Integer n = nodes.get(name);
		if(n == null) throw new IllegalArgumentException("Line stop \"" + name + "\" is not a stop.");
		return n;
	}

	/**
	 * Moves to the next state.
	 * @return false when there is no next state.
	 */
	abstract boolean next();

	int amountOfNodes() { return stops.size(); }

	String nodeName(int i) { return stops.get(i).getName(); }

	/** Negative until the first call to next. */
	int startNode() { return start; }

	/** The stops and lines that the program's constructor is given. */
	Pair<List<BStop>,List<BLineTable>> createGraphDescription() {
		// These are fresh lists, so changes to them leave this state's lists alone, but the stop
		// and line objects are shared.
		return new Pair<List<BStop>,List<BLineTable>>(new ArrayList<BStop>(stops), new ArrayList<BLineTable>(lines));
	}

	/**
	 * Makes s the start node and finds the cheapest paths from it (Dijkstra's algorithm).
	 */
	protected void setStart(int s) {
		start = s;
		int n = amountOfNodes();
		dist = new int[n];
		prev = new int[n];
		Arrays.fill(dist, NONE);
		boolean []visited = new boolean[n];
		dist[s] = 0;
		while(true) {
			int u = -1;
			// A linear scan finds the nearest unvisited reachable node, O(n²) overall; on a tie
			// the lower index wins.
			for(int i=0;i<n;++i)
				if(!visited[i] && dist[i] != NONE && (u < 0 || dist[i] < dist[u])) u = i;
			// Ends when no reachable node is left, so unreachable ones keep NONE.
			if(u < 0) return;
			visited[u] = true;
			for(int v=0;v<n;++v) {
				// Strict < keeps the first path found when costs tie; prev[start] is never set or
				// read.
				if(cost[u][v] != NONE && dist[u] + cost[u][v] < dist[v]) {
					dist[v] = dist[u] + cost[u][v];
					prev[v] = u;
				}
			}
		}
	}

	/**
	 * @return the stop names of a cheapest path from the start node to dest, or an empty list when
	 *         dest can't be reached.
	 */
	List<String> getPath(int dest) {
		List<String> path = new ArrayList<String>();
		if(dist[dest] == NONE) return path;
		// Follows prev back to the start; when dest is the start the loop is skipped and the path
		// is that one stop.
		for(int v = dest; v != start; v = prev[v]) path.add(nodeName(v));
		path.add(nodeName(start));
		Collections.reverse(path);
		return path;
	}

	/**
	 * @return the cost of a cheapest path from the start node to dest, or -1 when dest can't be
	 *         reached.
	 */
	int getPathLength(int dest) {
		return dist[dest] == NONE ? -1 : dist[dest];
	}

	/**
	 * @return the cost of path along the network's connections, or -1 when it is empty, names
	 *         something that is not a stop, or takes a connection that does not exist.
	 */
	int costOfPath(List<String> path) {
		if(path.isEmpty()) return -1;
		int sum = 0;
		Integer from = nodes.get(path.get(0));
		for(String name : path.subList(1, path.size())) {
			Integer to = nodes.get(name);
			if(from == null || to == null || cost[from][to] == NONE) return -1;
			sum += cost[from][to];
			from = to;
		}
		// A lone stop costs 0, but a lone unknown name still gives -1 through this check.
		return from == null ? -1 : sum;
	}

	/** The first line of each input description. */
	@Override
	public String toString() {
		return amountOfNodes() + " stops, " + lines.size() + " lines\n";
	}
}
