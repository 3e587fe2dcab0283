/*
 * Fragment base that holds only paging state for subclasses: page number, total pages and an
 * in-flight load flag.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    protected int pageNo = 0;
    protected int totalPage = 0;
    protected boolean isLoadData = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
