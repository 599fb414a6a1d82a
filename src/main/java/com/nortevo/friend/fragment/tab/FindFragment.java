/*
 * Static menu screen with a title and five rows; clicking a row opens WebActivity with a fixed
 * page address in the ExtraUrl extra. Views are looked up and wired in onActivityCreated, after
 * onCreateView has inflated the layout, and the other lifecycle overrides only call their
 * superclass.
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
import com.nortevo.friend.activity.web.WebActivity;
import com.nortevo.friend.fragment.BaseFragment;

public class FindFragment extends BaseFragment implements View.OnClickListener {

	private TextView top_tv;
	private ImageView back_img;
	private RelativeLayout item01;
	private RelativeLayout item02;
	private RelativeLayout item03;
	private RelativeLayout item04;
	private RelativeLayout item05;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the container's layout parameters are not applied to the
		// root view.
		fragmentBaseContainerView = inflater.inflate(R.layout.find_layout, null, false);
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
		item03 = (RelativeLayout) findViewById(R.id.item03);
		item04 = (RelativeLayout) findViewById(R.id.item04);
		item05 = (RelativeLayout) findViewById(R.id.item05);
	}

	private void initViews() {
		top_tv.setText("发现");
		// The back icon is hidden, so this screen shows no back control.
		back_img.setVisibility(View.INVISIBLE);
	}

	private void initViewsListener() {
		// Each row is registered only if it is present in the layout; a missing row is simply not
		// clickable.
		if(item01!=null){
			item01.setOnClickListener(this);			
		}
		if(item02!=null){
			item02.setOnClickListener(this);
		}
		
		if(item03!=null){
			item03.setOnClickListener(this);
		}
		
		if(item04!=null){
			item04.setOnClickListener(this);
		}
		
		if(item05!=null){
			item05.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Rows are told apart by view id, and each case builds the same intent with a different
		// address. Adding a row needs an id in the layout, a lookup in findViews, a listener in
		// initViewsListener and a case here.
		switch (v.getId()) {
		case R.id.item01:
			Intent intent1 = new Intent(getActivity(),WebActivity.class);
			intent1.putExtra("ExtraUrl", "http://mp.weixin.qq.com/s?__biz=MjM5MDQ5NTMwNQ==&mid=204078659&idx=1&sn=0a399739fe3801a1a39720b8472e49cd#rd");
			getActivity().startActivity(intent1);
			break;
		case R.id.item02:
			Intent intent2 = new Intent(getActivity(),WebActivity.class);
			intent2.putExtra("ExtraUrl", "http://mp.weixin.qq.com/s?__biz=MjM5MDQ5NTMwNQ==&mid=204079318&idx=1&sn=54fa5c06faf22222d2f78af5325437fe#rd");
			getActivity().startActivity(intent2);
			break;
		case R.id.item03:
			Intent intent3 = new Intent(getActivity(),WebActivity.class);
			intent3.putExtra("ExtraUrl", "http://baike.baidu.com/link?url=VDkUkUgUAjUEdYhH6VWPpYi1MlpvCH-HLDrUWV-ZIGf0nZY8uFL8s5EUMksyPkSq");
			getActivity().startActivity(intent3);
			break;
		case R.id.item04:
			Intent intent4 = new Intent(getActivity(),WebActivity.class);
			intent4.putExtra("ExtraUrl", "http://drug.39.net/ypzt/nmsl/");
			getActivity().startActivity(intent4);
			break;
		case R.id.item05:
			Intent intent5 = new Intent(getActivity(),WebActivity.class);
			intent5.putExtra("ExtraUrl", "http://shop.example");
			getActivity().startActivity(intent5);
			break;
		// Ids other than the five rows are ignored.
		default:
			break;
		}
	
	}

}
