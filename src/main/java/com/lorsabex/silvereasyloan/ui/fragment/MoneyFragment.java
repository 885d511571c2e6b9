/*
 * Drives the loan home tab, which shows one of six panels based on the login phone, the "msgType"
 * progress value and the per-step status flags held in preferences. onResume either draws the
 * panel straight away (no stored phone) or first runs getUserStatusTask, which fetches the user
 * state, writes it into preferences and then calls showLayout. Clicks either open the matching
 * step activity or start one of two more server checks. All three tasks share one request shape: a
 * DES-encrypted "userId=" payload plus the entry number, posted to a path under MyApp.baseUrl,
 * with the reply decrypted before it is parsed into an entity.
 */
package com.lorsabex.silvereasyloan.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightDialog;
import com.brataro.common.view.LightToastView;
import com.brataro.common.view.RatioWholeImageView;
import com.lorsabex.silvereasyloan.ui.MyApp;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.credit.CreditMainActivity;
import com.lorsabex.silvereasyloan.ui.entity.CheckUserLoanExistsInfo;
import com.lorsabex.silvereasyloan.ui.entity.LoginInfo;
import com.lorsabex.silvereasyloan.ui.entity.PosStatusInfo;
import com.lorsabex.silvereasyloan.ui.flowing.ApplyPosSuccessActivity;
import com.lorsabex.silvereasyloan.ui.flowing.POSFlowing;
import com.lorsabex.silvereasyloan.ui.loan.LoanSelectorActivity;
import com.lorsabex.silvereasyloan.ui.login.LoginActivity;
import com.lorsabex.silvereasyloan.ui.money.RealAddressActivity;
import com.lorsabex.silvereasyloan.ui.money.RealNameActivity;
import com.lorsabex.silvereasyloan.ui.user.PromoteSuccessActivity;
import com.lorsabex.silvereasyloan.ui.utils.DESUtil;

import java.util.HashMap;

