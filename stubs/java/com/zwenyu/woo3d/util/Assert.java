// Stand-in for the woo3d game engine's assertions: they fail only while EngineConfig.debug is on.
package com.zwenyu.woo3d.util;

import com.zwenyu.woo3d.config.EngineConfig;

public class Assert {
	public static void notNull(Object o) {
		if (EngineConfig.debug && o == null) {
			throw new AssertionError("object is null");
		}
	}
}
