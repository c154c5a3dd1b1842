package com.seldavik.cyt;

import org.junit.After;
import org.junit.Before;

import terminal.TerminalServer;

/** Base of the tests that run against the terminal-service replacement: a fresh server and app state for each test. */
public abstract class ServerTest {
	protected TerminalServer server;

	@Before
	public void startServer() throws Exception {
		AppTestSupport.resetSingletons();
		server = AppTestSupport.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
