/*
 * Builds a home-page section with four pages of goods in a ViewPager, plus a recommended-seller
 * list that lives in the host PagerActivity's layout. Each page's grid is filled by one POST to
 * the same goods endpoint, differing only by typeId 0 to 3, and the radio group switches pages.
 * The field where records the selected tab (1 to 4), so an asynchronous response resizes the pager
 * and the host layout only when its own tab is showing. Tapping a goods item fetches its details
 * and routes by tempTypeId to an order, mall-detail or product screen, or to login when no user is
 * signed in. The code needs PagerActivity.activity and PagerActivity.instance to be set before
 * this activity is created.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.BusinessRecAdapter;
import com.elsavia.user.adapter.MyPagerAdapter;
import com.elsavia.user.adapter.PageselectedAdapter;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.BusinessRecommendData;
import com.elsavia.user.entity.Goods;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.MallListData;
import com.elsavia.user.entity.Page;
import com.elsavia.user.entity.ProductdetailsData;
import com.elsavia.user.entity.RecommendCommodityData;
import com.elsavia.user.entity.SjxqRightList;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.ListViewUtility;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own radio group, so onCheckedChanged drives the page switch and the pager and
 * host resizing.
 */
public class PageSelected extends BaseGroupActivity implements RadioGroup.OnCheckedChangeListener{
	/**
	 * Static handle to the live instance: set in onCreate and cleared in onDestroy, so it is null
	 * outside that span.
	 */
	public static PageSelected activity=null;
	/**
	 * Each adapter wraps the list with the same number, so notifying it after appending to that
	 * list refreshes its grid.
	 */
	private PageselectedAdapter adapter1,adapter2,adapter3,adapter4;
	private MyPagerAdapter mpagerAdapter;
	/**
	 * Filled by init1 to init4 from the same views that initView also looks up as locals for the
	 * click listeners.
	 */
	private GridView gridView1,gridView2,gridView3,gridView4;
	/**
	 * The item most recently tapped in any of the four grids.
	 */
	RecommendCommodityData recdata;
	ProductdetailsData prodata;
	private View  view1,view2,view3,view4;
	private ViewPager pager;	
	private RadioButton selected; 
	private RadioGroup group;
	private RadioButton selling,discount,exchange;
	
