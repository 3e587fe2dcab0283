/*
 * Lets the user pick one seller from a list loaded from the server and returns it through
 * ComeBack. The constructor stores the callback and context, binds an empty list to a
 * SellerAdapter and installs the click handler. It then calls getSeller(), which posts an empty
 * request and appends any seller data received. Tapping a row passes that row's BangdingData to
 * the callback and dismisses the dialog. The fields are declared after the constructor but are
 * assigned in it before getSeller reads them.
 */
package com.elsavia.user.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.entity.BangdingData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.ViewHodlerTool;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChooseSellerDialog extends BaseDiaLog {

    /**
     * Receives the tapped seller; assigned once in the constructor.
     */
    ComeBack comeBack;

    public interface ComeBack {
        void back(BangdingData data);
    }

    public ChooseSellerDialog(Context context, ComeBack comeBack) {
        super(context, R.layout.dialog_choose_seller);
        this.comeBack = comeBack;
        this.context = context;
        list = new ArrayList<BangdingData>();
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new SellerAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BangdingData data = list.get(position);
                comeBack.back(data);
                dismiss();
            }
        });
        // Must come after context, list and adapter are assigned: the request uses context, and
        // the reply handler uses list and adapter.
        getSeller();
    }

    ListView listView;
    List<BangdingData> list;
    Context context;
    SellerAdapter adapter;

    /**
     * Requests the platform seller list with no parameters. Results are appended, not swapped in,
     * so a second call adds the same sellers again.
     */
    void getSeller() {
        RequestParams params = new RequestParams();
        LSSApp.postMethod(context, "/API/Account/GetPlatformWaterSellerList",
                "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
                    // Only defers to the base handler; no message is shown here.
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        TypeToken<JsonResult<List<BangdingData>>> typeToken = new TypeToken<JsonResult<List<BangdingData>>>() {
                        };
                        JsonResult<List<BangdingData>> jsonResult = JsonUtils
                                .fromJson(result, typeToken);
                        // A reply that cannot be parsed or carries no data leaves the list unchanged.
                        if (jsonResult != null && jsonResult.getData() != null) {
                            list.addAll(jsonResult.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Rows use seller_item and show only SellerName. getContentView names the row layout and
     * buildView fills one row from its BangdingData.
     */
    class SellerAdapter extends BaseAdapterTool<BangdingData> {

        public SellerAdapter(Context mContext, List<BangdingData> list) {
            super(mContext, list);
        }

        @Override
        public int getContentView() {
            return R.layout.seller_item;
        }

        @Override
        public void buildView(Context mContext, ViewHodlerTool holders,
                              int position, BangdingData data) {
            TextView tv_name = (TextView) holders.getView(R.id.tv_name);
            tv_name.setText(data.SellerName);
        }
    }
}
