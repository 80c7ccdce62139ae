// Stand-in for the woo3d game engine's configuration (the engine itself is not rebuilt here).
package com.zwenyu.woo3d.config;

public class EngineConfig {
	/** Debug checks (Assert) are on only while this is true. */
	public static boolean debug = false;
}
