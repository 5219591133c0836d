// Stand-in for the Lab3Help helper library, which no package registry serves: reads the stops file
// and the lines file of a bus network.
package Lab3Help;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Lab3File {

	/**
	 * Reads a stops file: one stop a line, "name x y".
	 * @throws RuntimeException if the file can't be read or holds anything else.
	 */
	public List<BStop> readStops(String filename) {
		List<BStop> stops = new ArrayList<BStop>();
		for(String []t : read(filename)) {
			if(t.length != 3) throw new IllegalArgumentException(filename + ": a stop must be \"name x y\"");
			stops.add(new BStop(t[0], Integer.parseInt(t[1]), Integer.parseInt(t[2])));
		}
		return stops;
	}

	/**
	 * Reads a lines file: one line a line, "lineNo count firstStop stop2 time2 stop3 time3 ...".
	 * @throws RuntimeException if the file can't be read or holds anything else.
	 */
	public List<BLineTable> readLines(String filename) {
		List<BLineTable> lines = new ArrayList<BLineTable>();
		for(String []t : read(filename)) {
			int count = t.length < 2 ? 0 : Integer.parseInt(t[1]);
			if(count < 1 || t.length != 2*count + 1)
				throw new IllegalArgumentException(filename + ": a line must be \"lineNo count firstStop stop2 time2 ...\"");
			BLineStop []stops = new BLineStop[count];
			stops[0] = new BLineStop(t[2], 0);
			for(int i=1;i<count;++i) stops[i] = new BLineStop(t[2*i+1], Integer.parseInt(t[2*i+2]));
			lines.add(new BLineTable(Integer.parseInt(t[0]), stops));
		}
		return lines;
	}

	// the words of each line that is not blank
	private static List<String[]> read(String filename) {
		List<String[]> words = new ArrayList<String[]>();
		try {
			for(String line : Files.readAllLines(Paths.get(filename))) {
				if(!line.trim().isEmpty()) words.add(line.trim().split("\\s+"));
			}
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
		return words;
	}
}
