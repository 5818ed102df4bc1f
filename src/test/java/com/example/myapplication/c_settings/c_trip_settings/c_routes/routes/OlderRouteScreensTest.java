/*
 * Checks RouteList and AddRoute from the routes/ package against the backend, seeding three stops
 * and one route with RouteTest's helpers. The test adds a second route through the screens, then
 * checks that the edit button on each listed row starts the editor with that row's own route id.
 */
package com.example.myapplication.c_settings.c_trip_settings.c_routes.routes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.myapplication.AppTest;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.c_trip_settings.c_routes.RouteTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older routes/ pair, which nothing starts: AddRoute posts a route, RouteList reloads and opens each route's own editor. */
public class OlderRouteScreensTest extends AppTest {

    @Test
    public void addedRouteIsListedAndEditedUnderItsOwnId() throws Exception {
        String[] s = RouteTest.schoolWithStops("Fort", "Bay", "Park");
        // The first route uses only Fort and Bay and is posted before the list opens.
        String first = RouteTest.route(s[0], "First", s[1], s[2]);
        RouteList list = Robolectric.buildActivity(RouteList.class).setup().get();
        waitUntil(() -> list.expListView.getAdapter() != null);

        list.findViewById(R.id.img_add).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        AddRoute add = Robolectric.buildActivity(AddRoute.class, open).setup().get();
        waitUntil(() -> add.ar_stop_names.size() == 3);
        ((EditText) add.findViewById(R.id.et_routename)).setText("Second");
        add.findViewById(R.id.add_field_button).performClick();
        add.findViewById(R.id.add_field_button).performClick();
        for (int i = 0; i < 3; i++) {
            ((LinearLayout) add.parentLinearLayout.getChildAt(i)).getChildAt(1).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        }
        add.findViewById(R.id.btn_submit).performClick();
        waitUntil(add::isFinishing);

        // The list receives whatever result code AddRoute set, not a fixed RESULT_OK.
        shadowOf(list).receiveResult(open, shadowOf(add).getResultCode(), null);
        // With both groups collapsed, the list adapter counts one entry per route, so a count of 2
        // means the new route has arrived.
        waitUntil(() -> list.expListView.getAdapter().getCount() == 2);
        assertEquals("[First, Second]", String.valueOf(RouteTest.rows(list.expListView)));
        list.expListView.getChildAt(1).findViewById(R.id.img_edit).performClick();
        // The test takes index 1 of the school's backend routes as the one added through the
        // screen, so it must match the id sent with row 1's edit intent.
        String second = backend.where("Route", "School_FirmId", s[0]).get(1).get("RouteId").getAsString();
        assertEquals(second, shadowOf(list).getNextStartedActivity().getStringExtra("selectedid"));
        list.expListView.getChildAt(0).findViewById(R.id.img_edit).performClick();
        assertEquals(first, shadowOf(list).getNextStartedActivity().getStringExtra("selectedid"));
    }
}
