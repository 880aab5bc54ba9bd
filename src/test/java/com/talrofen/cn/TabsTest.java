/*
 * Checks the main screen's tabs and the screens they lead to against the test server. Each test
 * logs in as SHOP, FROZEN, or NOT_OPEN, a shop that is not yet open. Most checks tap a view and
 * either read the text that the server's reply fills in, waiting where the reply comes after the
 * screen opens, or read the intent the tap started. Some tests change the server's state through
 * its fields, or hold its monitor to delay a reply, so they depend on how AppTestBase's server is
 * shared within a test.
 */
package com.talrofen.cn;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talrofen.cn.TabHost.MyFragement;
import com.talrofen.cn.TabHost.ShoppingFragement;
import com.talrofen.cn.TabHost.WalletFragement;
import com.talrofen.cn.TabHost.WokeFragement;
import com.talrofen.cn.Ui.AppleCashActivity;
import com.talrofen.cn.Ui.BindPlusLiveActivity;
import com.talrofen.cn.Ui.ContactUsActivity;
import com.talrofen.cn.Ui.MyAboutActivity;
import com.talrofen.cn.Ui.MyBackCardActivity;
import com.talrofen.cn.Ui.MyBcInfoActivity;
import com.talrofen.cn.Ui.MyInvateActivity;
import com.talrofen.cn.Ui.MyMemberActivity;
import com.talrofen.cn.Ui.MyStoryActivity;
import com.talrofen.cn.Ui.OderManagerActivity;
import com.talrofen.cn.Ui.SetPayPasswordActivity;
import com.talrofen.cn.Ui.SettingActivity;
import com.talrofen.cn.Ui.UserinfoActivity;
import com.talrofen.cn.Util.SwipeRefreshLayou;
import com.talrofen.cn.Util.UserPhotoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, update, profile, store, invitation, BC info, feedback. */
public class TabsTest extends AppTestBase {
    /**
     * Logging in with this address gives a shop that is not open: the no-BC panel shows, the
     * wallet holds 0.00 with no bound card, and the store screen is empty.
     */
    static final String NOT_OPEN = "new@example.com";

    /**
     * Reads the view from the fragment's own layout, so ids are looked up only inside that tab.
     */
    static String text(Fragment tab, int id) {
        return text(tab.getView(), id);
    }

    static int visibility(Fragment tab, int id) {
        return tab.getView().findViewById(id).getVisibility();
    }

    /** Opens the entry with this id on the My tab. */
    Activity fromMyPage(Activity main, int entry) {
        // Switches to the My tab through its bottom-bar item, then opens the entry.
        return fromTab(main, R.id.main_mypage_ly, MyFragement.class, entry);
    }

    @Test
    public void mainScreenStartsOnTheWorkbenchAndSwitchesTabs() throws Exception {
        // Login lands on the main screen with the workbench tab selected.
        Activity main = login(SHOP, "123456");
        assertTrue(tab(main, WokeFragement.class).isVisible());
        click(main, R.id.main_wallet_ly);
        assertTrue(tab(main, WalletFragement.class).isVisible());
        // Only one tab is visible at a time; switching hides the previous one.
        assertFalse(tab(main, WokeFragement.class).isVisible());
        click(main, R.id.main_mypage_ly);
        assertTrue(tab(main, MyFragement.class).isVisible());
        click(main, R.id.main_woke_ly);
        assertTrue(tab(main, WokeFragement.class).isVisible());
        assertFalse(tab(main, MyFragement.class).isVisible());

        // Recreated, as after a rotation, the tabs still switch.
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // The recreated instance must have re-attached its fragments so the bottom bar can still
        // switch them.
        click(again, R.id.main_wallet_ly);
        assertTrue(tab(again, WalletFragement.class).isVisible());
        assertFalse(tab(again, WokeFragement.class).isVisible());
    }

