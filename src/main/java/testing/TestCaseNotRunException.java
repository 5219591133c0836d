package testing;

/**
 * Thrown when the result of a test case is asked for before it has run.
 */
public class TestCaseNotRunException extends Exception {
}
