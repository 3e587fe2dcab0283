/*
 * Lets the user pick a location filter and returns it to the calling screen as an activity result.
 * On creation the areas of MyData.city are requested and put in the left list behind a built-in
 * "附近" row. Picking a left row fills the right list through showDistricts, either with six fixed
 * distance rows or with the schools and business circles the server returns for that area. Picking
 * a right row finishes with its name, ID and IsShangQuan, plus a distance range while the distance
 * rows show, which isFirst tracks; the search box instead finishes with the typed text. Both
 * adapters read the shared list and dislist fields, so each change to them is followed by
 * notifyDataSetChanged.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.data.MyData;
import com.elsavia.user.entity.AreaData;
import com.elsavia.user.entity.DistrictData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class SwitchAddress extends BaseActivity{
	
	/**
	 * Latest search text; it stays null until the user types, and the search action does nothing
	 * while it is null or empty.
	 */
	private String keyStr;
	private int pageNo=0;
	/**
	 * True while the right list holds the distance rows rather than server rows; right_itemclick
	 * adds distanceB and distanceE only then, so it must change together with dislist.
	 */
	private boolean isFirst=true;
	/**
	 * Rows of the left list; after a successful load, index 0 is the synthetic 附近 row and the
	 * server's areas follow it.
	 */
	List<AreaData> list = new ArrayList<AreaData>();
	/**
	 * Rows of the right list, read by position in right_itemclick, so their order must match what
	 * the right adapter draws.
	 */
	List<DistrictData> dislist = new ArrayList<DistrictData>();
	ListView left_list,right_list;
	SwitchAdleftAdapter left_adapter;
	SwitchAdrightAdapter right_adapter;
	/**
	 * Overwritten by the left adapter on every bind; the click listeners declare their own locals
	 * instead of reading it.
	 */
	AreaData data;
	/**
	 * Overwritten by the right adapter on every bind, in the same way as data.
	 */
	DistrictData disdata;
	/**
	 * array holds the labels and arrayD the matching distance in metres at the same index. Both
	 * must keep the same length, which showDistricts also assumes with its fixed count of 6.
	 */
	private String[] array={"附近(智能距离)","500米","1千米","2千米","3千米","4千米"};
	private String[] arrayD={"0","500","1000","2000","3000","4000"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_switchaddress);
		showBackBtn();
		setHeadTitle("切换地址");
		
		left_list=(ListView)findViewById(R.id.list_switchad_left);
		right_list=(ListView)findViewById(R.id.list_switchad_right);
				
		left_adapter=new SwitchAdleftAdapter(this);
		right_adapter=new SwitchAdrightAdapter(this);
		
		left_list.setAdapter(left_adapter);
		left_list.setOnItemClickListener(left_itemclick);
		right_list.setOnItemClickListener(right_itemclick);
		right_list.setAdapter(right_adapter);
		
		EditText search = (EditText) findViewById(R.id.et_switch_address_search);
        search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The text is kept as typed; the keyboard's search action returns it.
                keyStr = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // The search action returns non-empty text under "key" and closes the screen.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Both branches return true and consume the action, so with empty text the screen
                // simply stays open.
                if(!TextUtils.isEmpty(keyStr))
                {	
                	Intent intent=new Intent();
					intent.putExtra("key", keyStr);
					setResult(RESULT_OK, intent);
					finish();
                }
                return true;
            }
        });

		getAreas();
		
	}
	
	/**
	 * Each left row, including the synthetic 附近 one, reloads the right list by its area name.
	 */
	AdapterView.OnItemClickListener left_itemclick=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AreaData data=list.get(position);
			showDistricts(data.getAreaName());
		}
	};
	
	AdapterView.OnItemClickListener right_itemclick=new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DistrictData disdata=dislist.get(position);
			Intent intent=new Intent();
			intent.putExtra("SchoolName", disdata.getSchoolName());
			intent.putExtra("ID", disdata.getID());
			intent.putExtra("IsShangQuan", disdata.getIsShangQuan());
			// Distance rows map to arrayD by position; row 2, for example, sends distanceB "1000"
			// and distanceE "2000", the next step up.
			if (isFirst) {
				intent.putExtra("distanceB", arrayD[position]);
				// The last row has no next step, so row 5 sends "4000" for both ends, while row 0
				// sends "0" to "500".
				intent.putExtra("distanceE", position>=arrayD.length-1?arrayD[position]:arrayD[position+1]);
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	};
	
	/**
	 * Fetches the city's areas; on failure only the base handler runs, so the left list keeps its
	 * rows, which on first load means none.
	 */
	private void getAreas(){
		RequestParams params = new RequestParams();
		params.put("typeId", "1");
		params.put("cityName", MyData.city);

		LSSApp.postMethod(this, "/API/SchoolApi/GetAllAreaByCityNameTwo",
				null, params, new LSSJsonHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable error, String result)
					{
						super.onFailure(error, result);
					}

					@Override
					public void onSuccess(int statusCode, String result)
					{
						super.onSuccess(statusCode, result);
						TypeToken<JsonResult<List<AreaData>>> token = new TypeToken<JsonResult<List<AreaData>>>()
						{
						};
						JsonResult<List<AreaData>> jsonResult = JsonUtils.fromJson(
								result, token);

						if (jsonResult != null && jsonResult.isSuccess())
						{
							List<AreaData> area = jsonResult.getData();
							if (NullUtils.isNotNull(area))
							{
								// Clearing first keeps a repeated load from duplicating rows, and
								// the synthetic row is added before the server areas so it sits at
								// index 0.
								list.clear();
								AreaData areaData=new AreaData();
								areaData.setCityName("重庆");
								areaData.setAreaName("附近");
								areaData.setSchoolCount("");
								list.add(areaData);
								list.addAll(area);
								ToastUtil.showToast(SwitchAddress.this, list.size()+"");
								left_adapter.notifyDataSetChanged();
								
								// Because index 0 is the 附近 row, the screen opens on the six
								// distance rows with isFirst set to true.
								showDistricts(list.get(0).getAreaName());//第一次进入界面显示的右侧
							
							}
						}
					}
				});

	
	}
	
	/**
	 * The 附近 name builds the distance rows locally and at once; any other name posts a request and
	 * replaces the rows only when the reply holds data.
	 */
	private void showDistricts(String  areaName){

		if ("附近".equals(areaName)) {//附近右侧列表显示规定的距离
			isFirst=true;
			dislist.clear();
			for (int i = 0; i < 6; i++) {
				// Every field but the label is set to an empty string or zero; only the school
				// name, taken from array, is shown.
				DistrictData districtData=new DistrictData();
				districtData.setID("");
				districtData.setArea("");
				districtData.setCityName("");
				districtData.setIsShangQuan("");
				districtData.setLat(0.0);
				districtData.setLng(0.0);
				districtData.setPoint("");
				districtData.setProvince("");
				districtData.setSchoolName(array[i]);
				dislist.add(districtData);
			}
			right_adapter.notifyDataSetChanged();
		}else {
			// Cleared only when the area's rows replace the list, so while the request is pending
			// or after it fails, the distance rows still shown keep their distances.
			
		
		RequestParams params = new RequestParams();
		// pageSize is sent as 10 and currentPageIndex empty; the reply replaces dislist whole, and
		// no later page is requested here.
		params.put("typeId", "1");
		params.put("province", MyData.province);
		params.put("city", MyData.city);
		params.put("area", areaName);
		params.put("currentPageIndex", "");
		params.put("pageSize", "10");
	

		LSSApp.postMethod(this, "/API/SchoolApi/NewGetAllSchoolAndBusinessCircle",
				null, params, new LSSJsonHttpResponseHandler()
				{
					@Override
					public void onFailure(Throwable error, String result)
					{
						super.onFailure(error, result);
					}

					@Override
					public void onSuccess(String result)
					{
						super.onSuccess(result);
						TypeToken<JsonResult<List<DistrictData>>> token = new TypeToken<JsonResult<List<DistrictData>>>()
						{
						};
						JsonResult<List<DistrictData>> jsonResult = JsonUtils.fromJson(result, token);
						Log.v("right_list", result);
						
						// A null reply, a failed result or null data all leave the right list and
						// isFirst unchanged.
						if(NullUtils.isNotNull(jsonResult))
						{
							if(jsonResult.isSuccess())
							{
								if (NullUtils.isNotNull(jsonResult.getData())) {
									// isFirst is cleared with the new rows so that a later click
									// no longer indexes arrayD, whose six entries would not cover
									// a longer list.
									isFirst=false;
									dislist.clear();
									dislist.addAll(jsonResult.getData());
									
									right_adapter.notifyDataSetChanged();
								};
							};
						};
					}
				});

		};
	}
	
	
	//左侧列表的适配器
	class SwitchAdleftAdapter extends BaseAdapter{
		Context context;
		LayoutInflater inflater;
		FinalBitmap finalBitmap;
		
		public SwitchAdleftAdapter(Context context) {
			super();
			this.context = context;
			inflater= LayoutInflater.from(context);
			finalBitmap=FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			// getCount decides how many positions getView is asked for; when NullUtils.isNotEmpty
			// reports no rows, the list draws nothing.
			return NullUtils.isNotEmpty(list)?list.size():0;
		}
		@Override
		public Object getItem(int position) {
			return NullUtils.isNotEmpty(list)?list.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the view lookups run
			// only when a row is inflated.
			if(null==convertView){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.item_switchad_left,null);
				holder.left_text_number=(TextView) convertView.findViewById(R.id.text_item_switchaad_left_number);
				holder.left_text=(TextView) convertView.findViewById(R.id.text_item_switchad_left);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			data=list.get(position);
			holder.left_text.setText(data.getAreaName());
			holder.left_text_number.setText(data.getSchoolCount());

			return convertView;
		}
		
	}
	
	//右侧列表的适配器
	class SwitchAdrightAdapter extends BaseAdapter{
		Context context;
		LayoutInflater inflater;
		FinalBitmap finalBitmap;
		
		public SwitchAdrightAdapter(Context context) {
			super();
			this.context = context;
			inflater= LayoutInflater.from(context);
			finalBitmap=FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			// Same counting rule as the left adapter, applied to dislist.
			return NullUtils.isNotEmpty(dislist)?dislist.size():0;
		}
		@Override
		public Object getItem(int position) {
			return NullUtils.isNotEmpty(dislist)?dislist.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			if(null==convertView){
				holder=new ViewHolder();
				convertView=inflater.inflate(R.layout.item_switchad_right,null);
				holder.right_text=(TextView) convertView.findViewById(R.id.text_item_switchad_right);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Only the school name is drawn, which for distance rows is the label from array.
			disdata=dislist.get(position);
			holder.right_text.setText(disdata.getSchoolName());
			return convertView;
		}
		
	}
	
	//控件集合类
		class ViewHolder{
			/**
			 * One holder type serves both adapters: the left one fills left_text and
			 * left_text_number, the right one only right_text.
			 */
			TextView left_text,right_text,left_text_number;
			ImageView img;
		}

}
