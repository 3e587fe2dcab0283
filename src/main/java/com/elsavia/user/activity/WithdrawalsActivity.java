/*
 * Balance withdrawal screen: it fetches the user's balance on creation, then the user enters an
 * amount, picks a bank card from a dialog and submits. balance and card start null and are filled
 * by the balance response and the card dialog. withdraw checks both, along with the amount, before
 * posting. The all button copies the formatted balance into the amount field. A successful
 * withdrawal shows the server message and closes the screen.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.data.MyBankcardDetails;
import com.elsavia.user.dialog.ChooseBankCardDiaLog;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_allmoney;
    private EditText ed_setmoney;
    private TextView tv_choose;
    /**
     * Balance as formatted by Utils.priceFormat. It stays null until the balance request succeeds,
     * and until then withdraw refuses and the all button does nothing.
     */
    private String balance;
    /**
     * Card picked in the dialog; null until then.
     */
    private MyBankcardDetails card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        showBackBtn();
        setHeadTitle("余额提现");
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
        ed_setmoney = (EditText) findViewById(R.id.ed_setmoney);
        tv_choose.setOnClickListener(this);
        getBalance();
    }

    private void getBalance() {
        RequestParams params = new RequestParams();
        params.put("mallUserId", SoftApplication.userInfo.getID() + "");
        LSSApp.postMethod(this, "/API/User/NewCenterTow", "", params, new LSSJsonHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                JsonResult<Map<String, String>> jsonResult = JsonUtils.fromJson(arg0, new TypeToken<JsonResult<Map<String, String>>>() {});
                if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
                    // The Balance entry of the response map is formatted once, then both stored
                    // and shown with the yuan suffix.
                    balance = Utils.priceFormat(jsonResult.getData().get("Balance"));
                    tv_allmoney.setText(balance + "元");
                }
            }
        });
    }

    private void withdraw() {
        // The checks run in order. A non-numeric or non-positive entry such as abc or 0 is
        // rejected first. Next comes an amount above the balance, or a balance not yet loaded. A
        // missing card is checked last. Entering 50 against a balance of 30.00 gives the
        // insufficient-funds message.
        double money;
        try {
            money = Double.parseDouble(ed_setmoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (money <= 0) {
            Utils.showMsg(this, "请输入正确的提现金额");
        } else if (balance == null || money > Double.parseDouble(balance)) {
            Utils.showMsg(this, "可提现金额不足");
        } else if (card == null) {
            Utils.showMsg(this, "请选择银行卡");
        } else {
            RequestParams params = new RequestParams();
            params.put("mallUserId", SoftApplication.userInfo.getID() + "");
            // The amount is sent as the trimmed text the user typed, not as the parsed number.
            params.put("money", ed_setmoney.getText().toString().trim());
            params.put("bankCardId", card.ID);
            LSSApp.postMethod(this, "/API/User/NewWithdraw", "提交中，请稍等......", params, new LSSJsonHttpResponseHandler() {
                @Override
                public void onFailure(Throwable error, String result) {
                    super.onFailure(error, result);
                    Utils.showMsg(WithdrawalsActivity.this, "提现失败，请稍后重试......");
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    JsonResult<String> jsonResult = JsonUtils.fromJson(result, new TypeToken<JsonResult<String>>() {});
                    // The server message is shown whether or not the withdrawal succeeded. Only
                    // success closes the screen; otherwise the form stays open for another
                    // attempt.
                    if (jsonResult != null) {
                        Utils.showMsg(WithdrawalsActivity.this, jsonResult.getMsg());
                        if (jsonResult.isSuccess()) {
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_choose://选择银行卡
                new ChooseBankCardDiaLog(this, new ChooseBankCardDiaLog.ComeBack() {
                    @Override
                    public void back(MyBankcardDetails data) {
                        card = data;
                        // Shows only the last four characters of the card number, so 6222001234
                        // shows 1234. Because the start index is clamped at 0, a number shorter
                        // than four characters is shown whole.
                        tv_choose.setText(data.Name + " 尾号" + data.BankNumber.substring(Math.max(data.BankNumber.length() - 4, 0)));
                    }
                }).show();
                break;
            case R.id.tv_all://全部提现
                if (balance != null) {
                    ed_setmoney.setText(balance);
                }
                break;
            case R.id.tv_next:
                withdraw();
                break;
            default:
                break;
        }
    }

}
