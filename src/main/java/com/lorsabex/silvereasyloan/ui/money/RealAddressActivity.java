/*
 * Collects a home address and then a shop address, each as an area from a picker, a typed detail
 * line and at least one photo, and uploads them together in one request. The home section shows
 * first. Its confirm button validates it with check and swaps in the shop section, whose confirm
 * button validates again and starts SubmitTask. Each photo grid is backed by a list whose last
 * entry is an empty string drawn as the add button: tapping it opens SelectCardImgActivity, and
 * onActivityResult inserts the returned path just before that entry, while tapping any other cell
 * offers deletion. SubmitTask encrypts the text fields, attaches every photo except the trailing
 * entry, and closes the screen only when the reply contains the success marker.
 */
package com.lorsabex.silvereasyloan.ui.money;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.AndroidUtils;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.DataAdapter;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;
import com.lorsabex.silvereasyloan.ui.view.wheel.AreaListPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认地址：先填家庭地址（地区、详细地址、租房照片），再填店铺地址（地区、详细地址、店铺照片），一并上传
 */
public class RealAddressActivity extends InitHeaderActivity implements View.OnClickListener {

	private TextView familyArea, shopArea;
	private EditText familyDetail, shopDetail;
	private ImageView clearAddress;
	private View familyBg, shopBg;
	private GridView familyGrid, shopGrid;
	private TextView okFamily, okShop;
	/** 已选照片路径，最后一项""为添加按钮 */
	private List<Object> familyImgs = new ArrayList<Object>();
	/**
	 * Same layout as familyImgs (paths first, then the empty add entry). The request codes keep
	 * the two lists apart when a picked photo comes back.
	 */
	private List<Object> shopImgs = new ArrayList<Object>();
	/**
	 * Holds the one delete dialog currently shown, so that a new request can cancel the previous
	 * one and the dialog's own buttons can close it.
	 */
	private LightDialog deleteDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.real_address_layout;
	}

	@Override
	protected void initView() {
		initHeader(getResources().getString(R.string.location_identify));
		familyArea = (TextView) findViewById(R.id.selector_family_location);
		familyArea.setOnClickListener(this);
		familyDetail = (EditText) findViewById(R.id.family_detail_address_edt);
		clearAddress = (ImageView) findViewById(R.id.clear_address);
		clearAddress.setOnClickListener(this);
		okFamily = (TextView) findViewById(R.id.ok_1);
		okFamily.setOnClickListener(this);
		familyBg = findViewById(R.id.family_bg_layout);
		familyGrid = (GridView) findViewById(R.id.family_gridview);
		shopArea = (TextView) findViewById(R.id.selector_shop_location);
		shopArea.setOnClickListener(this);
		shopDetail = (EditText) findViewById(R.id.shop_detail_address_edt);
		okShop = (TextView) findViewById(R.id.ok_2);
		okShop.setOnClickListener(this);
		shopBg = findViewById(R.id.shop_bg_layout);
		shopGrid = (GridView) findViewById(R.id.shop_gridview);
	}

	@Override
	protected void initData() {
		// Seed each list with the trailing empty entry before the adapters are built. The click
		// handler, check and SubmitTask all treat the last index as the add cell, so neither list
		// may ever be empty.
		familyImgs.add("");
		shopImgs.add("");
		initGrid(familyGrid, familyImgs, Constant.REQUEST_FAMILY);
		initGrid(shopGrid, shopImgs, Constant.REQUEST_SHOP);
		// Only the home section is visible at start; the shop section appears once okFamily passes
		// check.
		shopBg.setVisibility(View.GONE);
	}

	/**
	 * Binds a photo list to a grid and routes taps. The last position launches the picker with
	 * requestCode, so onActivityResult knows which list to extend; any other position asks to
	 * delete that photo. The adapter holds this same list object, so later add or remove calls
	 * followed by notifyDataSetChanged redraw the grid.
	 */
	private void initGrid(GridView grid, final List<Object> imgs, final int requestCode) {
		grid.setAdapter(new DataAdapter(this, imgs, R.layout.family_gridview_item, new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View convertView, List<Object> objList, int position) {
				ImageView img = (ImageView) convertView.findViewById(R.id.gridview_item_img);
				String path = objList.get(position).toString();
				// The empty trailing entry draws the add icon; real paths are decoded through
				// AndroidUtils.getSmallBitmap.
				if (CodeString.isEmpty(path)) {
					img.setImageResource(R.drawable.location_add_img);
				} else {
					img.setImageBitmap(AndroidUtils.getSmallBitmap(path));
				}
			}
		}));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With two photos the list is [p0, p1, ""], so only position 2 opens the picker.
				if (position == imgs.size() - 1) {
					startActivityForResult(new Intent(RealAddressActivity.this, SelectCardImgActivity.class),
							requestCode);
				} else {
					showDeleteDialog((DataAdapter) parent.getAdapter(), imgs, position);
				}
			}
		});
	}

	/**
	 * Builds a confirm dialog for one photo. Confirming removes the entry at the captured position
	 * from the given list and refreshes that grid's adapter.
	 */
	private void showDeleteDialog(final DataAdapter adapter, final List<Object> imgs, final int position) {
		// Cancel any earlier dialog so only one is shown at a time.
		if (deleteDialog != null) {
			deleteDialog.cancel();
		}
		deleteDialog = new LightDialog(this, R.layout.delete_img_dialog) {
			@Override
			public void initSetting(Window window) {
				((TextView) window.findViewById(R.id.title)).setText(R.string.delete_img_title);
				window.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						imgs.remove(position);
						adapter.notifyDataSetChanged();
						deleteDialog.cancel();
					}
				});
				window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.cancel();
					}
				});
			}
		};
		deleteDialog.open();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty pick carries no path extra and leaves both lists unchanged; only
		// the path extra decides whether anything is added.
		if (data == null || CodeString.isEmpty(data.getStringExtra("path"))) {
			return;
		}
		// Any request code other than REQUEST_FAMILY goes to the shop grid and list.
		GridView grid = requestCode == Constant.REQUEST_FAMILY ? familyGrid : shopGrid;
		List<Object> imgs = requestCode == Constant.REQUEST_FAMILY ? familyImgs : shopImgs;
		// Insert before the trailing add entry: [p0, ""] plus a new p1 becomes [p0, p1, ""].
		imgs.add(imgs.size() - 1, data.getStringExtra("path"));
		((DataAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == familyArea || v == shopArea) {
			// The clicked view is itself the label to fill, so one picker path serves both
			// sections.
			final TextView area = (TextView) v;
			new AreaListPicker(this, new AreaListPicker.CallBackDialog() {
				@Override
				public void calBackDialog(String address) {
					area.setText(address);
				}
			}).open();
		} else if (v == clearAddress) {
			// Only the home detail field has a clear button.
			familyDetail.setText("");
		} else if (v == okFamily) {
			if (check(familyArea, R.string.selector_family_address, familyDetail,
					R.string.family_detail_address_error, familyImgs, R.string.add_rent_img)) {
				familyBg.setVisibility(View.GONE);
				shopBg.setVisibility(View.VISIBLE);
			}
		} else if (v == okShop) {
			if (check(shopArea, R.string.selector_shop_address, shopDetail, R.string.shop_detail_address,
					shopImgs, R.string.add_shop_img)) {
				new SubmitTask().execute();
			}
		}
	}

	/**
	 * Validates one section in the order area, detail, photos, shows the toast for the first
	 * failure and returns false; it returns true only when all three pass. The detail is trimmed,
	 * so spaces alone fail. imgs.size() < 2 means only the add entry is present, that is, no photo
	 * yet.
	 */
	private boolean check(TextView area, int areaMsg, EditText detail, int detailMsg, List<Object> imgs, int imgMsg) {
		if (CodeString.isEmpty(area.getText() + "")) {
			LightToastView.showToast(this, areaMsg);
		} else if (CodeString.isEmpty(detail.getText().toString().trim())) {
			LightToastView.showToast(this, detailMsg);
		} else if (imgs.size() < 2) {
			LightToastView.showToast(this, imgMsg);
		} else {
			return true;
		}
		return false;
	}

	private class SubmitTask extends AsyncTask<Void, Void, Object> {
		/**
		 * Defaults to the generic service error. It is replaced by the reply's retDesc when either
		 * known marker is found, and it is shown in onPostExecute whatever the outcome.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			CustomProgressDialog.createDialog(RealAddressActivity.this, R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object obj = null;
			String requestUrl = MyApp.baseUrl + "realAddressVerify.do";
			// Fields are joined as comma-separated key=value pairs, with each area text directly
			// followed by its trimmed detail, then DES-encrypted into the params form field. A
			// missing stored userId sends 0.
			String content = "userId=" + PreferencesUtils.getInt(RealAddressActivity.this, "userId", 0)
					+ ",familyAddress=" + familyArea.getText() + familyDetail.getText().toString().trim()
					+ ",shopAddress=" + shopArea.getText() + shopDetail.getText().toString().trim();
			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", DESUtil.encryptDES(content, Constant.KEY, Constant.IV));
			Map<String, File> files = new HashMap<String, File>();
			// size() - 1 skips the trailing add entry. Files are keyed family0, family1, … and
			// shop0, shop1, …, so the two sets never collide in the map.
			for (int i = 0; i < familyImgs.size() - 1; i++) {
				files.put("family" + i, new File(familyImgs.get(i).toString()));
			}
			for (int i = 0; i < shopImgs.size() - 1; i++) {
				files.put("shop" + i, new File(shopImgs.get(i).toString()));
			}
			try {
				String jsonStr = PostFile.post(requestUrl, mParams, files);
				// Success is judged by a substring match on the raw reply. JSONSTRING_OK sets a
				// non-null result, so the screen finishes. HTTP_REQUEST_OK only changes the toast
				// text. Any exception leaves the result null and keeps the default message.
				if (jsonStr.contains(Constant.JSONSTRING_OK)) {
					obj = Constant.JSONSTRING_OK;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonStr, "retCode", "retDesc");
				} else if (jsonStr.contains(Constant.HTTP_REQUEST_OK)) {
					toastMsg = ParseJsonCommon.parseJsonToString(jsonStr, "retCode", "retDesc");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return obj;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			LightToastView.showToast(RealAddressActivity.this, toastMsg);
			// Only a non-null result, which is set on the success marker, closes the screen;
			// otherwise the user stays on it and can submit again.
			if (result != null) {
				finish();
			}
		}
	}
}
