/*
 * Shows entries fetched ten per page from a server list endpoint in a pull-to-refresh list, and
 * opens a details screen for a tapped entry. onCreateView wires the list, its adapter and this
 * fragment's listeners over one shared list, then requests the first page. A pull resets paging
 * and reloads from page one. Stopping a scroll near the end requests the next page. The inherited
 * pageNo, totalPage and isLoadData fields carry paging between requests: each reply stores the
 * server's page index and page count, and isLoadData keeps refresh and scroll from starting a
 * second request while one is pending.
 */
package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.FreeGrabCouponAdapter;
import com.elsavia.user.data.FreeGrabCouponDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费抢赠积分卷
 */
public class FreeGrabCouponFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private View view;
    private PullToRefreshListView list_view;
    /**
     * Same list instance the adapter displays; change it, then call notifyDataSetChanged for the
     * list to show the change.
     */
    private List<FreeGrabCouponDetails> details;
    private FreeGrabCouponAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_freegrab_coupon, null);
        list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);

        details = new ArrayList<FreeGrabCouponDetails>();

        adapter = new FreeGrabCouponAdapter(getContext(), details);
        list_view.setAdapter(adapter);
        list_view.setOnRefreshListener(this);
        list_view.setOnScrollListener(this);
        list_view.setOnItemClickListener(this);
        getMessage();
        return view;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignored while a request is pending. Resetting pageNo to 0 makes getMessage ask for page
        // 1, and clearing first empties the screen until the reply arrives.
        if (!isLoadData) {
            isLoadData = true;
            pageNo = 0;
            totalPage = 0;
            details.clear();
            adapter.notifyDataSetChanged();
            getMessage();
        }
    }

    void getMessage() {
        RequestParams params = new RequestParams();
        // With no signed-in user the request still goes out, with a user id of 0.
        if (SoftApplication.userInfo == null) {
            params.put("mallUserId", "0");
        } else {
            params.put("mallUserId", "" + SoftApplication.userInfo.getID());
        }
        // Asks for the page after the last one received: pageNo 0 requests page 1, pageNo 3
        // requests page 4.
        params.put("currentPageIndex", pageNo + 1 + "");
        params.put("pageSize", "10");

        LSSApp.postMethod(getContext(), "/API/User/NewGetDoorToDoorServiceList", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
            @Override
            public void onFailure(Throwable throwable, String result) {
                super.onFailure(throwable, result);
                // Both outcomes clear isLoadData and stop the refresh spinner, so another pull or
                // scroll can start a request.
                isLoadData = false;
                list_view.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                isLoadData = false;
                list_view.onRefreshComplete();

                TypeToken<JsonResult<Page<FreeGrabCouponDetails>>> typeToken = new TypeToken<JsonResult<Page<FreeGrabCouponDetails>>>() {
                };
                JsonResult<Page<FreeGrabCouponDetails>> jsonResult = JsonUtils.fromJson(result, typeToken);
                // A reply that does not parse, reports failure or has no page leaves the list as
                // it was.
                if (jsonResult == null || !jsonResult.isSuccess() || !NullUtils.isNotNull(jsonResult.getData())) {
                    return;
                }
                pageNo = jsonResult.getData().getCurrentPageIndex();
                totalPage = jsonResult.getData().getTotalPageCount();
                // Page 1 replaces the list; later pages are appended.
                if (pageNo == 1) {
                    details.clear();
                }
                if (NullUtils.isNotEmpty(jsonResult.getData().getData())) {
                    details.addAll(jsonResult.getData().getData());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Fires when the last visible row is within ten rows of the end; for example, with 22
            // rows a last visible position of 12 or more qualifies.
            if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
                // Stops once the server's last page is loaded, and skips while a request is
                // pending.
                if (pageNo < totalPage && !isLoadData) {
                    isLoadData = true;
                    getMessage();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the pull-to-refresh header row first, so row 1 maps to details entry
        // 0.
        FreeGrabCouponDetails detail = details.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        startActivity(new Intent(getContext(), FreeGrabCouponDetailsActivity.class).putExtras(bundle));
    }
}