public class MoneyFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; initMainView looks up every child through it, so it must
	 * be set first.
	 */
	private View view;

	// 未登录
	private LinearLayout layout_0;

	// 登录按钮
	private TextView login;

	// 申请POS机凭证
	private LinearLayout layout_1;
	// “实名认证”按钮背景（FrameLayout）
	private FrameLayout realNameFrame;
	// “实名认证”正确标记
	private ImageView realNameImg;
	// “POS机凭证”按钮背景（FrameLayout）
	private FrameLayout posFrame;
	// “POS机凭证”按钮背景
	private TextView posBg;
	// “POS机凭证”按钮文字
	private TextView posLable;
	// “POS机凭证”正确标记
	private ImageView posImg;
	// “信用报告”按钮背景（FrameLayout）
	private FrameLayout creditFrame;
	// “信用报告”按钮背景
	private TextView creditBg;
	// “信用报告”按钮文字
	private TextView creditLable;
	// “信用报告”正确标记
	private ImageView creditImg;
	// “确认地址”按钮背景（FrameLayout）
	private FrameLayout locationFrame;
	// “确认地址”按钮背景
	private TextView locationBg;
	// “确认地址”按钮文字
	private TextView locationLable;
	// “确认地址”正确标记
	private ImageView locationImg;

	// 填写申请
	private LinearLayout layout_2;
	// 额度
	private TextView money;
	// 开始申请ImageView
	private RatioWholeImageView loan;
	// 推荐好友申请额度
	private RatioWholeImageView promote;

	// 审核中
	private LinearLayout layout_3;
	// 好了
	private TextView promote2;

	// 放款中
	private LinearLayout layout_4;
	// 钱数
	private TextView money_tv;
	// 卡号
	private TextView card_tv;

	// 可申请额度
	private LinearLayout layout_5;

	// Dialog
	private LightDialog myDialog;

	/**
	 * The empty public constructor is needed so the framework can re-create the fragment by
	 * reflection.
	 */
	public MoneyFragment() {
	}

	/**
	 * Builds the fragment with no argument bundle; all state comes from preferences at resume
	 * time.
	 */
	public static MoneyFragment newInstance() {
		MoneyFragment newFragment = new MoneyFragment();
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with attachToRoot false because the fragment manager adds the
		// returned view to the container itself.
		view = inflater.inflate(R.layout.fragment_money_layout, container,
				false);
		initMainView();
		return view;
	}

	/**
	 * Only the login button, the real-name frame, the two apply images and the "ok" text get click
	 * listeners here; the POS, credit and location buttons are wired later in showLayout, and only
	 * in its final branch.
	 */
	private void initMainView() {

		// layout_0
		layout_0 = (LinearLayout) view
				.findViewById(R.id.fragment_money_layout_0);
		login = (TextView) view.findViewById(R.id.login);
		login.setOnClickListener(this);

		// layout_1
		layout_1 = (LinearLayout) view
				.findViewById(R.id.fragment_money_layout_1);
		realNameFrame = (FrameLayout) view
				.findViewById(R.id.real_name_framelayout);
		realNameFrame.setOnClickListener(this);
		realNameImg = (ImageView) view.findViewById(R.id.real_name_img);
		posFrame = (FrameLayout) view.findViewById(R.id.pos_framelayout);
		posBg = (TextView) view.findViewById(R.id.pos_bg);
		posLable = (TextView) view.findViewById(R.id.pos_btn_lable);
		posImg = (ImageView) view.findViewById(R.id.pos_img);
		creditFrame = (FrameLayout) view.findViewById(R.id.credit_framelayout);
		creditBg = (TextView) view.findViewById(R.id.credit_bg);
		creditLable = (TextView) view.findViewById(R.id.credit_btn_lable);
		creditImg = (ImageView) view.findViewById(R.id.credit_img);
		locationFrame = (FrameLayout) view
				.findViewById(R.id.location_framelayout);
		locationBg = (TextView) view.findViewById(R.id.location_bg);
		locationLable = (TextView) view.findViewById(R.id.location_btn_lable);
		locationImg = (ImageView) view.findViewById(R.id.location_img);

		// layout_2
		layout_2 = (LinearLayout) view
				.findViewById(R.id.fragment_money_layout_2);
		money = (TextView) view.findViewById(R.id.loan_money);
		loan = (RatioWholeImageView) view.findViewById(R.id.money_loan_now);
		loan.setOnClickListener(this);
		promote = (RatioWholeImageView) view
				.findViewById(R.id.money_promote_loan);
		promote.setOnClickListener(this);
		// layout_3
		layout_3 = (LinearLayout) view
				.findViewById(R.id.fragment_money_layout_3);
		promote2 = (TextView) view.findViewById(R.id.ok);
		promote2.setOnClickListener(this);
		// layout_4
		layout_4 = (LinearLayout) view
				.findViewById(R.id.fragment_money_layout_4);
		money_tv = (TextView) view.findViewById(R.id.money_tv);
		card_tv = (TextView) view.findViewById(R.id.card_tv);
		// layout_5
		layout_5 = (LinearLayout) view
				.findViewById(R.id.fragment_money_layout_5);
	}

	// 显示layout
	@Override
	public void onResume() {
		// Closes any loading dialog left open, for example by a task that was still running when
		// another screen was opened.
		CustomProgressDialog.stopProgressDialog();
		// With no stored phone the user counts as logged out, so the login panel is drawn without
		// a network call; otherwise the panel is drawn only after getUserStatusTask has refreshed
		// preferences.
		if (CodeString.isEmpty(PreferencesUtils.getString(getActivity(),
				"phone"))) {
			showLayout();
		} else {
			new getUserStatusTask().execute();
		}
		super.onResume();
	}

	/**
	 * Hides all six panels and then shows exactly one. The checks run in priority order: logged
	 * out, then msgType 2, 3 or 4, then all four steps passed, then the step list. A logged-in
	 * user whose msgType matches none of the three types falls through to the status checks.
	 */
	private void showLayout() {
		layout_0.setVisibility(View.GONE);
		layout_1.setVisibility(View.GONE);
		layout_2.setVisibility(View.GONE);
		layout_3.setVisibility(View.GONE);
		layout_4.setVisibility(View.GONE);
		layout_5.setVisibility(View.GONE);

		int type = PreferencesUtils.getInt(getActivity(), "msgType", 0);
		// 未登录时
		if (CodeString.isEmpty(PreferencesUtils.getString(getActivity(),
				"phone"))) {
			layout_0.setVisibility(View.VISIBLE);
		}
		// 填写申请
		else if (type == Constant.MAIN_TYPE_2) {
			layout_2.setVisibility(View.VISIBLE);
			// The stored amount is in yuan and is shown in units of ten thousand (万). For example,
			// 123456 becomes 12.3456, then 123.456 after times 10, Math.round gives 123, and
			// dividing by 10 gives 12.3, shown as "12.3万".
			float amount = PreferencesUtils.getFloat(getActivity(),
					"loanAmount", 0) / 10000;

			// 保留一位小数
			amount = Math.round(amount * 10) / (float) 10;
			String amountText = amount + "万";
			money.setText(amountText);
		}
		// 审核中
		else if (type == Constant.MAIN_TYPE_3) {
			layout_3.setVisibility(View.VISIBLE);
		}
		// 放款中
		else if (type == Constant.MAIN_TYPE_4) {
			layout_4.setVisibility(View.VISIBLE);
			// Here the raw float is shown in yuan with no rounding, so 5000 is displayed as
			// "5000.0元".
			String moneyText = PreferencesUtils
					.getFloat(getActivity(), "loanAmount", 0)
					+ "元";
			money_tv.setText(moneyText);
			// Shows the bank name and card number on two lines; a missing preference value is
			// concatenated as whatever getString returns for an absent key.
			String cardStr = PreferencesUtils.getString(getActivity(),
					"receiptCardBank")
					+ "\n尾号"
					+ PreferencesUtils.getString(getActivity(), "receiptCardId");
			card_tv.setText(cardStr);
		} else if (PreferencesUtils.getInt(getActivity(), "posStatus", 0) == Constant.POS_STATUS_3
				&& PreferencesUtils.getInt(getActivity(), "creditReportStatus",
						0) == Constant.STATUS_1
				&& PreferencesUtils.getInt(getActivity(), "realNameStatus", 0) == Constant.THROUGH_TRUE
				&& PreferencesUtils.getInt(getActivity(), "addressStatus", 0) == Constant.THROUGH_TRUE) {
			layout_5.setVisibility(View.VISIBLE);
		} else if (PreferencesUtils.getInt(getActivity(), "realNameStatus", 0) == Constant.THROUGH_FALSE) {
			layout_1.setVisibility(View.VISIBLE);
		} else {
			// Once real name has passed, the other three step buttons are enabled: each frame and
			// background gets this fragment as its listener, the selector backgrounds are applied
			// and the labels are recoloured.
			layout_1.setVisibility(View.VISIBLE);

			posFrame.setOnClickListener(this);
			posBg.setBackground(getResources().getDrawable(
					R.drawable.pos_button_selector));
			posBg.setOnClickListener(this);
			posLable.setTextColor(getResources().getColor(R.color.text_btn_off));
			creditFrame.setOnClickListener(this);
			creditBg.setBackground(getResources().getDrawable(
					R.drawable.credit_button_selector));
			creditBg.setOnClickListener(this);
			creditLable.setTextColor(getResources()
					.getColor(R.color.text_btn_off));
			locationFrame.setOnClickListener(this);
			locationBg.setBackground(getResources().getDrawable(
					R.drawable.location_button_selector));
			locationBg.setOnClickListener(this);
			locationLable.setTextColor(getResources().getColor(
					R.color.text_btn_off));

			// 判断不同步骤状态
			// 实名认证
			realNameImg.setVisibility(View.VISIBLE);
			if (PreferencesUtils.getInt(getActivity(), "posStatus", 0) == Constant.POS_STATUS_3) {
				posImg.setVisibility(View.VISIBLE);
			} else {
				posImg.setVisibility(View.GONE);
			}
			if (PreferencesUtils.getInt(getActivity(), "creditReportStatus", 0) == Constant.STATUS_1) {
				creditImg.setVisibility(View.VISIBLE);
			} else if (PreferencesUtils.getInt(getActivity(),
					"creditReportStatus", 0) == Constant.STATUS_2) {
				// A credit report status of 2 opens the credit-error dialog and leaves the credit
				// check mark as it was.
				showMyDialog(getResources().getString(
						R.string.credit_error_dialog_title), getResources()
						.getString(R.string.credit_error_dialog_message));
			} else {
				creditImg.setVisibility(View.GONE);
			}
			if (PreferencesUtils
					.getInt(getActivity(), "addressStatus", 0) == Constant.THROUGH_TRUE) {
				locationImg.setVisibility(View.VISIBLE);
			} else {
				locationImg.setVisibility(View.GONE);
			}

		}

	}

	// 我的dialog
	private void showMyDialog(final String title, final String message) {
		if (myDialog != null) {
			myDialog.cancel();
		}

		myDialog = new LightDialog(getActivity(), R.layout.toast_dialog) {
			@Override
			public void initSetting(Window window) {
				TextView titleView = (TextView) window.findViewById(R.id.title);
				TextView msg = (TextView) window.findViewById(R.id.message);
				titleView.setText(title);
				msg.setText(message);
				TextView okBtn = (TextView) window.findViewById(R.id.ok);
				okBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.cancel();
					}
				});
			}

		};
		myDialog.open();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (v == realNameFrame) {
			if (realNameImg.getVisibility() != View.VISIBLE) {
				intent = new Intent(getActivity(), RealNameActivity.class);
			}
		} else if (v == creditFrame || v == creditBg) {
			if (creditImg.getVisibility() != View.VISIBLE) {
				intent = new Intent(getActivity(), CreditMainActivity.class);
			}
		} else if (v == posFrame || v == posBg) {
			new checkPosflowStateFlagTask().execute();
		} else if (v == locationFrame || v == locationBg) {
			if (locationImg.getVisibility() != View.VISIBLE) {
				intent = new Intent(getActivity(), RealAddressActivity.class);
			}
		}
		// 立即申请
		else if (v == loan) {
			new checkUserLoanExistsTask().execute();
		}
		// 推荐好友 / 好了
		else if (v == promote || v == promote2) {
			intent = new Intent(getActivity(), PromoteSuccessActivity.class);
		} else if (v == login) {
			intent = new Intent(getActivity(), LoginActivity.class);
		}

		if (intent != null) {
			getActivity().startActivity(intent);
		}
	}

	// POS凭证条件
	private class checkPosflowStateFlagTask extends
			AsyncTask<Void, Void, Object> {
		/**
		 * Stays as the generic service error unless the server replies with a readable non-OK
		 * result, whose extracted text then replaces it.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(getActivity(),
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			// The fragment may already be detached when the background thread runs; the task
			// returns null then, and onPostExecute skips all UI work when getActivity() is also
			// null there.
			if (getActivity() == null) {
				return result;
			}
			String requestUrl = MyApp.baseUrl + "checkPosflowStateFlag.do";
			String content = "userId="
					+ PreferencesUtils.getInt(getActivity(), "userId", 0);
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);

			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				// A reply containing the OK marker carries an encrypted payload, which is
				// extracted, decrypted with the same key and IV, and mapped to the entity. A reply
				// with only the request-OK marker is a business error whose text becomes the
				// toast. Any other reply, or any exception, leaves the result null with the
				// default message.
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String encryptedResult = ParseJsonCommon
							.parseJsonToString(jsonData, "retCode", "retDesc");

					jsonData = DESUtil.decryptDES(encryptedResult,
							Constant.KEY, Constant.IV);
					result = ParseJsonCommon.parseJsonDataToObject(jsonData,
							PosStatusInfo.class);

				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					result = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The loading dialog is closed before the null check so it never stays open on
			// failure.
			CustomProgressDialog.stopProgressDialog();
			if (result == null && getActivity() != null) {
				LightToastView.showToast(getActivity(), toastMsg);
			} else {
				if (getActivity() != null) {
					Intent intent;
					PosStatusInfo info = (PosStatusInfo) result;
					// A POS status other than 1, 2 or 3 does nothing.
					if (info.getPosStatus() == Constant.POS_STATUS_1) {
						intent = new Intent(getActivity(), POSFlowing.class);
						getActivity().startActivity(intent);
					} else if (info.getPosStatus() == Constant.POS_STATUS_2) {
						intent = new Intent(getActivity(),
								ApplyPosSuccessActivity.class);
						getActivity().startActivity(intent);
					} else if (info.getPosStatus() == Constant.POS_STATUS_3) {
						posImg.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	// 申请借款
	private class checkUserLoanExistsTask extends
			AsyncTask<Void, Void, Object> {
		/**
		 * Same default and override rule as in the POS task: the generic service error unless the
		 * server gives a readable error message.
		 */
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(getActivity(),
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			if (getActivity() == null) {
				return result;
			}
			// The request and response handling match the POS check; only the endpoint and the
			// target entity differ.
			String requestUrl = MyApp.baseUrl + "checkUserLoanExists.do";
			String content = "userId="
					+ PreferencesUtils.getInt(getActivity(), "userId", 0);
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);

			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String encryptedResult = ParseJsonCommon
							.parseJsonToString(jsonData, "retCode", "retDesc");

					jsonData = DESUtil.decryptDES(encryptedResult,
							Constant.KEY, Constant.IV);
					result = ParseJsonCommon.parseJsonDataToObject(jsonData,
							CheckUserLoanExistsInfo.class);

				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					result = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// When the result is null and the activity is gone, nothing is shown and the task ends
			// quietly.
			CustomProgressDialog.stopProgressDialog();
			if (result == null && getActivity() != null) {
				LightToastView.showToast(getActivity(), toastMsg);
			} else {
				if (getActivity() != null) {
					CheckUserLoanExistsInfo info = (CheckUserLoanExistsInfo) result;
					if (!info.isFlag()) {
						Intent intent = new Intent(getActivity(),
								LoanSelectorActivity.class);
						getActivity().startActivity(intent);
					} else {
						showMyDialog(getResources().getString(
								R.string.loan_has_title), getResources()
								.getString(R.string.loan_has_toast));
					}
				}
			}
		}
	}

	// 刷新用户状态条件
	private class getUserStatusTask extends AsyncTask<Void, Void, Object> {
		private String toastMsg = Constant.SERVICE_ERROR;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			CustomProgressDialog.createDialog(getActivity(),
					R.string.string_loading);
		}

		@Override
		protected Object doInBackground(Void... params) {
			Object result = null;
			if (getActivity() == null) {
				return result;
			}
			// Uses the same encrypted request and decrypt-then-parse path as the other two tasks,
			// mapping the reply to LoginInfo.
			String requestUrl = MyApp.baseUrl + "refreshUserLoginStateV12.do";
			String content = "userId="
					+ PreferencesUtils.getInt(getActivity(), "userId", 0);
			String encryptString = DESUtil.encryptDES(content, Constant.KEY,
					Constant.IV);

			HashMap<String, String> mParams = new HashMap<String, String>();
			mParams.put("enterno", Constant.ENTERNO);
			mParams.put("params", encryptString);

			try {
				String jsonData = HttpConBase.getJsonByHttpPost(requestUrl,
						mParams);
				if (jsonData.contains(Constant.JSONSTRING_OK)) {
					String encryptedResult = ParseJsonCommon
							.parseJsonToString(jsonData, "retCode", "retDesc");

					jsonData = DESUtil.decryptDES(encryptedResult,
							Constant.KEY, Constant.IV);
					result = ParseJsonCommon.parseJsonDataToObject(jsonData,
							LoginInfo.class);
				} else if (jsonData.contains(Constant.HTTP_REQUEST_OK)) {
					result = null;
					toastMsg = ParseJsonCommon.parseJsonToString(jsonData,
							"retCode", "retDesc");
				}
			} catch (Exception e) {
				result = null;
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			CustomProgressDialog.stopProgressDialog();
			// On success every status field is overwritten before showLayout runs, so the panel
			// choice and the step check marks all come from the same reply.
			if (result != null) {
				if (getActivity() != null) {
					LoginInfo info = (LoginInfo) result;
					PreferencesUtils.putInt(getActivity(), "msgType",
							info.getMsgType());
					PreferencesUtils.putInt(getActivity(), "userId",
							info.getUserId());
					// The icon is stored as a full URL by prefixing the base URL to the relative
					// image path from the server.
					PreferencesUtils.putString(getActivity(), "userIcon",
							MyApp.baseUrl + info.getImageUrl());
					PreferencesUtils.putInt(getActivity(), "posStatus",
							info.getPosStatus());
					PreferencesUtils.putInt(getActivity(),
							"creditReportStatus",
							info.getCreditReportStatus());
					PreferencesUtils.putInt(getActivity(), "addressStatus",
							info.getAddressStatus());
					PreferencesUtils.putInt(getActivity(), "realNameStatus",
							info.getRealNameStatus());
					// The amount is narrowed to float for storage, which is the type showLayout
					// reads back for both the 万 and 元 displays.
					PreferencesUtils.putFloat(getActivity(), "loanAmount",
							(float)info.getLoanAmount());
					PreferencesUtils.putString(getActivity(),
							"receiptCardId", info.getReceiptCardId());
					PreferencesUtils.putString(getActivity(),
							"receiptCardBank", info.getReceiptCardBank());
					PreferencesUtils.putString(getActivity(),
							"userRealName", info.getUserRealName());
					showLayout();
				}
			} else if (getActivity() != null) {
				LightToastView.showToast(getActivity(), toastMsg);
				showLayout();
			}
		}
	}
}
