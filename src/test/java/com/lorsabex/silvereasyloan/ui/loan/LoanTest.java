/*
 * Exercises the loan screens in Robolectric against the test lender server held by AppTest. A user
 * with a credit line opens the product list, picks a product, enters amount, term and repayment
 * method, confirms the quote, enters a card, accepts the generated contract and ends on the bills
 * tab. The dialog helpers always act on the latest AlertDialog, so each dialog must be opened and
 * allowed to settle before they run. Other tests cover the order of input checks, the block on a
 * second running loan, and the bank product path.
 */
package com.lorsabex.silvereasyloan.ui.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.fragment.BillFragment;
import com.lorsabex.silvereasyloan.ui.fragment.MoneyFragment;
import com.lorsabex.silvereasyloan.ui.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoanTest extends AppTest {

    /**
     * Opens the product list from the home loan button and requires exactly one row per entry of
     * Constant.PRODUCT_NAME.
     */
    private static LoanSelectorActivity products(MainActivity main) {
        click(main, R.id.money_loan_now);
        LoanSelectorActivity selector = next(main, LoanSelectorActivity.class);
        ListView list = selector.findViewById(R.id.list);
        assertEquals(Constant.PRODUCT_NAME.length, list.getAdapter().getCount());
        return selector;
    }

    /**
     * Reads a view of the most recent dialog; if none was shown, getLatestAlertDialog yields null
     * and this throws.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    /**
     * Sets a wheel position, not an array index: below, position 1 shows LOAN_METHOD[2].
     */
    private static void pick(int index) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelView) picker.findViewById(R.id.method)).setCurrentItem(index);
        picker.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void applyForTheFirstProduct() throws Exception {
        MainActivity main = withCreditLine("13500135000");
        LoanSelectorActivity selector = products(main);
        ((ListView) selector.findViewById(R.id.list)).performItemClick(null, 0, 0);
        LoanFirstActivity first = next(selector, LoanFirstActivity.class);
        type(first, R.id.loan_money_edt, "12000");
        click(first, R.id.loan_time_layout);
        settled();
        assertEquals("借款期限", dialogText(R.id.title));
        pick(2);
        assertEquals("一年", text(first, R.id.loan_time_tv));
        click(first, R.id.loan_repayment_layout);
        settled();
        pick(1);
        assertEquals(Constant.LOAN_METHOD[2], text(first, R.id.loan_repayment_tv));
        click(first, R.id.ok);
        settled();
        // Quote for 12000 over twelve periods: 1066.19 × 12 = 12794.28 in total, so interest is
        // 12794.28 − 12000 = 794.28; these figures must match across the dialog, the contract and
        // the bills.
        double[] quote = {1066.19, 794.28, 12794.28};
        assertEquals("还款总额12794.28元", dialogText(R.id.message_1));
        assertEquals("每月还款1066.19元", dialogText(R.id.message_3));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
        LoanSecondActivity second = next(first, LoanSecondActivity.class);
        settled();
        assertTrue(dialogText(R.id.message).contains("招商银行"));
        type(second, R.id.loan_card_1_edt, "6225880112345678");
        click(second, R.id.ok);
        LoanAgreementActivity agreement = next(second, LoanAgreementActivity.class);
        // The contract is the HTML last passed to loadDataWithBaseURL, so the figures are checked
        // in the generated text.
        String contract = shadowOf((WebView) agreement.findViewById(R.id.webviewContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(contract.contains("借款金额：12000.00元") && contract.contains("每月应还1066.19元")
                && contract.contains("利息合计794.28元"));
        click(agreement, R.id.ok);
        LoanApplySuccessActivity success = next(agreement, LoanApplySuccessActivity.class);
        assertEquals("12000元", text(success, R.id.money_tv));
        assertEquals("招商银行\n尾号5678", text(success, R.id.card_tv));
        click(success, R.id.bill);
        MainActivity bills = broughtBack(success, main);
        assertTrue(bills.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof BillFragment);
        click(bills, R.id.bill_tab_2);
        settled();
        assertEquals("12000.0元", text(bills, R.id.history_list_item_money));
        // The current-bill tab shows period 1 of 12 only after the server approves the loan;
        // quote[0] + "元" relies on Java printing 1066.19 with no trailing zeros.
        server.approveLoan(1);
        click(bills, R.id.bill_tab_1);
        settled();
        assertEquals(quote[0] + "元", text(bills, R.id.history_list_item_repayment_money));
        assertEquals("第1期/12期", text(bills, R.id.history_list_item_periods));
        assertEquals(quote[2] + "元", text(bills, R.id.history_list_item_repayment_all));
        // The success screen's back button still leads to main, this time showing the money
        // fragment.
        click(success, R.id.back);
        assertTrue(broughtBack(success, main).getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MoneyFragment);
    }

    /**
     * Each step fixes the previous fault, so each toast proves the next check: amount missing,
     * over the cap, under the minimum, then term, then method.
     */
    @Test
    public void amountTermAndMethodRules() {
        MainActivity main = withCreditLine("13500135001");
        LoanSelectorActivity selector = products(main);
        ((ListView) selector.findViewById(R.id.list)).performItemClick(null, 0, 0);
        LoanFirstActivity first = next(selector, LoanFirstActivity.class);
        click(first, R.id.ok);
        assertEquals(first.getString(R.string.input_money), toast());
        // 500001 triggers the maximum toast, and the field is reset to 50000.
        type(first, R.id.loan_money_edt, "500001");
        assertEquals(first.getString(R.string.loan_max_money), toast());
        assertEquals("50000", text(first, R.id.loan_money_edt));
        // Below the minimum, the term picker is refused with a toast and the repayment picker
        // opens no dialog at all.
        type(first, R.id.loan_money_edt, "999");
        click(first, R.id.loan_time_layout);
        assertEquals(first.getString(R.string.loan_min_money), toast());
        click(first, R.id.loan_repayment_layout);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        click(first, R.id.ok);
        assertEquals(first.getString(R.string.loan_selector_loan_time), toast());
        type(first, R.id.loan_money_edt, "3000");
        click(first, R.id.loan_time_layout);
        settled();
        pick(0);
        click(first, R.id.ok);
        assertEquals(first.getString(R.string.loan_selector_pay_method), toast());
    }

    /**
     * Once a loan exists, the same loan button shows the dialog titled loan_has_title instead of
     * the product list.
     */
    @Test
    public void aRunningLoanBlocksANewApplication() {
        MainActivity main = withCreditLine("13500135002");
        applyLoan("3000", "3", "1", "6222020200112233");
        click(main, R.id.money_loan_now);
        settled();
        assertEquals(main.getString(R.string.loan_has_title), dialogText(R.id.title));
    }

    /**
     * The second row opens the bank activity; its confirm submits at once, and the server marks
     * bankLoanApplied.
     */
    @Test
    public void applyForTheBankProduct() {
        MainActivity main = withCreditLine("13500135003");
        LoanSelectorActivity selector = products(main);
        ((ListView) selector.findViewById(R.id.list)).performItemClick(null, 1, 1);
        LoanChinaMerchantsBankActivity bank = next(selector, LoanChinaMerchantsBankActivity.class);
        click(bank, R.id.ok);
        LoanChinaMerchantsBankApplySuccess done = next(bank, LoanChinaMerchantsBankApplySuccess.class);
        assertEquals("申请已提交", toast());
        assertTrue(server.user("13500135003").bankLoanApplied);
        click(done, R.id.back);
        next(done, MainActivity.class);
    }
}
