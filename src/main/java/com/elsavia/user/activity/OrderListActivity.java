/*
 * Lists the user's orders page by page in a pull-to-refresh list and can play an order's voice
 * clip. The first load, a pull and a scroll-idle check near the end of the list all fetch through
 * getData. The isLoadData flag blocks overlapping requests and is cleared in both reply callbacks,
 * while pageNo and totalPage are taken from each reply. Item clicks open DdxqActivity with the
 * order ID. doPlay keeps at most one MediaPlayer, which is stopped on pause and released on
 * destroy.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.OrdersAdapter;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Order;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {
	
	private PullToRefreshListView lv_orders;
	private OrdersAdapter adapter;
	private MediaPlayer mediaPlayer;

	private List<Order> orders = new ArrayList<Order>();

	private boolean isLoadData = false; 	//是否正在加载数据
	/**
	 * Holds the page index the server last returned. A value of 0 means nothing has been loaded
	 * yet, and getData always asks for pageNo + 1.
	 */
	private int pageNo = 0;					//当前页数
	private int totalPage = 0; 				//总页数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		setHeadTitle("订单列表");
		showBackBtn();
		initView();
    }
	
	private void initView(){
		lv_orders = (PullToRefreshListView)findViewById(R.id.lv_list);
		adapter = new OrdersAdapter(this, orders);
		lv_orders.setMode(Mode.PULL_FROM_START);
		lv_orders.setAdapter(adapter);
		lv_orders.getRefreshableView().setOnItemClickListener(itemClick);
		
		lv_orders.setOnRefreshListener(new OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing the list and notifying before the request empties the screen right
				// away. Resetting both counters makes the next reply's page 1 the new start.
				if(!isLoadData){	//是否正在加载中，如果没有则重新更新订单列表
					isLoadData = true;
					pageNo = 0;
					totalPage = 0;
					orders.clear();
					adapter.notifyDataSetChanged();
					getData();
				}
			}
		});
		
		lv_orders.getRefreshableView().setOnScrollListener(new OnScrollListener(){

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The check runs only once scrolling stops. The second test (within 10 of the end)
				// covers the first, so the rule in effect is last visible position >= count - 10.
				// For example, with count 25 a load starts at position 15 or later, as long as
				// pageNo < totalPage and no load is running.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if((view.getLastVisiblePosition() >= view.getCount() - 2 || 
							view.getLastVisiblePosition() >= view.getCount() - 10) && 
							pageNo < totalPage && !isLoadData){
						isLoadData = true;
						getData();
					}
				}
			}
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// This first load does not set isLoadData, so a pull during it is not blocked by the flag.
		getData();
	}

	private void getData(){
		RequestParams params = new RequestParams();
		params.put("mallUserId", SoftApplication.userInfo.getID() + "");
		// Server pages start at 1, so pageNo 0 requests page 1 and pageNo 3 requests page 4.
		params.put("currentPageIndex", (pageNo+1) + "");
		LSSApp.postMethod(this, Constants.URL.GET_ORDER_LIST, "订单数据加载中，请稍等......", params, new LSSJsonHttpResponseHandler(){
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// Clearing the flag and stopping the refresh indicator on failure lets a later
				// pull or scroll try again.
				isLoadData = false;
				lv_orders.onRefreshComplete();
			}
			
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.v("订单列表", result);
				isLoadData = false;
				lv_orders.onRefreshComplete();
				TypeToken<JsonResult<Page<Order>>> typeToken = new TypeToken<JsonResult<Page<Order>>>(){};
				JsonResult<Page<Order>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if(jsonResult != null && jsonResult.isSuccess()){
					if(NullUtils.isNotNull(jsonResult.getData())){
						// The paging state comes from the server's reply rather than a local
						// increment. A next-page load therefore continues from whatever page index
						// the server reports.
						pageNo = jsonResult.getData().getCurrentPageIndex();
						totalPage = jsonResult.getData().getTotalPageCount();
						// A page-1 reply replaces the list, so a first page is never appended onto
						// old rows.
						if(pageNo == 1){
							orders.clear();
						}
						if(NullUtils.isNotEmpty(jsonResult.getData().getData())){ //如果订单列表不为空，则加载数据
							orders.addAll(jsonResult.getData().getData());
						}
						adapter.notifyDataSetChanged();
					}
					
					// The empty-content view is switched only for a successful reply. After a
					// failure it keeps its previous state.
					if(orders.size() > 0){
						findViewById(R.id.content_none).setVisibility(View.GONE);
					}else{
						findViewById(R.id.content_none).setVisibility(View.VISIBLE);
					}
					
				}
			}
		});
	}
	
	/**
	 * 列表项点击监听器
	 */
	OnItemClickListener itemClick = new OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Click positions here are one ahead of indexes in orders, so position 1 maps to
			// orders.get(0).
			Order order = orders.get(position - 1);
			Intent intent = new Intent(OrderListActivity.this, DdxqActivity.class);
			intent.putExtra("ID", order.getID());
			startActivity(intent);
		}
		
	};
	
	/**
	 * 播放声音
	 */
	public void doPlay(View view){
		// The clicked view's tag holds, as text, the order's index into orders. Unlike item
		// clicks, no offset is applied here.
		int index = Integer.valueOf(view.getTag().toString());
		Order order = orders.get(index);
		// The clip plays only when IsYuYin equals 1 and YuYin is non-empty. The YuYin value is
		// turned into a full URL by Utils.getPicURL.
		if(order != null && order.getIsYuYin() == 1 && !NullUtils.isEmpty(order.getYuYin())){
			  // 初始化播放器   
	        try{   
	        	// Stops and frees the previous clip so only one plays at a time.
	        	if(mediaPlayer != null && mediaPlayer.isPlaying()){
	        		mediaPlayer.stop();
	        	}
	        	if(mediaPlayer != null){
	        		mediaPlayer.release();
	        	}
	            mediaPlayer = new MediaPlayer();   
	            mediaPlayer.setOnCompletionListener(new OnCompletionListener(){

					@Override
					public void onCompletion(MediaPlayer mp) {
					}
	            	
	            });
	            mediaPlayer.setOnErrorListener(new OnErrorListener(){

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
				        // Returning false means MediaPlayer also calls the completion listener
				        // after an error.
				        return false;   
					}
	            	
	            });
	            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);   
	            mediaPlayer.setDataSource(Utils.getPicURL(order.getYuYin()));   
	            // Prepares off the main thread and starts once ready; an error is caught below or
	            // goes to the error listener, so a failed clip just does not play.
	            mediaPlayer.setOnPreparedListener(new OnPreparedListener(){

					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}

	            });
	            mediaPlayer.prepareAsync();   
	        }catch (Exception e){   
	            e.printStackTrace();   
	        }   
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// This only stops playback. The player is kept until the next doPlay call or onDestroy
		// releases it.
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
    		mediaPlayer.stop();
    	}
	}

	@Override
	public void onDestroy() {
		// Frees the last clip's player with the screen.
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
