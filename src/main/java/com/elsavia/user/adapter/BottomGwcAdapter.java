/*
 * Binds the rows of the cart bar with minus and plus buttons. The buttons do not edit counts
 * locally. They send the new count to SpxqActivity.activity's UpdateHttp or addHttp when that is
 * set, and to SpxqFragment.fragment otherwise. One of the two must exist. The only local change is
 * removal, where the row leaves the list and DeleteHttp asks the server to drop the goods, then
 * refreshes BottomGwcView.instance.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.activity.SpxqActivity;
import com.elsavia.user.activity.SpxqFragment;
import com.elsavia.user.entity.BottomGwcData;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.ViewHodlerTool;
import com.elsavia.user.view.BottomGwcView;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class BottomGwcAdapter extends BaseAdapterTool<BottomGwcData> {

    /**
     * Kept so DeleteHttp has a context to pass to LSSApp.postMethod.
     */
    private Context context;

    public BottomGwcAdapter(Context mContext, List<BottomGwcData> list) {
        super(mContext, list);
        this.context = mContext;
    }

    @Override
    public int getContentView() {
        return R.layout.bottom_gwc_item;
    }

    /**
     * Posts the user ID and the goods ID string to the delete endpoint. On success it refreshes
     * the cart bar through notifyLin; a failure only runs the base handler.
     */
    public void DeleteHttp(String goodsIdStr) {
        RequestParams params = new RequestParams();
        params.put("userId", SoftApplication.userInfo.getID() + "");
        params.put("goodsIdStr", goodsIdStr);
        LSSApp.postMethod(context, "/API/Cart/DeleteCartGoods", "", params,
                new LSSJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String result) {
                        super.onFailure(error, result);
                    }

                    @Override
                    public void onSuccess(int statusCode, String result) {
                        super.onSuccess(statusCode, result);
                        // The cart view may not exist when the reply arrives, so the refresh is
                        // skipped in that case.
                        if (BottomGwcView.instance != null) {
                            BottomGwcView.instance.notifyLin();
                        }

                    }
                });
    }

    @Override
    public void buildView(final Context mContext, ViewHodlerTool holders, final int position, final BottomGwcData data) {

        ((TextView) holders.getView(R.id.name_tv)).setText(data.Name);
        ((TextView) holders.getView(R.id.money_tv)).setText("¥" + data.SellerRetailPrice);
        // Rows whose count is "0" are dropped by the cart bar when it loads the cart, so the list
        // never changes while a row is bound.
        ((TextView) holders.getView(R.id.num_tv)).setText(data.Number);

        holders.getView(R.id.jian_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number is held as text; a value that is not an integer makes parseInt throw a
                // NumberFormatException.
                int num = Integer.parseInt(data.Number);
                // A count of 1 or more is lowered by one and sent, for example "3" sends "2" and
                // "1" sends "0". A count below 1 removes the row locally, deletes it on the server
                // and reports "0".
                if (num >= 1) {
                    num--;
                    if (SpxqActivity.activity != null) {
                        SpxqActivity.activity.UpdateHttp(data.GoodsId, num + "");
                    } else {
                        SpxqFragment.fragment.UpdateHttp(data.GoodsId, num + "");
                    }
                } else {
                    // Uses the position captured when the row was bound. The list shrinks before
                    // notifyDataSetChanged so the redraw leaves the row out.
                    list.remove(position);
                    notifyDataSetChanged();
                    DeleteHttp(data.GoodsId);
                    if (SpxqActivity.activity != null) {
                        SpxqActivity.activity.UpdateHttp(data.GoodsId, "0");
                    } else {
                        SpxqFragment.fragment.UpdateHttp(data.GoodsId, "0");
                    }
                }
            }
        });
        holders.getView(R.id.jia_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(data.Number);
                num++;
                // A count of "0" means the goods are not yet in the cart, so addHttp is called
                // with 1; any other count goes to UpdateHttp raised by one, for example "2"
                // becomes "3".
                if (data.Number.equals("0")) {

                    if (SpxqActivity.activity != null) {
                        SpxqActivity.activity.addHttp(data.GoodsId, num + "");
                    } else {
                        SpxqFragment.fragment.addHttp(data.GoodsId, num + "");
                    }

                } else {

                    if (SpxqActivity.activity != null) {
                        SpxqActivity.activity.UpdateHttp(data.GoodsId, num + "");
                    } else {
                        SpxqFragment.fragment.UpdateHttp(data.GoodsId, num + "");
                    }

                }
            }
        });

    }

}
