package org.cocos2dx.cpp;

/**
 * The game's link to its server. AdView reads only whether the line has started.
 */
public class ServerLink {

	/**
	 * False until whoever links to the server sets it.
	 */
	public static boolean isStartLine = false;
}
