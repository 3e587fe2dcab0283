// Stand-in for the Baidu map SDK's BaiduMap: no map is rendered; it keeps the map type, traffic
// flag, status and overlays set on it, so they can be read back and shown by MapView.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.view.View;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final View surface;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private MapStatus mapStatus = new MapStatus.Builder().build();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	BaiduMap(View surface) {
		this.surface = surface;
	}

	public void setMapType(int type) {
		mapType = type;
		surface.invalidate();
	}

	public int getMapType() {
		return mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
		surface.invalidate();
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null && update.status != null) {
			mapStatus = update.status;
			surface.invalidate();
		}
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public Overlay addOverlay(OverlayOptions options) {
		if (options == null) {
			return null;
		}
		Overlay overlay = new Overlay(options);
		overlays.add(overlay);
		surface.invalidate();
		return overlay;
	}

	/** The overlays added so far, oldest first. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	/**
	 * Package-private here, so only MapView.onDestroy clears the overlays; Baidu's
	 * BaiduMap.clear() is public for apps to call.
	 */
	void clear() {
		overlays.clear();
		surface.invalidate();
	}
}
