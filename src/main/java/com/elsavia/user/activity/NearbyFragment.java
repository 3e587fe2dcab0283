package com.elsavia.user.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.adapter.NearbyAdapter;
import com.elsavia.user.data.NearbyDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近：商家
 */
public class NearbyFragment extends BaseFragment {

	private List<NearbyDetails> list = new ArrayList<NearbyDetails>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_list);
		list.clear();
		for (int i = 0; i < 5; i++) {
			list.add(new NearbyDetails());
		}
		listView.setAdapter(new NearbyAdapter(getContext(), list));
		return view;
	}
}
