/*
 * Lists the user's deposit buckets in a pull-to-refresh list backed by the shared details list.
 * getBuckets posts the user ID and typeId 1 to Constants.URL.OWE_BUCKET and, on success, fills
 * details and notifies the adapter. The request sends no page number. pageNo, totalPage and
 * isLoadData come from BaseActivity and act as a one-request-at-a-time gate for both
 * pull-to-refresh and the scroll-idle load.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.MyOweBucketAdatper2;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.MyOweBucketData;
import com.elsavia.user.util.Constants;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyYatong extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener{

    private PullToRefreshListView list_view;
    private List<MyOweBucketData> details;
    private MyOweBucketAdatper2 adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_owe_bucket);
        init();
    }

    private void init(){
        showBackBtn();
        setHeadTitle("我的押桶");
        list_view = (PullToRefreshListView) findViewById(R.id.list_view);
        details = new ArrayList<MyOweBucketData>();
        adapter = new MyOweBucketAdatper2(this,details);
        list_view.setAdapter(adapter);
        list_view.setOnRefreshListener(this);
        list_view.setOnScrollListener(this);
        getBuckets();
    }
    private void getBuckets(){
        RequestParams params = new RequestParams();
        // SoftApplication.userInfo must already be set. The ID is turned into a string by
        // concatenating it with "".
        params.put("mallUserId",""+SoftApplication.userInfo.getID());
        params.put("typeId","1");
        LSSApp.postMethod(this, Constants.URL.OWE_BUCKET, "信息读取中，请稍等.....", params,
                new LSSJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable throwable, String result) {
                        super.onFailure(throwable, result);
                        // Both outcomes clear isLoadData and stop the pull indicator. Without
                        // this, every later refresh or scroll load would be blocked.
                        isLoadData = false;
                        list_view.onRefreshComplete();
                    }
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        isLoadData = false;
                        list_view.onRefreshComplete();
                        TypeToken<JsonResult<List<MyOweBucketData>>> token = new TypeToken<JsonResult<List<MyOweBucketData>>>() {
                        };
                        final JsonResult<List<MyOweBucketData>> jsonResult= JsonUtils.fromJson(result, token);
                        // A null body, a failed result or null data leaves the list untouched. An
                        // empty list still reaches notifyDataSetChanged.
                        if (jsonResult != null && jsonResult.isSuccess()&&NullUtils.isNotNull(jsonResult.getData())) {
                            // This handler never changes pageNo, so whether the list is replaced
                            // or appended to depends on the value pageNo already holds. After
                            // onRefresh it is 0, and onRefresh has already emptied the list
                            // itself.
                            if(pageNo == 1){
                                details.clear();
                            }
                            if(NullUtils.isNotEmpty(jsonResult.getData())){
                                details.addAll(jsonResult.getData());
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts only when scrolling stops, pageNo is below totalPage and no request is in
        // flight. After onRefresh both are 0, and 0 < 0 is false, so no load starts.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (pageNo < totalPage) {
                if (!isLoadData) {
                    isLoadData = true;
                    getBuckets();
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull during a running request starts nothing; the indicator stays until that request's
        // handler calls onRefreshComplete. Clearing the list first means the adapter shows an
        // empty list until the reply arrives.
        if (!isLoadData) {
            isLoadData = true;
            pageNo = 0;
            totalPage = 0;
            details.clear();
            adapter.notifyDataSetChanged();
            getBuckets();
        }
    }
}
