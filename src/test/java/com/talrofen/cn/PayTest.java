/*
 * Drives the receive-payment flow through the app's screens. The workbench keypad or scanner
 * identifies a payer, the payment form takes an amount and a remark, and a confirmation popup is
 * accepted. The result screen then reports success or a refusal reason. open and openRow tap
 * something and return the screen it started, keyIn and pay chain these into a full payment, and
 * row and rows read the one list view that records, members and bills all share. Some tests pay
 * first and then check that the payment appears in receipt records and the member's balance and
 * bills, so they depend on server state carried across screens within one test.
 */
package com.talrofen.cn;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrofen.cn.TabHost.MyFragement;
import com.talrofen.cn.Ui.MemberBillDetailActivity;
import com.talrofen.cn.Ui.MyMemberActivity;
import com.talrofen.cn.Ui.ReceivableFailActivity;
import com.talrofen.cn.Ui.ReceivableSuccessActivity;
import com.talrofen.cn.Ui.ScanBillDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Receiving a payment, receipt records, members and their bills. */
public class PayTest extends AppTestBase {
    /**
     * Indexed by digit value, so KEYS[digit - '0'] maps '7' to index 7; any non-digit character in
     * a keyed code falls outside the array and throws.
     */
    static final int[] KEYS = {R.id.input_key_0_tv, R.id.input_key_1_tv, R.id.input_key_2_tv, R.id.input_key_3_tv,
            R.id.input_key_4_tv, R.id.input_key_5_tv, R.id.input_key_6_tv, R.id.input_key_7_tv, R.id.input_key_8_tv, R.id.input_key_9_tv};

