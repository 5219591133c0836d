/*
 * Immutable two-value holder whose fields are read directly as fst and snd.
 */
package lab3test;

class Pair<A,B> {
	final A fst;
	final B snd;

	Pair(A fst, B snd) {
		this.fst = fst;
		this.snd = snd;
	}
}
