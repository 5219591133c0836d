/*
 * Declares what a run pulls from a test generator: cases one at a time through next, their total,
 * whether threads may share them, and skip to start later. For example, from the initial number of
 * -1, skip(2) and then next gives case 2.
 */
package testing;

/**
 * Base of the test generators that Testing loads by name. A generator has a public constructor
 * taking String[] and makes its test cases one at a time.
 */
public abstract class TestCaseGenerator {

    /**
     * The number of the last test case made; the first case made gets number 0.
     */
    protected long number = -1;

    public TestCaseGenerator() { }

    /**
     * @return the next test case, or null when there are no more.
     */
    public abstract TestCase next();

    /**
     * @return how many test cases the generator makes in all.
     */
    public abstract long getTestAmount();

    /**
     * @return true if the test cases may run on several threads at once.
     */
    public abstract boolean concurrencySupported();

    /**
     * Passes over count test cases, so that the next one made is the one after them.
     */
    public abstract void skip(long count);
}
