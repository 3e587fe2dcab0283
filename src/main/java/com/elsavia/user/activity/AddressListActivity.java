/*
 * Shows the current user's delivery addresses as a list and lets the user add, edit, delete or
 * pick one. The addresses are kept as one comma-separated string in SoftApplication.userInfo.
 * onCreate splits that string into Addresss rows and adds one sentinel row with end set, then
 * initNet() replaces the rows with the server's copy. Edits come back from AddressActivity through
 * onActivityResult, and each add, edit or delete rebuilds stringBuffer as the new joined string.
 * The bottom button either returns the chosen address to the caller or posts stringBuffer to the
 * server before closing.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.AddressListAdapter;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Rows shown by the adapter: real addresses followed by a sentinel row whose end flag is true.
     */
    private List<Addresss> details;
    private PullToRefreshListView listView;
    private AddressListAdapter adapter;
    private String[] Addre;
    /**
     * Joined address string rebuilt after a local add, edit or delete. It stays null until one of
     * those happens, and onClick reads null as nothing changed.
     */
    private StringBuffer stringBuffer;
    /**
     * Live instance, set in onCreate and cleared in onDestroy, so it is null whenever the screen
     * is not open.
     */
    public static AddressListActivity activity;
    private String newAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);
        activity = this;

        showBackBtn();
        setHeadTitle("收货地址");

        details = new ArrayList<>();
        // Splits the cached string without dropping empty pieces, so an empty string gives one
        // blank row until initNet's reply rebuilds the list.
        Addre = SoftApplication.userInfo.getAddress().split(",");
        for (int i = 0; i < Addre.length; i++) {
            Addresss addres = new Addresss();
            addres.setAddress(Addre[i]);
            addres.setEnd(false);
            details.add(addres);
        }
        // Sentinel row: end is true and there is no address. Tapping it opens the add screen.
        Addresss addresss = new Addresss();
        addresss.setEnd(true);
        details.add(addresss);

        adapter = new AddressListAdapter(this, details);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        findViewById(R.id.tv_caozuo).setOnClickListener(this);

        // Flag "select" means the caller wants an address back. Only the button label and the
        // onClick branch depend on it.
        if ("select".equals(getIntent().getStringExtra("flag"))) {
            ((TextView) findViewById(R.id.tv_caozuo)).setText("确认选择");
        }else{
            ((TextView) findViewById(R.id.tv_caozuo)).setText("确认修改");
        }
        listView.setRefreshing(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        initNet();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is taken as one past the index in details, so position 1 maps to
        // details[0]. The sentinel is recognised by its end flag, not by its index.
        Addresss addresss = details.get(position - 1);
        if (addresss.isEnd()) {
            startActivityForResult(new Intent(this, AddressActivity.class).putExtra("state", "add"), 0);// 添加地址
        } else {
            // Request code 1 marks an edit and code 0 an add, and onActivityResult branches on
            // these codes. where is then reset to -1, the value onClick treats as no selection.
            startActivityForResult(new Intent(this, AddressActivity.class).putExtra("position", position - 1).putExtra("state", "modify"), 1);// 修改地址
            adapter.where = -1;
        }
    }

    public void initNet() {
        RequestParams params = new RequestParams();
        // Concatenating "" turns the ID into a String for the parameter.
        params.put("mallUserId", SoftApplication.userInfo.getID() + "");

        LSSApp.postMethod(this, "/API/User/NewCenterTow", "", params, new LSSJsonHttpResponseHandler() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                TypeToken<JsonResult<Map<String, String>>> jsonToken = new TypeToken<JsonResult<Map<String, String>>>() {
                };

                JsonResult<Map<String, String>> result = JsonUtils.fromJson(json, jsonToken);
                if (result != null && result.isSuccess()) {
                    // Rows are cleared only on a successful reply. On failure, the rows built in
                    // onCreate stay.
                    details.clear();
                    // Stores the server's Address value in the shared user info, so the next
                    // onCreate splits the fresh string.
                    SoftApplication.userInfo.setAddress(result.getData().get("Address"));
                    String address = SoftApplication.userInfo.getAddress();

                    // Each non-empty piece between commas is a row. For example "A,,B" gives two
                    // rows and "A" one, before the sentinel.
                    if (address.length() > 0) {
                        Addre = address.split(",");
                        for (int i = 0; i < Addre.length; i++) {
                            Addresss addres = new Addresss();
                            addres.setAddress(Addre[i]);
                            addres.setEnd(false);
                            if (addres.getAddress().length() > 0)
                                details.add(addres);
                        }
                    }
                    // The sentinel is re-added after the real rows, as in onCreate.
                    Addresss addresss = new Addresss();
                    addresss.setEnd(true);
                    details.add(addresss);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String json) {
                super.onFailure(throwable, json);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_caozuo:
                if ("select".equals(getIntent().getStringExtra("flag"))) {
                    // A where of -1 means no row is chosen, so the user is asked to pick one and
                    // the screen stays open.
                    if(adapter.where==-1){
                        Utils.showMsg(AddressListActivity.this,"请选择收货地址");
                        return;
                    }

                    Intent intent=new Intent();
                    // where indexes details directly, with no header offset.
                    intent.putExtra("addr",details.get(adapter.where).getAddress());
                    setResult(RESULT_OK,intent);
                    finish();

                }else{
                    // A non-null buffer means the list changed here, so the joined string is sent
                    // and the screen finishes in the reply. Otherwise it closes at once.
                    if (stringBuffer != null) {
                        initNet(stringBuffer.toString());
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 删除指定位置的收货地址
     */
    public void setAddress(int ponstion) {
        // Removes the row and rebuilds stringBuffer. Rows whose address is null or "null" add no
        // text but still get a separator, so [A, B, sentinel] gives "A,B,". initNet's later
        // refresh drops the empty piece.
        details.remove(ponstion);
        stringBuffer = new StringBuffer();
        int size = details.size();
        for (int i = 0; i < size; i++) {
            if (!"null".equals(details.get(i).address) && details.get(i).address != null) {
                stringBuffer.append(details.get(i).address);
            }
            // No comma follows the last row, which is the sentinel while it is still last.
            if (i != size - 1) {
                stringBuffer.append(",");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the joined address string with the user's ID and phone number. On a successful result
     * the screen closes; on a failed result the server's message is shown.
     */
    public void initNet(String huiYuanAddress) {
        RequestParams params = new RequestParams();
        params.put("mallUserId", String.valueOf(SoftApplication.userInfo.getID()));
        params.put("shouJiHao", SoftApplication.userInfo.getShouJiHao());
        params.put("huiYuanAddress", huiYuanAddress);
        LSSApp.postMethod(this, "/API/Account/MallUserPerfectInformation", "修改中，请稍等.....", params, new LSSJsonHttpResponseHandler() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                Log.v("修改返回", json);
                TypeToken<JsonResult<Map<String, String>>> jsonToken = new TypeToken<JsonResult<Map<String, String>>>() {
                };
                JsonResult<Map<String, String>> result = JsonUtils.fromJson(json, jsonToken);
                // A null result shows nothing and leaves the screen open.
                if (result != null && result.isSuccess()) {
                    finish();
                } else if (result != null) {
                    Utils.showMsg(AddressListActivity.this, result.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable throwable, String json) {
                super.onFailure(throwable, json);
                Log.v("修改返回", json);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not outlive this instance.
        activity = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add result: the sentinel is removed first and re-added after the new row, so the new
        // address lands just before it.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            details.remove(details.size() - 1);
            newAddr = data.getStringExtra("newAddr");
             Addresss addr = new Addresss();
            addr.setAddress(newAddr);
            addr.setEnd(false);
            details.add(addr);

            Addresss addresss = new Addresss();
            addresss.setEnd(true);
            details.add(addresss);
            adapter.notifyDataSetChanged();
            // Same join as setAddress, so [A, new, sentinel] gives "A,new,".
            stringBuffer = new StringBuffer();
            int size = details.size();
            for (int i = 0; i < size; i++) {
                if (!"null".equals(details.get(i).address) && details.get(i).address != null) {
                    stringBuffer.append(details.get(i).address);
                }
                if (i != size - 1) {
                    stringBuffer.append(",");
                }
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Edit result: the returned index picks the row to overwrite, then the string is
            // rebuilt the same way as for an add.
            int position = data.getIntExtra("positioin", -1);
            newAddr = data.getStringExtra("newAddr");

            details.get(position).setAddress(newAddr);
            adapter.notifyDataSetChanged();

            stringBuffer = new StringBuffer();
            int size = details.size();
            for (int i = 0; i < size; i++) {
                if (!"null".equals(details.get(i).address) && details.get(i).address != null) {
                    stringBuffer.append(details.get(i).address);
                }
                if (i != size - 1) {
                    stringBuffer.append(",");
                }
            }
        }
    }

    /**
     * Row model. end true marks the sentinel "add" row, which has no address.
     */
    public class Addresss implements Serializable{
        private String address;
        private boolean end;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public boolean isEnd() {
            return end;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }
    }
}
