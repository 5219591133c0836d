// Stand-in for the Lab3Help helper library, which no package registry serves: a stop of a bus network.
package Lab3Help;

public class BStop {
	private final String name;
	private final int x;
	private final int y;

	public BStop(String name, int x, int y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public String getName() { return name; }
	public int getX() { return x; }
	public int getY() { return y; }
}
