/*
 * Shows a paged, pull-to-refresh list of the user's advertising tasks of type "2", ten per page.
 * pageNo and totalPage hold the last page the server reported, and each request asks for pageNo +
 * 1. isLoadData is set before a refresh or scroll load and cleared in both callbacks, so neither
 * starts while a load is pending. Pulling down resets the counters and reloads page 1, and
 * stopping a scroll near the end loads the next page. The inner adapter draws rows straight from
 * the shared list, and tapping a row opens IntegralDetailsActivity unless its TState is 1.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.IntegralData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class IntegralGZActivity extends BaseActivity {
	IntegralListAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * The first load from initView runs without setting this flag.
	 */
	boolean isLoadData = false;
	/**
	 * 0 means nothing has loaded yet, so the next request asks for page 1.
	 */
	int pageNo = 0;
	int totalPage = 0;
	List<IntegralData> list = new ArrayList<IntegralData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_new);
		initView();
	}

	public void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new IntegralListAdapter(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(itemClick);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and counters first makes the reload request page 1 and drops
				// the old rows from view right away.
				if (!isLoadData) {
					isLoadData = true;
					pageNo = 0;
					totalPage = 0;
					list.clear();
					adapter.notifyDataSetChanged();
					getData();
				}
			}
		});
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// Together the two tests pass whenever the last visible row is within ten of
					// the end: with 20 rows, a scroll that stops with row 10 or later visible
					// qualifies.
					if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
						// With page 2 of 3 loaded, page 3 is requested; once pageNo equals
						// totalPage no more loads start.
						if (pageNo < totalPage && !isLoadData) {
							isLoadData = true;
							getData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		getData();
	}

	public void getData() {
		RequestParams params = new RequestParams();
		params.put("mallUserId", String.valueOf(SoftApplication.userInfo.getID()));
		params.put("type", "2");
		params.put("currentPageIndex", String.valueOf(pageNo + 1));
		params.put("pageSize", "10");
		LSSApp.postMethod(this, "/API/Account/GetPromotionOfAdvertising", "订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler() {

			@Override
			public void onFailure(Throwable arg0, String result) {
				super.onFailure(arg0, result);
				isLoadData = false;
				listView.onRefreshComplete();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.v("订单列表", result);
				isLoadData = false;
				listView.onRefreshComplete();
				TypeToken<JsonResult<Page<IntegralData>>> typeToken = new TypeToken<JsonResult<Page<IntegralData>>>() {
				};
				JsonResult<Page<IntegralData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
					// The page counters come from the server's reply, not from the requested
					// index.
					pageNo = jsonResult.getData().getCurrentPageIndex();
					totalPage = jsonResult.getData().getTotalPageCount();
					// Page 1 clears the list again, so a reply to a first-page request replaces
					// the rows instead of adding to them.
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

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions from the inner list are one ahead of list indices, so position 1 maps to
			// the first entry.
			IntegralData data = list.get(position - 1);
			// Entries whose TState is 1 do nothing when tapped.
			if (data.getTState() != 1) {
				Intent intent = new Intent(IntegralGZActivity.this, IntegralDetailsActivity.class);
				// Read back as the "id" extra in IntegralDetailsActivity.
				intent.putExtra("id", data.getID());
				startActivity(intent);
			}
		}
	};

	class IntegralListAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		FinalBitmap finalBitmap;

		public IntegralListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			finalBitmap = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			// An empty list reports zero rows, so getView is never asked for an index the list
			// does not have.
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
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.adapter_integral_list_item, null);
				holder.img = (ImageView) convertView.findViewById(R.id.list_img);
				holder.text = (TextView) convertView.findViewById(R.id.list_text);
				holder.weizuan = (ImageView) convertView.findViewById(R.id.weizuan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows read the activity's list directly, so every change to it must be followed by
			// notifyDataSetChanged.
			IntegralData data = list.get(position);
			finalBitmap.display(holder.img, Utils.getPicURL(data.getLogoUrl()));
			holder.text.setText(data.getTContent());
			// Visibility is set in both branches because a recycled row may still carry the
			// previous entry's state.
			if (data.getIsRead() == 0) {// 还未阅读
				holder.weizuan.setVisibility(View.VISIBLE);
			} else {
				holder.weizuan.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView text;
			ImageView weizuan;
		}
	}
}
