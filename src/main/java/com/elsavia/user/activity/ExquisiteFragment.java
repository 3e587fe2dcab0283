/*
 * Shows a paged, pull-to-refresh list of activities fetched from the server, ten per page.
 * onCreateView binds an adapter to the details list and requests the first page. Pull-down refresh
 * resets the paging state and refetches page one. Scrolling to the end loads the next page. The
 * isLoadData flag is set before a request and cleared in both callbacks, so only one fetch runs at
 * a time. Tapping a row opens ExquisiteDetailsActivity with that row's item.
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
import com.elsavia.user.adapter.Exquisiteadapter;
import com.elsavia.user.data.ExquisiteDetails;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.entity.Page;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ExquisiteFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private View view;
    private PullToRefreshListView list_view;
    /**
     * Backing list shared with the adapter; it is changed in place and then followed by
     * notifyDataSetChanged, so the adapter must keep this same instance.
     */
    private List<ExquisiteDetails> details;
    private Exquisiteadapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_exquisite, null);
        list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
        details = new ArrayList<ExquisiteDetails>();

        adapter = new Exquisiteadapter(getContext(), details);
        list_view.setAdapter(adapter);
        list_view.setOnRefreshListener(this);
        list_view.setOnScrollListener(this);
        list_view.setOnItemClickListener(this);
        // The first fetch starts with pageNo as the class holds it; a refresh later sets it to 0
        // so the request asks for page 1.
        getMessage();
        return view;
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        if (!isLoadData) {
            isLoadData = true;
            // Zeroing pageNo makes getMessage request page 1 (0 + 1); zeroing totalPage stops
            // scroll paging until the reply sets the real count.
            pageNo = 0;
            totalPage = 0;
            // The list is emptied and the adapter notified before the request, so the old rows
            // disappear at once rather than when the reply arrives.
            details.clear();
            adapter.notifyDataSetChanged();
            getMessage();
        }
    }


    void getMessage() {
        RequestParams params = new RequestParams();
        // Requests the page after the last one loaded; with pageNo 2 this sends "3".
        params.put("currentPageIndex", pageNo + 1 + "");
        params.put("pageSize", "10");
        params.put("typeId", "0");
        LSSApp.postMethod(getContext(), "/API/User/NewGetActivityList", "信息读取中，请稍等.....", params,
                new LSSJsonHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        isLoadData = false;
                        // Ends the pull-to-refresh animation whether or not the request succeeded,
                        // so the header does not stay spinning.
                        list_view.onRefreshComplete();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        isLoadData = false;
                        list_view.onRefreshComplete();
                        TypeToken<JsonResult<Page<ExquisiteDetails>>> typeToken = new TypeToken<JsonResult<Page<ExquisiteDetails>>>() {
                        };
                        JsonResult<Page<ExquisiteDetails>> jsonResult = JsonUtils.fromJson(content, typeToken);
                        if (jsonResult != null && jsonResult.isSuccess()) {
                            if (NullUtils.isNotNull(jsonResult.getData())) {
                                // The server's page index and page count replace the local ones,
                                // so onScrollStateChanged compares against what the server
                                // actually returned.
                                pageNo = jsonResult.getData().getCurrentPageIndex();
                                totalPage = jsonResult.getData().getTotalPageCount();
                                // A page-1 reply clears the list again, so a first page that
                                // arrives after other rows were added replaces them rather than
                                // being appended.
                                if (pageNo == 1)
                                    details.clear();
                                if (NullUtils.isNotEmpty(jsonResult.getData().getData())) {
                                    details.addAll(jsonResult.getData().getData());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only once scrolling stops, when the last visible row is within ten rows of
        // the end, another page exists and no fetch is running. With 22 rows, the last visible
        // position at 12 passes (12 >= 22 - 10).
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (view.getLastVisiblePosition() >= view.getCount() - 2 || view.getLastVisiblePosition() >= view.getCount()
                - 10) && pageNo < totalPage && !isLoadData) {
            isLoadData = true;
            getMessage();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list puts its header row at position 0, so position minus one is the
        // index into details.
        ExquisiteDetails detail = details.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        startActivity(new Intent(getContext(), ExquisiteDetailsActivity.class).putExtras(bundle));
    }
}