    /** The text of view {@code id} in the list's row at {@code position} (0 is the list's header). */
    static String row(Activity activity, int position, int id) {
        // Records, members and bills all use this list id, so one helper serves every list screen
        // here.
        ListView list = activity.findViewById(R.id.activity_member_nolv);
        // Asks the adapter for a fresh view with no recycled one, so the text comes from the
        // adapter's data at that position whether or not the row is on screen; position 1 is the
        // first data row.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * Counts data rows only.
     */
    static int rows(Activity activity) {
        ListView list = activity.findViewById(R.id.activity_member_nolv);
        // For example, one header, 20 items and a load-more footer give a count of 22, and this
        // returns 20.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the list's row at {@code position} and shows the screen it opens. */
    Activity openRow(Activity activity, int position) {
        // Uses the same header-inclusive positions as row, so openRow(records, 3) opens the row
        // that row(records, 3, ...) reads.
        shadowOf((ListView) activity.findViewById(R.id.activity_member_nolv)).performItemClick(position);
        return next(activity);
    }

    /**
     * Clicks a view inside the tab's own layout and returns the screen started from the tab's host
     * activity.
     */
    Activity open(Fragment tab, int id) {
        tab.getView().findViewById(id).performClick();
        return next(tab.getActivity());
    }

    /** Keys the code in on the workbench's keypad and returns the payment form once it knows the payer. */
    Activity keyIn(Fragment woke, String code, String payer) throws Exception {
        // The keypad is opened from the workbench shortcut, not from the scanner.
        Activity keypad = open(woke, R.id.woke_pay_number_rl);
        for (char digit : code.toCharArray()) {
            click(keypad, KEYS[digit - '0']);
        }
        // The next key submits the keyed number and starts the payment form.
        click(keypad, R.id.input_next_tv);
        Activity form = next(keypad);
        // The payer lookup finishes after the form opens, so this waits. With payer null the code
        // is expected to be unknown, and the form is recognised by its title; otherwise it waits
        // until the payer's name appears. For example, keyIn(woke, "123", null) waits for the
        // title string woke_szmxx.
        waitFor(() -> text(form, payer == null ? R.id.public_title_tv : R.id.receivable_name_tv)
                .equals(payer == null ? getString(R.string.woke_szmxx) : payer));
        return form;
    }

    /** Confirms the amount on the form and returns the result screen. */
    Activity pay(Activity form, String amount, String remark) throws Exception {
        // Amount and remark are typed before tapping next, because the confirmation popup quotes
        // the amount.
        type(form, R.id.receivable_company_et, amount);
        type(form, R.id.receivable_remake_et, remark);
        click(form, R.id.receivable_next_bt);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The prompt puts the amount directly against the unit with no space, e.g. "Collect
        // 54.50Points?".
        assertEquals("Collect " + amount + "Points?", ((TextView) confirm.getContentView().findViewById(R.id.tv_save)).getText().toString());
        confirm.getContentView().findViewById(R.id.ok).performClick();
        // The form finishes only after confirming, so waiting here means next returns the result
        // screen, not the form.
        waitFor(form::isFinishing);
        return next(form);
    }

    @Test
    public void scannedCodeTakesThePaymentFromThePayersPoints() throws Exception {
        // SHOP's workbench is the starting point for every test here except the empty-shop one.
        Fragment woke = workbench(SHOP);
        Activity main = woke.getActivity();
        woke.getView().findViewById(R.id.woke_scan_rl).performClick();
        // The scanner is fed this code directly instead of a camera image.
        scan(main, "880000001357");
        Activity form = next(main);
        waitFor(() -> text(form, R.id.receivable_name_tv).equals("Chen Jie"));
        // The scanned payer is the member with ID 700101, and the unit shown is Points.
        assertEquals("700101", text(form, R.id.receivable_id_tv));
        assertEquals("Points", text(form, R.id.receivable_company_tv));
        type(form, R.id.receivable_company_et, "5");
        click(form, R.id.receivable_next_bt);
        // The first confirmation for 5 is dismissed, which leaves the form open; pay then reuses
        // the same form, and the result reports only 50.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        Activity done = pay(form, "50", "Green tea");
        assertEquals(ReceivableSuccessActivity.class, done.getClass());
        assertEquals("Collected from the payer: 50Points", text(done, R.id.receivable_status_tv));
    }

    @Test
    public void receiptRecordsListTheShopsPaymentsNewestFirst() throws Exception {
        Activity records = open(workbench(SHOP), R.id.order_icon_iv);
        // The first page of records holds 20 rows.
        waitFor(() -> rows(records) == 20);
        // Tapping the footer loads the next page, which adds just one row here, giving 21.
        footer(records.findViewById(R.id.activity_member_nolv)).performClick();
        waitFor(() -> rows(records) == 21);
        // Position 21 is the last data row, since 0 is the header; the oldest loaded record is
        // member 700104's.
        assertEquals("Member ID: 700104", row(records, 21, R.id.item_bill_time_tv));
        assertEquals("Code payment", row(records, 1, R.id.item_bill_type_tv));
        assertEquals("30.00", row(records, 1, R.id.item_bill_type_for_tv));
        // Newest first, so row 1 is member 700105's code payment of 30.00.
        assertEquals("Member ID: 700105", row(records, 1, R.id.item_bill_time_tv));
        assertEquals("2026-11-25 15:30:00", row(records, 3, R.id.item_bill_balance_tv));
        Activity detail = openRow(records, 3);
        assertEquals(ScanBillDetailActivity.class, detail.getClass());
        assertEquals("Amount received", text(detail, R.id.ccsm2));
        assertEquals("180.00Points", text(detail, R.id.billdetail_amout_tv));
        // The balance is the member's after this payment: 320.00, which is 500.00 topped up minus
        // the 180.00 received.
        assertEquals("320.00Points", text(detail, R.id.billdetail_balance_tv));
        assertEquals("700101", text(detail, R.id.billdetail_user_id_tv));
        assertEquals("Completed", text(detail, R.id.billdetail_status_tv));
        assertEquals("Tea tasting", text(detail, R.id.billdetail_remake_tv));
    }

    @Test
    public void membersPageByTenAndShowTheirBalanceAndBills() throws Exception {
        Activity main = workbench(SHOP).getActivity();
        click(main, R.id.main_mypage_ly);
        // The member list here is reached from the My tab, which has to be selected first.
        Activity members = open(tab(main, MyFragement.class), R.id.mypage_member_rl);
        waitFor(() -> rows(members) == 10);
        assertEquals("Chen Jie", row(members, 1, R.id.item_name_tv));
        assertEquals("ID:  700101", row(members, 1, R.id.item_id_tv));
        ((MyMemberActivity) members).onLoadMore();
        // Pages are ten rows, and the second page holds just two, so the total is 12.
        waitFor(() -> rows(members) == 12);
        // Position 12 is the last data row because the header takes position 0.
        assertEquals("Luo Yi", row(members, 12, R.id.item_name_tv));

        Activity member = openRow(members, 1);
        waitFor(() -> text(member, R.id.member_name_tv).equals("Chen Jie"));
        assertEquals("ID: 700101", text(member, R.id.member_id_tv));
        assertEquals("Remaining Points", text(member, R.id.member_danwei_tv));
        // 320.00 remains from 500.00 topped up after the single 180.00 spend listed in the bills
        // below.
        assertEquals("320.00", text(member, R.id.member_sun_tv));
        assertEquals("Points total top-up: 500.00", text(member, R.id.member_allsun_tv));
        click(member, R.id.member_bill_rl);
        Activity bills = next(member);
        // Two bills: the 180.00 spend and the top-up, newest first.
        waitFor(() -> rows(bills) == 2);
        assertEquals("-180.00Points", row(bills, 1, R.id.item_bill_type_for_tv));
        assertEquals("Balance: 320.00Points", row(bills, 1, R.id.item_bill_balance_tv));
        assertEquals("Top-up", row(bills, 2, R.id.item_bill_type_tv));

        Activity bill = openRow(bills, 1);
        assertEquals(MemberBillDetailActivity.class, bill.getClass());
        // The order ID is awaited because the bill detail fills in after the screen opens.
        waitFor(() -> text(bill, R.id.billdetail_oder_id_tv).equals("R6013"));
        assertEquals("Amount spent", text(bill, R.id.ccsm2));
        assertEquals("-180.00Points", text(bill, R.id.billdetail_amout_tv));
        assertEquals("Tea tasting", text(bill, R.id.billdetail_remake_tv));
    }

    @Test
    public void aMemberLoadMoreWithoutNetworkStopsAndTheNextOneLoadsThatPage() throws Exception {
        Activity members = open(workbench(SHOP), R.id.woke_member_manger_ly);
        waitFor(() -> rows(members) == 10);
        TextView more = (TextView) footer(members.findViewById(R.id.activity_member_nolv));
        online(false);
        // With the network off, the load-more tap fails.
        more.performClick();
        // The footer goes back to its plain load-more label instead of staying in a loading state,
        // so it can be tapped again.
        assertEquals(getString(R.string.widgets_list_more), more.getText().toString());
        online(true);
        more.performClick();
        // The retry loads the page that failed, and the total is 12, the same as a normal second
        // page.
        waitFor(() -> rows(members) == 12);
    }

    @Test
    public void digitsKeyedWithTheCursorAtTheStartGoInThere() throws Exception {
        Activity keypad = open(workbench(SHOP), R.id.woke_pay_number_rl);
        for (char digit : "2468".toCharArray()) {
            click(keypad, KEYS[digit - '0']);
        }
        ((EditText) keypad.findViewById(R.id.number_tv)).setSelection(0);
        // These digits go in at the cursor, before the 2468 already keyed, instead of being
        // appended.
        for (char digit : "88000000".toCharArray()) {
            click(keypad, KEYS[digit - '0']);
        }
        // Eight inserted digits plus the original four make the twelve-digit code that the next
        // test uses for Lin Na.
        assertEquals("880000002468", text(keypad, R.id.number_tv));
    }

    @Test
    public void aReceivedPaymentStaysInTheRecordsAndTheMembersBalance() throws Exception {
        Fragment woke = workbench(SHOP);
        Activity form = keyIn(woke, "880000002468", "Lin Na");
        // A known payer's form shows the woke_rl label in ccsum.
        assertEquals(getString(R.string.woke_rl), text(form, R.id.ccsum));
        // The remark has spaces on both sides; the record below shows it trimmed to "Counter".
        assertEquals(ReceivableSuccessActivity.class, pay(form, "54.50", " Counter ").getClass());

        Activity records = open(woke, R.id.order_icon_iv);
        waitFor(() -> rows(records) == 20);
        // The new payment is the newest record, so it is row 1, for member 700102.
        assertEquals("Member ID: 700102", row(records, 1, R.id.item_bill_time_tv));
        Activity record = openRow(records, 1);
        assertEquals("54.50Points", text(record, R.id.billdetail_amout_tv));
        // The record keeps the payer's balance after this payment: 100.00.
        assertEquals("100.00Points", text(record, R.id.billdetail_balance_tv));
        assertEquals("Counter", text(record, R.id.billdetail_remake_tv));

        Activity members = open(woke, R.id.woke_member_manger_ly);
        waitFor(() -> rows(members) == 10);
        // Row 2 of the member list is the payer just charged; her remaining balance is awaited
        // because it loads after the screen opens.
        Activity member = openRow(members, 2);
        waitFor(() -> text(member, R.id.member_sun_tv).equals("100.00"));
        // Paying does not change the top-up total.
        assertEquals("Points total top-up: 200.00", text(member, R.id.member_allsun_tv));
        click(member, R.id.member_bill_rl);
        Activity bills = next(member);
        // The new spend is added to her bills as the newest, making three rows.
        waitFor(() -> rows(bills) == 3);
        assertEquals("-54.50Points", row(bills, 1, R.id.item_bill_type_for_tv));
    }

    @Test
    public void unknownCodesBadAmountsAndShortBalancesAreRefused() throws Exception {
        Fragment woke = workbench(SHOP);
        Activity unknown = keyIn(woke, "123", null);
        // An unknown code opens the form with the other-payer panel showing the keyed code, not a
        // payer's details.
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.scan_other_show_ly).getVisibility());
        assertEquals("123", text(unknown, R.id.scan_noshow_tv));
        assertEquals("No payer was found for this code", ShadowToast.getTextOfLatestToast());

        Activity zero = pay(keyIn(woke, "880000003579", "Wu Hao"), "0", "");
        assertEquals(ReceivableFailActivity.class, zero.getClass());
        // A zero amount fails the amount rule before any balance check.
        assertEquals("Enter an amount above 0 with at most 2 decimals", text(zero, R.id.receivable_status_tv));
        Activity tooMuch = pay(keyIn(woke, "880000003579", "Wu Hao"), "100.01", "");
        // Wu Hao has exactly 100.00, so 100.01 is refused by one cent.
        assertEquals("The payer has only 100.00 Points", text(tooMuch, R.id.receivable_status_tv));
        Activity notMember = pay(keyIn(woke, "880000014689", "Liang Wen"), "1", "");
        // Liang Wen is found as a payer, but his balance counts as 0.00, so even 1 is refused.
        assertEquals("The payer has only 0.00 Points", text(notMember, R.id.receivable_status_tv));

        Activity records = open(woke, R.id.order_icon_iv);
        waitFor(() -> rows(records) == 20);
        // None of the refused attempts added a record: the newest is still member 700105's, as in
        // the receipt records test.
        assertEquals("Member ID: 700105", row(records, 1, R.id.item_bill_time_tv));
    }

    @Test
    public void aShopWithoutMembersOrReceiptsShowsEmptyLists() throws Exception {
        // The FROZEN shop has no receipts and no members.
        Fragment woke = workbench(FROZEN);
        Activity records = open(woke, R.id.order_icon_iv);
        // The empty-list panel appears only once the empty reply has arrived, hence the wait.
        waitFor(() -> records.findViewById(R.id.member_nolv_ly).getVisibility() == View.VISIBLE);
        Activity members = open(woke, R.id.woke_member_manger_ly);
        waitFor(() -> members.findViewById(R.id.member_nolv_ly).getVisibility() == View.VISIBLE);
        // The list itself is hidden, not shown empty.
        assertEquals(View.GONE, members.findViewById(R.id.activity_member_nolv).getVisibility());
    }
}
