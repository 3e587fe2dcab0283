/*
 * Lists the current user's promotion messages of type "0" with pull-to-refresh and load-more.
 * getData requests page pageNo+1; its reply sets pageNo and totalPage from the server's page and
 * appends rows to the shared list that the adapter renders. A pull resets paging and empties the
 * list before fetching page 1. An idle scroll near the end fetches the next page while pageNo is
 * below totalPage. isLoadData stops the refresh and scroll paths from starting a second request
 * while one is still pending. Tapping a row opens IntegralDetailsActivity with that row's id.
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

public class IntegralNewActivity extends BaseActivity {
	
	PullToRefreshListView listView;
	IntegralListAdapter adapter;
	/**
	 * Set by the refresh and scroll paths before they call getData, and cleared by both response
	 * callbacks, so a failed request still lets later loads start.
	 */
	boolean isLoadData = false;		//是否在读取数据
	/**
	 * Holds the last page index the server reported; 0 means nothing is loaded yet, so the next
	 * request asks for page 1.
	 */
	int pageNo = 0;					//当前页数
	int totalPage = 0;				//总页数
	List<IntegralData> list = new ArrayList<IntegralData>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_new);
        initView();
    }
	//列表条目点击事件
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts one because this code treats list positions as running one ahead of the
			// data list: the first item arrives as position 1.
			IntegralData data = list.get(position-1);
			Intent i = new Intent(IntegralNewActivity.this, IntegralDetailsActivity.class);
			i.putExtra("id", data.getID());
			startActivity(i);
		}
	};
	//初始化视图
	public void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		adapter = new IntegralListAdapter(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(itemClick);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoadData) {
					isLoadData = true;
					// Resetting to 0 makes getData ask for page 1; clearing and notifying first
					// empties the screen while the new first page loads.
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
				// Loads only when scrolling stops with the last visible row within ten of the
				// view's count; for example, with a count of 25, any last visible position of 15
				// or more qualifies.
				if (scrollState == SCROLL_STATE_IDLE && ((view.getLastVisiblePosition() >= view.getCount() - 2) 
						|| (view.getLastVisiblePosition() >= view.getCount() - 10))) {
					// With pageNo 2 and totalPage 3, page 3 is requested; once pageNo equals
					// totalPage, no further page is fetched.
					if (pageNo < totalPage && !isLoadData) {
						isLoadData = true;
						getData();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		getData();
	}
	//读取数据
	public void getData() {
		RequestParams params = new RequestParams();
		// Assumes SoftApplication.userInfo is set, since a null there throws before the request is
		// sent; pages are ten rows each.
		params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		params.put("type", "0");
		params.put("currentPageIndex", (pageNo+1)+"");
        params.put("pageSize", "10");
		LSSApp.postMethod(IntegralNewActivity.this, "/API/Account/GetPromotionOfAdvertising","订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler(){
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				isLoadData = false;
				listView.onRefreshComplete();
			}
			@Override
			public void onSuccess(String arg0) {
				super.onSuccess(arg0);
				Log.v("订单列表", arg0);
				isLoadData = false;
				// The refresh indicator is stopped on both outcomes, before parsing, so a reply
				// that fails to parse still ends the spinner.
				listView.onRefreshComplete();
				TypeToken<JsonResult<Page<IntegralData>>> typeToken = new TypeToken<JsonResult<Page<IntegralData>>>(){
				};
				JsonResult<Page<IntegralData>> ret = JsonUtils.fromJson(arg0, typeToken);
				if(ret != null && ret.isSuccess() && NullUtils.isNotNull(ret.getData())) {
					// The page index the server returns replaces the local one, so paging follows
					// what the server actually sent. Page 1 replaces the list rather than adding
					// to it, so a repeated first page does not duplicate rows.
					pageNo = ret.getData().getCurrentPageIndex();
					totalPage = ret.getData().getTotalPageCount();
					if (pageNo == 1) 
						list.clear();
					if (NullUtils.isNotEmpty(ret.getData().getData())) 
						list.addAll(ret.getData().getData());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	//数据填充器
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
			// Reports zero rows while the list is empty, so nothing is drawn before the first page
			// arrives.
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
		class ViewHolder {
			ImageView img;
			TextView text;
			ImageView weizuan;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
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
			IntegralData data = list.get(position);
			finalBitmap.display(holder.img, Utils.getPicURL(data.getLogoUrl()));
			// After the text is set, isRead 0 (unread) shows the weizuan marker and any other
			// value hides it; both cases set visibility because a recycled row keeps the previous
			// item's state.
			holder.text.setText(data.getTContent());
			//0：表示未读 1 ：表示已读
			if (data.getIsRead() == 0) 
				holder.weizuan.setVisibility(View.VISIBLE);
			else
				holder.weizuan.setVisibility(View.GONE);
			return convertView;
		}
	}
}
