/*
 * Makes Case objects one number at a time, up to amount, looking up each number's outcome in a map
 * filled from the arguments.
 */
package testing;

import java.util.HashMap;
import java.util.Map;

/**
 * A test generator for the tests, arguments "amount [f<number>|e<number>]...": cases 0 to amount-1,
 * which succeed but for those named to fail (f) or to end in an error (e). A case sleeps a little,
 * so that on several threads the cases finish out of order.
 */
public class Numbers extends TestCaseGenerator {
    private final long amount;
    private final Map<Long, Character> outcomes = new HashMap<>();

    public Numbers(String[] args) {
        amount = Long.parseLong(args[0]);
        for (int i = 1; i < args.length; i++) {
            // "f3" stores 3 → 'f'; a repeated number keeps its last letter.
            outcomes.put(Long.parseLong(args[i].substring(1)), args[i].charAt(0));
        }
    }

    @Override
    public TestCase next() {
        // With amount 3, cases 0, 1 and 2 are made, and the fourth call returns null.
        if (number + 1 >= amount) {
            return null;
        }
        number++;
        // Numbers not named get 's', which succeeds.
        return new Case(number, outcomes.getOrDefault(number, 's'));
    }

    @Override
    public long getTestAmount() {
        return amount;
    }

    @Override
    public boolean concurrencySupported() {
        return true;
    }

    @Override
    public void skip(long count) {
        // From -1, skip(2) gives number 1, so the next case is 2.
        number += count;
    }

    static class Case extends TestCase {
        private final char outcome;

        Case(long number, char outcome) {
            super(number);
            this.outcome = outcome;
        }

        @Override
        protected boolean runTest() throws Exception {
            // Sleeps 0 to 4 ms: case 1 sleeps 7 % 5 = 2 ms, case 2 sleeps 14 % 5 = 4 ms.
            Thread.sleep(getNumber() * 7 % 5);
            if (outcome == 'e') {
                throw new IllegalStateException("test case code fails");
            }
            return outcome != 'f';
        }

        @Override
        public String getInputDescription() {
            return "case " + getNumber();
        }

        @Override
        public String getOutputDescription() {
            return "success";
        }
    }
}
