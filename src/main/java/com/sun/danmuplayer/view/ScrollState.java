package com.sun.danmuplayer.view;

public enum ScrollState {
	/** The scroll was stopped. */
	STOP,

	/** The finger is moving up. */
	UP, 
	
	/** The finger is moving down. */
	DOWN
}
