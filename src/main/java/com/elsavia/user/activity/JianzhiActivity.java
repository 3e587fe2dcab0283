/*
 * Lists part-time postings from /API/Account/GetAllPartTime, ten per page, filtered by the text in
 * the sousuo box. Tapping a posting opens JianzhiDetailsActivity with its DetailsUrl. initNet asks
 * for page pageNo + 1 using the current search text, and its success handler stores the returned
 * page index and page count and appends rows to list. Pulling down, scrolling near the end and
 * editing the search text all lead back to initNet. Pull and scroll go through the isLoadData
 * guard; search edits reset paging and call it directly. MyAdapter draws from the same list that
 * initNet fills.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class JianzhiActivity extends BaseActivity {
	EditText sousuo;
	PullToRefreshListView listView;
	MyAdapter adapter;
	/**
	 * Set by the pull and scroll listeners before they call initNet, and cleared in both of
	 * initNet's callbacks, so those two listeners never overlap.
	 */
	private boolean isLoadData = false;
	/**
	 * Last page index from the server, or 0 before any reply; initNet requests pageNo + 1.
	 */
	private int pageNo = 0;
	/**
	 * Page count from the last reply; scrolling loads more only while pageNo is below it.
	 */
	private int totalPage = 0;

	List<JianzhiData> list = new ArrayList<JianzhiData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianzhi);
		showBackBtn();
		setHeadTitle("兼职信息");
		sousuo = (EditText) findViewById(R.id.sousuo);
		sousuo.addTextChangedListener(watcher);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new MyAdapter(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(itemClick);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新
				if (!isLoadData) {
					isLoadData = true;
					pageNo = 0;
					totalPage = 0;
					// Emptying the rows before the reply means a failed refresh shows an empty
					// list.
					list.clear();
					adapter.notifyDataSetChanged();
					initNet();
				}
			}
		});
		listView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// 加载更多
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// The second condition covers the first, so a load is considered once
							// the list stops with its last visible row within ten of the end.
							if (view.getLastVisiblePosition() >= view.getCount() - 2
									|| view.getLastVisiblePosition() >= view
											.getCount() - 10) {
								if (pageNo < totalPage && !isLoadData) {
									isLoadData = true;
									initNet();
								}
							}
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
					}
				});
		initNet();
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			// Subtracts one to turn the ListView position into a list index, assuming one row sits
			// above the data.
			JianzhiData data = list.get(position - 1);
			Intent intent = new Intent(JianzhiActivity.this,
					JianzhiDetailsActivity.class);
			intent.putExtra("url", data.getDetailsUrl());
			startActivity(intent);
		}
	};
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// 新的搜索从第一页开始
			pageNo = 0;
			totalPage = 0;
			// Every edit sends a request without checking isLoadData, so replies can arrive out of
			// order; whichever reply for page 1 comes last decides the rows shown.
			initNet();
		}
	};

	public void initNet() {
		RequestParams params = new RequestParams();
		// With pageNo reset to 0, this sends currentPageIndex 1; after a reply for page 2 it sends
		// 3.
		params.put("currentPageIndex", (pageNo + 1) + "");
		params.put("pageSize", "10");
		// The search text is trimmed, so leading or trailing spaces don't change the query.
		params.put("searchStr", sousuo.getText().toString().trim());
		LSSApp.postMethod(this, "/API/Account/GetAllPartTime", "信息读取中，请稍等.....",
				params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						isLoadData = false;
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						// Cleared before parsing, so a reply that can't be parsed still allows the
						// next pull or scroll.
						isLoadData = false;
						listView.onRefreshComplete();
						TypeToken<JsonResult<Page<JianzhiData>>> typeToken = new TypeToken<JsonResult<Page<JianzhiData>>>() {
						};
						JsonResult<Page<JianzhiData>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null) {
							if (jsonResult.isSuccess()) {
								if (NullUtils.isNotNull(jsonResult.getData())) {
									// Paging follows the server's reply. A reply with
									// currentPageIndex 1 and totalPageCount 3 makes the next
									// scroll ask for page 2, and loading stops after page 3.
									pageNo = jsonResult.getData()
											.getCurrentPageIndex();
									totalPage = jsonResult.getData()
											.getTotalPageCount();
									// Page 1 replaces the rows, so a new search or refresh never
									// adds to stale results.
									if (pageNo == 1) {
										list.clear();
									}

									if (NullUtils.isNotEmpty(jsonResult
											.getData().getData())) {
										list.addAll(jsonResult.getData()
												.getData());
									}
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
				});
	}

	/**
	 * The shape Gson fills for each posting in the Page reply. Its capitalised field names are
	 * kept as they are, since they must match the JSON keys for Gson to fill them.
	 */
	class JianzhiData {
		private int ID;
		private String TypeName;
		private String PTitle;
		private String Billing;
		private String CheckWay;
		private int PState;
		private String TempStr;
		private String DetailsUrl;

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getTypeName() {
			return TypeName;
		}

		public void setTypeName(String typeName) {
			TypeName = typeName;
		}

		public String getPTitle() {
			return PTitle;
		}

		public void setPTitle(String pTitle) {
			PTitle = pTitle;
		}

		public String getBilling() {
			return Billing;
		}

		public void setBilling(String billing) {
			Billing = billing;
		}

		public String getCheckWay() {
			return CheckWay;
		}

		public void setCheckWay(String checkWay) {
			CheckWay = checkWay;
		}

		public int getPState() {
			return PState;
		}

		public void setPState(int pState) {
			PState = pState;
		}

		public String getTempStr() {
			return TempStr;
		}

		public void setTempStr(String tempStr) {
			TempStr = tempStr;
		}

		public String getDetailsUrl() {
			return DetailsUrl;
		}

		public void setDetailsUrl(String detailsUrl) {
			DetailsUrl = detailsUrl;
		}
	}

	String url = "";
	/**
	 * Holds the PState of the row being bound: 0 shows the lanyuan background and the 招聘中 label,
	 * and any other value shows huiyuan and 已结束.
	 */
	int state = 0;

	class MyAdapter extends BaseAdapter {
		Context context;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		LayoutInflater inflater;
		public JianzhiData data;

		@Override
		public int getCount() {
			return NullUtils.isNotEmpty(list) ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return NullUtils.isNotEmpty(list) ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.jianzhi_list_item, null);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled through ViewHolder, so every field and colour is set again on each
			// call.
			data = list.get(position);
			holder.type.setText(data.getTypeName());
			holder.title.setText(data.getPTitle());
			holder.content.setText(data.getBilling() + " " + data.getCheckWay());
			// The state view first gets TempStr, but the PState branch below always replaces that
			// text with a fixed label.
			holder.state.setText(data.getTempStr());
			holder.time.setText(data.getTempStr());
			url = data.getDetailsUrl();
			state = data.getPState();
			if (state == 0) {
				holder.type.setBackgroundResource(R.drawable.lanyuan);
				holder.state.setTextColor(getResources().getColor(
						R.color.btn_text_p));
				holder.state.setText("招聘中");
			} else {
				holder.type.setBackgroundResource(R.drawable.huiyuan);
				holder.state.setTextColor(getResources().getColor(
						R.color.btn_text_d));
				holder.state.setText("已结束");
			}
			return convertView;
		}

		class ViewHolder {
			TextView type;
			TextView title;
			TextView content;
			TextView state;
			TextView time;
		}
	}
}
