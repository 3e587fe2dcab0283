/*
 * Lists the user's messages ten per page from /API/Account/GetAllMessage, filtered by the search
 * box text, and opens a detail screen for a tapped row. Loads start from onCreate, from each
 * search edit, from a pull-down refresh and from the list coming to rest near its end. All of them
 * go through initNet, which asks for page pageNo + 1. The server's reply sets pageNo and
 * totalPage; a reply for page 1 replaces the list, and later pages are appended. isLoadData is set
 * before refresh and scroll loads and cleared by both callbacks, so neither starts while such a
 * load runs.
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
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MyMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	MyAdapter						adapter;
	PullToRefreshListView			listView;
	EditText						sousuo;
	/**
	 * pageNo is the last page index the server reported, 0 before any reply; totalPage is that
	 * reply's page count.
	 */
	private boolean					isLoadData	= false;
	private int						pageNo		= 0, totalPage = 0;
	List<MessageData>				list		= new ArrayList<MessageData>();

	TextWatcher						watcher		= new TextWatcher() {

													@Override
													public void onTextChanged(CharSequence s, int start, int before, int count) {
													}

													@Override
													public void beforeTextChanged(CharSequence s, int start, int count, int after) {
													}

													// Every edit of the search box asks for the first page
													// of the box's current trimmed text as searchStr.
													@Override
													public void afterTextChanged(Editable s) {
														// isLoadData is left as it is here, and the old rows
														// stay until the reply reports page 1.
														pageNo = 0;
														initNet();
													}
												};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		showBackBtn();
		setHeadTitle("我的消息");
		sousuo = (EditText) findViewById(R.id.sousuo);
		sousuo.addTextChangedListener(watcher);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new MyAdapter(this);
		// Only pull-down refresh is enabled; further pages come from the scroll listener below.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoadData) {
					isLoadData = true;
					pageNo = 0;
					totalPage = 0;
					list.clear();
					adapter.notifyDataSetChanged();
					initNet();
				}
			}
		});
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 当不滚动时
					// The second test includes the first, so this fires once the last visible row
					// is within ten of the count, and only while the server has reported more
					// pages.
					if ((view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10)
							&& pageNo < totalPage
							&& !isLoadData) {
						isLoadData = true;
						initNet();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		initNet();
	}

	public void initNet() {
		final RequestParams params = new RequestParams();
		params.put("mallUserId", "" + SoftApplication.userInfo.getID());
		params.put("currentPageIndex", "" + (pageNo + 1));
		params.put("pageSize", "10");
		// The box is read when each request is built, so a load of a later page keeps the current
		// filter.
		params.put("searchStr", sousuo.getText().toString().trim());
		LSSApp.postMethod(MyMessageActivity.this, "/API/Account/GetAllMessage", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				isLoadData = false;
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				isLoadData = false;
				listView.onRefreshComplete();
				TypeToken<JsonResult<Page<MessageData>>> typeToken = new TypeToken<JsonResult<Page<MessageData>>>() {
				};
				JsonResult<Page<MessageData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
					// The server's numbers replace the local ones. A reply for page 2 of 5 lets
					// the next scroll ask for page 3, while page 5 of 5 stops further scroll
					// loads.
					pageNo = jsonResult.getData().getCurrentPageIndex();
					totalPage = jsonResult.getData().getTotalPageCount();
					if (pageNo == 1) {
						list.clear();
					}
					if (NullUtils.isNotEmpty(jsonResult.getData().getData())) {
						list.addAll(jsonResult.getData().getData());
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		Context			context;
		LayoutInflater	inflater;

		public MyAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null or empty list reports zero rows.
			return NullUtils.isNotEmpty(list) ? list.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return NullUtils.isNotEmpty(list) ? list.get(i) : null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View v, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder kept in their tag, so the three TextViews are
			// looked up only when a row is first inflated.
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.message_list_item, null);
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.time = (TextView) v.findViewById(R.id.time);
				holder.details = (TextView) v.findViewById(R.id.details);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			MessageData data = list.get(i);
			holder.title.setText(data.getTitle());
			// getSendTime returns numeric text, formatted as a date; no time or other text shows
			// nothing.
			holder.time.setText(DateUtil.dateLongFormatString(data.getSendTime(), "yyyy-MM-dd HH:mm:ss"));
			holder.details.setText(data.getContent());
			return v;
		}

		class ViewHolder {
			TextView	title;
			TextView	time;
			TextView	details;
		}
	}

	class MessageData implements Serializable {
		private int		ID;
		private String	Title;
		private String	Content;
		private String	SendTime;

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		public String getSendTime() {
			// Strips the "/Date(" and ")/" wrapper, so "/Date(123)/" becomes "123", and stores the
			// stripped text back into SendTime; a later call finds nothing left to strip and
			// returns the same text. When NullUtils.isEmpty holds, it returns an empty string
			// instead.
			if (NullUtils.isEmpty(SendTime))
				return "";
			SendTime = SendTime.replace("/Date(", "").replace(")/", "");
			return SendTime;
		}

		public void setSendTime(String sendTime) {
			SendTime = sendTime;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list reports positions one higher than indices into list, so a tap at position 1
		// maps to list.get(0).
		MessageData item = list.get(position - 1);
		Bundle bundle = new Bundle();
		// The whole MessageData goes to the detail screen under the key "data", which is why the
		// class is Serializable.
		bundle.putSerializable("data", item);
		startActivity(new Intent(this, MyMessageDetailsActivity.class).putExtras(bundle));
	}
}
