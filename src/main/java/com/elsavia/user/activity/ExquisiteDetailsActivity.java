/*
 * Shows an activity's details and lets the user sign up for it or share it. The activity arrives
 * as an ExquisiteDetails extra, and its id drives two posts. getMessage, started from onCreate,
 * fills the views from the server's Detail reply and stores the share link; signUp registers the
 * current user. Both requests send "0" as the user id when nobody is logged in. The share button
 * builds a CustomShareBoard that gets the stored link only after getMessage has succeeded.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.data.ExquisiteDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.ScreenUtils;
import com.elsavia.user.util.TimeUtil;
import com.elsavia.user.util.Utils;
import com.elsavia.user.view.CustomShareBoard;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * 精彩活动详情
 *
 */
public class ExquisiteDetailsActivity extends BaseActivity implements View.OnClickListener{
	/**商品图片**/
	private ImageView iv_head;
	/**人数**/
	private TextView tv_ren;
	/**时间**/
	private TextView tv_time;
	/**标题**/
	private TextView tv_titile;
	/**商家**/
	private TextView tv_sellername;
	/**总人数**/
	private TextView tv_TolalPeopleNum;
	/**标数**/
	private TextView tv_ActivityNumber;
	/**排名**/
	private TextView tv_paiming;
	/**介绍**/
	private TextView tv_SellerDescribe;
	/**立即抢按钮**/
	private TextView tv_lijiqiang;
	
