package testing;

/**
 * Thrown by a test generator constructor that refuses to make a generator, after printing why.
 */
public class NoInstanceException extends Exception {
}
