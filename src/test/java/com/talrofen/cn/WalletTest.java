/*
 * Robolectric tests that log in as a test shop, drive the wallet and account screens by tapping
 * their views, and check the test server's answers through toasts, view text and visibility. The
 * helpers build on one another: open taps a view and builds the activity it started, tapUntil
 * repeats a tap until a condition holds, and setPayPassword and changePayPassword fill the pay
 * password forms. The pay password dialog is always reached as ShadowDialog's latest dialog, so
 * enterPayPassword must come after the tap that shows it. Some tests keep an ActivityController so
 * they can pause and resume a screen and let its resume work run again before waiting on the
 * changed view.
 */
package com.talrofen.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrofen.cn.Model.WalletProfitModel;
import com.talrofen.cn.TabHost.MyFragement;
import com.talrofen.cn.TabHost.WalletFragement;
import com.talrofen.cn.Ui.AppleCashActivity;
import com.talrofen.cn.Ui.AppleResultActivity;
import com.talrofen.cn.Ui.BindBankActivity;
import com.talrofen.cn.Ui.BindPlusLiveActivity;
import com.talrofen.cn.Ui.ChangePayPasswordActivity;
import com.talrofen.cn.Ui.FowordRecodeActivity;
import com.talrofen.cn.Ui.SetPayPasswordActivity;
import com.talrofen.cn.Util.PasswordDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay password, profit records, withdrawal and its records, bank cards, Pluslive. */
public class WalletTest extends AppTestBase {
    /**
     * A missing id makes findViewById return null, so this throws NullPointerException rather than
     * returning a visibility.
     */
    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Taps the view, then builds the screen it started, keeping its controller to resume it later. */
    ActivityController<? extends Activity> open(Activity from, View view) throws Exception {
        view.performClick();
        return nextController(from);
    }

    /**
     * Looks the view up by id and returns only the built activity, dropping its controller, so a
     * screen opened this way cannot be paused and resumed later.
     */
    Activity open(Activity from, int id) throws Exception {
        return open(from, from.findViewById(id)).get();
    }

    /** Taps until the tap does what is wanted: that hangs on a reply of its own (bank cards, pay password). */
    static void tapUntil(View view, Callable<Boolean> done) throws Exception {
        // Each try taps and then idles the main looper, so work posted by the tap runs before done
        // is checked; how often and how long to retry is left to waitFor.
        waitFor(() -> {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return done.call();
        });
    }

