/*
 * Binds water-ticket records to list rows, with one of two row layouts chosen by the state fixed
 * at construction. Each bind fills the name, price, seller and count fields. In state 1 it then
 * shows a give button that launches GiveWaterTicketActivity for a result on the hosting Activity.
 * In state 2 it hides that button and shows a formatted creation date instead. isEmpty supplies
 * the price fallback, and CreateTime turns the raw timestamp string into the date text.
 */
package com.elsavia.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.activity.GiveWaterTicketActivity;
import com.elsavia.user.data.UsedFragmentDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class UsedFragmentAdapter extends BaseAdapterTool<UsedFragmentDetails> {
    /**效果图加载*/
    FinalBitmap finalBitmap;
    private int state;
    private Context mContext;

    public UsedFragmentAdapter(Context mContext, List<UsedFragmentDetails> list, int state) {
        super(mContext, list);
        this.mContext = mContext;
        // state selects the row mode for every row: 1 shows the give button and 2 shows the date.
        // Any other value runs neither branch, so the button and the date block keep their current
        // visibility.
        this.state = state;
        finalBitmap = FinalBitmap.create(mContext);
    }

    @Override
    public int getContentView() {
        return R.layout.item_used_fragment_adapter;
    }

    @Override
    public void buildView(final Context c, ViewHodlerTool holders, int position, final UsedFragmentDetails data) {
        ((TextView)holders.getView(R.id.tv_item_used_fragment_adapter_ticket_name)).setText(data.getWaterName());//水票名称
        ((TextView)holders.getView(R.id.tv_item_used_fragment_adapter_money)).setText("\uffe5" + (isEmpty(data.getPrice())?"0":data.getPrice()) + "/\u5f20");//水票价格
        ((TextView)holders.getView(R.id.tv_item_used_fragment_adapter_bus_name)).setText(data.getSellerName());//商家名称
        ((TextView)holders.getView(R.id.tv_item_used_fragment_adapter_num)).setText(data.getWaterVoteNum() + "\u5f20");//水票数量
        if(state == 1){//未赠送：显示赠送按钮
            ((LinearLayout)holders.getView(R.id.linlayout_item_used_fragment_adapter_date)).setVisibility(View.GONE);
            ((Button)holders.getView(R.id.btn_item_used_fragment_adapter_give)).setVisibility(View.VISIBLE);
            ((Button)holders.getView(R.id.btn_item_used_fragment_adapter_give)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//赠送点击事件
                    // mContext is cast to Activity below, so this adapter must be built with an
                    // Activity context. The result returns to that Activity with request code 1,
                    // and the five extras copy the row's own fields.
                    Intent intent = new Intent(mContext, GiveWaterTicketActivity.class);
                    intent.putExtra("WaterVoteId", data.getWaterVoteId());
                    intent.putExtra("WaterName", data.getWaterName());
                    intent.putExtra("Price", data.getPrice());
                    intent.putExtra("SellerName", data.getSellerName());
                    intent.putExtra("WaterVoteNum", data.getWaterVoteNum());
                    ((Activity)mContext).startActivityForResult(intent, 1);
                }
            });
        } else if(state == 2){//已赠送：只显示日期
            ((Button)holders.getView(R.id.btn_item_used_fragment_adapter_give)).setVisibility(View.GONE);
            ((LinearLayout)holders.getView(R.id.linlayout_item_used_fragment_adapter_date)).setVisibility(View.VISIBLE);
            ((TextView)holders.getView(R.id.tv_item_used_fragment_adapter_date)).setText(CreateTime(data.getCreateTime()));//格式化时间
        }
    }

    /**
     * 格式化时间
     */
    private String CreateTime(String CreateTime){
        // Expects at least 19 characters and reads the 13 characters at indexes 6 to 18 as epoch
        // milliseconds. A shorter string throws StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        long ct = Long.valueOf(CreateTime.substring(6, 19));
        Date date = new Date(ct);
        // The pattern is built on each call and formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        return format.format(date);
    }

    /**
     * 判断字符串是否为空或"null"
     */
    public static boolean isEmpty(String str){
        // True for null, blank or whitespace-only text, and for the literal words null and NULL
        // after trimming; other casings such as Null count as non-empty.
        return str == null || "".endsWith(str.trim()) || str.trim().length() == 0 || "null".equals(str.trim()) || "NULL".equals(str.trim());
    }

}
