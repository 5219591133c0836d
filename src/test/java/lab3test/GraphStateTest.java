/*
 * Checks the reference answers on the sample files and on generated networks: cheapest path over
 * fewest stops, unreachable stops, and costs of invalid paths.
 */
package lab3test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Lab3Help.Lab3File;

import java.util.List;

import org.junit.Test;

public class GraphStateTest {

	private static GraphState fileState() {
		Lab3File lf = new Lab3File();
		// The first next makes the first stop, Centrum, the start.
		GraphState gs = new FileGraphState(lf.readStops("stubs/program/stops.txt"), lf.readLines("stubs/program/lines.txt"));
		assertTrue(gs.next());
		return gs;
	}

	@Test
	public void referencePathIsTheCheapestNotTheShortest() {
		GraphState gs = fileState(); // from Centrum
		// Index 1 is Station; two hops costing 4 in all beat the direct connection at 5.
		assertEquals(List.of("Centrum", "Park", "Station"), gs.getPath(1));
		assertEquals(4, gs.getPathLength(1));
		assertEquals(5, gs.costOfPath(List.of("Centrum", "Station")));

		gs = new GenGraphState(3, 0, false);
		assertTrue(gs.next());
		assertFalse(gs.next());
		assertEquals(List.of("A", "B", "C"), gs.getPath(2));
		assertEquals(4, gs.getPathLength(2));
		assertEquals(5, gs.costOfPath(List.of("A", "C")));
	}

	@Test
	public void unreachableStopHasNoPath() {
		GraphState gs = fileState();
		assertTrue(gs.next()); // from Station, which no line leaves towards Centrum
		assertEquals(List.of(), gs.getPath(0));

		// Random times don't matter here: no line enters A, so from B it stays unreachable.
		gs = new GenGraphState(5, 1, true);
		gs.next();
		assertEquals(List.of(), gs.getPath(0));
	}

	@Test
	public void pathOverAMissingConnectionNeverCostsTheOptimum() {
		GraphState gs = fileState();
		assertEquals(-1, gs.costOfPath(List.of("Centrum", "Hamnen")));
		assertEquals(-1, gs.costOfPath(List.of("Centrum", "Nowhere")));
		assertEquals(-1, gs.costOfPath(List.of()));
		assertEquals(0, gs.costOfPath(List.of("Centrum")));
	}
}
