/*
 * Shows a paged pull-to-refresh list of the user's coupons. getMessage posts the user ID, the page
 * number pageNo+1, page size 10 and typeId 1, then stores the server's current page index and
 * total page count back into pageNo and totalPage. Page 1 replaces the list and later pages are
 * appended. Each success also writes the total item count into
 * MyCouponActivity.activity.radioButton. Refresh resets paging to the start, and stopping a scroll
 * near the end requests the next page; isLoadData keeps the two from overlapping.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.adapter.CouPonAdapter;
import com.elsavia.user.entity.CouponData;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NotCouponFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

    private PullToRefreshListView list_view;
    private List<CouponData> details;
    private CouPonAdapter adapter;
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notcoupon, null);
        list_view = (PullToRefreshListView)view.findViewById(R.id.list_view);
        details = new ArrayList<CouponData>();
        adapter = new CouPonAdapter(getContext(),details,1);
        list_view.setAdapter(adapter);
        list_view.setOnRefreshListener(this);
        list_view.setOnScrollListener(this);
        // The first load requests page pageNo+1 using whatever pageNo BaseFragment starts with.
        getMessage();
        return view;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a request runs, the pull is ignored; that request's handler ends the indicator.
        if (!isLoadData) {
            isLoadData = true;
            pageNo = 0;
            totalPage = 0;
            details.clear();
            adapter.notifyDataSetChanged();
            getMessage();
        }
    }
    void getMessage(){
        RequestParams params = new RequestParams();
        params.put("mallUserId",""+ SoftApplication.userInfo.getID());
        // Example: with pageNo 0, page 1 is requested. If the server answers with index 1 and 3
        // total pages, the next scroll load asks for page 2.
        params.put("currentPageIndex",(pageNo+1)+"");
        params.put("pageSize","10");
        params.put("typeId","1");
        LSSApp.postMethod(getContext(), "/API/User/NewGetOneMallUserCouponsList", "信息读取中，请稍等.....", params,
                new LSSJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable throwable, String result) {
                        super.onFailure(throwable, result);
                        isLoadData = false;
                        list_view.onRefreshComplete();
                    }
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        System.out.println();
                        isLoadData = false;
                        list_view.onRefreshComplete();
                        TypeToken<JsonResult<Page<CouponData>>> token = new TypeToken<JsonResult<Page<CouponData>>>() {
                        };
                        final JsonResult<Page<CouponData>> jsonResult= JsonUtils.fromJson(result, token);
                        if (jsonResult != null && jsonResult.isSuccess()&&NullUtils.isNotNull(jsonResult.getData())) {

                            // Paging state follows the server's reply, not the page that was
                            // requested.
                            pageNo = jsonResult.getData().getCurrentPageIndex();
                            totalPage = jsonResult.getData().getTotalPageCount();
                            // Page 1 replaces the list, so nothing from a previous load stays in
                            // front of it.
                            if(pageNo == 1){
                                details.clear();
                            }
                            if(NullUtils.isNotEmpty(jsonResult.getData().getData())){
                                details.addAll(jsonResult.getData().getData());
                            }
                            // For a total of 12 the label reads "未使用12". MyCouponActivity.activity
                            // must be set while this fragment loads.
                            MyCouponActivity.activity.radioButton.setText("未使用"+jsonResult.getData().getTotalItemCount());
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
        if (scrollState == SCROLL_STATE_IDLE) {
            // Since count-10 is never above count-2, the check passes whenever the last visible
            // position is at least count-10. For example, with 25 items and position 15 visible, a
            // load starts.
            if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
                // Stops once the last page reported by the server has been loaded.
                if (pageNo < totalPage) {
                    if (!isLoadData) {
                        isLoadData = true;
                        getMessage();
                    }
                }
            }

        }
    }
}
