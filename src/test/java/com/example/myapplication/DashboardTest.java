/*
 * Opens the Dashboard activity under Robolectric, with the sign-in written straight into shared
 * preferences. One test clicks each grid position in turn and checks either the screen it starts,
 * which must then open without finishing, or the coming-soon toast. The other seeds three user
 * rows for one phone, switches role from the navigation header, and checks the relaunch and the
 * stored user id.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.example.myapplication.c_settings.SettingsAdmin;
import com.example.myapplication.d_delayed_bus.DelayedBus;
import com.example.myapplication.e_absent_details.AbsentDetails;
import com.example.myapplication.g_message.Registered_student_message_Admin;
import com.example.myapplication.i_alerts.Alert;
import com.example.myapplication.j_reports.Tab_view;
import com.example.myapplication.l_drivers_list.BusDriverList;
import com.example.myapplication.util.NeededClass;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The admin's home: each tile opens its screen, which starts from its own layout; feedback and special trip are not there yet. */
public class DashboardTest extends AppTest {

    @Test
    public void tilesOpenTheirScreens() {
        signedIn(NeededClass.Login_Role, "2", NeededClass.Login_UserId, "1", NeededClass.Login_SchoolFirmId, newPhone(),
                NeededClass.Login_Application, "1", NeededClass.Login_LicenseTypeId, "1");
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        GridView grid = d.findViewById(R.id.grid_dashboard);
        // Indexed by grid position, since the click passes i as both position and id; a null entry
        // is a tile that must start nothing and show the coming-soon toast instead.
        Class<?>[] screens = {DelayedBus.class, AbsentDetails.class, EmergencyTripChange.class, Registered_student_message_Admin.class,
                null, Alert.class, Tab_view.class, null, BusDriverList.class, SettingsAdmin.class};
        for (int i = 0; i < screens.length; i++) {
            // Cleared each round so that a toast from an earlier position cannot fail the no-toast
            // check below.
            ShadowToast.reset();
            grid.performItemClick(null, i, i);
            // Taking the intent removes it, so each round sees only what its own click started.
            Intent next = shadowOf(d).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(next);
                assertEquals(d.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
                continue;
            }
            assertNull(ShadowToast.getLatestToast());
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Setup and one idle run the screen's start-up work; finishing at this point would
            // mean the screen closed itself on opening.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void switchToARoleHeldAtTwoSchoolsRelaunchesOnceWithTheFirst() throws Exception {
        String phone = newPhone();
        // Index 1 holds the Role value and index 7 the School_FirmId value; the edits below change
        // them in place between inserts.
        String[] kv = {"Role", "2", "PhoneNo", phone, "Name", "Asha", "School_FirmId", "s1", "IsActive", "True", "Application", "1"};
        backend.insert("User", "UserId", json(kv));
        kv[1] = "3";
        // Role 3 at school s1 is the first of the two role-3 rows, so its id is the one the switch
        // must store.
        String first = backend.insert("User", "UserId", json(kv));
        kv[7] = "s2";
        backend.insert("User", "UserId", json(kv));
        // The signed-in state is the backend's own authentication reply for this phone, stored
        // under "response" with role 2.
        signedIn("response", call("GetUserAuthentication?mobileno=" + phone, null).toString(), NeededClass.Login_Role, "2");
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        ((RadioGroup) ((NavigationView) d.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.rb_group)).check(3);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition holds at once, so this only idles the main looper one time.
        waitUntil(() -> true);
        assertNotNull(shadowOf(d).getNextStartedActivity());
        // Finding nothing after the first intent shows that the switch relaunched only once.
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals(first, d.getSharedPreferences(NeededClass.SHARED_PREFERENCE, 0).getString(NeededClass.Login_UserId, null));
    }
}
