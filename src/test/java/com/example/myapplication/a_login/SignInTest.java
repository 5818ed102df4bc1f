/*
 * Drives sign-in from the launcher through the OTP screen to each role's home, reading the
 * one-time code from the "PhoneAuth" log. Users are inserted straight into the backend with
 * user(), and next() waits for the screen each step starts, so tests chain LoginActivity,
 * OtpParent and the home activity through those intents. The tests also cover a number that is not
 * registered, a login reply that lists no roles, choosing between two roles and two children, and
 * an admin switching to the driver role and then signing out, which must clear the shared
 * preferences.
 */
package com.example.myapplication.a_login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.myapplication.AppTest;
import com.example.myapplication.Dashboard;
import com.example.myapplication.DriverTimelineFirestore;
import com.example.myapplication.ParentDashboard;
import com.example.myapplication.R;
import com.example.myapplication.b_otp.OtpParent;
import com.example.myapplication.c_settings.SettingsSuperAdmin;
import com.example.myapplication.util.NeededClass;
import com.goodiebag.pinview.Pinview;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    private static String user(String phone, String role, String... more) {
        // Every user is active, belongs to application "1", and gets school "9" plus its role, so
        // users with different roles fall in different schools.
        String[] kv = {"Role", role, "PhoneNo", phone, "Name", "User " + role, "School_FirmId", "9" + role, "IsActive", "True", "Application", "1"};
        String id = backend.insert("User", "UserId", json(kv));
        // more holds key/value pairs added to the row backend.first returns for the new id; an odd
        // count throws ArrayIndexOutOfBoundsException at more[i + 1].
        for (int i = 0; i < more.length; i += 2) backend.first("User", "UserId", id).addProperty(more[i], more[i + 1]);
        return id;
    }

    private static SharedPreferences prefs() {
        // The preference file the app keeps its login values in, as NeededClass.SHARED_PREFERENCE
        // names it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(NeededClass.SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    private static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call to next yields the
        // following start.
        waitUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Types the number on the launcher; returns the OTP screen it opens. */
    private static OtpParent openOtp(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_submit).performClick();
        // The OTP screen is built from the intent the login screen started, then the main looper
        // is idled so its setup work runs.
        OtpParent otp = Robolectric.buildActivity(OtpParent.class, next(login)).setup().get();
        shadowOf(getMainLooper()).idle();
        return otp;
    }

    /** Enters the last code the sign-in stand-in logged for the number. */
    private static void enterCode(OtpParent otp, String phone) {
        String code = null;
        // Keeps the last word of the last matching log line, so after a resend the newest code is
        // used; if no line mentions the number, code stays null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PhoneAuth"))
            if (item.msg.contains(phone)) code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
        ((Pinview) otp.findViewById(R.id.pinview_otp)).setValue(code);
        otp.findViewById(R.id.img_next).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types the number on the launcher, then the code the sign-in stand-in logged; returns the OTP screen. */
    private static OtpParent signIn(String phone) {
        OtpParent otp = openOtp(phone);
        enterCode(otp, phone);
        return otp;
    }

    private static void pick(int row) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Clicks list row `row` of the newest dialog, then idles the main looper so the click's
        // work runs.
        shadowOf(d).clickOnItem(row);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void seededSuperAdminLandsOnItsHome() {
        Intent home = next(signIn("9000000001"));
        assertEquals(SettingsSuperAdmin.class.getName(), home.getComponent().getClassName());
        SettingsSuperAdmin s = Robolectric.buildActivity(SettingsSuperAdmin.class, home).setup().get();
        // The super admin's registration list holds three entries.
        assertEquals(3, ((ListView) s.findViewById(R.id.lv_registration)).getCount());
        // The login reply saved under "response" names the Super Admin role.
        assertTrue(prefs().getString("response", "").contains("Super Admin"));
    }

    @Test
    public void resendIssuesAFreshCodeThatSignsIn() {
        OtpParent otp = openOtp("9000000001");
        int sent = ShadowLog.getLogsForTag("PhoneAuth").size();
        otp.findViewById(R.id.tv_resend_otp).performClick();
        shadowOf(getMainLooper()).idle();
        // Resending logs exactly one more code for the number.
        assertEquals(sent + 1, ShadowLog.getLogsForTag("PhoneAuth").size());
        enterCode(otp, "9000000001");
        assertEquals(SettingsSuperAdmin.class.getName(), next(otp).getComponent().getClassName());
    }

    @Test
    public void twoRolesPickParentThenChild() {
        String phone = newPhone();
        // The same number belongs to a role "3" user and a role "4" user, so a role dialog opens
        // after the code.
        user(phone, "3");
        String parent = user(phone, "4");
        String grade = backend.insert("Grade", "GradeId", json("Grade", "5"));
        String division = backend.insert("Division", "DivisionId", json("Division", "A", "GradeId", grade));
        user(newPhone(), "5", "ParentId_User_ID", parent);
        // The parent has two children; only the second has a grade and a division.
        String child = user(newPhone(), "5", "ParentId_User_ID", parent, "GradeId", grade, "DivisionId", division);
        OtpParent otp = signIn(phone);
        AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
        // Row 1, the second entry, leads to the parent's children dialog with two rows.
        pick(1);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != roles);
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
        // The second child is chosen, so its id and its class "5-A", made from grade "5" and
        // division "A", are saved.
        pick(1);
        Intent home = next(otp);
        assertEquals(ParentDashboard.class.getName(), home.getComponent().getClassName());
        assertEquals(child, prefs().getString(NeededClass.Login_StudentId, null));
        assertEquals("5-A", prefs().getString(NeededClass.Login_StudentClass, null));
        Robolectric.buildActivity(ParentDashboard.class, home).setup();
    }

    @Test
    public void loginReplyWithoutRolesShowsAnErrorAfterTheCode() {
        String phone = newPhone();
        // The saved response has Status and Message but no role data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtpParent.class).putExtra("code", "91")
                .putExtra("mobile", phone).putExtra("response", "{\"Status\":\"true\",\"Message\":\"success\"}");
        OtpParent otp = Robolectric.buildActivity(OtpParent.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        enterCode(otp, phone);
        // The code is accepted, but without roles the screen shows the error toast and starts
        // nothing.
        assertEquals(otp.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void unknownNumberStaysOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView message = login.findViewById(R.id.tv_message);
        login.findViewById(R.id.btn_submit).performClick();
        // An empty number is rejected at once, without waiting for the backend.
        assertEquals(login.getString(R.string.login_enter_mobile), message.getText().toString());
        ((EditText) login.findViewById(R.id.et_phone)).setText(newPhone());
        login.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> message.getText().length() > 0);
        assertEquals(login.getString(R.string.login_not_registered), message.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void adminSwitchesToDriverAndSignsOut() throws Exception {
        String phone = newPhone();
        user(phone, "2");
        String driver = user(phone, "3");
        // Signs in as the admin with the real authentication reply for the number, which lists
        // both the admin and the driver role.
        signedIn("response", call("GetUserAuthentication?mobileno=" + phone, null).toString(),
                NeededClass.Login_Role, "2", NeededClass.Login_UserId, "1");
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((RadioGroup) ((NavigationView) d.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rb_group)).check(3);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Switching roles restarts at LoginActivity, which opens the driver's home and stores the
        // driver's user id.
        LoginActivity relaunch = Robolectric.buildActivity(LoginActivity.class, next(d)).setup().get();
        Intent home = next(relaunch);
        assertEquals(DriverTimelineFirestore.class.getName(), home.getComponent().getClassName());
        assertEquals(driver, prefs().getString(NeededClass.Login_UserId, null));
        DriverTimelineFirestore t = Robolectric.buildActivity(DriverTimelineFirestore.class, home).setup().get();
        t.findViewById(R.id.img_exit).performClick();
        assertEquals(LoginActivity.class.getName(), next(t).getComponent().getClassName());
        // Signing out removes every saved preference.
        assertTrue(prefs().getAll().isEmpty());
    }
}
