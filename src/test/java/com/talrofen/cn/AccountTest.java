/*
 * Drives the account screens end to end under Robolectric against the server from AppTestBase:
 * startup with and without a stored user, login and a failed login, registering, resetting a
 * forgotten password, changing the password, logging out and switching the language. Tests start
 * screens with launch or login, type into fields, tap views and use next to follow each activity
 * started. They wait on the main looper for server replies. passCodeCheck runs the email-code step
 * for both the register and forgotten-password screens, and settings reaches the settings screen
 * from the My tab.
 */
package com.talrofen.cn;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.talrofen.cn.Manager.UserManage;
import com.talrofen.cn.Ui.ChangePasswordActivity;
import com.talrofen.cn.Ui.ForrgetPasswordActivity;
import com.talrofen.cn.Ui.LanguageActivity;
import com.talrofen.cn.Ui.LoginActivity;
import com.talrofen.cn.Ui.RegisterActivity;
import com.talrofen.cn.Ui.SafeActivity;
import com.talrofen.cn.Ui.SettingActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, register, forgotten and changed password, logout, language. */
public class AccountTest extends AppTestBase {
    /**
     * Other tests log in with this pair; changePasswordFromSecurity changes the password to a new
     * one.
     */
    static final String EMAIL = "shop@example.com";
    static final String PASSWORD = "123456";

    /** Opens the settings screen from the My tab. */
    Activity settings(Activity main) {
        click(main, R.id.main_mypage_ly);
        click(main, R.id.mypage_setting_rl);
        return next(main);
    }

