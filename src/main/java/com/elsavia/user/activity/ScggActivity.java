/*
 * Fragment that loads and shows the latest notice for the seller given by
 * SjxqActivity.activity.ID. onCreateView inflates the layout, binds the title, time and content
 * views, and posts the request at once; the reply fills those views in place. Both the touch
 * hookup and the request read from SjxqActivity.activity, so that field must be set before this
 * fragment builds its view.
 */
package com.elsavia.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.DateUtil;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.view.NbScrollView;
import com.loopj.android.http.RequestParams;

public class ScggActivity extends BaseFragment
{
    /**
     * Saved in onAttach, which runs before onCreateView, so getNotice has a context for its
     * request.
     */
    private Activity    activity;
    private View        view;
    private NbScrollView scr;
    private TextView    nameTv,timeTv,contentTv;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.activity_scgg, null);
        initView();
        getNotice();
        return view;
    }

    private void initView()
    {
        scr = (NbScrollView)view.findViewById(R.id.scr);
        nameTv = (TextView)view.findViewById(R.id.tv_name);
        timeTv = (TextView)view.findViewById(R.id.tv_time);
        contentTv = (TextView)view.findViewById(R.id.tv_content);
        // Posted to radioGroup so that getTop() is read after layout, when it holds its laid-out
        // value; the negated top is passed with lin to the scroll view.
        SjxqActivity.activity.radioGroup.post(new Runnable()
        {
            @Override
            public void run()
            {
                int mTop = SjxqActivity.activity.radioGroup.getTop();
                scr.setOnTouchView(SjxqActivity.activity.lin, -mTop);
                scr.setOnTouchView(SjxqActivity.activity.lin, -mTop);
            }
        });
    }

    public void getNotice()
    {
    	
		RequestParams params = new RequestParams();
		params.put("sellerId", SjxqActivity.activity.ID);
		// An empty string is passed as the progress text, and failures go only to the base
		// handler.
		LSSApp.postMethod(activity, "/API/Store/NewGetZuiXingGongGao", "", params, new LSSJsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String result) {
				super.onFailure(error, result);
			}

			@Override
			public void onSuccess(int statusCode, String result) {
				super.onSuccess(statusCode, result);
				TypeToken<JsonResult<ScggData>> token = new TypeToken<JsonResult<ScggData>>() {
				};
				JsonResult<ScggData> jsonResult = JsonUtils.fromJson(result, token);
				if (jsonResult != null && jsonResult.isSuccess()) {
					ScggData data = jsonResult.getData();
					if(data!=null){
						ScggActivity.this.nameTv.setText(data.GongGaoTitle);
						ScggActivity.this.contentTv.setText(data.GongGaoContent);
						// getCreateTime strips the wrapper, so the time line is filled only when
						// text remains; for example "/Date(123)/" becomes "123", which is parsed
						// as a long and formatted.
						String createTime = data.getCreateTime();
						// 无发布时间时不解析，避免空串转换异常
						if (NullUtils.isNotEmpty(createTime)) {
							ScggActivity.this.timeTv.setText("发布日期："
															+ DateUtil.dateLongFormatString(Long.valueOf(createTime), "yyyy-MM-dd HH:mm:ss"));
						}
					}
				}
			}
		});
    }

    public class ScggData
    {
        public String ID;
        public String GongGaoTitle;
        public String GongGaoContent;
        public String CreateTime;
        /**
         * Removes the "/Date(" and ")/" markers and writes the result back into CreateTime, so a
         * second call finds nothing left to strip and returns the same value; null or empty gives
         * "".
         */
        public String getCreateTime() {
            if (NullUtils.isEmpty(CreateTime))
                return "";
            CreateTime = CreateTime.replace("/Date(", "");
            CreateTime = CreateTime.replace(")/", "");
            return CreateTime;

        }
        public String SendId;
        public String SendUserName;
        public String SendTypeId;
    }
}
