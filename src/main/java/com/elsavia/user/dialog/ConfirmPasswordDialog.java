/*
 * Asks for the payment password, checks it with the server and, if it is accepted, calls the
 * caller's showGiveWater and closes. The confirm button rejects a blank entry with a toast;
 * otherwise confirmPaw posts the user ID and the trimmed password. The cancel button only
 * dismisses. The result string decides: "no" keeps the dialog open with a wrong-password toast,
 * and any other non-null value counts as accepted.
 */
package com.elsavia.user.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

/**
 * 支付密码确认
 */
public class ConfirmPasswordDialog extends BaseDiaLog implements View.OnClickListener{

    private EditText pswEt;
    MyDialogListener showGiveWater;

    public ConfirmPasswordDialog(Context context, MyDialogListener showGiveWater) {
        super(context, R.layout.dialog_confirm_password);
        this.showGiveWater = showGiveWater;
        pswEt = (EditText) findViewById(R.id.et_dialog_confirm_password);
        findViewById(R.id.btn_dialog_confirm_password2).setOnClickListener(this);
        findViewById(R.id.btn_dialog_confirm_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_confirm_password:
                // Trimming makes an entry of only spaces count as empty.
                if (NullUtils.isEmpty(pswEt.getText().toString().trim()))
                    ToastUtil.showToast(getContext(), "请输入密码");
                else
                    confirmPaw();
                break;
            case R.id.btn_dialog_confirm_password2:
                dismiss();
                break;
        }
    }

    private void confirmPaw() {
        RequestParams params = new RequestParams();
        params.put("mallUserId", SoftApplication.userInfo.getID() + "");
        // The same trimmed text is sent, so leading or trailing spaces never reach the server.
        params.put("passWord", pswEt.getText().toString().trim());
        LSSApp.postMethod(getContext(), Constants.URL.CONFIRM_PAW, "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A failed request only shows a toast; the dialog stays open for another try.
                ToastUtil.showToast(ConfirmPasswordDialog.this.getContext(), "请求失败");
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                TypeToken<JsonResult<String>> token = new TypeToken<JsonResult<String>>() {
                };
                JsonResult<String> jsonResult = JsonUtils.fromJson(s, token);
                // A reply without a result is a failed request, and the dialog stays open.
                if (jsonResult == null || jsonResult.getResult() == null) {
                    ToastUtil.showToast(ConfirmPasswordDialog.this.getContext(), "请求失败");
                    return;
                }
                // equals is exact and case-sensitive, so "no" means a wrong password, while "yes"
                // or even "No" are taken as a match.
                if (!jsonResult.getResult().equals("no")) {
                    // The callback runs before the dialog is dismissed.
                    showGiveWater.showGiveWater();
                    dismiss();
                } else
                    ToastUtil.showToast(ConfirmPasswordDialog.this.getContext(),"密码错误，请重新输入");
            }
        });
    }

    /**
     * Implemented by the caller to continue once the password has been accepted.
     */
    public interface MyDialogListener {
        void showGiveWater();
    }
}
