/*
 * Loads the current user's list of type "2" from /API/User/GetMyAllWaterVoteList and shows it
 * through UsedFragmentAdapter. isLoadData, inherited from BaseFragment, is set before each request
 * and cleared in both callbacks. This keeps pull-to-refresh and scroll-to-end from starting a
 * request while one is running. A refresh resets paging, empties the list and fetches again, and
 * results are appended to details.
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

public class AlreadyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AbsListView.OnScrollListener {

    private View view;

    private List<UsedFragmentDetails> details;

    private PullToRefreshListView list_view;

    private UsedFragmentAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_already, null);
        list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
        details = new ArrayList<>();
        adapter = new UsedFragmentAdapter(getContext(), details, 2);
        list_view.setAdapter(adapter);
        list_view.setOnRefreshListener(this);
        list_view.setOnScrollListener(this);
        // Set before the first load so that a pull during it is ignored by onRefresh.
        isLoadData = true;
        getMessage();
        return view;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Ignored while a load is running; that load's callback then closes the pull indicator.
        if (!isLoadData) {
            isLoadData = true;
            // Paging is reset and rows are cleared first, because getMessage appends rather than
            // replaces.
            pageNo = 0;
            totalPage = 0;
            details.clear();
            adapter.notifyDataSetChanged();
            getMessage();
        }
    }

    void getMessage() {
        RequestParams params = new RequestParams();
        params.put("mallUserId", SoftApplication.userInfo.getID() + "");
        params.put("typeId", "2");
        LSSApp.postMethod(getContext(), "/API/User/GetMyAllWaterVoteList", "信息读取中，请稍等.....", params, new LSSJsonHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                // Cleared before parsing, so a failed or empty result still lets the next pull or
                // scroll start a load.
                isLoadData = false;
                // Stops the pull spinner in both the success and failure paths.
                list_view.onRefreshComplete();
                TypeToken<JsonResult<List<UsedFragmentDetails>>> jsonToken = new TypeToken<JsonResult<List<UsedFragmentDetails>>>() {
                };
                JsonResult<List<UsedFragmentDetails>> result = JsonUtils.fromJson(json, jsonToken);
                // Rows are appended only when the data is non-empty, but the adapter is notified
                // whenever the result succeeds with non-null data.
                if (result != null && result.isSuccess() && NullUtils.isNotNull(result.getData())) {
                    if (NullUtils.isNotEmpty(result.getData())) {
                        details.addAll(result.getData());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String json) {
                super.onFailure(throwable, json);
                isLoadData = false;
                list_view.onRefreshComplete();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Passes when the last visible row is among the last ten counted by getCount(), for
            // example count 30 with last visible position 20. It also requires pageNo below
            // totalPage and no load running.
            if ((view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view
                    .getCount() - 10) && pageNo < totalPage && !isLoadData) {
                isLoadData = true;
                getMessage();
            }
        }
    }
}
