// Stand-in for the Lab3Help helper library, which no package registry serves: a stop on a line,
// with the time it takes to get there from the line's stop before.
package Lab3Help;

public class BLineStop {
	private final String name;
	private final int time;

	public BLineStop(String name, int time) {
		this.name = name;
		this.time = time;
	}

	public String getName() { return name; }
	public int getTime() { return time; }
}
