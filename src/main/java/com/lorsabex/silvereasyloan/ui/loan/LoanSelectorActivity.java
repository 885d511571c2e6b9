/*
 * Lists the loan products from Constant.PRODUCT_NAME and opens the matching application screen
 * when one is tapped. initData fills the list model, then initListView binds each row's icon and
 * name by its position. Only the first two positions lead to a screen; a tap on any other row does
 * nothing.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.DataAdapter;
import com.brataro.common.view.LightListView;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

import java.util.ArrayList;
import java.util.List;

public class LoanSelectorActivity extends InitHeaderActivity implements AdapterView.OnItemClickListener {
	
	private LightListView listView;
	private List<Object> listData = new ArrayList<Object>();
	private DataAdapter listAdapter;
	private DataAdapter.InitViewData initData;
	
	@Override
	protected int getLayoutId() {
		return R.layout.loan_selector_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.selector_product));
	}

	@Override
	protected void initData() {
		// One list entry per product name, so the row count always equals PRODUCT_NAME.length.
		for (int i = 0; i < Constant.PRODUCT_NAME.length; i++) {
			listData.add(Constant.PRODUCT_NAME[i]);
		}
		listView = (LightListView) findViewById(R.id.list);
		initListView();
	}

	private void initListView() {
		initData = new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View _convertView,
					List<Object> _objList, int _position) {
				ImageView icon = (ImageView) _convertView.findViewById(R.id.product_icon);
				TextView name = (TextView) _convertView.findViewById(R.id.product_name);
				// PRODUCT_IMG is indexed by the same position, so it must be at least as long as
				// PRODUCT_NAME or binding a row throws.
				icon.setImageDrawable(getResources().getDrawable(Constant.PRODUCT_IMG[_position]));
				name.setText(Constant.PRODUCT_NAME[_position]);
			}
		};
		listAdapter = new DataAdapter(LoanSelectorActivity.this, listData, R.layout.product_list_item, initData);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// Position 0 opens LoanFirstActivity and position 1 opens LoanChinaMerchantsBankActivity.
		// Other positions leave intent null, so nothing starts.
		switch (position) {
		case 0:
			intent = new Intent(LoanSelectorActivity.this, LoanFirstActivity.class);
			break;
		case 1:
			intent = new Intent(LoanSelectorActivity.this, LoanChinaMerchantsBankActivity.class);
			break;
		default:
			break;
		}
		if (intent != null)
			startActivity(intent);
	}
}
