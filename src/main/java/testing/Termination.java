/*
 * Reasons a run ends; TestingState keeps only the first one reported.
 */
package testing;

/**
 * Why a testing run ended.
 */
public enum Termination {
    Done, // every test case was run
    User, // a key was pressed
    Error, // the testing code failed, or a test case ended with an error
    Failure // a test case failed
}
