// Stand-in for the Baidu map SDK's Overlay: something added to a map, here holding its options.
package com.baidu.mapapi.map;

public class Overlay {
	private final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}

	public OverlayOptions getOptions() {
		return options;
	}
}
