/*
 * Lists sellers fetched page by page from the seller API and shows them in a pull-to-refresh list.
 * Shangcheng posts the current filters (business circle id, seller type id, keyword and distance
 * range) together with the device location and the next page number. Its success handler takes
 * pageNo and totalPage from the reply, clears the list on page 1 and appends the returned rows,
 * which the inner adapter renders. Loads start from onCreate, pull-down refresh, scrolling near
 * the end, typing in the search box and the result of the title's picker. requestNo lets only the
 * newest reply apply, and isLoadData keeps refresh and scroll from starting a second load.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.BusinessListData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.SharedPreferencesUtil;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.bitmap.FinalBitmap;

public class BusinessListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ShangchengAdaapter adapter;
	PullToRefreshListView listView;
	
	List<Map<String, String>> dataSoure;
	SimpleAdapter adp;
	TextView text_title;
	PullToRefreshListView sclist;
	private EditText searchEt;
	/** 搜索动画view所在的布局 */
	private View anView;

	/** 请求过来的数据 */
	List<BusinessListData> list = new ArrayList<BusinessListData>();
	/** list需要的数据的bean类 */
	BusinessListData data;
	List<TestOne> xuanxiang;
	int count = 2;
	Context context;
	/**
	 * Set only by the refresh and scroll paths, and cleared only by the reply to the newest
	 * request.
	 */
	private boolean isLoadData = false;
	/** Counts the requests sent; replies to any but the newest are dropped. */
	private int requestNo = 0;
	/**
	 * Last page index the server reported, with 0 meaning none yet; each request asks for pageNo +
	 * 1.
	 */
	private int pageNo = 0;
	/**
	 * Page count from the last accepted reply; scroll paging stops once pageNo reaches it.
	 */
	private int totalPage = 0;
	String circleid = "";// 商圈ID
	String typeid = "";// 商圈或独栋标识
	private String keyStr = "";// 搜索关键字
	//记录筛选条件的距离段
	private String disB,disE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangcheng_list);
		showBackBtn();
		context = this;
		init();
		Shangcheng(circleid, typeid, keyStr);
	}

	private void init() {
		dataSoure = new ArrayList<Map<String, String>>();
		sclist = (PullToRefreshListView) findViewById(R.id.listView_shangcheng);
		searchEt = (EditText) findViewById(R.id.shangcheng_sousuo);
	
		anView = findViewById(R.id.an_view);

		
		adapter = new ShangchengAdaapter(this);
		sclist.setAdapter(adapter);
		sclist.setOnItemClickListener(this);
		
		// 判断服务版去掉下拉刷新和分页加载
			if (!SoftApplication.userInfo.isMember()) {

				// Refresh and scroll paging are attached only for non-members. A refresh resets
				// paging, empties the list and reloads page 1, and it is ignored while a load is
				// pending.
				sclist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!isLoadData) {
							isLoadData = true;
							pageNo = 0;
							totalPage = 0;
							list.clear();
							adapter.notifyDataSetChanged();
							Shangcheng(circleid, typeid, keyStr);
						}
					}
				});
				sclist.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Since count-10 never exceeds count-2, this fires once scrolling stops
						// with the last visible row within ten of the end. For example, count 25
						// with last visible 15 loads the next page if pageNo < totalPage.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& ((view.getLastVisiblePosition() >= (view
										.getCount() - 2)) || (view
										.getLastVisiblePosition() >= (view.getCount() - 10)))
								&& pageNo < totalPage && !isLoadData) {
							isLoadData = true;
							Shangcheng(circleid, typeid, keyStr);
						}
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
					}
				});
			}
			// Set for every user, whether or not a refresh listener was attached; only pulling
			// from the top is allowed.
			sclist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		
		
		text_title = (TextView) findViewById(R.id.head_title);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
		// intrinsic minimum size first.
		Drawable drawable =this.getResources().getDrawable(R.drawable.xiajiantou_bai);
		drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// 设置数据出现在标题的右侧
		text_title.setCompoundDrawables(null, null, drawable, null);
		text_title.setText("商家列表");
		text_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(BusinessListActivity.this,
						SwitchAddress.class);
				// Request code 1 is handled in onActivityResult as either a keyword or a chosen
				// business circle.
				startActivityForResult(intent, 1);

			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each keystroke resets pageNo and loads page 1 without clearing the list; the
				// page-1 reply clears it. Replies to earlier keystrokes are dropped through
				// requestNo.
				keyStr = s.toString();
				pageNo = 0;
				Shangcheng(circleid, typeid, keyStr);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// A null "key" means a circle was picked. Otherwise the keyword is put into the search
			// box, and its text watcher runs the load.
			keyStr = data.getStringExtra("key");

			if (keyStr == null) {
				String cid = data.getExtras().getString("ID");
				String tid = data.getExtras().getString("IsShangQuan");
				text_title.setText(data.getExtras().getString("SchoolName"));
				disB = data.getStringExtra("distanceB");
				disE = data.getStringExtra("distanceE");
				list.clear();
				adapter.notifyDataSetChanged();
				pageNo = 0;
				// The new ids are passed directly, so the load uses them even though the fields
				// are assigned only after the call.
				Shangcheng(cid, tid, keyStr);
				circleid = cid;
				typeid = tid;

			} else {
				searchEt.setText(keyStr);
			}
		}
		
		//从商圈详情页面返回给商圈列表结束该页面
		if (requestCode == 10 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	
	
	
	
	
	/** 商圈列表数据加载 */
	private void Shangcheng(String circleid, String typeid, String key) {
		RequestParams params = new RequestParams();
		params.put("typeId","1");
		params.put("cityName", PagerActivity.activity.pagecity);
		params.put("lngStr",MyData.longitude + "");	 
		params.put("latStr",MyData.latitude + "");
		params.put("businessCircleId", circleid);
		params.put("sellerTypeId", typeid);
		// After a refresh, pageNo 0 asks for page 1; after the server reports page 2, the next
		// request asks for page 3.
		params.put("currentPageIndex", (pageNo + 1) + "");
		params.put("pageSize","10");
		params.put("str", key);
		params.put("beganDistance", disB);
		params.put("endDistance", disE);
		// Captured per request so each handler can tell whether a newer request has been sent
		// since.
		final int no = ++requestNo;

		LSSApp.postMethod(this, "/API/SchoolApi/NewGetAllSellerFour","数据加载中，请稍后...", params,	new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String result) {
				super.onFailure(arg0, result);
				// A stale reply leaves isLoadData and the refresh indicator to be handled by the
				// newest request's handler.
				if (no != requestNo)
					return;
				isLoadData = false;
				sclist.onRefreshComplete();
			}

			@Override
			public void onSuccess(int arg0, String result) {
				super.onSuccess(arg0, result);
				Log.v("result",result);
				if (no != requestNo)
					return;
				isLoadData = false;
				sclist.onRefreshComplete();
				TypeToken<JsonResult<Page<BusinessListData>>> typeToken = new TypeToken<JsonResult<Page<BusinessListData>>>() {};
				JsonResult<Page<BusinessListData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					if (NullUtils.isNotNull(jsonResult.getData())) {
						// The server's page index is used as-is. Clearing on page 1 keeps a
						// restarted search or refresh from stacking onto old rows.
						pageNo = jsonResult.getData().getCurrentPageIndex();
						totalPage = jsonResult.getData().getTotalPageCount();
						if (pageNo == 1) {
							list.clear();
						}
						if (NullUtils.isNotEmpty(jsonResult.getData()
								.getData())) {
							list.addAll(jsonResult.getData().getData());
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	/**
	 * Renders rows from the outer activity's list. Each row's child views are cached in a
	 * ViewHolder stored as the view's tag, so recycled rows skip the lookups. Images are loaded by
	 * FinalBitmap from the URL built by Utils.getPicURL.
	 */
	class ShangchengAdaapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		FinalBitmap finalBitmap;

		public ShangchengAdaapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			finalBitmap = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			// An empty or null list reports zero rows instead of failing.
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_business_list,null);

				holder.img = (ImageView) convertView.findViewById(R.id.img_itme_business_list);
				holder.name = (TextView) convertView.findViewById(R.id.text_itme_business_list_name);
				holder.phone = (TextView) convertView.findViewById(R.id.text_itme_business_list_phone);
				holder.address = (TextView) convertView.findViewById(R.id.text_itme_business_list_address);
				holder.juli = (TextView) convertView.findViewById(R.id.text_itme_business_list_distance);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reuses the activity's data field as scratch for the current row.
			data= list.get(position);
			finalBitmap.display(holder.img, Utils.getPicURL(data.getImgUrl()));
			holder.name.setText(data.getName());
			holder.phone.setText(data.getShouJiHao());
			holder.address.setText(data.getAddress());
			
			//计算精度 由米换算成千米
			double jl=data.getDistance()/1000;
			BigDecimal bd=new BigDecimal(jl).setScale(1,BigDecimal.ROUND_HALF_UP);
			holder.juli.setText(bd+"km");

			return convertView;
		}

		class ViewHolder {
			ImageView img;
			TextView name;
			TextView phone;
			TextView address;
			TextView juli;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 Intent intent = new Intent();
				 intent.setClass(BusinessListActivity.this,
								SjxqActivity.class);
				 Bundle bundle=new Bundle();
				 // Click positions are treated as one ahead of list indices, so position 1 maps to
				 // the first seller.
				 bundle.putSerializable("data", this.list.get(arg2-1));
				 intent.putExtras(bundle);
				 intent.putExtra("typeId", "1");
				 // Stores a platform id of 1.0, then the chosen seller's id, phone number and name
				 // in shared preferences before the detail screen opens.
				 SharedPreferencesUtil.putValue(this, "platformId", 1d);
				 SharedPreferencesUtil.putValue(this, "shangjiaID", this.list.get(arg2-1).getID());
				 SharedPreferencesUtil.putValue(this, "dianhua", this.list.get(arg2-1).getShouJiHao());
				 SharedPreferencesUtil.putValue(this, "shangjiaName", this.list.get(arg2-1).getName());
				 // Request code 10 lets onActivityResult close this list when the detail screen
				 // returns OK.
				 startActivityForResult(intent,10);
	}

}
