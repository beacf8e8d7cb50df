/*
 * Drives the 我的 tab's login, registration, user centre, password change, VIP purchase and WeChat
 * login flows end to end. Each test starts a StandInServer, runs AppInitializer and hosts a fresh
 * MineFragment. Screens are reached by clicking rows and then building whichever activity the
 * previous one started, through Screens.next. Local input checks are asserted from the latest
 * dialog's texts right after a click, while server outcomes are awaited until a dialog text
 * appears or a screen finishes. Each test registers a different account name.
 */
package com.constructor.kaoshi.level.account;

import static com.constructor.kaoshi.level.Screens.next;
import static com.constructor.kaoshi.level.Screens.text;
import static com.constructor.kaoshi.level.Screens.waitUntil;
import static com.constructor.kaoshi.level.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.constructor.kaoshi.level.R;
import com.constructor.kaoshi.level.Screens;
import com.constructor.kaoshi.level.activity.PrivacyActivity;
import com.constructor.kaoshi.level.fragment.MineFragment;
import com.constructor.kaoshi.level.loginAndVip.ui.ChangePasswordActivity;
import com.constructor.kaoshi.level.loginAndVip.ui.MiddleActivity;
import com.constructor.kaoshi.level.loginAndVip.ui.RegisterActivity;
import com.constructor.kaoshi.level.loginAndVip.ui.UserActivity;
import com.constructor.kaoshi.level.loginAndVip.ui.VipActivity;
import com.constructor.kaoshi.level.util.AppInitializer;
import com.constructor.kaoshi.level.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** The 我的 tab's account jobs, against the account server's and the pay service's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Reassigned in aFailedPriceLoadOffersARetry after a restart, so tearDown stops whichever
     * server is current.
     */
    private StandInServer server;
    private FragmentActivity host;
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("stubs"));
        // AppInitializer gets a bare activity built just for this call, before the fragment is
        // created.
        new AppInitializer().init(Robolectric.buildActivity(Activity.class).setup().get());
        mine = new MineFragment();
        host = Screens.host(mine);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the field's contents directly, without focus or key events.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Every text of the dialog shown last, the tip or the message dialog. */
    static String dialogText() {
        // With no dialog ever shown this returns an empty string, so contains checks fail rather
        // than throw; isShowing is not checked, so a dismissed dialog's text still counts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    private static String texts(View view) {
        // Visibility is ignored here, and an empty TextView still adds a newline.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    static void waitForDialog(String text) {
        // Polls through Screens.waitUntil, so it fails with an AssertionError after about 10
        // seconds if the text never appears.
        waitUntil(() -> dialogText().contains(text));
    }

    private MiddleActivity openLogin(int row) {
        // While logged out, both the login row and the VIP row open MiddleActivity; the argument
        // picks which row is clicked.
        mine.requireView().findViewById(row).performClick();
        return next(host, MiddleActivity.class);
    }

    private static void fillLogin(MiddleActivity login, String account, String password, boolean agree) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        // The agreement is a toggle, so it is clicked only when its state differs from the wanted
        // one; an unconditional click would untick a box that is already ticked.
        if (agree != login.findViewById(R.id.agree).isSelected()) login.findViewById(R.id.ll_agree).performClick();
    }

    /** Registers through the login screen's 注册 link; returns the login screen, closed with it on success. */
    private MiddleActivity register(String account, String password) {
        MiddleActivity login = openLogin(R.id.loginRow);
        login.findViewById(R.id.ll_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_account, account);
        type(register, R.id.et_password, password);
        type(register, R.id.et_password1, password);
        // One click ticks the agreement, which starts unticked; the last input case in
        // registerChecksItsInputAndClosesLoginToo relies on this.
        register.findViewById(R.id.agreeLayout).performClick();
        register.findViewById(R.id.register).performClick();
        // The screen finishes only after a successful registration, so this waits for the server's
        // reply.
        waitUntil(register::isFinishing);
        // Robolectric does not pass the finished screen's result back on its own, so RESULT_OK is
        // delivered to the login screen here; that is what closes it as well.
        shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
        return login;
    }

    private String loginName() {
        return text(mine.requireView(), R.id.userName);
    }

    private MiddleActivity logIn(String account, String password) {
        MiddleActivity login = openLogin(R.id.loginRow);
        fillLogin(login, account, password, true);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void loginChecksItsInputAndLogsIn() {
        register("student01", "secret1");
        UserManager.getInstance().logout();
        MiddleActivity login = openLogin(R.id.loginRow);

        // Each row holds the account, the password, whether to tick the agreement and the expected
        // message; each is checked right after the click without waiting, so it must come from a
        // synchronous check.
        String[][] cases = {{"", "secret1", "true", "请输入账号"}, {"student01", "", "true", "请输入密码"},
                {"student01", "secret1", "false", "请阅读并勾选用户协议"}};
        for (String[] c : cases) {
            fillLogin(login, c[0], c[1], Boolean.parseBoolean(c[2]));
            login.findViewById(R.id.tv_login).performClick();
            assertTrue(c[3], dialogText().contains(c[3]));
        }
        fillLogin(login, "student01", "wrong-password", true);
        login.findViewById(R.id.tv_login).performClick();
        // The dialog shown for the first click is kept. After a second click the test checks that
        // it is dismissed once the error shows, rather than left open beneath the second.
        Dialog firstLoading = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.tv_login).performClick();
        waitForDialog("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(firstLoading.isShowing());

        fillLogin(login, "student01", "secret1", true);
        login.findViewById(R.id.tv_login).performClick();
        // A correct password closes the login screen, after which the fragment shows the user
        // name.
        waitUntil(login::isFinishing);
        assertEquals("student01", UserManager.getInstance().getCurUser().getUsername());
        assertEquals("student01", loginName());
    }

    @Test
    public void registerChecksItsInputAndClosesLoginToo() {
        MiddleActivity login = register("student02", "secret2");
        assertTrue(login.isFinishing());
        assertEquals("student02", loginName());

        UserManager.getInstance().logout();
        MiddleActivity again = openLogin(R.id.loginRow);
        again.findViewById(R.id.ll_register).performClick();
        RegisterActivity register = next(again, RegisterActivity.class);
        // Rows hold the account, the password, the confirmation and the expected message; for
        // example, "stu" has 3 characters, under the 6 the message names. The last row is valid
        // except that the agreement is still unticked.
        String[][] cases = {{"", "secret2", "secret2", "请输入账号"}, {"stu", "secret2", "secret2", "账号的长度不能少于6个字符"},
                {"student02", "", "", "请输入密码"}, {"student02", "abc", "abc", "密码的长度不能少于6个字符"},
                {"student02", "secret2", "secret3", "密码不一致"}, {"student02", "secret2", "secret2", "请阅读并勾选用户协议"}};
        for (String[] c : cases) {
            type(register, R.id.et_account, c[0]);
            type(register, R.id.et_password, c[1]);
            type(register, R.id.et_password1, c[2]);
            register.findViewById(R.id.register).performClick();
            assertTrue(c[3], dialogText().contains(c[3]));
        }
        // With the agreement ticked, the same valid input reaches the server, which refuses
        // student02 because the account is already registered; nobody ends up logged in.
        register.findViewById(R.id.agreeLayout).performClick();
        register.findViewById(R.id.register).performClick();
        waitForDialog("账号已存在");
        assertNull(UserManager.getInstance().getCurUser());
    }

    @Test
    public void userCentreShowsTheAccountLogsOutAndDeletesIt() {
        register("student03", "secret3");
        mine.requireView().findViewById(R.id.loginRow).performClick();
        UserActivity centre = next(host, UserActivity.class);
        assertEquals("student03", text(centre.getWindow().getDecorView(), R.id.nick));
        assertEquals("未开通会员", text(centre.getWindow().getDecorView(), R.id.vipState));
        assertEquals("普通用户", text(centre.getWindow().getDecorView(), R.id.vipType));
        // The password change entry is shown for an account login.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.changePassword).getVisibility());

        centre.findViewById(R.id.logout).performClick();
        // Logout is checked without waiting, so it must finish the centre synchronously.
        assertTrue(centre.isFinishing());
        assertNull(UserManager.getInstance().getCurUser());
        assertEquals("登录/注册", loginName());

        MiddleActivity login = logIn("student03", "secret3");
        waitUntil(login::isFinishing);
        mine.requireView().findViewById(R.id.loginRow).performClick();
        UserActivity again = next(host, UserActivity.class);
        again.findViewById(R.id.deleteAccount).performClick();
        assertTrue(dialogText().contains("注销账号不是退出登录"));
        // Confirms the warning by clicking its button, found by the text 注销.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注销").performClick();
        waitUntil(again::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().getCurUser());

        // After deletion, the same credentials are refused and the login screen stays open.
        MiddleActivity gone = logIn("student03", "secret3");
        waitForDialog("账号不存在");
        assertFalse(gone.isFinishing());
    }

    @Test
    public void changingThePasswordChecksItThenOnlyTheNewOneLogsIn() {
        register("student04", "secret4");
        mine.requireView().findViewById(R.id.loginRow).performClick();
        UserActivity centre = next(host, UserActivity.class);
        centre.findViewById(R.id.changePassword).performClick();
        ChangePasswordActivity change = next(centre, ChangePasswordActivity.class);
        // Rows hold the old password, the new one, the confirmation and the expected message.
        String[][] cases = {{"", "newpass4", "newpass4", "请输入旧密码"}, {"secret4", "", "", "请输入新密码"},
                {"secret4", "abc", "abc", "新密码的长度不能少于6个字符"}, {"secret4", "newpass4", "newpass5", "密码不一致"}};
        for (String[] c : cases) {
            type(change, R.id.et_password, c[0]);
            type(change, R.id.et_password1, c[1]);
            type(change, R.id.et_password2, c[2]);
            change.findViewById(R.id.btn_submit).performClick();
            assertTrue(c[3], dialogText().contains(c[3]));
        }
        // A wrong old password passes the local checks and is refused by the server; only the old
        // field is then corrected, and the new fields are kept.
        type(change, R.id.et_password, "not-my-password");
        type(change, R.id.et_password1, "newpass4");
        type(change, R.id.et_password2, "newpass4");
        change.findViewById(R.id.btn_submit).performClick();
        waitForDialog("旧密码错误");
        type(change, R.id.et_password, "secret4");
        change.findViewById(R.id.btn_submit).performClick();
        waitUntil(change::isFinishing);

        // After the change the old password is refused and only the new one closes the login
        // screen.
        UserManager.getInstance().logout();
        MiddleActivity old = logIn("student04", "secret4");
        waitForDialog("密码错误");
        assertFalse(old.isFinishing());
        MiddleActivity fresh = logIn("student04", "newpass4");
        waitUntil(fresh::isFinishing);
    }

    private VipActivity openVip() {
        mine.requireView().findViewById(R.id.vipRow).performClick();
        VipActivity vip = next(host, VipActivity.class);
        // The first price being filled in marks the end of the price load.
        waitUntil(() -> text(vip.getWindow().getDecorView(), R.id.price1).length() > 0);
        return vip;
    }

    @Test
    public void vipShowsThePricesAndAnUnpaidOrderGrantsNothing() {
        register("student05", "secret5");
        VipActivity vip = openVip();
        View screen = vip.getWindow().getDecorView();
        assertEquals("¥198", text(screen, R.id.price1));
        assertEquals("¥98", text(screen, R.id.price2));
        assertEquals("¥30", text(screen, R.id.price3));
        assertEquals("0.27/天", text(screen, R.id.priceDesc2));
        assertEquals("1.0/天", text(screen, R.id.priceDesc3));
        assertEquals("¥198  开通VIP", text(screen, R.id.submit));
        // The first plan is preselected; choosing the second changes the price on the button.
        vip.findViewById(R.id.vipLayout2).performClick();
        assertEquals("¥98  开通VIP", text(screen, R.id.submit));

        // Until payOrders(true) the server reports the order unpaid, so no VIP is granted.
        vip.findViewById(R.id.submit).performClick();
        waitForDialog("订单未支付");
        assertFalse(UserManager.getInstance().isVip());

        server.payOrders(true);
        vip.findViewById(R.id.submit).performClick();
        waitUntil(vip::isFinishing);
        assertTrue(UserManager.getInstance().isVip());
        VipActivity again = openVip();
        // A second purchase is refused at once, with no wait.
        again.findViewById(R.id.submit).performClick();
        assertTrue(dialogText().contains("您已经是会员了"));

        mine.requireView().findViewById(R.id.loginRow).performClick();
        View centre = next(host, UserActivity.class).getWindow().getDecorView();
        assertEquals("已开通会员", text(centre, R.id.vipState));
        // The second plan bought above is shown as 年度会员 with 365 days left.
        assertEquals("年度会员", text(centre, R.id.vipType));
        assertEquals("365", text(centre, R.id.vipAvailableDays));
    }

    @Test
    public void aFailedPriceLoadOffersARetry() throws Exception {
        register("student06", "secret6");
        // With the server stopped, the price request the VIP screen makes on opening fails.
        server.stop();
        mine.requireView().findViewById(R.id.vipRow).performClick();
        VipActivity vip = next(host, VipActivity.class);
        waitForDialog("会员数据加载失败");
        // Restarted before the retry and stored in the field, so tearDown stops the new one.
        server = StandInServer.start(new File("stubs"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重试").performClick();
        waitUntil(() -> text(vip.getWindow().getDecorView(), R.id.price1).equals("¥198"));
    }

    @Test
    public void mineRowsOpenTheirScreensAndBuyingGoesOnToVipAfterLogin() {
        register("student07", "secret7");
        UserManager.getInstance().logout();
        // While logged out, the VIP row opens login with isBuy set; after login, that screen goes
        // on to start VipActivity.
        MiddleActivity buying = openLogin(R.id.vipRow);
        assertTrue(buying.getIntent().getBooleanExtra("isBuy", false));
        buying.findViewById(R.id.tv_agreement).performClick();
        // Type 1 opens the user agreement and 0 the privacy policy, the same numbers
        // PrivacyActivityTest checks.
        assertEquals(1, next(buying, PrivacyActivity.class).getIntent().getIntExtra("type", -1));
        buying.findViewById(R.id.tv_privacy).performClick();
        assertEquals(0, next(buying, PrivacyActivity.class).getIntent().getIntExtra("type", -1));
        fillLogin(buying, "student07", "secret7", true);
        buying.findViewById(R.id.tv_login).performClick();
        waitUntil(buying::isFinishing);
        next(buying, VipActivity.class);
        mine.requireView().findViewById(R.id.privacyRow).performClick();
        assertEquals(0, next(host, PrivacyActivity.class).getIntent().getIntExtra("type", -1));
        mine.requireView().findViewById(R.id.agreementRow).performClick();
        assertEquals(1, next(host, PrivacyActivity.class).getIntent().getIntExtra("type", -1));
    }

    @Test
    public void wechatLoginReachesTheSdkAndFailsWithoutTheApp() {
        MiddleActivity login = openLogin(R.id.loginRow);
        // The first click has no agreement ticked, so it stops at the agreement message; after
        // ticking, the SDK path runs and ends in a 登录失败 toast under Robolectric.
        login.findViewById(R.id.btn_wechat_login).performClick();
        assertTrue(dialogText().contains("请阅读并勾选用户协议"));
        login.findViewById(R.id.ll_agree).performClick();
        login.findViewById(R.id.btn_wechat_login).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }
}
