/*
 * Binds bank cards from MyBankcardDetails to rows. An item whose end flag is set stands for the
 * add-card entry instead of a card.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.MyBankcardDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

/**
 * 我的银行卡的的适配器
 *
 */
public class MyBankcardAdapter extends BaseAdapterTool<MyBankcardDetails> {

    public MyBankcardAdapter(Context mContext, List<MyBankcardDetails> list) {
        super(mContext, list);
    }

    @Override
    public int getContentView() {
        return R.layout.item_mybankcard_adapter;
    }

    @Override
    public void buildView(Context mContext, ViewHodlerTool holders, int position, MyBankcardDetails data) {
        // The end row hides the card layout and shows only the add-card prompt; card rows do the
        // reverse. Card rows show the name and last four digits: 6222021234567890 gives 尾号7890. A
        // number shorter than four digits is shown whole, since Math.max keeps the start at 0.
        if(data.end){
            ((LinearLayout)holders.getView(R.id.lin)).setVisibility(View.GONE);
            ((TextView) holders.getView(R.id.tv_ts)).setVisibility(View.VISIBLE);
            ((TextView) holders.getView(R.id.tv_ts)).setText("添加银行卡");
        }else{
            ((LinearLayout)holders.getView(R.id.lin)).setVisibility(View.VISIBLE);
            ((TextView) holders.getView(R.id.tv_ts)).setVisibility(View.GONE);

            ((TextView) holders.getView(R.id.tv_name)).setText(data.Name);
            ((TextView) holders.getView(R.id.tv_number)).setText("尾号" + data.BankNumber.substring(Math.max(data.BankNumber.length() - 4, 0)));
        }

    }
}
