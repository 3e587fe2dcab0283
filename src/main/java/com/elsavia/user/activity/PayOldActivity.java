/*
 * Shows the signed-in user's top-up records as a paged list: ten rows per request, a pull-down
 * refresh, and the next page appended when scrolling stops near the end. The activity-level list
 * is shared by the refresh listener, the scroll listener, the network callbacks and the inner
 * adapter, which reads it directly for counts and rows. pageNo and totalPage come from each server
 * reply and decide whether more pages can load. isLoadData keeps one request in flight: every
 * caller sets it before initNet, and both callbacks clear it.
 */
package com.elsavia.user.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PayOldActivity extends BaseActivity {
    /**
     * Rows collected across pages; only a pull-to-refresh clears it, and every other successful
     * reply appends to it.
     */
    List<PayData> list=new ArrayList<PayData>();
    GuizeAdatper adapter;
    PullToRefreshListView listview;
    /**
     * True while a request is running; the refresh and scroll listeners skip loading while it is
     * set.
     */
    private boolean isLoadData = false;
    /**
     * Last page index reported by the server, 0 before any reply; initNet asks for pageNo + 1.
     */
    private int pageNo = 0;
    /**
     * Page count from the server; while pageNo and totalPage are both 0 the scroll listener never
     * loads, so paging only starts after the first request from onCreate or a refresh.
     */
    private int totalPage = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_old);
        setHeadTitle("充值记录");
        showBackBtn();
        listview=(PullToRefreshListView)findViewById(R.id.list_view);
        adapter=new GuizeAdatper(this);
        // Pull works only from the top; later pages come from the scroll listener, not from a
        // pull-up.
        listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets paging and empties the shown rows before asking for page 1 again, so old
				// rows don't mix with the new reply. A pull during a running load is ignored, and
				// its indicator is ended by that load's callback.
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
		listview.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Checked only when scrolling settles; together the two tests mean the
						// last visible row is within ten of the end, e.g. with 20 rows any last
						// position of 10 or more qualifies.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							if (view.getLastVisiblePosition() >= view.getCount() - 2 ||
								view.getLastVisiblePosition() >= view.getCount() - 10) {
								// Loads only when the server reported more pages, e.g. pageNo 2
								// with totalPage 3, and nothing is in flight.
								if (pageNo < totalPage && !isLoadData) {
									isLoadData = true;
									initNet();
								}
							}
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
        // First load of page 1; the flag is set first so a refresh can't start a second request
        // meanwhile.
        isLoadData = true;
        initNet();
    }
    
    public void initNet(){
    	RequestParams params=new RequestParams();
    	params.put("mallUserId", SoftApplication.userInfo.getID()+"");
    	// Server pages start at 1: pageNo 0 requests page 1, and after a reply for page 1 the next
    	// call requests page 2.
    	params.put("currentPageIndex", (pageNo+1)+"");
    	params.put("pageSize", "10");
    	LSSApp.postMethod(this, "/API/User/NewPrepaidList", "信息读取中，请稍等.....",params, new LSSJsonHttpResponseHandler(){
    		public void onSuccess(String result) {
    			super.onSuccess(result);
    			// Cleared before parsing, so an unparsable or unsuccessful reply still lets later
    			// loads run.
    			isLoadData = false;
    			listview.onRefreshComplete();
    			TypeToken<JsonResult<Page<PayData>>> typeToken = new TypeToken<JsonResult<Page<PayData>>>() {};
				JsonResult<Page<PayData>> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					System.out.println(jsonResult.getResult());
					if(NullUtils.isNotNull(jsonResult.getData())){
						// The reply's page index and page count drive the next scroll load; they
						// change only when the reply carries a page object.
						pageNo = jsonResult.getData().getCurrentPageIndex();
						totalPage = jsonResult.getData().getTotalPageCount();
						// An empty page appends nothing but still updates paging and redraws.
						if(NullUtils.isNotEmpty(jsonResult.getData().getData())){
							list.addAll(jsonResult.getData().getData());
							System.out.println("listSize === "+list.size());
							
						}
						adapter.notifyDataSetChanged();
					}
					
				}
    		};
    		// On failure paging stays as it was, so the next scroll or refresh asks for the same
    		// page again.
    		public void onFailure(Throwable arg0, String arg1) {
    			super.onFailure(arg0, arg1);
    			isLoadData = false;
    			listview.onRefreshComplete();
    			Utils.showMsg(PayOldActivity.this, "信息读取失败,稍后重试");
    		}
    	});
    }
    
    /**
     * Draws the activity's list directly without a copy, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    class GuizeAdatper extends BaseAdapter{
		LayoutInflater inflater;
		Context context;
		public GuizeAdatper(Context context) {
			this.context=context;
			inflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is given; its three text views are
			// cached in the tag, and recycled rows reuse that holder.
			if (convertView==null) {
				viewHolder=new ViewHolder();
				convertView=inflater.inflate(R.layout.pay_old_list_item, null);
				viewHolder.moneyText=(TextView) convertView.findViewById(R.id.jine);
				viewHolder.timeText=(TextView) convertView.findViewById(R.id.shijian);
				viewHolder.stateText=(TextView) convertView.findViewById(R.id.zhuangtai);
			    convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			PayData data=list.get(position);
			viewHolder.moneyText.setText(data.getMoney()+"元");
			viewHolder.timeText.setText(DateUtil.dateLongFormatString(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
			
			// Only states 1, 2 and 3 set a status label.
			if (data.getState()==1) {
				viewHolder.stateText.setText("成功");
			}else if(data.getState()==2){
				viewHolder.stateText.setText("失败");
			}else if(data.getState()==3){
				viewHolder.stateText.setText("未付款");
			}
			// Odd rows get a white background with btn_text_d text and even rows the reverse; each
			// branch sets every color, so a recycled view always takes the scheme of its new
			// position.
			if (position%2==1) {
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
				viewHolder.moneyText.setTextColor(getResources().getColor(R.color.btn_text_d));
				viewHolder.timeText.setTextColor(getResources().getColor(R.color.btn_text_d));
				viewHolder.stateText.setTextColor(getResources().getColor(R.color.btn_text_d));
			}else{
				convertView.setBackgroundColor(getResources().getColor(R.color.btn_text_d));
				viewHolder.moneyText.setTextColor(getResources().getColor(R.color.white));
				viewHolder.timeText.setTextColor(getResources().getColor(R.color.white));
				viewHolder.stateText.setTextColor(getResources().getColor(R.color.white));
			}
			return convertView;
		}
		
		class ViewHolder {
			TextView moneyText,timeText,stateText;
		}
	}
    /**
     * One top-up row built from the reply parsed in initNet; Money is shown with a yuan suffix and
     * State picks the status label.
     */
    class PayData{
    	public int ID ;
		public int MallUserID ;
		public String SerialNumber ;
		public String BankNumber ;
		public int Money  ;
		public String CreateTime  ;
		public int State ;
		public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public int getMallUserID() {
			return MallUserID;
		}
		public void setMallUserID(int mallUserID) {
			MallUserID = mallUserID;
		}
		public String getSerialNumber() {
			return SerialNumber;
		}
		public void setSerialNumber(String serialNumber) {
			SerialNumber = serialNumber;
		}
		public String getBankNumber() {
			return BankNumber;
		}
		public void setBankNumber(String bankNumber) {
			BankNumber = bankNumber;
		}
		public int getMoney() {
			return Money;
		}
		public void setMoney(int money) {
			Money = money;
		}
		public String getCreateTime() {
			// Strips the wrapper from a value such as "/Date(123)/" to leave "123" and writes it
			// back to the field, so later calls return the same text; a value NullUtils reports
			// empty gives "".
			if (NullUtils.isEmpty(CreateTime)) {
				return "";
			}else{
				CreateTime=CreateTime.replace("/Date(", "");
				CreateTime=CreateTime.replace(")/", "");
				return CreateTime;
			}
			
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public int getState() {
			return State;
		}
		public void setState(int state) {
			State = state;
		}
    }
}
