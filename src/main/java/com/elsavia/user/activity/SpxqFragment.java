/*
 * Runs a two-list goods browser inside the seller detail screen: the left list holds goods types
 * and the right list holds the goods of the selected type. On creation it loads the types, from
 * the customised endpoint for members or the general one otherwise, and each type load goes on to
 * fetch the first type's goods. Tapping a type reloads the right list; the water-ticket type first
 * checks that the cart is empty. Every right-list load ends in setNumber, which copies cart
 * quantities from SjxqUtil.list into the shown goods. The fragment reads seller and type state
 * from the static SjxqActivity.activity and publishes itself in the static fragment field, next to
 * the public cart methods addHttp and UpdateHttp.
 */
package com.elsavia.user.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.XqLeftAdapter;
import com.elsavia.user.adapter.XqRightAdapter;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.entity.SjxqLeftList;
import com.elsavia.user.entity.SjxqRightList;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.SjxqUtil;
import com.elsavia.user.view.NbListView;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SpxqFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private View view;
	private XqLeftAdapter leftAdapter;
	/**
	 * Backing list for leftAdapter; each type load clears and refills this same instance, so the
	 * adapter never needs rebinding.
	 */
	private List<SjxqLeftList> leftList;
	private XqRightAdapter rightAdapter;
	
	private NbListView leftListView;
	private NbListView rightListView;
	
	private Activity activity;
	/**
	 * Backing list for rightAdapter, refilled in place by getGoodsOfType, getDingzhi and the
	 * water-ticket path, and rewritten field by field by setNumber.
	 */
	private List<SjxqRightList> rightList;
	private Resources res;
	/**
	 * Name TextView of the highlighted left row; onItemClick restores its colours before
	 * highlighting the new row. It is null until the first tap.
	 */
	public TextView lastTv;
	/**
	 * Set in onCreateView and cleared in onDestroy, so it is null whenever no instance holds a
	 * built view.
	 */
	public static SpxqFragment fragment;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept because onCreateView, the adapters and every request use this Activity as context;
		// onAttach runs before onCreateView, so it is set in time.
		this.activity=activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragment=this;
		view=inflater.inflate(R.layout.fragment_spxq, null);
		
		res=activity.getResources();
		
		// initView must run before either loader, because the response handlers clear and refill
		// the lists it creates.
		initView();
		
		// Members follow getDingzhiType then getDingzhi; others follow getGoodsTypes then
		// getGoodsOfType.
		if(SoftApplication.userInfo.isMember())
		{
			getDingzhiType();
		}
		else
		{
			getGoodsTypes();
		}
		
		
		
		return view;
	}
	
	private void initView()
	{
		leftList=new ArrayList<SjxqLeftList>();
		rightList=new ArrayList<SjxqRightList>();
		
		leftAdapter=new XqLeftAdapter(activity,leftList);
		rightAdapter=new XqRightAdapter(activity,rightList);
		
		leftListView=(NbListView) view.findViewById(R.id.left_listview);
		rightListView=(NbListView) view.findViewById(R.id.right_listview);
		
		leftListView.setAdapter(leftAdapter);
		rightListView.setAdapter(rightAdapter);
		
		leftListView.setOnItemClickListener(this);
		
		// Posted so getTop is read after the radio group has been laid out; before layout it would
		// read 0. Both lists get the negated offset.
		SjxqActivity.activity.radioGroup.post(new Runnable() {

			@Override
			public void run() {
				int mTop = SjxqActivity.activity.radioGroup.getTop();
				leftListView.setOnTouchView(SjxqActivity.activity.lin, -mTop);
				rightListView.setOnTouchView(SjxqActivity.activity.lin, -mTop);
			}
		});
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView t;
		// Only the left list has this fragment as its item listener, so only its id is handled.
		switch (parent.getId()) {
		case R.id.left_listview:
			t=(TextView) view.findViewById(R.id.name);
			if(lastTv!=null){	
				lastTv.setTextColor(res.getColor(R.color.black));
				lastTv.setBackgroundColor(res.getColor(R.color.bg));
			}
			t.setBackgroundColor(res.getColor(R.color.white));
			t.setTextColor(res.getColor(R.color.shuiqing));
			lastTv=t;
			// This type name marks the water-ticket type: the right list is emptied at once and
			// only refilled by getGwcHttp when the cart holds no goods.
			if(leftList.get(position).GoodsTypeName.equals("水票")){
				rightList.clear();
				rightAdapter.notifyDataSetChanged();

				getGwcHttp(leftList.get(position).ID);
				rightAdapter.isWaterTicket=true;
			}else{
				rightAdapter.isWaterTicket=false;
				SjxqActivity.activity.gwcView.notifyLin();
				// typeId "5" always loads the general goods list, even for members; for any other
				// typeId membership picks the endpoint, as in onCreateView.
				if(SjxqActivity.activity.typeId.equals("5"))
				{
					getGoodsOfType(leftList.get(position).ID);
				}
				else
				{
					//是否定制
					if(SoftApplication.userInfo.isMember())
					{
						getDingzhi(leftList.get(position).ID);
					}
					else
					{
						getGoodsOfType(leftList.get(position).ID);
					}
				}
			}
			break;

		default:
			break;
		}
		
	}
	
	
	private void getGoodsTypes() {
        RequestParams params = new RequestParams();
        // Maps the activity's typeId to the request: "1" sends "1", "5" sends "2", and any other
        // value sends no typeId parameter.
        if (SjxqActivity.activity.typeId.equals("1")) {
            params.put("typeId", "1");
        } else if (SjxqActivity.activity.typeId.equals("5")) {
			params.put("typeId", "2");
		}
		params.put("mallUserId",SoftApplication.userInfo.getID()+"");
		params.put("sellerId", SjxqActivity.activity.ID);

		LSSApp.postMethod(activity, "/API/SchoolApi/NewGetOneSellerTwo", "数据加载中，请稍后...",
				params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult<Page<SjxqLeftList>>> token = new TypeToken<JsonResult<Page<SjxqLeftList>>>() {
						};
						JsonResult<Page<SjxqLeftList>> jsonResult = JsonUtils
								.fromJson(result, token);
						if (jsonResult != null) {
							if (jsonResult.isSuccess()) {
								leftList.clear();
								leftList.addAll(jsonResult.getData().getData());
								
								leftAdapter.notifyDataSetChanged();
								
								// Loads the first type's goods right away; with no types the right
								// list keeps its previous contents and no row is highlighted.
								if(leftList.size()>0)
									getGoodsOfType(leftList.get(0).ID);
							}
						}
					}
		});
	}
	
	private void getGoodsOfType(String GoodsTypeId) {
		RequestParams params = new RequestParams();
		if (SjxqActivity.activity.typeId.equals("1")) {
			params.put("typeId", "1");
		} else if (SjxqActivity.activity.typeId.equals("5")) {
			params.put("typeId", "2");
		}
		params.put("sellerId", SjxqActivity.activity.ID);
		params.put("goodsTypeId", GoodsTypeId);
		// Asks for one page of up to 100 goods; this method never requests a further page.
		params.put("pageSize", "100");
		LSSApp.postMethod(activity, "/API/SchoolApi/NewGetSellerAllGoodsByGoodsTypeIdThree", "数据加载中，请稍后...",
				params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult<Page<SjxqRightList>>> token = new TypeToken<JsonResult<Page<SjxqRightList>>>() {
						};
						JsonResult<Page<SjxqRightList>> jsonResult = JsonUtils
								.fromJson(result, token);
						if (jsonResult != null) {
							if (jsonResult.isSuccess()) {
								rightList.clear();
								rightList.addAll(jsonResult.getData().getData());
								
								for (SjxqRightList temp : rightList) 
								{
									// Goods with TypeID 0 get count reset to 0 before display;
									// num, a separate field, is then set by setNumber.
									if(temp.TypeID==0)
										temp.count=0;
								}
								
								rightAdapter.notifyDataSetChanged();
								
								// setNumber runs after the data is replaced and notifies the
								// adapter again once cart quantities are merged.
								setNumber();
							}
						}
					}
		});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		fragment=null;
		
	}
	
	/**
	 * Adds num units of goods id to the user's cart. On success it toasts and refreshes the cart
	 * bar; on a server-reported failure it toasts the server message; a network failure or
	 * unparsable reply adds nothing beyond what the base handler does.
	 */
	public void addHttp(final String id ,final String num) 
	{
		
		RequestParams params = new RequestParams();
		params.put("userId", SoftApplication.userInfo.getID()+"");
		params.put("goodsId", id);
		params.put("number", num);
		
		LSSApp.postMethod(activity, "/API/Cart/CartAddGoods", "数据加载中，请稍后...",
				params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult> token = new TypeToken<JsonResult>() {
						};
						JsonResult jsonResult = JsonUtils.fromJson(result, token);
						if (jsonResult != null && jsonResult.isSuccess()) {
								ToastUtil.showToast(activity, "添加成功");
								
								SjxqActivity.activity.gwcView.notifyLin();
							} else if (jsonResult != null) {
								ToastUtil.showToast(activity, jsonResult.getMsg());
							}
					}
		});
	}
	/**
	 * Sets the cart quantity of goods id to number. The cart bar refreshes only when number parses
	 * to 0 or more: "0" refreshes, "-1" does not, and non-numeric text makes Integer.parseInt
	 * throw inside the success handler.
	 */
	public void UpdateHttp(final String id ,final String number) 
	{
		RequestParams params = new RequestParams();
		params.put("userId", SoftApplication.userInfo.getID()+"");
		params.put("goodsId", id);
		params.put("number", number);
		
		LSSApp.postMethod(activity, "/API/Cart/UpdateCartGoodsNumber", "数据加载中，请稍后...",
				params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@SuppressWarnings("rawtypes")
					@Override
					public void onSuccess(int statusCode, String result) {
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult> token = new TypeToken<JsonResult>() {
						};
						JsonResult jsonResult = JsonUtils.fromJson(result, token);
						if (jsonResult != null && jsonResult.isSuccess()) {
								ToastUtil.showToast(activity, "修改成功");
								
								int num=Integer.parseInt(number);	
								if(num>=0)
									SjxqActivity.activity.gwcView.notifyLin();
						} else if (jsonResult != null) {
							ToastUtil.showToast(activity, jsonResult.getMsg());
						}
					}
		});
	}
	
	/**
	 * 
	 * 设置点击后有的数量
	 */
	public void setNumber()
	{
		// Each goods starts at num "0" and takes the Number of the first cart entry whose GoodsId
		// matches. Example: goods "12" with cart entry {GoodsId "12", Number "3"} gets "3"; goods
		// absent from the cart keep "0". The cost is rightList size times cart size.
		for (int y=0;y<rightList.size();y++) 
		{
			rightList.get(y).num="0";
			for (int x=0;x<SjxqUtil.list.size();x++) 
			{
				if(rightList.get(y).ID.equals(SjxqUtil.list.get(x).GoodsId))
				{
					rightList.get(y).num=SjxqUtil.list.get(x).Number;
					break;
				}
			}
		}
		
		rightAdapter.notifyDataSetChanged();
	}
		
		
		//获取商品类型定制信息
		public void getDingzhiType()
		{
		       RequestParams params = new RequestParams();
				
				// Uses the user's own seller id, not SjxqActivity.activity.ID as the general
				// loaders do.
				params.put("sellerId", SoftApplication.userInfo.getSellerId());
				params.put("mallUserId", SoftApplication.userInfo.getID()+"");
				LSSApp.postMethod(activity,"/API/User/NewGetDingZhiSellerAndGoodsType", "信息读取中，请稍等.....",
						   params, new LSSJsonHttpResponseHandler() 
						   {

							@Override
							public void onFailure(Throwable throwable, String result) {
								super.onFailure(throwable, result);
							}

							@Override
							public void onSuccess(String result) {
								super.onSuccess(result);
								TypeToken<JsonResult<Page<SjxqLeftList>>> token = new TypeToken<JsonResult<Page<SjxqLeftList>>>() 
								{
								};
								JsonResult<Page<SjxqLeftList>> jsonResult = JsonUtils
										.fromJson(result, token);
								if (jsonResult != null) 
								{
									if (jsonResult.isSuccess()) 
									{
										leftList.clear();
										leftList.addAll(jsonResult.getData().getData());
										
										leftAdapter.notifyDataSetChanged();
										
										if(leftList.size()>0)
											getDingzhi(leftList.get(0).ID);										
									}
								}
							}
						});
		}
		
		
		//按商品类型获取定制商品
		public void getDingzhi(String id)
		{
		       RequestParams params = new RequestParams();
		       params.put("sellerId", SoftApplication.userInfo.getSellerId());
		       params.put("mallUserId", SoftApplication.userInfo.getID()+"");
		       params.put("goodsTypeId", id);
		       LSSApp.postMethod(activity,"/API/User/NewGetDingZhiGoodsByGoodsTypeId", "信息读取中，请稍等.....",
				   		params, new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.v("商品列表",result);
						// This endpoint returns a plain list rather than a Page, so the token
						// differs from getGoodsOfType, and no TypeID count reset is applied here.
						TypeToken<JsonResult<List<SjxqRightList>>> typeToken = new TypeToken<JsonResult<List<SjxqRightList>>>() {};
						JsonResult<List<SjxqRightList>> jsonResult = JsonUtils
								.fromJson(result, typeToken);
						if (jsonResult != null) 
						{
							if (jsonResult.isSuccess()) 
							{
								rightList.clear();
								rightList.addAll(jsonResult.getData());
								rightAdapter.notifyDataSetChanged();
								setNumber();
								
							}
						}
						
					}
		 });
		}
		
		public void getGwcHttp(final String id)
		{
			RequestParams params = new RequestParams();
			params.put("userId", SoftApplication.userInfo.getID()+"");
			// The seller id comes from SjxqActivity when it exists, otherwise from SpxqActivity;
			// with neither, the request goes out without sellerId.
			if(SjxqActivity.activity != null){
				params.put("sellerId", SjxqActivity.activity.ID);
			}else if(SpxqActivity.activity != null){
				params.put("sellerId", SpxqActivity.activity.data.getSellerId());
			}
			
			LSSApp.postMethod(activity,"/API/Cart/GetCartGoods", "",
					   params, new LSSJsonHttpResponseHandler() 
					   {
						@Override
						public void onFailure(Throwable throwable, String result) {
							super.onFailure(throwable, result);
						}
						@Override
						public void onSuccess(int statusCode, String result) {
							super.onSuccess(statusCode, result);
							TypeToken<JsonResult<Page<BottomGwcData>>> token = new TypeToken<JsonResult<Page<BottomGwcData>>>() 
							{
							};
							JsonResult<Page<BottomGwcData>> jsonResult = JsonUtils
									.fromJson(result, token);
							// A cart holding goods (an entry whose count is not 0) shows the
							// toast and stops the water-ticket goods from loading. An empty cart,
							// or a failed or unparsable response, goes on to getGoodsOfType.
							boolean hasGoods = false;
							if (jsonResult != null && jsonResult.isSuccess() && jsonResult.getData() != null
									&& jsonResult.getData().getData() != null)
								for (BottomGwcData temp : jsonResult.getData().getData())
									hasGoods = hasGoods || !"0".equals(temp.Number);
							if (hasGoods) 
							{
								ToastUtil.showToast(activity, "请清空购物车再购买水票");
							}
							else
							{
								getGoodsOfType(id);
							}
						}
					});
		}

}
