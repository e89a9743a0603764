package com.testin.agent;

/**
 * Testin's own handler, handed in by the app through CrashHandler.testinHandler. It takes a crash
 * over once the crash has been reported.
 */
public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
