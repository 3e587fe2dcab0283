/*
 * Shows the activity_shangjiapingjia layout on top of BaseActivity and adds no behavior of its
 * own.
 */
package com.elsavia.user.activity;

import android.os.Bundle;

import com.elsavia.user.R;

public class ShangJiaPingJia extends BaseActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangjiapingjia);
	}
}
