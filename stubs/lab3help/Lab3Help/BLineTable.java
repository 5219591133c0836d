// Stand-in for the Lab3Help helper library, which no package registry serves: a bus line, its stops
// in the order it runs.
package Lab3Help;

public class BLineTable {
	private final int lineNo;
	private final BLineStop []stops;

	public BLineTable(int lineNo, BLineStop []stops) {
		this.lineNo = lineNo;
		this.stops = stops;
	}

	public int getLineNo() { return lineNo; }
	public BLineStop[] getStops() { return stops; }
}
