/*
 * The view paints white with the prize text, then draws the grey layer bitmap on top until done.
 * onTouchEvent clears stroked paths out of the layer and marks which cell of a 10 by 10 grid each
 * touch point fell in. The server request starts on the first touch, and the drawing flag keeps
 * only one running at a time. checkDone runs both after touches and after the reply, since either
 * may come last. Once done, touches are ignored and the layer is no longer drawn.
 */
package com.elsavia.user.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.LuckData;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

/**
 * 刮刮卡: a grey layer over the prize text. The first touch draws today's prize through the server;
 * once half the card is scratched off and the prize is known, the layer goes and showRedBag.show()
 * lets the red packet appear.
 */
public class GuaGuaKa2 extends View {

	public interface showRedBag {
		void show();
	}

	/**
	 * Cells per side of the progress grid: 100 cells, of which 50 must be touched.
	 */
	private static final int GRID = 10;

	private showRedBag onShowRed;
	/**
	 * One flag per cell, indexed row * GRID + col; scratchedCount counts the true flags.
	 */
	private boolean[] scratched = new boolean[GRID * GRID];
	private int scratchedCount = 0;
	private Bitmap layer;
	private Canvas layerCanvas;
	private Path path = new Path();
	private Paint clearPaint = new Paint();
	private Paint textPaint = new Paint();
	private String text = "刮开涂层领红包";
	private LuckData prize;
	/**
	 * drawing is true while a luck-draw request is out; done ends scratching for good.
	 */
	private boolean drawing = false;
	private boolean done = false;

	public GuaGuaKa2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CLEAR makes the stroked path transparent in the layer, uncovering the text beneath.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setStyle(Paint.Style.STROKE);
		clearPaint.setStrokeWidth(40);
		clearPaint.setAntiAlias(true);
		textPaint.setColor(Color.RED);
		textPaint.setTextSize(40);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnShowRed(showRedBag onShowRed) {
		this.onShowRed = onShowRed;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A new size makes a new layer, grey again unless done, so earlier strokes vanish from the
		// bitmap while scratchedCount keeps its value.
		if (w > 0 && h > 0) {
			layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			layerCanvas = new Canvas(layer);
			layerCanvas.drawColor(done ? Color.TRANSPARENT : Color.GRAY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		canvas.drawText(text, getWidth() / 2, getHeight() / 2, textPaint);
		if (layer != null && !done) {
			canvas.drawBitmap(layer, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false before layout or after done lets the touch go elsewhere.
		if (done || getWidth() == 0 || getHeight() == 0) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			// Only a touch down with no prize and no request out asks the server; after a failed
			// request, the next touch down asks again.
			if (prize == null && !drawing) {
				luckDraw();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			path.lineTo(x, y);
			break;
		default:
			break;
		}
		if (layerCanvas != null) {
			// The whole path since the first touch is redrawn each time, so earlier strokes stay
			// cleared.
			layerCanvas.drawPath(path, clearPaint);
		}
		// Only the event's own point counts, clamped to the grid: with width 500, x = 250 gives
		// col 250 * 10 / 500 = 5, and x = 500 would give 10, clamped to 9.
		int col = Math.min(GRID - 1, Math.max(0, (int) (x * GRID / getWidth())));
		int row = Math.min(GRID - 1, Math.max(0, (int) (y * GRID / getHeight())));
		if (!scratched[row * GRID + col]) {
			scratched[row * GRID + col] = true;
			scratchedCount++;
		}
		// Checked after each touch, as the prize may already have arrived.
		checkDone();
		invalidate();
		return true;
	}

	/** 抽奖: the server draws today's prize; it is credited when the red packet is opened. */
	void luckDraw() {
		drawing = true;
		RequestParams params = new RequestParams();
		// The signed-in user's id goes as mallUserId, so SoftApplication.userInfo must be set
		// before the first touch.
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		LSSApp.postMethod(getContext(), "/API/Account/NewLuckDraw", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				drawing = false;
				Utils.showMsg(getContext(), "信息读取失败,稍后重试");
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				drawing = false;
				JsonResult<LuckData> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<LuckData>>() {
				});
				// A good reply stores the prize and checks at once, in case half the card is
				// already scratched.
				if (jsonResult != null && jsonResult.isSuccess() && jsonResult.getData() != null) {
					prize = jsonResult.getData();
					text = "恭喜您刮中一个红包";
					checkDone();
				} else if (jsonResult != null) {
					done = true;
					text = jsonResult.getMsg();
					Utils.showMsg(getContext(), jsonResult.getMsg());
				}
				invalidate();
			}
		});
	}

	void checkDone() {
		// Needs both the prize and at least half the cells, e.g. 50 of 100; done is set before the
		// callback, so show fires only once.
		if (!done && prize != null && scratchedCount * 2 >= GRID * GRID) {
			done = true;
			if (onShowRed != null) {
				onShowRed.show();
			}
		}
	}
}