    @Test
    public void startOpensLoginOrMainForAStoredUser() throws Exception {
        // With no stored user the app lands on login. Once login() has succeeded, a second launch
        // goes straight to the main screen, so the login outlives a restart.
        assertTrue(launch() instanceof LoginActivity);
        login(EMAIL, PASSWORD);
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void loginOpensMainAndPrefillsTheEmailNextTime() throws Exception {
        Activity login = launch();
        View button = login.findViewById(R.id.login_bt);
        type(login, R.id.login_email_tv, EMAIL);
        // With only the email typed, the login button has no click listener yet.
        assertNull(shadowOf(button).getOnClickListener());
        Activity main = login(EMAIL, PASSWORD);
        assertTrue(main instanceof MainActivity);
        assertEquals(1001, UserManage.getUserId());
        // Clearing the user makes the next launch show the login screen again, which must now show
        // the last email.
        UserManage.cleanUser();
        assertEquals(EMAIL, text(launch(), R.id.login_email_tv));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndHidesTheDialog() throws Exception {
        Activity login = launch();
        type(login, R.id.login_email_tv, EMAIL);
        type(login, R.id.login_password_tv, "wrong-one");
        click(login, R.id.login_bt);
        waitForToast("Wrong email or password");
        assertFalse(login.isFinishing());
        assertFalse(UserManage.isLogin());
        // After the failed reply, the progress dialog must be closed and not left over the login
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sends the email code, types the code the server mailed, and passes the check. */
    void passCodeCheck(Activity screen, String email, String type) throws Exception {
        type(screen, R.id.regist_email_tv, email);
        click(screen, R.id.register_send_code_tv);
        // Polls until the server has recorded a code for this email and type; the tests pass "1"
        // for registering and "2" for a reset.
        waitFor(() -> server.mailedCode(email, type) != null);
        type(screen, R.id.register_code_tv, server.mailedCode(email, type));
        click(screen, R.id.register_next_bt);
        // The rest of the form appears only once the code check has passed.
        waitFor(() -> screen.findViewById(R.id.show_other_ly).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        Activity login = launch();
        click(login, R.id.register_tv);
        Activity register = next(login);
        assertTrue(register instanceof RegisterActivity);
        passCodeCheck(register, "fresh@example.com", "1");
        type(register, R.id.register_password_tv, "secret7");
        click(register, R.id.register_register_bt);
        // Registering finishes this screen and starts the main one, with the new email as the
        // logged-in name.
        waitFor(() -> register.isFinishing());
        assertTrue(next(register) instanceof MainActivity);
        assertEquals("fresh@example.com", UserManage.getLoginUserName());
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        Activity login = launch();
        click(login, R.id.fogget_password_tv);
        Activity forgot = next(login);
        assertTrue(forgot instanceof ForrgetPasswordActivity);
        passCodeCheck(forgot, EMAIL, "2");
        // Both fields get "fresh99", and the final login succeeds with that as the password.
        type(forgot, R.id.regist_username_tv, "fresh99");
        type(forgot, R.id.register_password_tv, "fresh99");
        click(forgot, R.id.register_register_bt);
        waitFor(() -> forgot.isFinishing());
        assertTrue(login("shop@example.com", "fresh99") instanceof MainActivity);
    }

    @Test
    public void wrongEmailCodeShowsTheServersMessage() throws Exception {
        Activity login = launch();
        click(login, R.id.fogget_password_tv);
        Activity forgot = next(login);
        type(forgot, R.id.regist_email_tv, EMAIL);
        click(forgot, R.id.register_send_code_tv);
        waitFor(() -> server.mailedCode(EMAIL, "2") != null);
        // Types a code certain to differ from the mailed one: if the server mailed 000000 it types
        // 111111, and otherwise 000000.
        type(forgot, R.id.register_code_tv, "000000".equals(server.mailedCode(EMAIL, "2")) ? "111111" : "000000");
        click(forgot, R.id.register_next_bt);
        waitForToast("Wrong code");
        // A rejected code keeps the password part of the form hidden.
        assertEquals(View.GONE, forgot.findViewById(R.id.show_other_ly).getVisibility());
    }

    @Test
    public void changePasswordFromSecurity() throws Exception {
        Activity setting = settings(login(EMAIL, PASSWORD));
        click(setting, R.id.setting_safe_setting_rl);
        Activity safe = next(setting);
        assertTrue(safe instanceof SafeActivity);
        click(safe, R.id.safe_login_password_rl);
        Activity change = next(safe);
        assertTrue(change instanceof ChangePasswordActivity);
        assertEquals(getString(R.string.acct_forget_password), text(change, R.id.change_fogget_psw_tv));
        type(change, R.id.change_old_psw_et, PASSWORD);
        type(change, R.id.change_new_psw_et, "newpass1");
        // The mismatched confirmation must be refused with a toast before the matching one is
        // accepted.
        type(change, R.id.change_new_psw_age_et, "newpass2");
        click(change, R.id.change_conmint_bt);
        waitForToast("The new passwords differ");
        type(change, R.id.change_new_psw_age_et, "newpass1");
        click(change, R.id.change_conmint_bt);
        waitFor(() -> change.isFinishing());
        UserManage.cleanUser();
        assertTrue(login(EMAIL, "newpass1") instanceof MainActivity);
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        Activity main = login(EMAIL, PASSWORD);
        Activity setting = settings(main);
        assertTrue(setting instanceof SettingActivity);
        click(setting, R.id.setting_log_out_rl);
        // Logout asks for confirmation in a popup window; its ok1 button confirms.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ok1).performClick();
        waitFor(() -> setting.isFinishing());
        assertTrue(next(setting) instanceof LoginActivity);
        // Logging out finishes the main screen behind settings as well as settings itself.
        assertTrue(main.isFinishing());
        assertFalse(UserManage.isLogin());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void englishChosenRestartsTheAppInEnglish() throws Exception {
        Activity main = login(EMAIL, PASSWORD);
        // The zh-rCN qualifier starts the app in Chinese, so the workbench label first shows its
        // Chinese text.
        assertEquals("工作台", text(main, R.id.main_woke_tv));
        Activity setting = settings(main);
        click(setting, R.id.setting_luangue_setting_rl);
        Activity language = next(setting);
        assertTrue(language instanceof LanguageActivity);
        ListView list = language.findViewById(R.id.listview);
        // The test expects row 3 of the language list to be English.
        shadowOf(list).performItemClick(3);
        click(language, R.id.public_title_tv);
        // Tapping the title confirms the choice; the language screen starts one activity, and that
        // starts the main screen again, so next is followed twice.
        Activity restarted = next(next(language));
        assertEquals("Workbench", text(restarted, R.id.main_woke_tv));
    }
}
