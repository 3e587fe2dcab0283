/*
 * Shows one location on a Baidu map. onCreate reads the "zuobiao" string extra from the launching
 * intent. initView parses it as two comma-separated numbers, the first used as latitude and the
 * second as longitude, centres the map there at zoom 18 and places a marker on it. The MapView
 * lifecycle is forwarded from this activity's onResume, onPause and onDestroy, so initView must
 * have assigned mapView in onCreate before those run.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.elsavia.user.R;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

public class BdMapActivity extends BaseActivity {
	private MapView mapView;
	private BaiduMap bdMap;
	private String zuobiao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bd_map);
		setHeadTitle("配送员位置");
		showBackBtn();
		// Must be read before initView, which checks it for null and shows the error toast in that
		// case.
		zuobiao = getIntent().getStringExtra("zuobiao");
		initView();
	}

	private void initView() {
		mapView = (MapView) findViewById(R.id.mapview);
		// Only the map view's second child is checked, and it is hidden only when it is an image
		// or a zoom control.
		View child = mapView.getChildAt(1);

		if (child != null
				&& (child instanceof ImageView || child instanceof ZoomControls)) {
			child.setVisibility(View.INVISIBLE);
		}

		mapView.showZoomControls(false);
		bdMap = mapView.getMap();
		bdMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		bdMap.setTrafficEnabled(true);
		
		if (zuobiao == null) {
			ToastUtil.showToast(this,"位置有误！");
		} else {
			String[] parts = zuobiao.split(",");
			// "31.2,121.5" splits into two parts and is shown; "31.2" or "1,2,3" gives the error
			// toast and leaves the map at its default view.
			if (parts.length != 2) {
				ToastUtil.showToast(this,"位置有误！");
			} else {
				LatLng cenpt = new LatLng(Double.parseDouble(parts[0]),Double.parseDouble(parts[1]));
				MapStatus mMapStatus = new MapStatus.Builder()
						.target(cenpt)
						.zoom(18)
						.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				bdMap.setMapStatus(mMapStatusUpdate);
				LatLng point = new LatLng(Double.parseDouble(parts[0]),Double.parseDouble(parts[1]));
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding);
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap);
				bdMap.addOverlay(option);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the superclass teardown and the reference is dropped
		// afterwards.
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

}
