/*
 * Lists the user's water tickets in a pull-to-refresh list. getMessage posts the user ID and
 * typeId 1 to "/API/User/GetMyAllWaterVoteList" and receives a plain list, not a page. Each
 * success replaces details in place and notifies the adapter. The owning activity also calls
 * getMessage to reload after a result. Refresh and the scroll-idle load share the isLoadData gate
 * inherited from BaseFragment.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.elsavia.user.adapter.UsedFragmentAdapter;
import com.elsavia.user.data.UsedFragmentDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NotUsedFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {
    private PullToRefreshListView list_view;
    private List<UsedFragmentDetails> details;
    private UsedFragmentAdapter adapter;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notused, null);
        list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
        details = new ArrayList<UsedFragmentDetails>();
        // The adapter holds details itself, so the list is changed in place and followed by
        // notifyDataSetChanged rather than replaced.
        adapter = new UsedFragmentAdapter(getContext(), details, 1);
        list_view.setAdapter(adapter);
        list_view.setOnRefreshListener(this);
        list_view.setOnScrollListener(this);
        // Each view creation starts with a new empty list and a fresh load.
        getMessage();
        return view;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull during a running request starts nothing; that request's handler stops the
        // indicator.
        if (!isLoadData) {
            isLoadData = true;
            pageNo = 0;
            totalPage = 0;
            details.clear();
            adapter.notifyDataSetChanged();
            getMessage();
        }
    }

    /**
     * Uses list_view and details, which onCreateView sets. Callers such as the activity's
     * onActivityResult therefore depend on the view having been created first.
     */
    void getMessage() {
        RequestParams params = new RequestParams();
        params.put("mallUserId", "" + SoftApplication.userInfo.getID());
        params.put("typeId", "1");
        LSSApp.postMethod(getContext(), "/API/User/GetMyAllWaterVoteList", "信息读取中，请稍等.....", params,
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
                        isLoadData = false;
                        list_view.onRefreshComplete();
                        TypeToken<JsonResult<List<UsedFragmentDetails>>> token = new TypeToken<JsonResult<List<UsedFragmentDetails>>>() {
                        };
                        final JsonResult<List<UsedFragmentDetails>> jsonResult = JsonUtils.fromJson(result, token);
                        if (jsonResult != null && jsonResult.isSuccess() && NullUtils.isNotNull(jsonResult.getData())) {
                            // The list is always cleared because each reply holds the full set,
                            // not one page.
                            details.clear();
                            if (NullUtils.isNotEmpty(jsonResult.getData())) {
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
        if (scrollState == SCROLL_STATE_IDLE) {
            // Since count-10 is never above count-2, the check passes whenever the last visible
            // position is at least count-10.
            if (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount() - 10) {
                // Nothing here raises pageNo or totalPage, and after onRefresh both are 0, so the
                // test is false and no load starts.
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
