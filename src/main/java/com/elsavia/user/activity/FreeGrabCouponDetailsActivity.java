/*
 * Shows one free-grab activity and lets the user sign up for it. The summary object arrives in the
 * intent as "detail" and supplies the ID and header image. getMessage then fetches the full record
 * into the inner Details type and fills the text views. Tapping the grab button calls
 * getyouhuiquan; on success it opens ReceiveCouponDetailsActivity with the same summary object.
 * Both requests send mallUserId "0" when no user is logged in.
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
import com.elsavia.user.data.FreeGrabCouponDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.ScreenUtils;
import com.elsavia.user.util.TimeUtil;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.bitmap.FinalBitmap;

public class FreeGrabCouponDetailsActivity extends BaseActivity implements View.OnClickListener {

    private FreeGrabCouponDetails details;
    private FinalBitmap finalBitmap;
    private ImageView iv_head;
    private TextView tv_titile, tv_sellername, tv_SellerDescribe, tv_time, tv_lijiqiang, tv_TolalPeopleNum, tv_IntegralNum,
            tv_tv_remaining1, tv_remaining;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_freegrab_coupon_details);
        finalBitmap = FinalBitmap.create(FreeGrabCouponDetailsActivity.this);
        showBackBtn();
        setHeadTitle("活动详情");
        // The activity expects the "detail" extra to be present, since getID and getImgUrl are
        // called on it without a null check.
        details = (FreeGrabCouponDetails) getIntent().getSerializableExtra("detail");
        iv_head = (ImageView) findViewById(R.id.iv_head);
        // Sets the header image height to half the screen width, so the image keeps a 2:1 box; on
        // a 1080-pixel-wide screen it is 540 pixels tall.
        iv_head.getLayoutParams().height = ScreenUtils.getScreenWidth(this) / 2;
        finalBitmap.display(iv_head, Utils.getPicURL(details.getImgUrl()));
        tv_titile = (TextView) findViewById(R.id.tv_titile);
        tv_sellername = (TextView) findViewById(R.id.tv_sellername);
        tv_SellerDescribe = (TextView) findViewById(R.id.tv_SellerDescribe);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_lijiqiang = (TextView) findViewById(R.id.tv_lijiqiang);
        tv_TolalPeopleNum = (TextView) findViewById(R.id.tv_TolalPeopleNum);
        tv_IntegralNum = (TextView) findViewById(R.id.tv_IntegralNum);
        tv_tv_remaining1 = (TextView) findViewById(R.id.tv_tv_remaining1);
        tv_remaining = (TextView) findViewById(R.id.tv_remaining);
        tv_lijiqiang.setOnClickListener(this);
        getMessage();
    }

    /**
     * 获取活动详情信息
     */
    private void getMessage() {
        RequestParams params = new RequestParams();
        params.put("activityId", details.getID());
        // With no logged-in user the server is asked for the record as user "0", so the details
        // can still be viewed without logging in.
        if (SoftApplication.userInfo == null) {
            params.put("mallUserId", "0");
        } else {
            params.put("mallUserId", SoftApplication.userInfo.getID() + "");
        }
        LSSApp.postMethod(this, "/API/User/NewGetOneDoorToDoorService", "正在加载，请稍等.....", params, new LSSJsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.v("登录返回", content);
                TypeToken<JsonResult<Details>> typeToken = new TypeToken<JsonResult<Details>>() {
                };
                JsonResult<Details> jsonResult = JsonUtils.fromJson(content, typeToken);
                if (jsonResult != null && jsonResult.isSuccess()) {
                    Details detail = jsonResult.getData();

                    tv_titile.setText(detail.getActivityTitle());

                    tv_sellername.setText(detail.getSellerName());

                    // Appending "" makes a null content render as the text "null" instead of
                    // passing null to Html.fromHtml. The content is parsed as HTML, so markup from
                    // the server is shown formatted.
                    tv_SellerDescribe.setText(Html.fromHtml(detail.getActivityContent() + ""));

                    // getEndTime has already turned the server's wrapped timestamp into a number
                    // (0 when empty) before TimeUtil formats it.
                    tv_time.setText("截止日期:" + TimeUtil.getTime(detail.getEndTime()));

                    tv_TolalPeopleNum.setText(detail.getTolalPeopleNum() + "人参与");

                    tv_remaining.setText("剩" + detail.getRemaining() + "份");

                    tv_IntegralNum.setText(detail.getIntegralNum() + "");

                    // This second counter view is filled with the participant count, the same
                    // value shown in tv_TolalPeopleNum.
                    tv_tv_remaining1.setText(detail.getTolalPeopleNum() + "");
                } else {
                    // Shows the server's message when there is one, otherwise a generic fallback;
                    // the views keep their layout defaults in that case.
                    Utils.showMsg(FreeGrabCouponDetailsActivity.this, jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg()) ? jsonResult.getMsg() : "登录失败，请稍候重试.....");
                }
            }
        });
    }

    /**
     * 立即抢
     */
    private void getyouhuiquan() {
        RequestParams params = new RequestParams();
        params.put("activityId", details.getID());
        if (SoftApplication.userInfo == null) {
            params.put("mallUserId", "0");
        } else {
            params.put("mallUserId", SoftApplication.userInfo.getID() + "");
        }
        LSSApp.postMethod(this, "/API/User/AddOneDoorToDoorServiceMallUser", "正在加载，请稍等.....", params, new LSSJsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // Uses the raw JsonResult type because only the success flag and message are read
                // from the sign-up reply.
                TypeToken<JsonResult> typeToken = new TypeToken<JsonResult>() {
                };
                JsonResult jsonResult = JsonUtils.fromJson(content, typeToken);
                if (jsonResult != null && jsonResult.isSuccess()) {
                    //更多详情
                    Bundle bundle = new Bundle();
                    // Passes on the summary object received from the intent, not the fetched
                    // Details.
                    bundle.putSerializable("detail", details);
                    startActivity(new Intent(FreeGrabCouponDetailsActivity.this,
                            ReceiveCouponDetailsActivity.class).putExtras(bundle));
                } else {
                    Utils.showMsg(FreeGrabCouponDetailsActivity.this, jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg()) ? jsonResult.getMsg() : "登录失败，请稍候重试.....");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lijiqiang:
                getyouhuiquan();
                break;
        }
    }

    /**
     * Gson target for the detail reply. Gson matches JSON keys to field names by default, so
     * renaming these fields (including the capitalised ones and TolalPeopleNum) would stop them
     * from being filled.
     */
    class Details {

        private String ID;
        private String ImgUrl;
        private String ActivityContent;
        private String ActivityTitle;
        private String SellerName;
        private String ActivityDescribe;
        private String TolalPeopleNum;
        private String IsParticipateIn;
        private String EndTime;
        private String remaining;
        private String IntegralNum;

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

        public String getActivityDescribe() {
            return ActivityDescribe;
        }

        public void setActivityDescribe(String activityDescribe) {
            ActivityDescribe = activityDescribe;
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

        public long getEndTime() {
            // Strips the "/Date(" and ")/" wrapper and parses the rest as milliseconds;
            // "/Date(1500)/" gives 1500, and an empty or null value gives 0. The stripped text is
            // written back to EndTime, so a later call parses the bare number again. Any other
            // text makes Long.valueOf throw NumberFormatException.
            long time = NullUtils.isEmpty(EndTime) ? 0 : Long.valueOf(EndTime = EndTime.replace("/Date(", "").replace(")/", ""));
            return time;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getRemaining() {
            return remaining;
        }

        public void setRemaining(String remaining) {
            this.remaining = remaining;
        }

        public String getIntegralNum() {
            return IntegralNum;
        }

        public void setIntegralNum(String integralNum) {
            IntegralNum = integralNum;
        }
    }

}
