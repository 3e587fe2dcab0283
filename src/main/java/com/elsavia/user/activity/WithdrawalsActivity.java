package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.dialog.ChooseBankCardDiaLog;

/**
 * Balance withdrawal screen with the total balance, an amount field and a bank card chooser.
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_allmoney;
    private EditText ed_setmoney;
    private TextView tv_choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        showBackBtn();
        setHeadTitle("余额提现");
        // tv_all and tv_next also use this activity as their listener, so their clicks go through
        // onClick.
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        tv_allmoney = (TextView) findViewById(R.id.tv_allmoney);
        ed_setmoney = (EditText) findViewById(R.id.ed_setmoney);
        tv_choose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_choose://选择银行卡
                new ChooseBankCardDiaLog(this).show();
                break;
            default:
                break;
        }
    }

}
