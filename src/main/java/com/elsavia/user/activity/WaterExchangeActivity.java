/*
 * Lets the user redeem a water exchange code with a chosen seller and shows a paged list of
 * exchange records. initList builds the adapter over list and starts the first page load.
 * Pull-to-refresh resets paging and reloads, and scrolling near the end loads the next page.
 * isLoadData, pageNo and totalPage are shared by these paths and by initExchange, and they keep
 * more than one page request from running at a time. After any exchange response, success or
 * failure, the code field is cleared and the list reloads from the first page.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.OldExchangeAdapter;
import com.elsavia.user.data.ExchangeData;
import com.elsavia.user.dialog.ChooseSellerDialog;
import com.elsavia.user.entity.BangdingData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WaterExchangeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCode;
    private List<ExchangeData> list;
    private OldExchangeAdapter adapter;
    private PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_exchange);
        showBackBtn();
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.tv_seller).setOnClickListener(this);
        etCode = (EditText) findViewById(R.id.et_exchange_code);

        initList();
    }

    void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        list = new ArrayList<ExchangeData>();
        adapter = new OldExchangeAdapter(this, list);
        listView.setAdapter(adapter);
        // Only pulling from the top is enabled; later pages come from the scroll listener instead.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ignored while a request is in flight. The paging counters and the list are reset
                // before the request, so the first page replaces everything.
                if (isLoadData == false) {
                    isLoadData = true;
                    pageNo = 0;
                    totalPage = 0;
                    list.clear();
                    adapter.notifyDataSetChanged();
                    initNet();
                }
            }


        });
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires when scrolling stops with the last visible row within ten rows of the
                    // end, and only if pages remain. With 30 rows, stopping with row 20 or later
                    // visible loads the next page.
                    if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
                        if (pageNo < totalPage && isLoadData == false) {
                            isLoadData = true;
                            initNet();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        initNet();
    }

    /**
     * True from the moment a page request is issued until its response arrives. The refresh and
     * scroll listeners skip loading while it is set.
     */
    private boolean isLoadData = false;
    /**
     * Page index last returned by the server, 0 before any load. Requests ask for pageNo + 1.
     */
    private int pageNo = 0;
    /**
     * Total pages reported by the server. While both counters are 0, the scroll listener loads
     * nothing.
     */
    private int totalPage = 0;

    void initNet() {
        RequestParams rp = new RequestParams();
        // Server pages start at 1: with pageNo 0, page 1 is requested, and once page 2 has
        // arrived, the next scroll asks for page 3.
        rp.put("currentPageIndex", pageNo + 1 + "");
        rp.put("pageSize", "10");
        LSSApp.postMethod(this, "/API/ShuiPiao/GetExchangeWaterVoteList", "信息读取中，请稍等.....", rp, new LSSJsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Failure clears the busy flag so a later refresh or scroll can retry.
                isLoadData = false;
                listView.onRefreshComplete();
            }


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                isLoadData = false;
                listView.onRefreshComplete();
                TypeToken<JsonResult<Page<ExchangeData>>> type = new TypeToken<JsonResult<Page<ExchangeData>>>() {
                };
                JsonResult<Page<ExchangeData>> json = JsonUtils.fromJson(content, type);
                if (json != null && json.isSuccess()) {
                    if (NullUtils.isNotNull(json.getData())) {
                        // The counters come from the response rather than the request, so they
                        // follow whichever page the server actually returned.
                        pageNo = json.getData().getCurrentPageIndex();
                        totalPage = json.getData().getTotalPageCount();
                        // Page 1 replaces the list; later pages are appended.
                        if (pageNo == 1) {
                            list.clear();
                        }
                        if (NullUtils.isNotEmpty(json.getData().getData())) {
                            list.addAll(json.getData().getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Checks the code and the chosen seller, then posts the binding for the signed-in user.
     * SoftApplication.userInfo must be set before this runs.
     */
    void initExchange() {
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入兑换码");
            return;
        }
        if (TextUtils.isEmpty(sellerId)) {
            ToastUtil.showToast(this, "请选择商家");
            return;
        }
        RequestParams rp = new RequestParams();
        rp.put("sellerId", sellerId);
        rp.put("mallUserId", SoftApplication.userInfo.getID() + "");
        rp.put("waterCoding", code);
        LSSApp.postMethod(this, "/API/Account/BindingPlatformWater", " ", rp, new LSSJsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the body is still parsed, so the server's message is shown when it
                // parses.
                TypeToken<JsonResult> type = new TypeToken<JsonResult>() {
                };
                JsonResult json = JsonUtils.fromJson(content, type);
                if (json != null) {
                    ToastUtil.showToast(WaterExchangeActivity.this, json.getMsg());
                }
                etCode.setText("");
                // The flag is set before initNet so pull and scroll loads are blocked until the
                // reload answers. pageNo 0 makes the reload request page 1, which clears the list
                // when it arrives.
                isLoadData = true;
                pageNo = 0;
                initNet();
            }


            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                listView.onRefreshComplete();
                TypeToken<JsonResult> type = new TypeToken<JsonResult>() {
                };
                JsonResult json = JsonUtils.fromJson(content, type);
                if (json != null) {
                    ToastUtil.showToast(WaterExchangeActivity.this, json.getMsg());
                }
                etCode.setText("");
                isLoadData = true;
                pageNo = 0;
                initNet();
            }
        });


    }

    /**
     * Empty until a seller is picked in the dialog, and initExchange refuses to submit while it is
     * empty.
     */
    String sellerId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seller:
                ChooseSellerDialog dialog = new ChooseSellerDialog(this, new ChooseSellerDialog.ComeBack() {
                    @Override
                    public void back(BangdingData data) {
                        sellerId = data.SellerId;
                        ((TextView) findViewById(R.id.tv_seller)).setText(data.SellerName);
                    }
                });
                dialog.show();
                break;
            case R.id.next_btn:
                initExchange();
                break;
        }
    }
}
