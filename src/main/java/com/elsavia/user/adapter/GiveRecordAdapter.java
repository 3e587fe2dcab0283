/*
 * Fills gift-record rows from GiveRecordData: a fixed ticket icon, the ticket name, seller, unit
 * price per ticket, count, phone number and creation date. The date text comes from CreateTime,
 * which parses the raw time string into milliseconds and formats it as year, month and day.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.entity.GiveRecordData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

/**
 * 赠送记录的Adapter
 */
public class GiveRecordAdapter extends BaseAdapterTool<GiveRecordData>{

    FinalBitmap finalBitmap;

    public GiveRecordAdapter(Context mContext, List<GiveRecordData> list) {
        super(mContext, list);
        finalBitmap=FinalBitmap.create(mContext);
    }

    @Override
    public int getContentView() {
        return R.layout.item_give_record;
    }

    @Override
    public void buildView(Context mContext, ViewHodlerTool holders, int position, GiveRecordData data) {
        ((ImageView)holders.getView(R.id.img_item_give_record)).setImageResource(R.drawable.water_ticket);
        ((TextView)holders.getView(R.id.tv_item_give_record_name)).setText(data.getWaterVoteName());
        ((TextView)holders.getView(R.id.tv_item_give_record_seller_name)).setText(data.getSellerName());
        ((TextView)holders.getView(R.id.tv_item_give_record_price)).setText("￥"+data.getPrice()+"/张");
        ((TextView)holders.getView(R.id.tv_item_give_record_num)).setText(data.getNum()+"张");
        ((TextView)holders.getView(R.id.tv_item_give_record_phone)).setText(data.getShouJiHao());
        ((TextView)holders.getView(R.id.tv_item_give_record_date)).setText(CreateTime(data.getCreateTime()));
    }

    /**
     * Reads the 13 characters at indexes 6 to 18 as a number, so "/Date(1500000000000)/" yields
     * 1500000000000. A string shorter than 19 characters throws StringIndexOutOfBoundsException,
     * and non-digits there throw NumberFormatException.
     */
    private String CreateTime(String CreateTime){
        long ct = Long.valueOf(CreateTime.substring(6, 19));
        Date date = new Date(ct);// 把从1970年至今的毫秒数转换为日期
        // Built anew on each call with the device's default time zone, so the same timestamp can
        // show as a different day in another zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }
}
