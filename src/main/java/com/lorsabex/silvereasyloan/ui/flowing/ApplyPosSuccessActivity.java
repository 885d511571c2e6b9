/*
 * Confirmation screen shown after the POS submission succeeds. The header back icon, the home
 * button and the hardware back key all lead to MainActivity. A second button opens
 * CreditMainActivity, but it is hidden when the stored creditReportStatus equals
 * Constant.STATUS_1.
 */
package com.lorsabex.silvereasyloan.ui.flowing;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataro.common.utils.PreferencesUtils;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;
import com.lorsabex.silvereasyloan.ui.credit.CreditMainActivity;

public class ApplyPosSuccessActivity extends InitHeaderActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView backHome;
    private TextView applyCredit;

    @Override
    protected int getLayoutId() {
        return R.layout.apply_pos_success_layout;
    }

    @Override
    protected void initView() {
        initHeader(getResources().getString(R.string.pos_flowing));

        backBtn = (ImageView) findViewById(R.id.head_back);
        backBtn.setOnClickListener(this);

        backHome = (TextView) findViewById(R.id.back_to_homepage);
        backHome.setOnClickListener(this);

        applyCredit = (TextView) findViewById(R.id.apply_credit);
        applyCredit.setOnClickListener(this);

        // Defaults to 0 when the preference is missing, so the credit button stays visible unless
        // the stored status matches.
        if (PreferencesUtils.getInt(this, "creditReportStatus", 0) == Constant.STATUS_1) {
            applyCredit.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // The header back icon opens MainActivity instead of closing this screen, and no intent
        // flags are set.
        if (v == backHome || v == backBtn) {
            intent = new Intent(ApplyPosSuccessActivity.this, MainActivity.class);
        } else if (v == applyCredit) {
            intent = new Intent(ApplyPosSuccessActivity.this, CreditMainActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a back press reacts, so holding the key or releasing it does
        // not open MainActivity again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0)
        {
            Intent intent = new Intent(ApplyPosSuccessActivity.this, MainActivity.class);
            // Unlike the header and home buttons, this path adds the intentFlag extra.
            intent.putExtra("intentFlag", Constant.FRAGMENT_MAIN_FLAG);
            startActivity(intent);
        }
        // The event is still passed on, so the default back handling also runs after MainActivity
        // is started.
        return super.dispatchKeyEvent(event);
    }
}
