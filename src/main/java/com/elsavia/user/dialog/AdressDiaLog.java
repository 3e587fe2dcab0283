/*
 * Shows a string array as a drop-down list under a TextView, writes the tapped entry into that
 * TextView and closes. The constructor builds the list, its adapter and a focusable PopupWindow
 * half as wide as the screen. show() opens the popup and dims the activity window to 0.7 alpha.
 * The dismiss listener restores alpha 1.0 however the popup closes, whether by an item tap or
 * otherwise. The adapter, the click handler and the alpha helper share the array, the TextView and
 * the activity.
 */
package com.elsavia.user.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.util.ScreenUtils;

/**
 * 地址选择对话框
 *
 */
public class AdressDiaLog implements AdapterView.OnItemClickListener {
	private Activity activity;
	private PopupWindow popupWindow;
	private ListView listview;
	/**
	 * Entries shown one per row; also the source of the text copied into textView on a tap.
	 */
	private String[] add;
	private ListAdapter adapter;
	private LayoutInflater inflater;
	private LayoutInflater inflater2;
	private TextView textView;
	public AdressDiaLog(Activity context, String[] strings,TextView textview) {
		this.add=strings;
		this.textView=textview;
		this.activity = context;
		this.inflater = LayoutInflater.from(context);
		this.inflater2 = LayoutInflater.from(context);
		View contentView = inflater2.inflate(R.layout.dialog_adress, null);
		listview = (ListView) contentView.findViewById(R.id.listview);
		adapter = new ListAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// Width is half of what ScreenUtils reports, so 1080 gives 540; the final true makes the
		// popup focusable.
		popupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(context)/2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置弹出窗体可点击
		popupWindow.setTouchable(true);
		// A background drawable lets touches outside the popup dismiss it on platform versions
		// that need one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 监听关闭的方法
		popupWindow.setOnDismissListener(new poponDismissListener());
	}

	public void show() {// 展开
		popupWindow.showAsDropDown(textView, 0, 0);
		backgroundAlpha(0.7f);
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window, so every view of the activity fades
		// together; 1.0 is fully opaque.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}
	private class ListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return add.length;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv_content;
			// A new row keeps its TextView as the tag, so a recycled row skips findViewById.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_adress, null);
				tv_content=(TextView)convertView.findViewById(R.id.tv_content);
				convertView.setTag(tv_content);
			}else {
				tv_content=(TextView)convertView.getTag();
			}
			// Concatenating "" turns a null entry into the text "null" instead of passing null to
			// setText.
			tv_content.setText(add[position] + "");
			return convertView;
		}	
	}
	/**
	 * 关闭时恢复背景透明度
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the tapped entry into the anchor TextView. Dismissing then fires the listener
		// that restores the window alpha.
		textView.setText(add[position]+"");
		popupWindow.dismiss();
	}

}
