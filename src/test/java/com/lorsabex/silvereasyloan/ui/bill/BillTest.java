/*
 * Bill tab tests. After loans are applied for and moved between states on LenderServer, they
 * switch among the four bill sub-tabs and check how many rows each list shows and the texts in its
 * first row. A second test changes a pending loan's receiving card and an approved loan's refund
 * card through their SMS-verified screens, checking the error toasts for a wrong code and a short
 * card number.
 */
package com.lorsabex.silvereasyloan.ui.bill;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.lorsabex.silvereasyloan.ui.AppTest;
import com.lorsabex.silvereasyloan.ui.MainActivity;
import com.lorsabex.silvereasyloan.ui.R;
import com.lorsabex.silvereasyloan.ui.common.Constant;

import org.junit.Test;

public class BillTest extends AppTest {

    /**
     * Clicks and then waits for the list request and its results, so rows and texts are read after
     * loading.
     */
    private static MainActivity tab(MainActivity main, int tab) {
        click(main, tab);
        settled();
        return main;
    }

    /**
     * A hidden list layout counts as zero rows without reading the adapter.
     */
    private static int rows(MainActivity main) {
        return main.findViewById(R.id.list_layout).getVisibility() == View.VISIBLE
                ? ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() : 0;
    }

    @Test
    public void fourTabsShowTheUsersLoans() {
        MainActivity main = withCreditLine("13300133000");
        click(main, R.id.layout2);
        settled();
        assertEquals(0, rows(main));
        // Loans are referred to on the server as 1, 2, 3 in order of application: loan 1 is
        // rejected, loan 2 approved with one instalment collected, and loan 3 left as applied.
        applyLoan("3000", "3", "1", "6222020200112233");
        server.rejectLoan(1);
        applyLoan("2000", "3", "3", "6228480012345678");
        server.approveLoan(2);
        server.collectInstalment(2);
        applyLoan("5000", "6", "2", "6217000012345678");
        // Sub-tab 4 holds the 3000 loan, shown with the LOAN_METHOD entry at its refund type "1".
        assertEquals(1, rows(tab(main, R.id.bill_tab_4)));
        assertEquals("3000.0元", text(main, R.id.history_list_item_money));
        assertEquals(Constant.LOAN_METHOD[1], text(main, R.id.history_list_item_repayment_method));
        assertEquals(1, rows(tab(main, R.id.bill_tab_3)));
        assertEquals("2060.0元", text(main, R.id.history_list_item_repayment_all));
        assertEquals(1, rows(tab(main, R.id.bill_tab_2)));
        assertEquals("中国银行 尾号5678", text(main, R.id.history_list_item_receive_card));
        assertEquals(0, rows(tab(main, R.id.bill_tab_1)));
        // Approving loan 3 moves it from sub-tab 2 to sub-tab 1, where it shows the first of its 6
        // periods.
        server.approveLoan(3);
        assertEquals(0, rows(tab(main, R.id.bill_tab_2)));
        assertEquals(1, rows(tab(main, R.id.bill_tab_1)));
        assertEquals("第1期/6期", text(main, R.id.history_list_item_periods));
    }

    @Test
    public void changeTheRepaymentAndReceivingCards() {
        MainActivity main = withCreditLine("13300133001");
        applyLoan("5000", "6", "2", "6217000012345678");
        tab(main, R.id.layout2);
        tab(main, R.id.bill_tab_2);
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.ok2).performClick();
        ChangeReceiveCardActivity receive = next(main, ChangeReceiveCardActivity.class);
        assertEquals("133****3001", text(receive, R.id.phone_number));
        click(receive, R.id.code_txt);
        waitToast(receive.getString(R.string.sms_send_success));
        // A wrong code with a valid card number must give the SMS error; the right code with a
        // 12-digit number then gives the card error; only both valid lets the screen finish.
        type(receive, R.id.identifying_code, other(server.lastSms("13300133001")));
        type(receive, R.id.bill_new_receive_card_edt, "6225880112345678");
        click(receive, R.id.ok);
        waitToast("短信验证码错误");
        type(receive, R.id.identifying_code, server.lastSms("13300133001"));
        type(receive, R.id.bill_new_receive_card_edt, "622588011234");
        click(receive, R.id.ok);
        waitToast("请输入正确的银行卡号");
        type(receive, R.id.bill_new_receive_card_edt, "6225880112345678");
        click(receive, R.id.ok);
        // The screen finishing is the sign the change went through.
        waitFor(receive::isFinishing);
        server.approveLoan(1);
        tab(main, R.id.bill_tab_1);
        ((ListView) main.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.ok).performClick();
        ChangeRefundCardActivity refund = next(main, ChangeRefundCardActivity.class);
        click(refund, R.id.code_txt);
        waitToast(refund.getString(R.string.sms_send_success));
        type(refund, R.id.identifying_code, server.lastSms("13300133001"));
        type(refund, R.id.bill_new_refund_card_edt, "6227001234567890");
        click(refund, R.id.ok);
        waitFor(refund::isFinishing);
        tab(main, R.id.bill_tab_1);
        // The list shows the new refund card, and the server's record holds the receiving card's
        // bank.
        assertEquals("中国建设银行 尾号7890", text(main, R.id.history_list_item_card));
        assertEquals("招商银行", server.user("13300133001").receiptCardBank);
    }
}
