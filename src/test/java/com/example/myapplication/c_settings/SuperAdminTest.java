/*
 * Robolectric tests of the super admin screens. The main test posts and signs in a new super
 * admin, then taps the home list's rows in turn to register an institution, register its admin and
 * open the licence list. It waits for each form to finish, because the later steps read the rows
 * the earlier ones stored. Checks read both the screens' views and the backend's tables. Two
 * shorter tests cover an institution with an empty name and an admin list torn down before its
 * reply is handled.
 */
package com.example.myapplication.c_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.AdminActivity;
import com.example.myapplication.AppTest;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.a_admin_settings.a_institution_reg.InstitutionRegistration;
import com.example.myapplication.util.NeededClass;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SuperAdminTest extends AppTest {

    /** A new super admin, signed in; returns his user id. */
    private String superAdmin() throws Exception {
        // Role "1" with School_FirmId "0" makes the super admin. The reply's Data field carries
        // the new user's id, which then becomes the signed-in UserId.
        String id = call("PostUser", json("Role", "1", "School_FirmId", "0", "Name", "Boss", "Phoneno", newPhone(), "Application", "1"))
                .get("Data").getAsString();
        signedIn("UserId", id, "Role", "1", "Application", "1");
        return id;
    }

    /** Taps row i of the super admin home and starts the screen it opens. */
    private static Activity openRow(Activity home, int i) throws Exception {
        // Row numbers follow the home list's order as the main test uses it: 0 opens institution
        // registration, 1 admin registration and 2 the licence list.
        shadowOf((ListView) home.findViewById(R.id.lv_registration)).performItemClick(i);
        return start(shadowOf(home).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent next) throws Exception {
        // The started intent names its target only by class name, so the class is loaded by that
        // name and built with the same intent, keeping its extras; setup() takes it through
        // create, start and resume.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Every field but the name gets a valid value, so passing an empty name trips only the name
     * check. Dates are typed as day-month-year with dashes.
     */
    private static void fillInstitution(Activity a, String name) {
        type(a, R.id.et_name, name);
        type(a, R.id.et_address, "1 Main Road");
        type(a, R.id.et_email, "info@school.test");
        type(a, R.id.et_phone, "5550100");
        type(a, R.id.et_start_date, "01-04-2024");
        type(a, R.id.et_end_date, "31-03-2025");
        type(a, R.id.et_no_vehicles, "4");
        type(a, R.id.et_no_licence, "2");
    }

    @Test
    public void registersInstitutionAndAdminThenListsThem() throws Exception {
        superAdmin();
        Activity home = Robolectric.buildActivity(SettingsSuperAdmin.class).setup().get();

        Activity form = openRow(home, 0);
        fillInstitution(form, "Green Valley School");
        form.findViewById(R.id.btn_submit).performClick();
        waitUntil(form::isFinishing);

        Activity adminForm = openRow(home, 1);
        Spinner sp = adminForm.findViewById(R.id.sp_school);
        // The school spinner gets its adapter once the institutions load. This fresh super admin
        // has only the institution just registered, so it must be the selected item.
        waitUntil(() -> sp.getAdapter() != null);
        assertEquals("Green Valley School", sp.getSelectedItem());
        String phone = newPhone();
        type(adminForm, R.id.et_name, "Asha");
        type(adminForm, R.id.et_phone, phone);
        adminForm.findViewById(R.id.btn_submit).performClick();
        waitUntil(adminForm::isFinishing);

        Activity licences = openRow(home, 2);
        RecyclerView rv = licences.findViewById(R.id.recyclerviews);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        android.view.View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Green Valley School", ((TextView) row.findViewById(R.id.tv_institute)).getText().toString());
        // The stored dates come back with slashes and are joined by "- ": "01-04-2024" and
        // "31-03-2025" become "01/04/2024- 31/03/2025".
        assertEquals("01/04/2024- 31/03/2025", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        TextView count = row.findViewById(R.id.txt_count);
        assertEquals("1", count.getText().toString());

        count.performClick();
        Intent next = shadowOf(licences).getNextStartedActivity();
        Activity admins = start(next);
        RecyclerView list = admins.findViewById(R.id.recyclerviews);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("1. Asha", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_admin)).getText().toString());

        // Looking up the admin's phone gives Role "2" and the institution_id the admin list was
        // opened with, so the admin form tied the admin to the chosen school.
        JsonObject login = call("GetUserAuthentication?mobileno=" + phone, null).getAsJsonArray("Data").get(0).getAsJsonObject();
        assertEquals("2", login.get("Role").getAsString());
        assertEquals(next.getStringExtra("institution_id"), login.get("SchoolFirmId").getAsString());

        home.findViewById(R.id.img_signout).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        assertTrue(home.getSharedPreferences(NeededClass.SHARED_PREFERENCE, 0).getAll().isEmpty());
    }

    @Test
    public void institutionWithoutNamePostsNothing() throws Exception {
        String id = superAdmin();
        Activity form = Robolectric.buildActivity(InstitutionRegistration.class).setup().get();
        fillInstitution(form, "");
        form.findViewById(R.id.btn_submit).performClick();

        assertNotNull(((EditText) form.findViewById(R.id.et_name)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.where("School", "UserId", id).isEmpty());
    }

    @Test
    public void adminListClosedBeforeItsReplyIgnoresIt() throws Exception {
        superAdmin();
        settleEarlierTests();
        // The admin list is built and destroyed while the backend's monitor is held, so its reply
        // is handled only after destroy, once settle runs; no toast may come from it.
        synchronized (backend) {
            Robolectric.buildActivity(AdminActivity.class, new Intent().putExtra("institution_id", "none")).setup().pause().stop().destroy();
        }
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