	private int GoodsTypeId;
	/**
	 * Backing data for the four tabs, in tab order; the getData methods only ever append to these.
	 */
	private List<RecommendCommodityData> list1 = new ArrayList<RecommendCommodityData>();
	private List<RecommendCommodityData> list2 = new ArrayList<RecommendCommodityData>();
	private List<RecommendCommodityData> list3 = new ArrayList<RecommendCommodityData>();
	private List<RecommendCommodityData> list4 = new ArrayList<RecommendCommodityData>();

	
	/**
	 * Selected tab, 1-based: tab n shows pager page n-1. It starts at 1 to match setCurrentItem(0)
	 * in initView.
	 */
	private int where=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_selected);
		// The static handle is set before initView starts any request, so it is already non-null
		// when responses come back.
		activity=this; 
		initView();
	}
	void initView(){
	
		group = (RadioGroup) findViewById(R.id.rdgrop_page_recommend);
		group.setOnCheckedChangeListener(this);	
		pager=(ViewPager)findViewById(R.id.nomovepager);

		selling = (RadioButton) findViewById(R.id.rdbutton_page_selling);
		discount = (RadioButton) findViewById(R.id.rdbutton_page_discount);
		exchange = (RadioButton) findViewById(R.id.rdbutton_page_exchange);
		
		// The four pages inflate the same layout, so each grid must be found under its own page
		// view rather than through findViewById on the activity.
		view1=getLayoutInflater().inflate(R.layout.page_selected_gridview,null);
		view2=getLayoutInflater().inflate(R.layout.page_selected_gridview,null);
		view3=getLayoutInflater().inflate(R.layout.page_selected_gridview,null);
		view4=getLayoutInflater().inflate(R.layout.page_selected_gridview,null);

		mpagerAdapter=new MyPagerAdapter();
		
		// Pager page index follows insertion order: view1 is page 0 through view4 as page 3,
		// matching the radio cases in onCheckedChanged.
		mpagerAdapter.viewList.add(view1);
		mpagerAdapter.viewList.add(view2);
		mpagerAdapter.viewList.add(view3);
		mpagerAdapter.viewList.add(view4);
		
		GridView gridview1=(GridView) view1.findViewById(R.id.grid_page_selected);
		GridView gridview2=(GridView) view2.findViewById(R.id.grid_page_selected);
		GridView gridview3=(GridView) view3.findViewById(R.id.grid_page_selected);
		GridView gridview4=(GridView) view4.findViewById(R.id.grid_page_selected);
		
		gridview1.setOnItemClickListener(gridview1Click);
		gridview2.setOnItemClickListener(gridview2Click);
		gridview3.setOnItemClickListener(gridview3Click);
		gridview4.setOnItemClickListener(gridview4Click);

		pager.setAdapter(mpagerAdapter);
		
		// A limit of 4 covers the three other pages, so the ViewPager keeps all four grids alive
		// and does not recreate them when tabs switch.
		pager.setOffscreenPageLimit(4);
		
		pager.setCurrentItem(0);
		
		// Fires five requests that run at the same time; their responses may arrive in any order,
		// so each handler checks where on its own.
		init1();
		init2();
		init3();
		init4();
		initRecommend();
	}
	/*推荐商家：首页的推荐商家列表（PagerActivity的list_page_recommend）*/
	void initRecommend(){
		// Final so the click listener and the response handler share this list; the adapter reads
		// it directly, so it is refilled in place.
		final List<BusinessRecommendData> recList = new ArrayList<BusinessRecommendData>();
		final BusinessRecAdapter recAdapter = new BusinessRecAdapter(PageSelected.this, recList);
		// The list view belongs to PagerActivity's layout, so that activity must already have set
		// its content view.
		ListView recView = (ListView) PagerActivity.activity.findViewById(R.id.list_page_recommend);
		recView.setAdapter(recAdapter);
		recView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the host's left menu is open.
				if(PagerActivity.instance.mLeftMenu.isOpen==false){
					if(SoftApplication.userInfo==null){
						PageSelected.this.startActivity(new Intent(PageSelected.this, LoginActivity.class));
					}else{
						// The tapped seller's id, phone and name are stored under fixed preference
						// keys before SjxqActivity opens with typeId "1".
						SharedPreferencesUtil.putValue(PageSelected.this, "shangjiaID", recList.get(position).getID());
						SharedPreferencesUtil.putValue(PageSelected.this, "dianhua", recList.get(position).getShouJiHao());
						SharedPreferencesUtil.putValue(PageSelected.this, "shangjiaName", recList.get(position).getName());
						PageSelected.this.startActivity(new Intent(PageSelected.this, SjxqActivity.class).putExtra("typeId", "1"));
					}
				}
			}
		});
		RequestParams params = new RequestParams();
		params.put("typeId","1");
		params.put("cityName", PagerActivity.activity.pagecity);
		params.put("lngStr", MyData.longitude+"");
		params.put("latStr", MyData.latitude+"");
		// Asks for page 1 with 5 sellers.
		params.put("currentPageIndex","1");
		params.put("pageSize","5");
		LSSApp.postMethod(PageSelected.this, "/API/SchoolApi/NewGetAllSellerFour", "", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<Page<BusinessRecommendData>>> typeToken = new TypeToken<JsonResult<Page<BusinessRecommendData>>>() {};
						JsonResult<Page<BusinessRecommendData>> jsonResult = JsonUtils.fromJson(result, typeToken);
						// The list is replaced only on a successful, non-empty page; a failure or
						// an empty page leaves it as it was, empty after the first load.
						if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())
								&& NullUtils.isNotEmpty(jsonResult.getData().getData())) {
							recList.clear();
							recList.addAll(jsonResult.getData().getData());
							recAdapter.notifyDataSetChanged();
						}
					}
				});
	}
	/*精选商品*/
	void init1(){
		// The adapter is bound to the still-empty list before the fetch, so the response only
		// needs to append and notify.
		gridView1=(GridView)view1.findViewById(R.id.grid_page_selected);
		adapter1=new PageselectedAdapter(PageSelected.this, list1);
		gridView1.setAdapter(adapter1);
		getData1();
	}
	/*畅销商品*/
	void init2(){
		gridView2=(GridView)view2.findViewById(R.id.grid_page_selected);
		adapter2=new PageselectedAdapter(PageSelected.this, list2);
		gridView2.setAdapter(adapter2);
		getData2();
	}
	/*优惠商品*/
	void init3(){
		gridView3=(GridView)view3.findViewById(R.id.grid_page_selected);
		adapter3=new PageselectedAdapter(PageSelected.this, list3);
		gridView3.setAdapter(adapter3);
		getData3();
	}
	/*兑换商品*/
	void init4(){
		gridView4=(GridView)view4.findViewById(R.id.grid_page_selected);
		adapter4=new PageselectedAdapter(PageSelected.this, list4);
		gridView4.setAdapter(adapter4);
		getData4();
	}
	/*精选商品*/
	public void getData1(){
		// Requests tab 1 goods with typeId "0"; getData2 to getData4 send "1" to "3".
		RequestParams params = new RequestParams();
		params.put("cityName", MyData.city);
		params.put("lngStr", MyData.longitude+"");
		params.put("latStr", MyData.latitude+"");
		params.put("typeId","0");
	
		// A guest is sent as mallUserId "0"; otherwise the signed-in user's ID is sent as a
		// string.
		if(SoftApplication.userInfo==null){
			    params.put("mallUserId","0");
		}else{
			    params.put("mallUserId",SoftApplication.userInfo.getID()+"");
		}
		LSSApp.postMethod(PageSelected.this, "/API/Goods/GetHomePageGoodsList", "", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						ToastUtil.showToast(PageSelected.this, "精选商品加载失败");
						   
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						TypeToken<JsonResult<List<RecommendCommodityData>>> typeToken = new TypeToken<JsonResult<List<RecommendCommodityData>>>() {};
						// The result is a JsonResult whose data is a plain list, not a Page as in
						// initRecommend.
						JsonResult<List<RecommendCommodityData>> jsonResult = JsonUtils.fromJson(result, typeToken);

						if (jsonResult != null && jsonResult.isSuccess()) {
							if (NullUtils.isNotNull(jsonResult.getData())) {
								// Appends rather than replaces, so calling getData1 again would
								// show each item twice.
								list1.addAll(jsonResult.getData());
								adapter1.notifyDataSetChanged();
								
								// The grid is sized after notifyDataSetChanged, so the new item
								// count is used.
								ListViewUtility.setGridViewHeight(gridView1, 2);
								
								// Only resizes when tab 1 is showing; otherwise onCheckedChanged
								// sizes it on a later switch. Host height is pager height plus
								// radio group height, for example a 600 px grid and a 48 px group
								// give 648.
								if(where==1){
									pager.getLayoutParams().height=gridView1.getLayoutParams().height;
									PagerActivity.activity.layout.getLayoutParams().height=pager.getLayoutParams().height+group.getLayoutParams().height;    
								}
							}
						}
					
					}

				});
	}
	/*畅销商品*/
	public void getData2(){
		// Tab 2 loader (typeId "1"); it follows the same steps as getData1, with a resize guard of
		// where==2.
		RequestParams params = new RequestParams();
		params.put("cityName", MyData.city);
		params.put("lngStr", MyData.longitude+"");
		params.put("latStr", MyData.latitude+"");
		params.put("typeId","1");
	
		if(SoftApplication.userInfo==null){
			    params.put("mallUserId","0");
		}else{
			    params.put("mallUserId",SoftApplication.userInfo.getID()+"");
		}
		LSSApp.postMethod(PageSelected.this, "/API/Goods/GetHomePageGoodsList", "", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						ToastUtil.showToast(PageSelected.this, "畅销商品加载失败");
						   
					}
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						TypeToken<JsonResult<List<RecommendCommodityData>>> typeToken = new TypeToken<JsonResult<List<RecommendCommodityData>>>() {};
						JsonResult<List<RecommendCommodityData>> jsonResult = JsonUtils.fromJson(result, typeToken);

						if (jsonResult != null && jsonResult.isSuccess()) {
							if (NullUtils.isNotNull(jsonResult.getData())) {
								// Appends to list2; no paging or dedupe is applied.
								list2.addAll(jsonResult.getData());
								adapter2.notifyDataSetChanged();
								
								ListViewUtility.setGridViewHeight(gridView2, 2);
								if(where==2){
									pager.getLayoutParams().height=gridView2.getLayoutParams().height;
									PagerActivity.activity.layout.getLayoutParams().height=pager.getLayoutParams().height+group.getLayoutParams().height;    
								}
							}
						}

					
					}
				});
	}
	/*优惠商品*/
	public void getData3(){
		// Tab 3 loader (typeId "2"); it matches getData1 except for its list, grid, failure text
		// and the where==3 guard.
		RequestParams params = new RequestParams();
		params.put("cityName", MyData.city);
		params.put("lngStr", MyData.longitude+"");
		params.put("latStr", MyData.latitude+"");
		params.put("typeId","2");
	
		if(SoftApplication.userInfo==null){
			    params.put("mallUserId","0");
		}else{
			    params.put("mallUserId",SoftApplication.userInfo.getID()+"");
		}
		LSSApp.postMethod(PageSelected.this, "/API/Goods/GetHomePageGoodsList", "", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						ToastUtil.showToast(PageSelected.this, "优惠商品加载失败");
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						
						TypeToken<JsonResult<List<RecommendCommodityData>>> typeToken = new TypeToken<JsonResult<List<RecommendCommodityData>>>() {};
						JsonResult<List<RecommendCommodityData>> jsonResult = JsonUtils.fromJson(result, typeToken);

						if (jsonResult != null && jsonResult.isSuccess()) {
							if (NullUtils.isNotNull(jsonResult.getData())) {
								list3.addAll(jsonResult.getData());
								adapter3.notifyDataSetChanged();
								
								ListViewUtility.setGridViewHeight(gridView3, 2);
								// When tab 3 is not showing, the pager keeps its current height
								// until the user selects tab 3.
								if(where==3){
									pager.getLayoutParams().height=gridView3.getLayoutParams().height;
									PagerActivity.activity.layout.getLayoutParams().height=pager.getLayoutParams().height+group.getLayoutParams().height;    
								}
							}
						}

					
					}

				});
	}
	/*兑换商品*/
	public void getData4(){
		// Tab 4 loader (typeId "3"); it writes to list4 and resizes only when where is 4.
		RequestParams params = new RequestParams();
		params.put("cityName", MyData.city);
		params.put("lngStr", MyData.longitude+"");
		params.put("latStr", MyData.latitude+"");
		params.put("typeId","3");
	
		if(SoftApplication.userInfo==null){
			    params.put("mallUserId","0");
		}else{
			    params.put("mallUserId",SoftApplication.userInfo.getID()+"");
		}
		LSSApp.postMethod(PageSelected.this, "/API/Goods/GetHomePageGoodsList", "", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
						ToastUtil.showToast(PageSelected.this, "兑换商品加载失败");
						
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);

						TypeToken<JsonResult<List<RecommendCommodityData>>> typeToken = new TypeToken<JsonResult<List<RecommendCommodityData>>>() {};
						JsonResult<List<RecommendCommodityData>> jsonResult = JsonUtils.fromJson(result, typeToken);

						if (jsonResult != null && jsonResult.isSuccess()) {
							if (NullUtils.isNotNull(jsonResult.getData())) {
								list4.addAll(jsonResult.getData());
								adapter4.notifyDataSetChanged();
								
								ListViewUtility.setGridViewHeight(gridView4, 2);
								
								// The host layout's height is updated together with the pager's,
								// so the outer page grows or shrinks with the grid.
								if(where==4){
									pager.getLayoutParams().height=gridView4.getLayoutParams().height;
									PagerActivity.activity.layout.getLayoutParams().height=pager.getLayoutParams().height+group.getLayoutParams().height;    
								}
							}
						}
					
					}

				});
	}
	/*商品详情*/
	public void productdatails( final RecommendCommodityData datas){
		// Fetches one item's full details by its ID and chooses the next screen from the
		// response's tempTypeId, not from the tab it was tapped in.
		RequestParams params = new RequestParams();
		params.put("oneGoodsId",""+datas.getID());
		// Unlike the list loaders, this call passes a non-empty third argument instead of "".
		LSSApp.postMethod(PageSelected.this,"/API/Goods/GetOneGoodsDetails","兑换商品加载中，请稍等...", params,
				new LSSJsonHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable, String result) {
						// A failed detail request just returns: no message is shown and no screen
						// opens.
						super.onFailure(throwable, result);
			
						
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("商品详情", result);
						TypeToken<JsonResult<ProductdetailsData>> typeToken = new TypeToken<JsonResult<ProductdetailsData>>() {};
						JsonResult<ProductdetailsData> jsonResult = JsonUtils.fromJson(result, typeToken);
						// Nothing happens when the call fails, the data is null, or tempTypeId is
						// anything other than 1, 2 or 3.
						if (jsonResult != null && jsonResult.isSuccess()) {
							if (NullUtils.isNotNull(jsonResult.getData())) {
							// tempTypeId 3 opens CreateOrderActivity with a Goods extra built from
							// the detail fields; IDs are converted to strings for it.
							if(jsonResult.getData().getTempTypeId()==3){
								Intent intent = new Intent();
								// The sign-in check comes after the detail request, so a guest
								// still triggers a network call before being sent to
								// LoginActivity.
								if(SoftApplication.userInfo==null){
									intent.setClass(PageSelected.this, LoginActivity.class);
									PageSelected.this.startActivity(intent);
								}else{
									intent.setClass(PageSelected.this,CreateOrderActivity.class);
									Goods goods = new Goods();
									goods.setGoodsID(jsonResult.getData().getID()+"");
									goods.setGoodsName(jsonResult.getData().getName());
									goods.setGoodsPicture(jsonResult.getData().getPicture());
									goods.setNorm(jsonResult.getData().getNorm());
									goods.setSellerRetailPrice(jsonResult.getData().getSellerRetailPrice());
									goods.setSellerName(jsonResult.getData().getSerllerName());
									goods.setSellerId(jsonResult.getData().getSellerId()+"");
									// Besides the Goods extra, the order screen's seller and product
									// are also stored in shared preferences, with a starting quantity
									// of 1.
									SharedPreferencesUtil.putValue(PageSelected.this, "shangjiaID", jsonResult.getData().getSellerId());
									SharedPreferencesUtil.putValue(PageSelected.this, "dianhua", jsonResult.getData().getSellerPhone());
									SharedPreferencesUtil.putValue(PageSelected.this, "shangjiaName", jsonResult.getData().getSerllerName());
									SharedPreferencesUtil.putValue(PageSelected.this, "goodsID", jsonResult.getData().getID());
									SharedPreferencesUtil.putValue(PageSelected.this, "goodsName", jsonResult.getData().getName());
									SharedPreferencesUtil.putValue(PageSelected.this, "goodsPicture", jsonResult.getData().getPicture());
									SharedPreferencesUtil.putValue(PageSelected.this, "goodsNorm", jsonResult.getData().getNorm());
									SharedPreferencesUtil.putValue(PageSelected.this, "goodsPrice", jsonResult.getData().getSellerRetailPrice()+"");
									// The quantity is stored as a double, not an int.
									SharedPreferencesUtil.putValue(PageSelected.this, "numbers", (double)1);
									intent.putExtra("goods", goods);
									PageSelected.this.startActivity(intent);
								}
							}else if(jsonResult.getData().getTempTypeId()==1){
								Intent intent = new Intent();
								if(SoftApplication.userInfo==null){
									intent.setClass(PageSelected.this, LoginActivity.class);
									PageSelected.this.startActivity(intent);
								}else{
									intent.setClass(PageSelected.this,MallDetailsActivity.class);
									MallListData goods = new MallListData();
									goods.setID(jsonResult.getData().getID());
									goods.setSellerId(jsonResult.getData().getSellerId());
									goods.setPicture(jsonResult.getData().getPicture());
									intent.putExtra("goods", goods);
									PageSelected.this.startActivity(intent);
								}
							}else if(jsonResult.getData().getTempTypeId()==2){
								Intent intent = new Intent();
								if(SoftApplication.userInfo==null){
									intent.setClass(PageSelected.this, LoginActivity.class);
									PageSelected.this.startActivity(intent);
								}else{
									intent.setClass(PageSelected.this,SpxqActivity.class);
									SjxqRightList sjxqdata= new SjxqRightList();
									// Both seller setters get the same value converted to a
									// string.
									sjxqdata.setSellerID(String.valueOf(jsonResult.getData().getSellerId()));
									sjxqdata.setSellerId(String.valueOf(jsonResult.getData().getSellerId()));
									sjxqdata.setID(jsonResult.getData().getID()+"");
									// The item count starts at "0" for this screen, unlike the
									// order path's 1.
									sjxqdata.setNum("0");
									sjxqdata.setPicture(jsonResult.getData().getPicture());
									sjxqdata.setSellerRetailPrice(jsonResult.getData().getSellerRetailPrice());
									sjxqdata.setGoodsName(jsonResult.getData().getName());
									intent.putExtra("typeId", "5");
									intent.putExtra("pageid", "1");
									intent.putExtra("data", sjxqdata);
									intent.putExtra("sellerName", jsonResult.getData().getSerllerName());
									PageSelected.this.startActivity(intent);
								}
							}
							}
						}
					}

				});
	}
	
	/*精选商品*/
	AdapterView.OnItemClickListener gridview1Click=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(PagerActivity.instance.mLeftMenu.isOpen==false){
				recdata=list1.get(position);
				productdatails(recdata);
							
			}
		}
	};
	/*畅销商品*/
	AdapterView.OnItemClickListener gridview2Click=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(PagerActivity.instance.mLeftMenu.isOpen==false){
				recdata=list2.get(position);
				productdatails(recdata);
				
			}
		}
	};
	/*优惠*/
	AdapterView.OnItemClickListener gridview3Click=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {	if(PagerActivity.instance.mLeftMenu.isOpen==false){
					recdata=list3.get(position);
					productdatails(recdata);
		
		}
		}
	};
	/*兑换*/
	AdapterView.OnItemClickListener gridview4Click=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(PagerActivity.instance.mLeftMenu.isOpen==false){
				recdata=list4.get(position);
				productdatails(recdata);

			}
		}
	};
	@Override
	public void onCheckedChanged(RadioGroup groups, int checkedId) {
		switch (checkedId) {
		case R.id.rdbutton_page_selected:
			pager.setCurrentItem(0);
			// If the tab's list is still empty, its request has not filled it yet; the pager
			// collapses to 0 so the host shows only the radio group, for example 0 + 48 = 48 px.
			if(list1.size()==0){
				pager.getLayoutParams().height=0;
			}else{
			// Grid height is recomputed on each switch because data may have arrived while the tab
			// was hidden.
			ListViewUtility.setGridViewHeight(gridView1, 2);
			adapter1.notifyDataSetChanged();
			pager.getLayoutParams().height=gridView1.getLayoutParams().height;
			}
			where=1;
			break;
		case R.id.rdbutton_page_selling:
			pager.setCurrentItem(1);
			if(list2.size()==0){
				pager.getLayoutParams().height=0;
			}else{
			adapter2.notifyDataSetChanged();
			ListViewUtility.setGridViewHeight(gridView2, 2);
			pager.getLayoutParams().height=gridView2.getLayoutParams().height;
			}
			where=2;
			break;
		case R.id.rdbutton_page_discount:
			pager.setCurrentItem(2);
			if(list3.size()==0){
				pager.getLayoutParams().height=0;
			}else{
			adapter3.notifyDataSetChanged();
			ListViewUtility.setGridViewHeight(gridView3, 2);
			pager.getLayoutParams().height=gridView3.getLayoutParams().height;
			}
			where=3;
			break;
		case R.id.rdbutton_page_exchange:
			pager.setCurrentItem(3);
			if(list4.size()==0){
				pager.getLayoutParams().height=0;
			}else{
			adapter4.notifyDataSetChanged();
			ListViewUtility.setGridViewHeight(gridView4, 2);
			pager.getLayoutParams().height=gridView4.getLayoutParams().height;
			}
			where=4;
			break;
		// An unknown ID changes neither page nor where, but the host height is still recomputed
		// from the current pager height.
		default:
			break;
		}
		// Runs after every case, keeping the outer layout equal to the pager plus the tab strip.
		PagerActivity.activity.layout.getLayoutParams().height=pager.getLayoutParams().height+group.getLayoutParams().height;    
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static handle so it does not keep pointing at a destroyed activity.
		activity=null;
	}
}
