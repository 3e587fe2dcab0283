// Stand-in for the Baidu map SDK's OverlayOptions: what to add to a map with BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
