/*
 * Lists recyclable item types, fetched ten per page from the goods list with type 2, lets the user
 * mark any of them, and opens a details screen for the marked ones. Selection lives in each
 * Details entry's onc flag. A row tap and the row's checkbox both toggle that flag on the same
 * shared list, and the adapter redraws the boxes from it. The button gathers the marked names into
 * one comma-separated string. Paging uses the inherited pageNo, totalPage and isLoadData fields,
 * and a pull-to-refresh reloads from page one, which replaces the entries and so drops any marks.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * 回收物品
 * 
 */
public class HuiShouActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private ListViewAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Shared with the adapter as its data, so changes here appear after notifyDataSetChanged.
	 */
	private List<Details> details = new ArrayList<Details>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huishouwupin);
		showBackBtn();
		setHeadTitle("回收物品");
		findViewById(R.id.btn_huis).setOnClickListener(this);

		adapter = new ListViewAdapter(this, details);
		listView = (PullToRefreshListView) findViewById(R.id.listviw);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position counts the pull-to-refresh header row, so it is shifted by one; the
				// checkbox handler in the adapter uses the adapter position directly.
				if (details.get(position-1).isOnc()) {
					details.get(position-1).setOnc(false);
				} else {
					details.get(position-1).setOnc(true);
				}
				adapter.notifyDataSetChanged();
			}
		});
		getMessage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_huis:
			// Joins every marked name with commas but keeps only the first marked entry's id. For
			// marked A (id 3) and B (id 7), names is "A,B" and id is "3".
			String names = "";
			String id = "";
			for (int i = 0; i < details.size(); i++) {
				if (details.get(i).isOnc()) {
					if (names.length() > 0){
						names += "," + details.get(i).getName();
					}else{
						names = details.get(i).getName();
						id = details.get(i).getID();
					}
				}
			}
			// With nothing marked the user gets a prompt and no navigation happens.
			if (names.length() == 0) {
				ToastUtil.showToast(this, "请选择要回收的类型");
			} else {
				startActivity(new Intent(this, HuiShouDetailsActivity.class)
						.putExtra("name", names).putExtra("id", id));
			}
			break;
		default:
			break;
		}
	}

	// 回收物品
	public void getMessage() {
		RequestParams params = new RequestParams();
		// Requests the page after pageNo, so pageNo 0 asks for page 1.
		params.put("currentPageIndex", pageNo + 1 + "");
		params.put("pageSize", "10");
		params.put("typeId","2");
		LSSApp.postMethod(this, "/API/Goods/GetGoodsList2", "信息读取中，请稍等.....",
				params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						// A failure still clears isLoadData and the spinner so another request can
						// start.
						isLoadData = false;
						listView.onRefreshComplete();
						Utils.showMsg(HuiShouActivity.this, "信息读取失败,稍后重试");
					}
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						isLoadData = false;
						listView.onRefreshComplete();
						TypeToken<JsonResult<Page<Details>>> typeToken = new TypeToken<JsonResult<Page<Details>>>() {
						};
						JsonResult<Page<Details>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						// Only a result of "ok" is treated as success. Other results show the
						// server message, and a reply that does not parse the failure text.
						if (jsonResult != null
								&& jsonResult.getResult().equals("ok")) {
							// An ok reply with no page changes nothing.
							if (!NullUtils.isNotNull(jsonResult.getData())) {
								return;
							}
							pageNo = jsonResult.getData().getCurrentPageIndex();
							totalPage = jsonResult.getData().getTotalPageCount();
							// Page 1 replaces the entries; later pages are appended.
							if (pageNo == 1) {
								details.clear();
							}
							if (NullUtils.isNotEmpty(jsonResult.getData()
									.getData())) {
								details.addAll(jsonResult.getData().getData());
							}
							adapter.notifyDataSetChanged();
						} else {
							Utils.showMsg(HuiShouActivity.this,
									jsonResult != null ? jsonResult.getMsg() : "信息读取失败,稍后重试");
						}
					}
		});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> listView) {
		// Resetting pageNo to 0 makes getMessage ask for page 1; the cleared entries take their
		// marks with them.
		if (!isLoadData) {
			isLoadData = true;
			pageNo = 0;
			totalPage = 0;
			details.clear();
			adapter.notifyDataSetChanged();
			getMessage();
		}
	}

	/**
	 * 滑动
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 滑动监听
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Loads the next page once the last visible row is within ten rows of the end, for
			// example 30 rows with a last visible position of 20 or more. It skips when all pages
			// are in or a request is pending.
			if (view.getLastVisiblePosition() >= view.getCount() - 2
					|| view.getLastVisiblePosition() >= view.getCount() - 10) {
				if (pageNo < totalPage && !isLoadData) {
					isLoadData = true;
					getMessage();
				}
			}
		}
	}

	/**
	 * One item type as read from the reply; onc is set only on the client, starts false, and marks
	 * the item as chosen.
	 */
	class Details {
		private String ID;
		private String pict;// 图片数据
		private String Picture;// 图片路径
		private String Name;// 名字
		private String State;
		private String Remark;// 标语
		private boolean onc = false;// 是否选中

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getPicture() {
			return Picture;
		}

		public void setPicture(String picture) {
			Picture = picture;
		}

		public String getState() {
			return State;
		}

		public void setState(String state) {
			State = state;
		}

		public String getRemark() {
			return Remark;
		}

		public void setRemark(String remark) {
			Remark = remark;
		}

		public boolean isOnc() {
			return onc;
		}

		public void setOnc(boolean onc) {
			this.onc = onc;
		}

		public String getPict() {
			return pict;
		}

		public void setPict(String pict) {
			this.pict = pict;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}
	}

	/**
	 * Binds Details rows to the item layout and shows their pictures through FinalBitmap.
	 */
	class ListViewAdapter extends BaseAdapterTool<Details> {

		FinalBitmap finalBitmap;

		public ListViewAdapter(Context mContext, List<Details> list) {
			super(mContext, list);

			finalBitmap = FinalBitmap.create(mContext);
		}

		@Override
		public int getContentView() {
			return R.layout.item_huishou_adapter;
		}

		@Override
		public void buildView(Context mContext, ViewHodlerTool holders,
				final int position, Details data) {

			// Loads the image from the URL that Utils.getPicURL builds from the Picture field.
			finalBitmap.display((ImageView) holders
					.getView(R.id.img_huishou_head),
					Utils.getPicURL(data.getPicture()));
			((TextView) holders.getView(R.id.tv_name)).setText(data.getName());
			((TextView) holders.getView(R.id.tv_tis)).setText(data.getRemark());
			// Setting the box in both cases keeps it matching onc, whatever the row showed before.
			if (data.isOnc()) {
				((CheckBox) holders.getView(R.id.cb)).setChecked(true);
			} else {
				((CheckBox) holders.getView(R.id.cb)).setChecked(false);
			}
			// Toggles the same Details object the activity reads, then redraws so the box shows
			// the new state.
			holders.getView(R.id.cb).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (details.get(position).isOnc()) {
						details.get(position).setOnc(false);
					} else {
						details.get(position).setOnc(true);
					}
					notifyDataSetChanged();
				}
			});
		}

	}
}
