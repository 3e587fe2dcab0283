// Stand-in for the Baidu map SDK's MapView: no map renderer; its one child (index 0) is a grey
// box listing the map's status and marker positions as text.
package com.baidu.mapapi.map;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private BaiduMap map;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		Surface surface = new Surface(context);
		map = new BaiduMap(surface);
		surface.map = map;
		addView(surface, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** This stand-in has no zoom controls to show or hide. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Empty, as is onPause; the Baidu SDK's MapView resumes and pauses its map rendering in these
	 * calls.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	/**
	 * Only the overlays are cleared; the SDK's onDestroy also frees the map itself.
	 */
	public void onDestroy() {
		map.clear();
	}

	private static class Surface extends View {
		BaiduMap map;
		private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Surface(Context context) {
			super(context);
			setBackgroundColor(0xFFDDDDDD);
			textPaint.setColor(0xFF555555);
			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
					context.getResources().getDisplayMetrics()));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (map == null) {
				return;
			}
			float line = textPaint.getTextSize() * 1.4f;
			float y = line;
			canvas.drawText("map " + map.getMapStatus(), line / 2, y, textPaint);
			List<Overlay> overlays = map.getOverlays();
			for (Overlay overlay : overlays) {
				if (overlay.getOptions() instanceof MarkerOptions) {
					LatLng p = ((MarkerOptions) overlay.getOptions()).getPosition();
					y += line;
					canvas.drawText("marker " + (p == null ? "-" : p.latitude + "," + p.longitude), line / 2, y, textPaint);
				}
			}
		}
	}
}
