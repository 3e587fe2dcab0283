/*
 * Lists the goods added alongside an order, each row showing name, line total and quantity, and
 * keeps a separate total TextView in step with the list. Datas.shuiPiao picks the mode. In
 * water-ticket mode, the minus and plus buttons edit the row's Number directly and refresh. For
 * ordinary goods, they only send add, update or delete requests through
 * CreateOrderActivity.instance, and leave local data alone except when removing the last unit. The
 * overridden notifyDataSetChanged recomputes the total after every refresh.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavia.user.Datas;
import com.elsavia.user.R;
import com.elsavia.user.activity.CreateOrderActivity;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.DensityUtils;
import com.elsavia.user.util.SjxqUtil;
import com.elsavia.user.util.ViewHodlerTool;

import java.math.BigDecimal;
import java.util.List;

/**
 * 顺便买水
 */
public class WaterIncidentallyAdapter extends BaseAdapterTool<BottomGwcData> {

    //合计金额
    private TextView total;
    /**
     * Same list passed to the base class; water-ticket removals and the total sum in
     * notifyDataSetChanged both act on it.
     */
    private List<BottomGwcData> mList;
    private String id;
    private ListView listView;

    public WaterIncidentallyAdapter(Context mContext, List<BottomGwcData> list, TextView total, String id, ListView listView) {
        super(mContext, list);
        this.mList = list;
        this.total = total;
        this.id = id;
        this.listView = listView;
    }

    @Override
    public int getContentView() {
        return R.layout.item_water_incidentally;
    }

    @Override
    public void buildView(final Context mContext, ViewHodlerTool holders, final int position, final BottomGwcData data) {
        ((TextView)holders.getView(R.id.text_item_water_name)).setText(data.Name);


        if(Datas.shuiPiao == 1){//水票
            // Line total is quantity times unit price, rounded half-up to two decimals; Number 3
            // and price 1.1 give 3.3000000000000003, shown as 3.30. This branch parses Number as
            // an integer, so a fractional quantity throws NumberFormatException, while the other
            // branch accepts it.
            BigDecimal bd = new BigDecimal(Integer.valueOf(data.Number) * Double.parseDouble(data.SellerRetailPrice));
            bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
            ((TextView)holders.getView(R.id.text_item_water_price)).setText(bd + "\u5143");

            ((TextView)holders.getView(R.id.text_item_water_number)).setText(data.Number);
        }else{//普通商品
            BigDecimal bd = new BigDecimal(Double.parseDouble(data.Number) * Double.parseDouble(data.SellerRetailPrice));
            bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
            ((TextView)holders.getView(R.id.text_item_water_price)).setText(bd + "\u5143");

            ((TextView)holders.getView(R.id.text_item_water_number)).setText(data.Number);
        }


        // Row 0 is collapsed to a gone, zero-size view, and the whole ListView gets a top margin
        // of minus 35dp; these LinearLayout params assume the ListView sits in a LinearLayout.
        // Other rows must have visibility and size set back explicitly, since collapsed settings
        // otherwise stay on that view.
        if(position == 0){
            holders.getmConvertView().setVisibility(View.GONE);
            holders.getmConvertView().setLayoutParams(new AbsListView.LayoutParams(0, 0));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = -DensityUtils.dp2px(mContext, 35);
            listView.setLayoutParams(params);
        }else{
            holders.getmConvertView().setVisibility(View.VISIBLE);
            holders.getmConvertView().setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        holders.getView(R.id.image_item_water_jian).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(Datas.shuiPiao == 1){//水票
                    // Above one unit the count drops by one; at one the item leaves the list, and
                    // the refresh recomputes the total without it.
                    if(Integer.valueOf(data.Number) > 1){
                        data.Number = (Integer.valueOf(data.Number)-1) + "";
                    }else{
                        mList.remove(data);
                    }
                    notifyDataSetChanged();
                }else{//普通商品
                    int n = Integer.parseInt(data.Number);
                    // Above one unit only the server is asked for the new count; the row's Number
                    // is not changed here.
                    if (n > 1) {
                        n = n - 1;
                        // 服务器更新数量
                        CreateOrderActivity.instance.UpdateHttp(data.GoodsId, n + "");
                    } else {
                        // Removes by bind position from SjxqUtil.list rather than mList, then asks
                        // the server to delete the goods and set its count to 0.
                        SjxqUtil.list.remove(position);
                        notifyDataSetChanged();
                        // 服务器删除
                        CreateOrderActivity.instance.DeleteHttp(data.GoodsId);
                        CreateOrderActivity.instance.UpdateHttp(data.GoodsId, "0"); //清空当前商品
                    }
                }
            }
        });
        holders.getView(R.id.image_item_water_jia).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(Datas.shuiPiao == 1){//水票
                    data.Number = (Integer.valueOf(data.Number)+1) + "";
                    notifyDataSetChanged();
                }else{//普通商品
                    int n = Integer.parseInt(data.Number);
                    n++;
                    // A count of 0 means the goods are not yet on the server order, so the first
                    // unit goes through addHttp and later ones through UpdateHttp.
                    if (data.Number.equals("0")) {
                        CreateOrderActivity.instance.addHttp(data.GoodsId, n + "");
                    } else {
                        CreateOrderActivity.instance.UpdateHttp(data.GoodsId, n + "");
                    }
                }
            }
        });

    }
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Sums Number times price over every item in mList and rounds once at the end, so an empty
        // list shows 0.00. Because rounding is applied to the sum, the total can differ by a cent
        // from adding up the rounded row figures.
        double sumMoney = 0;
        for (int x = 0; x < mList.size(); x++) {
            double rowMoney = Double.parseDouble(mList.get(x).Number) * Double.parseDouble(mList.get(x).SellerRetailPrice);
            sumMoney += rowMoney;
        }
        BigDecimal bd = new BigDecimal(sumMoney);
        bd = bd.setScale(2,BigDecimal.ROUND_HALF_UP);
        total.setText(bd + "\u5143");
    }

}