    @Test
    public void myPageReplyArrivingAfterTheScreenIsClosedIsDropped() throws Exception {
        login(SHOP, "123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The server answers only once it is let go, after the screen is gone.
        synchronized (server) {
            // Holding the server's monitor keeps the My tab's request from being answered while
            // the screen is taken down.
            click(main.get(), R.id.main_mypage_ly);
            // The activity is fully destroyed while the reply is still pending.
            main.pause().stop().destroy();
        }
        // Releases the held reply; there are no assertions, so the test fails only if delivering
        // the reply to the destroyed screen throws.
        awaitReplies();
    }

    @Test
    public void workbenchShowsTheDaysFiguresAndOpensItsShortcuts() throws Exception {
        Activity main = workbench(SHOP).getActivity();
        Fragment woke = tab(main, WokeFragement.class);
        // Today's order count, deal amount, and the counts for each order stage come straight from
        // the workbench reply.
        assertEquals("3", text(woke, R.id.woke_tody_oder_tv));
        assertEquals("101.00", text(woke, R.id.woke_tody_deal_tv));
        assertEquals("1", text(woke, R.id.woke_no_payment_tv));
        assertEquals("2", text(woke, R.id.pending_delivery_tv));
        assertEquals("1", text(woke, R.id.woke_daishouhuo_tv));
        assertEquals("90.90", text(woke, R.id.woke_tody_shouyi_tv));
        assertEquals("61.65", text(woke, R.id.woke_tody_tuoguan_tv));
        assertEquals("3", text(woke, R.id.woke_tody_shangjia_tv));
        assertEquals("1", text(woke, R.id.woke_tody_xiajia_tv));
        // SHOP is not frozen, so the frozen banner stays hidden.
        assertEquals(View.GONE, visibility(woke, R.id.show_dongjie_rl));
        // Checks that the figures came from a successful request, not one that ended in the
        // network error toast.
        assertFalse(getString(R.string.networkError).equals(ShadowToast.getTextOfLatestToast()));

        woke.getView().findViewById(R.id.pending_delivery_rl).performClick();
        Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(OderManagerActivity.class.getName(), orders.getComponent().getClassName());
        // Pending delivery opens order management at index 2 for merchant 501. The extra keys must
        // be spelled exactly as here to match.
        assertEquals(2, orders.getIntExtra("postion", 0));
        assertEquals("501", orders.getStringExtra("merchant_id"));
        woke.getView().findViewById(R.id.woke_member_manger_ly).performClick();
        assertEquals(MyMemberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        woke.getView().findViewById(R.id.woke_tody_xiajia_rl).performClick();
        // The shopping tab may not exist until the shortcut's click is handled, so the wait comes
        // before reading it.
        waitFor(() -> tab(main, ShoppingFragement.class) != null);
        assertTrue(tab(main, ShoppingFragement.class).isVisible());
        // The off-shelf shortcut passes 2 under "key" to the shopping tab.
        assertEquals(2, tab(main, ShoppingFragement.class).getArguments().getInt("key"));
    }

    @Test
    public void frozenShopShowsTheBannerAndAShopNotOpenShowsItsPanel() throws Exception {
        Fragment frozen = workbench(FROZEN);
        assertEquals(View.VISIBLE, visibility(frozen, R.id.show_dongjie_rl));
        Fragment notOpen = tab(login(NOT_OPEN, "123456"), WokeFragement.class);
        assertEquals(View.VISIBLE, visibility(notOpen, R.id.woke_show_no_bc_ly));
        assertEquals(View.GONE, visibility(notOpen, R.id.woke_show_bc_ly));
        // The not-open panel shows the user's UID, 1002, instead of the business figures.
        assertEquals("1002", text(notOpen, R.id.woke_nobc_uid_tv));
        // A pull sets the spinner going, then asks the fragment; no request goes out for this shop.
        SwipeRefreshLayou pull = notOpen.getView().findViewById(R.id.swipeRefreshLayou);
        pull.setRefreshing(true);
        ((WokeFragement) notOpen).onRefresh();
        // The spinner is switched off even though no request goes out.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void pullToRefreshFetchesTheFiguresAgain() throws Exception {
        Fragment woke = workbench(SHOP);
        ((TextView) woke.getView().findViewById(R.id.woke_tody_oder_tv)).setText("");
        ((WokeFragement) woke).onRefresh();
        waitFor(() -> "3".equals(text(woke, R.id.woke_tody_oder_tv)));
    }

    @Test
    public void workbenchOffersTheNewVersionAndDownloadsAndInstallsIt() throws Exception {
        // The device has a mounted card with room for the file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage directory is registered with 100000 total blocks, 50000 free and 50000
        // available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Activity main = workbench(SHOP).getActivity();
        // Opening the workbench is enough to trigger the update check and its dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0: faster receipt records and fixes",
                ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        // Accepting the update starts the download.
        dialog.findViewById(R.id.tv_sure).performClick();
        // The install screen starts only when the download completes, so this waits for it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent carries the standard Android package MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must be fully written, 65536 bytes, by the time install starts.
        assertEquals(65536, new File(install.getData().getPath()).length());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is left posted after the download.
        assertEquals(1, shadowOf(notifications).size());
    }

    @Test
    public void aboutShowsThatANewVersionExistsAndOffersIt() throws Exception {
        Activity main = workbench(SHOP).getActivity();
        // A newer version with fewer parts than the installed 1.0.0.
        AppTestBase.<JSONObject>field(server, "state").getJSONObject("latest_version").put("version", "1.1");
        Activity about = fromMyPage(main, R.id.mypage_about_rl);
        assertTrue(about instanceof MyAboutActivity);
        // The label changes to the new-version text once the version check returns.
        waitFor(() -> getString(R.string.about_xbb).equals(text(about, R.id.about_update_tv)));
        // The workbench already showed its own update dialog, so that one is kept to tell it apart
        // from the one About opens.
        Dialog workbenchDialog = ShadowDialog.getLatestDialog();
        click(about, R.id.about_update_rl);
        // Passes only when About opens a new, showing dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != workbenchDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myPageShowsTheServersHeaderAndOpensItsEntries() throws Exception {
        Activity main = login(SHOP, "123456");
        click(main, R.id.main_mypage_ly);
        Fragment my = tab(main, MyFragement.class);
        // The pluslive row is shown only after the My tab's reply arrives, so its visibility marks
        // that the header is filled.
        waitFor(() -> my.getView().findViewById(R.id.show_pluslive_rl).getVisibility() == View.VISIBLE);
        assertEquals("UID: 1001", text(my, R.id.mypage_uid_tv));
        assertEquals(SHOP, text(my, R.id.mypage_email_tv));
        // The entries and screens arrays are parallel: the entry at index i must start the screen
        // at index i.
        int[] entries = {R.id.mypage_userinfo_rl, R.id.mypage_mystory_rl, R.id.mypage_bcinfo_rl, R.id.mypage_member_rl,
                R.id.mypage_bankcard_rl, R.id.mypage_help_rl, R.id.mypage_about_rl, R.id.mypage_setting_rl, R.id.mypage_invate_rl};
        Class<?>[] screens = {UserinfoActivity.class, MyStoryActivity.class, MyBcInfoActivity.class, MyMemberActivity.class,
                MyBackCardActivity.class, ContactUsActivity.class, MyAboutActivity.class, SettingActivity.class, MyInvateActivity.class};
        for (int i = 0; i < entries.length; i++) {
            my.getView().findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void plusliveEntryAsksForAPayPasswordFirst() throws Exception {
        Activity main = login(SHOP, "123456");
        click(main, R.id.main_mypage_ly);
        tab(main, MyFragement.class).getView().findViewById(R.id.mypage_pluslive_rl).performClick();
        // The pluslive entry starts its screen only after a request, hence the wait.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), intent.getComponent().getClassName());
        // For SHOP, the entry leads to setting a pay password, with type "tab".
        assertEquals("tab", intent.getStringExtra("type"));

        Activity frozen = login(FROZEN, "123456");
        click(frozen, R.id.main_mypage_ly);
        Fragment my = tab(frozen, MyFragement.class);
        my.getView().findViewById(R.id.mypage_pluslive_rl).performClick();
        waitFor(() -> shadowOf(frozen).peekNextStartedActivity() != null);
        // For FROZEN, the same entry goes straight to binding, and the pluslive panel stays
        // hidden.
        assertEquals(BindPlusLiveActivity.class.getName(), shadowOf(frozen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, visibility(my, R.id.show_pluslive_rl));
    }

    @Test
    public void walletShowsTheBalanceAndWithdrawOpensTheFormWhenACardIsBound() throws Exception {
        Activity main = login(SHOP, "123456");
        click(main, R.id.main_wallet_ly);
        Fragment wallet = tab(main, WalletFragement.class);
        waitFor(() -> "1250.00".equals(text(wallet, R.id.wallet_money_tv)));
        assertEquals("90.90", text(wallet, R.id.wallet_today_sy_tv));
        assertEquals("61.65", text(wallet, R.id.wallet_tg_sy_tv));
        // The notice includes the amount 200.00 USD.
        assertTrue(text(wallet, R.id.wallet_money_notice).contains("200.00 USD"));
        // The click is repeated on each poll until an activity starts, since a tap made before the
        // wallet data loads starts nothing.
        waitFor(() -> {
            wallet.getView().findViewById(R.id.wallet_apply_rl).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppleCashActivity.class.getName(), intent.getComponent().getClassName());
        // The withdraw form gets the displayed balance as a string.
        assertEquals("1250.00", intent.getStringExtra("money"));
        // The extra's key begins with a space and is matched exactly as written.
        assertEquals("1", intent.getStringExtra(" currency_id"));
    }

    @Test
    public void withdrawWithoutABoundCardOffersToAddOne() throws Exception {
        Activity main = login(NOT_OPEN, "123456");
        click(main, R.id.main_wallet_ly);
        Fragment wallet = tab(main, WalletFragement.class);
        waitFor(() -> "0.00".equals(text(wallet, R.id.wallet_money_tv)));
        wallet.getView().findViewById(R.id.wallet_apply_rl).performClick();
        // With no bound card, the tap shows a popup offering to add one instead of opening the
        // form.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // No activity was started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileShowsTheUserAndTheLargeAvatar() throws Exception {
        Activity profile = fromMyPage(login(SHOP, "123456"), R.id.mypage_userinfo_rl);
        // The profile fields fill in after a reply, so the UID is awaited first.
        waitFor(() -> "1001".equals(text(profile, R.id.userinfo_user_uid_tv)));
        assertEquals(SHOP, text(profile, R.id.userinfo_user_name_tv));
        assertEquals("Demo Shop", text(profile, R.id.userinfo_user_story_tv));
        click(profile, R.id.userinfo_pic_rl);
        Activity photo = next(profile);
        assertTrue(photo instanceof UserPhotoActivity);
        // The large-avatar screen receives the icon URL as an extra; only its path ending is
        // checked.
        assertTrue(photo.getIntent().getStringExtra("userIconUrl").endsWith("/pic/head.png"));
        click(photo, R.id.user_photo_iv);
        // Tapping the large image closes the screen.
        assertTrue(photo.isFinishing());
    }

    @Test
    public void storeProfileShowsTheStoreOrTheEmptyPanel() throws Exception {
        Activity store = fromMyPage(login(SHOP, "123456"), R.id.mypage_mystory_rl);
        // The store's details become visible only once its reply has arrived.
        waitFor(() -> store.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        assertEquals("Demo Shop", text(store, R.id.mystory_name_tv));
        assertEquals("+86 13800000000", text(store, R.id.mystory_phone_tv));
        Activity none = fromMyPage(login(NOT_OPEN, "123456"), R.id.mypage_mystory_rl);
        // The not-open shop has no store, so the empty panel shows instead.
        waitFor(() -> none.findViewById(R.id.member_nolv_ly).getVisibility() == View.VISIBLE);
    }

    @Test
    public void invitationEmailIsAskedForOnceAndThenShown() throws Exception {
        Activity main = login(SHOP, "123456");
        Activity invite = fromMyPage(main, R.id.mypage_invate_rl);
        // SHOP has no inviter yet, so the email input panel shows.
        waitFor(() -> invite.findViewById(R.id.show_invate_email_ly).getVisibility() == View.VISIBLE);
        type(invite, R.id.invate_email_et, "nobody@example.com");
        click(invite, R.id.invate_config_tv);
        // An address with no account is refused, and the input stays open for another try.
        waitForToast("No such inviter");
        type(invite, R.id.invate_email_et, FROZEN);
        click(invite, R.id.invate_config_tv);
        // FROZEN's address is an existing account, so it is accepted.
        waitForToast("Submitted");
        Activity again = fromMyPage(main, R.id.mypage_invate_rl);
        // Reopened, the screen shows the saved inviter instead of the input, so an inviter can be
        // set only once.
        waitFor(() -> again.findViewById(R.id.show_email_ly).getVisibility() == View.VISIBLE);
        assertEquals(FROZEN, text(again, R.id.shouw_invate_email_tv));
    }

    @Test
    public void bcInfoShowsTheMerchantsBc() throws Exception {
        Activity bc = fromMyPage(login(SHOP, "123456"), R.id.mypage_bcinfo_rl);
        waitFor(() -> "South Coast BC".equals(text(bc, R.id.mybc_name_tv)));
        // The expected label uses a full-width colon, matched exactly as written.
        assertEquals("BC ID：88", text(bc, R.id.mybc_id_tv));
    }

    @Test
    public void feedbackIsSentOnceBothFieldsAreFilled() throws Exception {
        Activity contact = fromMyPage(login(SHOP, "123456"), R.id.mypage_help_rl);
        type(contact, R.id.contact_other_et, "Please add a night mode.");
        View send = contact.findViewById(R.id.contact_contact_bt);
        // With only one field filled, the send button has no click listener at all.
        assertEquals(null, shadowOf(send).getOnClickListener());
        type(contact, R.id.contact_email_et, "owner");
        click(contact, R.id.contact_contact_bt);
        // The email field is checked for format, so "owner" is refused.
        waitForToast("Invalid email");
        type(contact, R.id.contact_email_et, SHOP);
        click(contact, R.id.contact_contact_bt);
        waitForToast("Thank you for your feedback");
        // A successful send closes the screen.
        assertTrue(contact.isFinishing());
    }

}
