// Stand-in for a user's program under test (a shortest-path program of its own, for the README's
// example and the tests). It stays out of the jar: a class there would shadow a user's class of
// the same name in the working directory.

import Lab3Help.BLineStop;
import Lab3Help.BLineTable;
import Lab3Help.BStop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Finds a cheapest path between two stops, where a line takes you from each of its stops to the
 * next one in the time given for that next stop.
 */
public class ShortestPath {

	// for each stop, the stops one hop away and the cheapest time to them
	private final Map<String, Map<String, Integer>> hops = new HashMap<>();
	private List<String> path = new ArrayList<>();
	private int length = -1;

	public ShortestPath(List<BStop> stops, List<BLineTable> lines) {
		for (BStop s : stops) hops.put(s.getName(), new HashMap<>());
		for (BLineTable l : lines) {
			BLineStop[] ss = l.getStops();
			for (int i = 1; i < ss.length; i++)
				hops.get(ss[i - 1].getName()).merge(ss[i].getName(), ss[i].getTime(), Math::min);
		}
	}

	public void computePath(String from, String to) {
		Map<String, Integer> best = new HashMap<>();
		Map<String, String> via = new HashMap<>();
		PriorityQueue<Object[]> queue = new PriorityQueue<>((a, b) -> (Integer) a[1] - (Integer) b[1]);
		best.put(from, 0);
		queue.add(new Object[] { from, 0 });
		while (!queue.isEmpty()) {
			Object[] e = queue.poll();
			String stop = (String) e[0];
			int time = (Integer) e[1];
			if (time > best.get(stop)) continue;
			for (Map.Entry<String, Integer> h : hops.get(stop).entrySet()) {
				Integer old = best.get(h.getKey());
				if (old == null || time + h.getValue() < old) {
					best.put(h.getKey(), time + h.getValue());
					via.put(h.getKey(), stop);
					queue.add(new Object[] { h.getKey(), time + h.getValue() });
				}
			}
		}
		path = new ArrayList<>();
		length = best.containsKey(to) ? best.get(to) : -1;
		if (length < 0) return;
		for (String s = to; s != null; s = via.get(s)) path.add(s);
		Collections.reverse(path);
	}

	public Iterator<String> getPath() {
		return path.iterator();
	}

	public int getPathLength() {
		return length;
	}
}