    Activity tapUntilOpens(Activity from, View view, Class<? extends Activity> screen) throws Exception {
        // A one-slot array lets the lambda hand the matched intent out, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a tap that started some other
        // screen is dropped, the class name check fails and the next tap tries again.
        tapUntil(view, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && screen.getName().equals(started[0].getComponent().getClassName()));
        // Builds the screen from the captured intent so its extras reach it, and setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    void tapUntilPayPasswordDialog(Activity from, int id) throws Exception {
        // Both must hold: the tap started no activity, and the newest dialog is a showing
        // PasswordDialog; a tap that started a screen instead is retried.
        tapUntil(from.findViewById(id), () -> shadowOf(from).getNextStartedActivity() == null
                && ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Types the six digits into the pay password dialog; the sixth sends them. */
    static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The boxes are filled in order and each gets one character, so password needs at least
        // six characters or substring throws.
        int[] boxes = {R.id.tv_first_num, R.id.tv_second_num, R.id.tv_third_num, R.id.tv_fourth_num, R.id.tv_fifth_num, R.id.tv_sixth_num};
        for (int i = 0; i < 6; i++) {
            ((TextView) dialog.findViewById(boxes[i])).setText(password.substring(i, i + 1));
        }
    }

    /** Sets the pay password with the code mailed to the login email. */
    void setPayPassword(Activity set, String password) throws Exception {
        // Guards the ids used below; once a password is set, the same entry opens
        // ChangePayPasswordActivity instead, as the first test shows.
        assertTrue(set instanceof SetPayPasswordActivity);
        click(set, R.id.set_paypassword_send_code_bt);
        // The code panel shows only after the send reply, so typing waits for it.
        waitFor(() -> visibility(set, R.id.set_paypassword_next_ly) == View.VISIBLE);
        type(set, R.id.set_paypassword_code_et, server.mailedCode(SHOP, "3"));
        click(set, R.id.set_paypassword_next_bt);
        waitFor(() -> visibility(set, R.id.set_paypassword_conmmint_ly) == View.VISIBLE);
        // The confirm step reuses the change_old and change_new ids, and both get the same
        // password.
        type(set, R.id.change_old_psw_et, password);
        type(set, R.id.change_new_psw_et, password);
        click(set, R.id.change_conmint_bt);
        // Finishing the screen is the only sign of success waited on.
        waitFor(set::isFinishing);
    }

    /**
     * Submits without waiting; callers wait for a toast or for finishing, so after a wrong old
     * password the same screen can be filled again.
     */
    void changePayPassword(Activity change, String old, String password) {
        type(change, R.id.change_old_psw_et, old);
        type(change, R.id.change_new_psw_et, password);
        type(change, R.id.change_new_psw_age_et, password);
        click(change, R.id.change_conmint_bt);
    }

    /** Security from the settings, with the "not set" hint shown once the server says so. */
    ActivityController<? extends Activity> security(Activity main) throws Exception {
        Activity setting = fromTab(main, R.id.main_mypage_ly, MyFragement.class, R.id.mypage_setting_rl);
        ActivityController<? extends Activity> safe = open(setting, setting.findViewById(R.id.setting_safe_setting_rl));
        // The not-set hint becomes visible only after a reply, so returning after it also means
        // the screen has loaded; callers use it for a shop with no pay password yet.
        waitFor(() -> visibility(safe.get(), R.id.safe_ispassword_tv) == View.VISIBLE);
        return safe;
    }

    @Test
    public void payPasswordIsSetChangedAndResetWhenForgotten() throws Exception {
        ActivityController<? extends Activity> safe = security(login(SHOP, "123456"));
        Activity security = safe.get();
        setPayPassword(open(security, R.id.safe_pay_password_rl), "112233");
        // Pausing and resuming the kept controller lets the security screen ask again, after which
        // the not-set hint must hide.
        safe.pause().resume();
        waitFor(() -> visibility(security, R.id.safe_ispassword_tv) == View.GONE);

        Activity change = open(security, R.id.safe_pay_password_rl);
        assertTrue(change instanceof ChangePayPasswordActivity);
        // A wrong old password must leave the screen open with a toast; the right one is tried on
        // the same screen afterwards.
        changePayPassword(change, "000000", "445566");
        waitForToast("Wrong pay password");
        changePayPassword(change, "112233", "445566");
        waitFor(change::isFinishing);

        Activity changeAgain = open(security, R.id.safe_pay_password_rl);
        assertEquals(getString(R.string.acct_forget_password), text(changeAgain, R.id.change_fogget_psw_tv));
        Activity forgot = open(changeAgain, R.id.change_fogget_psw_tv);
        assertEquals(SHOP, text(forgot, R.id.regist_email_tv));
        click(forgot, R.id.register_send_code_tv);
        // The mailed code exists only once the server has handled the send, so it is read only
        // after it appears.
        waitFor(() -> server.mailedCode(SHOP, "3") != null);
        type(forgot, R.id.register_code_tv, server.mailedCode(SHOP, "3"));
        click(forgot, R.id.register_next_bt);
        waitFor(() -> visibility(forgot, R.id.show_other_ly) == View.VISIBLE);
        type(forgot, R.id.regist_username_tv, "778899");
        type(forgot, R.id.register_password_tv, "778899");
        click(forgot, R.id.register_register_bt);
        waitForToast("Pay password set");
        assertTrue(forgot.isFinishing());

        // Shows that the reset replaced 445566: the old password is refused and 778899 is
        // accepted.
        Activity again = open(security, R.id.safe_pay_password_rl);
        changePayPassword(again, "445566", "123123");
        waitForToast("Wrong pay password");
        changePayPassword(again, "778899", "123123");
        waitFor(again::isFinishing);
    }

    @Test
    public void profitRecordsOpenTheirDetailAndBreakdown() throws Exception {
        Activity profits = fromTab(login(SHOP, "123456"), R.id.main_wallet_ly, WalletFragement.class, R.id.wallet_profit_rl);
        ListView list = profits.findViewById(R.id.activity_member_nolv);
        // The first page holds 20 rows; the footer tap loads one more, giving 21.
        waitFor(() -> rows(list).getCount() == 20);
        assertEquals("40.50", ((WalletProfitModel) list.getAdapter().getItem(1)).getAmount());
        footer(list).performClick();
        waitFor(() -> rows(list).getCount() == 21);
        // Position 20 is the row loaded by the footer, an invitation reward; tapping its amount
        // opens nothing, unlike the sales row below.
        shadowOf(list).performItemClick(20);
        Activity reward = next(profits);
        waitFor(() -> "Invitation reward".equals(text(reward, R.id.billdetail_type_tv)));
        click(reward, R.id.billdetail_amout_tv);
        assertEquals(null, shadowOf(reward).getNextStartedActivity());
        shadowOf(list).performItemClick(3);
        Activity detail = next(profits);
        waitFor(() -> "11.25USD".equals(text(detail, R.id.billdetail_amout_tv)));
        assertEquals("Sales income", text(detail, R.id.billdetail_type_tv));
        assertEquals("Held", text(detail, R.id.billdetail_status_tv));
        assertEquals("1409.50USD", text(detail, R.id.billdetail_balance_tv));
        assertEquals("O2026-11-30-3004", text(detail, R.id.billdetail_oder_id_tv));
        click(detail, R.id.billdetail_amout_tv);
        Activity breakdown = next(detail);
        // The parts asserted below satisfy 19.90 − 5.00 − 1.65 − 2.00 = 11.25, the net amount also
        // shown on the detail screen.
        waitFor(() -> "19.90USD".equals(text(breakdown, R.id.profit_ddje_tv)));
        assertEquals("5.00USD", text(breakdown, R.id.profit_hzje_tv));
        assertEquals("1.65USD", text(breakdown, R.id.profit_zbyj_tv));
        assertEquals("2.00USD", text(breakdown, R.id.profit_zwcl_tv));
        assertEquals("11.25USD", text(breakdown, R.id.profit_je_tv));
    }

    @Test
    public void withdrawalWithThePayPasswordLowersTheBalanceAndAddsARecord() throws Exception {
        Activity main = login(SHOP, "123456");
        // The password is set first because the withdrawal below needs it.
        setPayPassword(open(security(main).get(), R.id.safe_pay_password_rl), "112233");
        click(main, R.id.main_wallet_ly);
        WalletFragement wallet = (WalletFragement) tab(main, WalletFragement.class);
        waitFor(() -> "1250.00".equals(text(wallet.getView(), R.id.wallet_money_tv)));
        // The withdraw tap depends on a reply of its own, so it is repeated until the cash screen
        // opens.
        Activity cash = tapUntilOpens(main, wallet.getView().findViewById(R.id.wallet_apply_rl), AppleCashActivity.class);
        waitFor(() -> "Example Bank(1234)".equals(text(cash, R.id.blank_card_id)));
        // 1250.01 is one cent over the 1250.00 balance, so the app toasts its limit instead of
        // asking for the pay password.
        type(cash, R.id.apple_cash_et, "1250.01");
        click(cash, R.id.apple_config_bt);
        waitForToast(cash.getString(R.string.mymuber_zd_zdtx) + "1250.00USD");
        type(cash, R.id.apple_cash_et, "250");
        click(cash, R.id.apple_config_bt);
        enterPayPassword("000000");
        waitForToast("Wrong pay password");
        // A wrong password leaves the cash screen open, so a new tap brings the dialog back for
        // the right password.
        click(cash, R.id.apple_config_bt);
        enterPayPassword("112233");
        waitForToast("Withdrawal submitted");
        assertTrue(cash.isFinishing());
        assertTrue(next(cash) instanceof AppleResultActivity);

        // Reloads the wallet directly: 1250.00 − 250 leaves 1000.00, and the notice must mention
        // 250.00 USD.
        wallet.onRefresh();
        waitFor(() -> "1000.00".equals(text(wallet.getView(), R.id.wallet_money_tv)));
        assertTrue(text(wallet.getView(), R.id.wallet_money_notice).contains("250.00 USD"));
        Activity records = open(main, wallet.getView().findViewById(R.id.wallet_forworad_rl)).get();
        ListView list = records.findViewById(R.id.activity_member_nolv);
        // This shop has one record beforehand (see withdrawalRecordsOpenTheirDetail), so the new
        // withdrawal makes two; position 1 is the new one, as its 250.00 amount shows.
        waitFor(() -> rows(list).getCount() == 2);
        shadowOf(list).performItemClick(1);
        Activity detail = next(records);
        waitFor(() -> "250.00USD".equals(text(detail, R.id.billdetail_amout_tv)));
        assertEquals("1000.00USD", text(detail, R.id.billdetail_balance_tv));
        assertEquals("Processing", text(detail, R.id.billdetail_status_tv));
    }

    @Test
    public void withdrawalRecordsOpenTheirDetail() throws Exception {
        Activity records = fromTab(login(SHOP, "123456"), R.id.main_wallet_ly, WalletFragement.class, R.id.wallet_forworad_rl);
        ListView list = records.findViewById(R.id.activity_member_nolv);
        waitFor(() -> rows(list).getCount() == 1);
        // Offline, onLoadMore must leave the page counter at 1, read by reflection through field.
        online(false);
        ((FowordRecodeActivity) records).onLoadMore();
        assertEquals(1, (int) AppTestBase.<Integer>field(records, "page"));
        // Back online before the detail screen loads its data.
        online(true);
        shadowOf(list).performItemClick(1);
        Activity detail = next(records);
        waitFor(() -> "200.00USD".equals(text(detail, R.id.billdetail_amout_tv)));
        assertEquals("Withdrawal", text(detail, R.id.billdetail_type_tv));
        assertEquals("Example Bank ****1234", text(detail, R.id.billdetail_user_id_tv));
        assertEquals("Paid out", text(detail, R.id.billdetail_status_tv));
        assertEquals("Monthly payout", text(detail, R.id.billdetail_remake_tv));
    }

    @Test
    public void aShopWithoutRecordsSeesTheEmptyPanels() throws Exception {
        Activity main = login(FROZEN, "123456");
        // Both the profit and withdrawal lists are opened for a shop with no records, and each
        // must show its empty panel.
        for (int entry : new int[]{R.id.wallet_profit_rl, R.id.wallet_forworad_rl}) {
            Activity records = fromTab(main, R.id.main_wallet_ly, WalletFragement.class, entry);
            waitFor(() -> visibility(records, R.id.member_nolv_ly) == View.VISIBLE);
        }
    }

    @Test
    public void bankCardIsBoundWithItsCountryAndUnboundWithThePayPassword() throws Exception {
        Activity main = login(FROZEN, "123456");
        Activity cards = fromTab(main, R.id.main_mypage_ly, MyFragement.class, R.id.mypage_bankcard_rl);
        Activity bind = tapUntilOpens(cards, cards.findViewById(R.id.bank_add_bank_rl), BindBankActivity.class);
        Spinner countries = bind.findViewById(R.id.tv_country);
        // Waits for the four country entries to arrive before tapping next.
        waitFor(() -> countries.getAdapter().getCount() == 4);
        click(bind, R.id.tv_next);
        // With the default country, next shows the bank details panel, branch included; choosing
        // entry 1 in a later test hides it.
        assertEquals(View.VISIBLE, visibility(bind, R.id.ly_user_bank));
        type(bind, R.id.edt_bank_name, "Harbour Bank");
        type(bind, R.id.edt_user_bank_name, "Xiamen Branch");
        type(bind, R.id.edt_user_name, "Zhao Lei");
        type(bind, R.id.edt_user_account, "6217000011115678");
        tapUntilPayPasswordDialog(bind, R.id.tv_bind_bank);
        enterPayPassword("111111");
        waitForToast("Wrong pay password");
        tapUntilPayPasswordDialog(bind, R.id.tv_bind_bank);
        enterPayPassword("654321");
        waitForToast("Bank card bound");
        assertTrue(bind.isFinishing());

        // The card list is opened again so it loads the newly bound card.
        Activity bound = fromTab(main, R.id.main_mypage_ly, MyFragement.class, R.id.mypage_bankcard_rl);
        waitFor(() -> "5678".equals(text(bound, R.id.bank_bank_number_tv)));
        assertEquals("Harbour Bank", text(bound, R.id.bank_bank_name_tv));
        click(main, R.id.main_wallet_ly);
        View withdraw = tab(main, WalletFragement.class).getView().findViewById(R.id.wallet_apply_rl);
        Activity cash = tapUntilOpens(main, withdraw, AppleCashActivity.class);
        // The withdrawal screen must now offer the new card, shown by its last four digits.
        waitFor(() -> "Harbour Bank(5678)".equals(text(cash, R.id.blank_card_id)));
        // Unbinding starts from the card list opened above, which must then show its no-card
        // panel.
        tapUntilPayPasswordDialog(bound, R.id.bank_delete_bank_rl);
        enterPayPassword("654321");
        waitForToast("Bank card unbound");
        waitFor(() -> visibility(bound, R.id.bank_no_bank_ly) == View.VISIBLE);
    }

    @Test
    public void withdrawalWithoutABankCardAsksForOneInsteadOfThePayPassword() throws Exception {
        login(FROZEN, "123456");
        // Opens the withdrawal screen straight from an intent with a 100.00 money extra, without
        // going through the wallet tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppleCashActivity.class).putExtra("money", "100.00");
        Activity cash = Robolectric.buildActivity(AppleCashActivity.class, intent).setup().get();
        awaitReplies();
        type(cash, R.id.apple_cash_et, "50");
        click(cash, R.id.apple_config_bt);
        // With no card bound, submitting asks for a card instead of showing the pay password
        // dialog.
        waitForToast(getString(R.string.acct_bind_card_ask));
    }

    @Test
    public void theChosenCountryIsBoundAfterTheBindScreenComesBack() throws Exception {
        Activity cards = fromTab(login(FROZEN, "123456"), R.id.main_mypage_ly, MyFragement.class, R.id.mypage_bankcard_rl);
        // peekNextStartedActivity leaves the intent in place, so nextController can still build
        // the screen from it.
        tapUntil(cards.findViewById(R.id.bank_add_bank_rl), () -> shadowOf(cards).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> controller = nextController(cards);
        Activity bind = controller.get();
        Spinner countries = bind.findViewById(R.id.tv_country);
        waitFor(() -> countries.getAdapter().getCount() == 4);
        countries.setSelection(1);
        click(bind, R.id.tv_next);
        // Country entry 1 hides the branch panel, so no branch name is typed below.
        assertEquals(View.GONE, visibility(bind, R.id.ly_user_bank));
        // The screen is paused and resumed after the country is chosen, and the bind must still
        // succeed with that choice.
        controller.pause().resume();
        awaitReplies();
        type(bind, R.id.edt_bank_name, "Harbour Bank");
        type(bind, R.id.edt_user_name, "Zhao Lei");
        type(bind, R.id.edt_user_account, "6217000011115678");
        tapUntilPayPasswordDialog(bind, R.id.tv_bind_bank);
        ((PasswordDialog) ShadowDialog.getLatestDialog()).hideView();
        // The digits are typed after hideView has been called on the dialog, and the bind must
        // still go through.
        enterPayPassword("654321");
        waitForToast("Bank card bound");
    }

    @Test
    public void plusliveIdIsBoundAfterItsCodeAndUnboundWithThePayPassword() throws Exception {
        Activity main = login(SHOP, "123456");
        click(main, R.id.main_mypage_ly);
        tab(main, MyFragement.class).getView().findViewById(R.id.mypage_pluslive_rl).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // With no pay password set, the Pluslive entry opens the set-password screen first, and
        // finishing that screen starts the bind screen.
        Activity set = next(main);
        setPayPassword(set, "112233");
        Activity bind = next(set);
        assertTrue(bind instanceof BindPlusLiveActivity);
        waitFor(() -> visibility(bind, R.id.all_show_view_ly) == View.VISIBLE);
        type(bind, R.id.bind_pluslive_one_pluslive_id_et, "7001");
        click(bind, R.id.bind_pluslive_one_next_bt);
        // 7001 is refused as already bound, so a second ID is tried.
        waitForToast("This Pluslive ID is already bound");
        type(bind, R.id.bind_pluslive_one_pluslive_id_et, "7002");
        click(bind, R.id.bind_pluslive_one_next_bt);
        waitFor(() -> visibility(bind, R.id.bind_pluslive_two_ly) == View.VISIBLE);
        assertEquals("139****5678", text(bind, R.id.bind_num_two_tv));
        click(bind, R.id.bind_choose_type_two_tv);
        ViewGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.pluslive_choose_ly);
        // Choosing the second entry moves the code target from the masked phone number to the
        // masked email.
        choices.getChildAt(1).findViewById(R.id.show_text).performClick();
        assertEquals("sho****e@example.com", text(bind, R.id.bind_num_two_tv));
        click(bind, R.id.bind_send_code_two_tv);
        // The send button turning disabled marks the code as sent.
        waitFor(() -> !bind.findViewById(R.id.bind_send_code_two_tv).isEnabled());
        // The code goes to the email chosen above, so it is read for that address and not for
        // SHOP.
        type(bind, R.id.bind_pluslive_two_victory_et, server.mailedCode("shop.live@example.com", "6"));
        click(bind, R.id.bind_pluslive_two_bt);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        enterPayPassword("112233");
        waitForToast("Pluslive ID bound");
        waitFor(() -> text(bind, R.id.bind_pluslive_tv).endsWith("7002"));

        // The unbind tap shows the dialog straight away; after the wrong password the right one is
        // typed into the latest dialog without a second tap.
        click(bind, R.id.no_bind_pluslive_bt);
        enterPayPassword("000000");
        waitForToast("Wrong pay password");
        enterPayPassword("112233");
        waitForToast("Pluslive ID unbound");
        waitFor(() -> visibility(bind, R.id.bind_pluslive_one_ly) == View.VISIBLE);
    }
}
