/*
 * Screen with a title and two clickable rows: the first opens SettingActivity and the second opens
 * HistoryActivity. Views are found and listeners attached in onActivityCreated, after onCreateView
 * has inflated mine_layout.
 */
package com.nortevo.friend.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevo.friend.R;
import com.nortevo.friend.activity.my.HistoryActivity;
import com.nortevo.friend.activity.my.SettingActivity;
import com.nortevo.friend.fragment.BaseFragment;

public class MySpaceFragment extends BaseFragment implements View.OnClickListener {
	
	private TextView top_tv;
	private ImageView back_img;
	private RelativeLayout item01;
	private RelativeLayout item02;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentBaseContainerView = inflater.inflate(R.layout.mine_layout, null,
				false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		findViews();
		initViews();
		initViewsListener();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initData() {

	}

	private void findViews() {
		top_tv = (TextView) findViewById(R.id.top_tv);
		back_img = (ImageView) findViewById(R.id.back_img);

		item01 = (RelativeLayout) findViewById(R.id.item01);
		item02 = (RelativeLayout) findViewById(R.id.item02);
	}

	private void initViews() {
		// top_tv must exist in mine_layout because it is used without a null check; back_img is
		// optional.
		top_tv.setText("我");
		if (back_img != null)
			back_img.setVisibility(View.INVISIBLE);
	}

	private void initViewsListener() {
		// Both rows must exist in the layout, since they are used without null checks.
		item01.setOnClickListener(this);
		item02.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row starts its activity through the host activity; other ids are ignored.
		switch (v.getId()) {
		case R.id.item01:
			getActivity()
					.startActivity(
							new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.item02:
			getActivity().startActivity(
					new Intent(getActivity(), HistoryActivity.class));
			break;
		default:
			break;
		}

	}

}
