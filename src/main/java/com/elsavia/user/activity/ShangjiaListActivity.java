/*
 * Shows a paged, searchable list of sellers for the province and city in MyData, loaded from the
 * server ten per page. searchSeller posts the search text and the page after pageNo. Its success
 * handler records the returned page and total, replaces the list on page 1 or appends otherwise,
 * and refreshes ShangjiaAdapter. Pull-down refresh, scrolling near the end and each edit of the
 * search field start requests; isLoadData and requestNo keep overlapping loads apart. Tapping a
 * seller saves its name, ID and phone in preferences, then either opens ShangpinListActivity or
 * returns result 20001, depending on the "sjList" extra.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.entity.Seller;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class ShangjiaListActivity extends BaseActivity {

	PullToRefreshListView listView;
	ShangjiaAdapter adapter;
	/**
	 * Backing data for the adapter. It is cleared on pull-down refresh and when a page-1 reply
	 * arrives, and is appended to for later pages.
	 */
	List<Seller> list = new ArrayList<Seller>();
	/**
	 * Blocks overlapping refresh and paging requests; onSuccess and onFailure of the newest
	 * request clear it.
	 */
	private boolean isLoadData = false;
	/** Counts the requests sent; replies to any but the newest are dropped. */
	private int requestNo = 0;
	/**
	 * Last page index the server returned, 0 before anything is loaded. Requests ask for pageNo +
	 * 1, so 0 asks for page 1.
	 */
	private int pageNo = 0;
	/**
	 * Total page count from the last reply. While it is 0, scrolling never requests another page.
	 */
	private int totalPage = 0;
	/**
	 * Taken from the "sjList" extra. With 0 a tap opens the goods list, with 1 a tap returns to
	 * the caller, and with any other value a tap does nothing.
	 */
	int state = 0;
	/**
	 * Scratch field shared by getView and the click handler; each overwrites it and reads it
	 * straight away.
	 */
	Seller data;
	EditText sousuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangjia_list);
		showBackBtn();
		setHeadTitle("商家列表");
		// The launching intent must carry extras. getInt returns 0 if "sjList" is absent, but
		// getExtras() itself must not be null.
		state = getIntent().getExtras().getInt("sjList");
		// initView must come first, because searchSeller reads the search field and its reply
		// handler uses listView and adapter.
		initView();
		searchSeller();

	}

	public void initView() {
		sousuo = (EditText) findViewById(R.id.sousuo);
		sousuo.addTextChangedListener(watcher);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new ShangjiaAdapter(this);
		// Only pull-down refresh is enabled; later pages come from the scroll listener instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(itemClick);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// While a load is running, the pull is ignored. Otherwise paging state and the
				// list are reset, so the reply starts a fresh list from page 1.
				if (!isLoadData) {
					isLoadData = true;
					pageNo = 0;
					totalPage = 0;
					list.clear();
					adapter.notifyDataSetChanged();
					searchSeller();
				}
			}
		});
		listView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// The second test covers the first, so loading
						// starts once the last visible row is within 10 of the end. For example,
						// with 31 rows it starts at position 21.
						if (scrollState == SCROLL_STATE_IDLE) {
							if ((view.getLastVisiblePosition() >= view
									.getCount() - 2)
									|| (view.getLastVisiblePosition() >= view
											.getCount() - 10)) {
								// This stops paging after the last page. For example, once page 3
								// of 3 has arrived, no request is sent.
								if (pageNo < totalPage) {
									if (!isLoadData) {
										isLoadData = true;
										searchSeller();
									}
								}
							}
						}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {

					}
				});
	}

	class ShangjiaAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		FinalBitmap finalBitmap;

		public ShangjiaAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.finalBitmap = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			// The adapter reads the activity's list directly; an empty list yields 0 rows.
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
			// Rows are inflated once and then reused through the ViewHolder stored in the view's
			// tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shangjia_list_item,
						null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.address = (TextView) convertView
						.findViewById(R.id.address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			data = list.get(position);
			finalBitmap.display(holder.img,
					Utils.getPicURL(data.getPicture()));
			holder.name.setText(data.getName());
			holder.phone.setText(data.getShouJiHao());
			// Area and address are joined with no separator; area "A" and address "B" show as
			// "AB".
			holder.address.setText(data.getArea() + data.getAddress());
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView name;
			TextView phone;
			TextView address;
		}
	}

	/**
	 * Builds the request from the trimmed search text and fixed values. For example, with pageNo 2
	 * it asks for page 3 with pageSize 10 and typeId "3".
	 */
	private void searchSeller() {
		RequestParams params = new RequestParams();
		params.put("typeId", "3");
		params.put("province", MyData.province);
		params.put("city", MyData.city);
		params.put("str", sousuo.getText().toString().trim());
		params.put("currentPageIndex", (pageNo + 1) + "");
		params.put("pageSize", "10");
		Toast.makeText(this, "省：" + MyData.province + "市" + MyData.city, Toast.LENGTH_LONG)
				.show();
		// Each request captures its own number, and its handler acts only if that number is still
		// the latest. If edits send requests 4 and 5 quickly, the reply to 4 is dropped.
		final int no = ++requestNo;
		LSSApp.postMethod(ShangjiaListActivity.this,
				"/API/SchoolApi/NewGetAllSellerByCityTwo", null, params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String msg) {
						super.onFailure(throwable, msg);
						if (no != requestNo)
							return;
						// The flag is cleared and the spinner stopped on failure too, so later
						// loads are not blocked.
						isLoadData = false;
						listView.onRefreshComplete();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						if (no != requestNo)
							return;
						isLoadData = false;
						listView.onRefreshComplete();
						System.out.println(response);
						TypeToken<JsonResult<Page<Seller>>> jsonType = new TypeToken<JsonResult<Page<Seller>>>() {
						};
						JsonResult<Page<Seller>> result = JsonUtils.fromJson(
								response, jsonType);
						if (result != null && result.isSuccess()) {
							if (NullUtils.isNotNull(result.getData())) {
								// The server's page index becomes pageNo, so the next scroll asks
								// for the page after it.
								pageNo = result.getData().getCurrentPageIndex();
								totalPage = result.getData()
										.getTotalPageCount();
								// A page-1 reply replaces the list, so a new search drops the
								// earlier results.
								if (pageNo == 1) {
									list.clear();
								}
								if (NullUtils.isNotEmpty(result.getData()
										.getData())) {
									list.addAll(result.getData().getData());
								}
								adapter.notifyDataSetChanged();
							}
						} else {
							// A null or unsuccessful result leaves the list unchanged and only
							// shows a centered toast.
							Toast toast = Toast.makeText(
									getApplicationContext(), "当前城市尚未开通业务",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// position is offset by the pull-to-refresh header row
			if (state == 0) {
				data = list.get(position - 1);
				intent.setClass(ShangjiaListActivity.this,
						ShangpinListActivity.class);
				intent.putExtra("spList", 0);
				// The tapped seller's name, ID and phone are saved under these keys before leaving
				// this screen.
				SharedPreferencesUtil.putValue(ShangjiaListActivity.this,
						"shangjiaName", data.getName());
				SharedPreferencesUtil.putValue(ShangjiaListActivity.this,
						"shangjiaID", data.getID());
				SharedPreferencesUtil.putValue(ShangjiaListActivity.this,
						"dianhua", data.getShouJiHao());
				startActivity(intent);
				finish();
			} else if (state == 1) {
				data = list.get(position - 1);
				SharedPreferencesUtil.putValue(ShangjiaListActivity.this,
						"shangjiaName", data.getName());
				SharedPreferencesUtil.putValue(ShangjiaListActivity.this,
						"shangjiaID", data.getID());
				SharedPreferencesUtil.putValue(ShangjiaListActivity.this,
						"dianhua", data.getShouJiHao());
				// The result intent is empty; the chosen seller goes through preferences, not the
				// intent.
				setResult(20001, intent);
				finish();
			}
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
			// a new search starts again from the first page
			pageNo = 0;
			totalPage = 0;
			// This runs on every edit without checking isLoadData; requestNo ensures only the
			// reply to the last edit is applied.
			searchSeller();
		}
	};
}
