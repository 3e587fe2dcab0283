package com.elsavia.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elsavia.user.R;
import com.elsavia.user.adapter.PreferentialAdapter;
import com.elsavia.user.data.PreferentialDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近：优惠
 */
public class PreferentialFragment extends BaseFragment {

	private List<PreferentialDetails> list = new ArrayList<PreferentialDetails>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_preferential, container, false);
		ListView listView = (ListView) view.findViewById(R.id.lv_list);
		list.clear();
		for (int i = 0; i < 5; i++) {
			list.add(new PreferentialDetails());
		}
		listView.setAdapter(new PreferentialAdapter(getContext(), list));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(getContext(), PreferentialDetailsActivity.class));
			}
		});
		return view;
	}
}
