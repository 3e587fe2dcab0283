/*
 * Collects a feedback text and phone number, checks that both are filled in, and posts them with
 * the current user's ID. The activity closes as soon as the request is sent. The reply is then
 * shown as a toast from the response callback.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Input for the feedback text; its trimmed value is both checked and sent as contentStr.
     */
    EditText conent;
    EditText phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setHeadTitle("意见反馈");
        showBackBtn();
        conent = (EditText) findViewById(R.id.content);
        phone = (EditText) findViewById(R.id.phone);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            // The checks run in order, and only the first empty field is reported. Text made of
            // spaces counts as empty because it is trimmed before the check.
            case R.id.submit:
                if (NullUtils.isEmpty(conent.getText().toString().trim())) {
                    Utils.showMsg(this, "请填写内容");
                } else if (NullUtils.isEmpty(phone.getText().toString().trim())) {
                    Utils.showMsg(this, "请填写手机号");
                } else {
                    RequestParams params = new RequestParams();
                    // Reads the ID from SoftApplication.userInfo, so a user must be logged in
                    // before this screen is used. userTypeId is sent as the fixed value "2".
                    params.put("userId", SoftApplication.userInfo.getID() + "");
                    params.put("userTypeId", "2");
                    params.put("contentStr", conent.getText().toString().trim());
                    params.put("phone", phone.getText().toString().trim());
                    LSSApp.postMethod(this, "/API/Store/NewYiJianFanKuiTwo", "信息读取中，请稍等.....", params,
                            new LSSJsonHttpResponseHandler() {

                                @Override
                                public void onFailure(Throwable error, String content) {
                                    super.onFailure(error, content);
                                    // On a network failure the user sees a generic retry message,
                                    // and no input is kept, since the activity has already
                                    // finished.
                                    Utils.showMsg(FeedbackActivity.this, "信息读取失败,稍后重试");
                                }

                                @Override
                                public void onSuccess(String content) {
                                    super.onSuccess(content);


                                    TypeToken<JsonResult<Map<String, String>>> typeToken = new TypeToken<JsonResult<Map<String, String>>>() {
                                    };
                                    JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(content, typeToken);
                                    if (jsonResult != null && jsonResult.isSuccess()) {
                                        // The server's own message is shown on success as well. A
                                        // reply that cannot be parsed falls back to the generic
                                        // retry text.
                                        Utils.showMsg(FeedbackActivity.this, jsonResult.getMsg());
                                    } else {
                                        Utils.showMsg(FeedbackActivity.this, jsonResult != null ? jsonResult.getMsg() : "信息读取失败,稍后重试");
                                    }

                                }


                            });
                    // finish is called right after the request is queued, without waiting for the
                    // reply, so the screen closes even when the submission later fails.
                    finish();
                }
                break;
        }
    }

}