	private ExquisiteDetails details;
	
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exquisit_edetails);
		showBackBtn();
		setHeadTitle("活动详情");
		showRightBtn("分享");
		// The "detail" extra must be present. Both requests read its id, and it is passed whole to
		// the ranking screen.
		details=(ExquisiteDetails) getIntent().getSerializableExtra("detail");
		finalBitmap=FinalBitmap.create(this);
		iv_head=(ImageView) findViewById(R.id.iv_head);
		tv_ren=(TextView) findViewById(R.id.tv_ren);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_titile=(TextView) findViewById(R.id.tv_titile);
		tv_sellername=(TextView) findViewById(R.id.tv_sellername);
		tv_TolalPeopleNum=(TextView) findViewById(R.id.tv_TolalPeopleNum);
		tv_ActivityNumber=(TextView) findViewById(R.id.tv_ActivityNumber);
		tv_paiming=(TextView) findViewById(R.id.tv_paiming);
		tv_SellerDescribe=(TextView) findViewById(R.id.tv_SellerDescribe);
		tv_lijiqiang=(TextView) findViewById(R.id.tv_lijiqiang);
		tv_paiming.setOnClickListener(this);
		tv_lijiqiang.setOnClickListener(this); 
		getMessage();
	}
	
	/**
	 * 获取数据
	 */
	private void getMessage(){
		RequestParams params =new RequestParams();
		params.put("activityId", details.getID());
		if(SoftApplication.userInfo==null){
			params.put("mallUserId", "0");
		}else{
			params.put("mallUserId",String.valueOf(SoftApplication.userInfo.getID()));
		}
		LSSApp.postMethod(this, "/API/User/NewGetOneActivity", "正在加载，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.v("登录返回", result);
				// Gson fills Detail by matching JSON keys to its field names, so those fields keep
				// the server's capitalised spelling.
				TypeToken<JsonResult<Detail>> typeToken = new TypeToken<JsonResult<Detail>>() {};
				JsonResult<Detail> jsonResult = JsonUtils.fromJson(result, typeToken);
				if (jsonResult != null && jsonResult.isSuccess()) {
					  Detail detail=jsonResult.getData();
					  shareContent = detail.getWebLink();
					  // The image is made half as tall as the screen is wide before the picture
					  // loads into it; for example, a 1080-pixel-wide screen gives a height of
					  // 540.
					  iv_head.getLayoutParams().height = ScreenUtils.getScreenWidth(ExquisiteDetailsActivity.this)/2;
					  finalBitmap.display(iv_head, Utils.getPicURL(detail.getImgUrl()));
					  tv_ren.setText("已有"+detail.getTolalPeopleNum()+"人抢");
					  // getEndTime turns the server's wrapped timestamp into a number of
					  // milliseconds for TimeUtil.getDate.
					  tv_time.setText(TimeUtil.getDate(detail.getEndTime())+"结束");
					  tv_titile.setText(detail.getActivityTitle());
					  tv_sellername.setText("商家:"+detail.getSellerName());
					  tv_ActivityNumber.setText(detail.getActivityNumber());
					  tv_TolalPeopleNum.setText(detail.getTolalPeopleNum());
					  tv_SellerDescribe.setText(Html.fromHtml(detail.getActivityContent()+""));//活动详情
					  WebLink = detail.getWebLink();
				} else {
					// The server's message is shown when the result carries a non-empty one;
					// otherwise a fixed fallback text appears.
					Utils.showMsg(ExquisiteDetailsActivity.this, (jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg())) ? jsonResult.getMsg() : "登录失败，请稍候重试.....");
				}
			}
		});
	}
	
	
	private void signUp(){
		RequestParams params =new RequestParams();
		params.put("activityId", details.getID());
		if(SoftApplication.userInfo==null){
			params.put("mallUserId", "0");
		}else{
			params.put("mallUserId",String.valueOf(SoftApplication.userInfo.getID()));
		}
		LSSApp.postMethod(this, "/API/User/AddActivityMallUser", "正在加载，请稍等.....", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
				ToastUtil.showToast(ExquisiteDetailsActivity.this, "报名失败");
			}
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				TypeToken<JsonResult> typeToken = new TypeToken<JsonResult>() {};
				JsonResult  jsonResult= JsonUtils.fromJson(result, typeToken);
				// Only the two exact messages "already joined" and "submitted successfully" are
				// shown to the user. Any other message, or a null parse, gives no feedback.
				if(jsonResult!=null){
					if("该会员已参与了".equals(jsonResult.getMsg())){
						ToastUtil.showToast(ExquisiteDetailsActivity.this, jsonResult.getMsg());
					}else if("提交成功".equals(jsonResult.getMsg())){
						ToastUtil.showToast(ExquisiteDetailsActivity.this, jsonResult.getMsg());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A bundle is built only for the ranking case; sign-up needs no extras.
		Bundle bundle=null;
		switch (v.getId()) {
		case R.id.tv_paiming:
			  bundle=new Bundle();
			  bundle.putSerializable("details", details);
			  startActivity(new Intent(this, ActivityRankingActivity.class).putExtras(bundle));
			break;
        case R.id.tv_lijiqiang:
          signUp();
			break;
		}
			
	}
	
	private CustomShareBoard shareBoard;
	/**
	 * getMessage sets both from the same web link, and WebLink stays null until that request
	 * succeeds.
	 */
	private String shareContent , WebLink;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets shareURL and isweinxin on the last board built, if the share button was ever
		// tapped.
		if(shareBoard != null){
			shareBoard.shareURL = "";
			shareBoard.isweinxin = false;
		}
	}
	
	@Override
	public void doRightBtn(View v) {
		// A new board is built on each tap. Without a loaded link, the board is shown with
		// isweinxin and shareURL left as they are.
		shareBoard  = new CustomShareBoard(this);
		if(WebLink != null){
			shareBoard.isweinxin = true;
			shareBoard.shareURL = WebLink;
		}
		shareBoard.show();
	}
	
	

	/**
	 * Holds the reply of the activity-details request. Every getter returns the stored string as
	 * it is, except getEndTime.
	 */
	class Detail{
			/**活动详情**/
		   private String ActivityContent;
		   /**id*/
		   private String ID;
		   /**图片*/
		   private String ImgUrl;
		   /**活动标题*/
		   private String ActivityTitle;
		   /** 商家名称*/
		   private String SellerName;
		   /**商家介绍*/
		   private String SellerDescribe;
		   /**跳转的外部网络名称*/
		   private String SellerUrl;
		   /**标数*/
		   private String ActivityNumber;
		   /**商品*/
		   private String GoodsName;
		   private String Unit;
		   /**活动总人数*/
		   private String TolalPeopleNum;
		   /**是否参与*/
		   private String IsParticipateIn;
		   /**活动状态编号*/
		   private String ActivityStateTypeId;
		   /**活动开始时间*/
		   private String StartTime;
		   /**活动结束时间*/
		   private String EndTime;
		   /**结束时间剩余小时与分钟*/
		   private String FromTheEndOfTime;
		   /**分享网络连接*/
		   private String WebLink;
		public String getActivityContent() {
			return ActivityContent;
		}
		public void setActivityContent(String activityContent) {
			ActivityContent = activityContent;
		}
		public String getID() {
			return ID;
		}
		public void setID(String iD) {
			ID = iD;
		}
		public String getImgUrl() {
			return ImgUrl;
		}
		public void setImgUrl(String imgUrl) {
			ImgUrl = imgUrl;
		}
		public String getActivityTitle() {
			return ActivityTitle;
		}
		public void setActivityTitle(String activityTitle) {
			ActivityTitle = activityTitle;
		}
		public String getSellerName() {
			return SellerName;
		}
		public void setSellerName(String sellerName) {
			SellerName = sellerName;
		}
		public String getSellerDescribe() {
			return SellerDescribe;
		}
		public void setSellerDescribe(String sellerDescribe) {
			SellerDescribe = sellerDescribe;
		}
		public String getSellerUrl() {
			return SellerUrl;
		}
		public void setSellerUrl(String sellerUrl) {
			SellerUrl = sellerUrl;
		}
		public String getActivityNumber() {
			return ActivityNumber;
		}
		public void setActivityNumber(String activityNumber) {
			ActivityNumber = activityNumber;
		}
		public String getGoodsName() {
			return GoodsName;
		}
		public void setGoodsName(String goodsName) {
			GoodsName = goodsName;
		}
		public String getUnit() {
			return Unit;
		}
		public void setUnit(String unit) {
			Unit = unit;
		}
		public String getTolalPeopleNum() {
			return TolalPeopleNum;
		}
		public void setTolalPeopleNum(String tolalPeopleNum) {
			TolalPeopleNum = tolalPeopleNum;
		}
		public String getIsParticipateIn() {
			return IsParticipateIn;
		}
		public void setIsParticipateIn(String isParticipateIn) {
			IsParticipateIn = isParticipateIn;
		}
		public String getActivityStateTypeId() {
			return ActivityStateTypeId;
		}
		public void setActivityStateTypeId(String activityStateTypeId) {
			ActivityStateTypeId = activityStateTypeId;
		}
		public String getStartTime() {
			return StartTime;
		}
		public void setStartTime(String startTime) {
			StartTime = startTime;
		}
		public long getEndTime() {
			   // When NullUtils reports EndTime as empty, 0 is returned.
			   long time=0;
			   if(NullUtils.isEmpty(EndTime)){
			   }else{
				  // strips the "/Date(...)/" wrapper and keeps it in the field
				  EndTime=EndTime.replace("/Date(", "").replace(")/", "");
				  // For example, "/Date(12345)/" becomes "12345" and then 12345. The stripped text
				  // is written back, so later calls find nothing to replace and parse the same
				  // number. Long.valueOf throws NumberFormatException if anything other than an
				  // optionally signed integer is left.
				  time=Long.valueOf(EndTime);
			   }
			   
			return time;
		}
		public void setEndTime(String endTime) {
			EndTime = endTime;
		}
		public String getFromTheEndOfTime() {
			return FromTheEndOfTime;
		}
		public void setFromTheEndOfTime(String fromTheEndOfTime) {
			FromTheEndOfTime = fromTheEndOfTime;
		}
		public String getWebLink() {
			return WebLink;
		}
		public void setWebLink(String webLink) {
			WebLink = webLink;
		}
	}
}
