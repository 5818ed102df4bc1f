/*
 * Robolectric tests of the user settings menu and the screens it opens: the registration form, the
 * tabbed user lists and the class list. Each test signs in under a fresh school id and seeds
 * grades, divisions and users, either through the form or straight through backend calls. It then
 * opens a menu row, waits for the lists to load, and checks row text or the stored User rows.
 * Order matters in the seeding: a class must exist before a student is registered, and a parent
 * before the student that points to it.
 */
package com.example.myapplication.c_settings.b_user_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.AppTest;
import com.example.myapplication.EditUser;
import com.example.myapplication.EditUserregistration.UserRegistration_Edit;
import com.example.myapplication.R;
import com.example.myapplication.c_settings.b_user_settings.c_class_list.ClassList;
import com.example.myapplication.util.NeededClass;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;

public class UserSettingsTest extends AppTest {

    /**
     * Set from newPhone before every test, so each test's grades, divisions and users sit under
     * their own School_FirmId and users() sees only them.
     */
    String school;

    @Before
    public void signIn() {
        school = newPhone();
        signedIn(NeededClass.Login_SchoolFirmId, school, NeededClass.Login_Application, "1", NeededClass.Login_UserId, "1");
    }

    /** Opens a UserSettings row and returns the screen it starts. */
    Activity openRow(int row) {
        // As the tests use them, row 0 leads to the registration form, 1 to the user tabs and 2 to
        // the class list. The clicked row's child view is passed along with its position and id.
        Activity menu = Robolectric.buildActivity(UserSettings.class).setup().get();
        ListView lv = menu.findViewById(R.id.lv_settings);
        lv.performItemClick(lv.getChildAt(row), row, row);
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(toClass(next), next).setup().get();
    }

    /**
     * Wraps ClassNotFoundException so callers need not declare it. asSubclass throws
     * ClassCastException if the intent names a class that is not an Activity.
     */
    static Class<? extends Activity> toClass(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts grade "5" and then division "B", because the division needs the grade's id; returns
     * {gradeId, divisionId}.
     */
    String[] makeClass() throws Exception {
        String grade = call("PostGrade", json("Grade", "5", "School_FirmId", school)).get("Data").getAsString();
        String division = call("PostDivision", json("Division", "B", "Grade_ID", grade, "School_FirmId", school)).get("Data").getAsString();
        return new String[]{grade, division};
    }

    List<JsonObject> users(String name) {
        return backend.where("User", u -> school.equals(Backend.s(u, "School_FirmId")) && name.equals(Backend.s(u, "Name")));
    }

    /** Fills and posts the EditUser form opened from UserSettings' registration row. */
    void register(int roleIndex, String name) {
        Activity a = openRow(0);
        ((Spinner) a.findViewById(R.id.sp_choose_role)).setSelection(roleIndex);
        Spinner classes = a.findViewById(R.id.sp_choose_class), parents = a.findViewById(R.id.sp_choose_parent);
        // Only role index 3, the student role in these tests, needs a class and a parent, so only
        // then does the wait hold until both spinners have entries. For any other role the
        // condition is true at once.
        waitUntil(() -> roleIndex != 3 || classes.getCount() > 0 && parents.getCount() > 0);
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(newPhone());
        a.findViewById(R.id.btn_registration).performClick();
        waitUntil(a::isFinishing);
    }

    /**
     * Builds a fresh row from the adapter with no view to reuse, so the text can be read even when
     * the ListView has not laid out its children.
     */
    static String rowText(ListView lv, int row, int id) {
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void addGradeAndDivisionThenRename() {
        // The class list's add button starts the grade and division settings screen, which is
        // built from its class alone, without the started intent's extras.
        Activity list = openRow(2);
        list.findViewById(R.id.img_add).performClick();
        Activity settings = Robolectric.buildActivity(toClass(shadowOf(list).getNextStartedActivity())).setup().get();
        ListView lv = settings.findViewById(R.id.lv_registration);
        // The settings screen shows a loading dialog first, so rows are tapped only after it
        // closes.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Row 0 adds a grade, and its dialog takes the grade name in the et_stop_name field. Row 1
        // then adds division "C", which the list later shows beside grade 7.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.et_stop_name)).setText("7");
        d.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());

        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AlertDialog d2 = ShadowAlertDialog.getLatestAlertDialog();
        waitUntil(() -> true);
        ((EditText) d2.findViewById(R.id.et_division)).setText("C");
        d2.findViewById(R.id.btn_save).performClick();
        waitUntil(() -> !backend.where("Division", "School_FirmId", school).isEmpty());

        // RESULT_OK is handed back to the class list for the request it started, which makes it
        // load again. This test never calls makeClass, so exactly one row is expected: grade 7
        // with division C.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        waitUntil(() -> rv.getAdapter() != null && rv.getChildCount() == 1);
        TextView grade = rv.getChildAt(0).findViewById(R.id.txt_grade);
        assertEquals("7", grade.getText().toString());
        assertEquals("C", ((TextView) rv.getChildAt(0).findViewById(R.id.txt_division)).getText().toString());

        // Tapping the grade opens a rename dialog. After the positive button the list finishes and
        // starts itself again, so the new instance is built from that intent to see "8".
        grade.performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.grad_edit)).setText("8");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(list::isFinishing);
        Activity again = Robolectric.buildActivity(ClassList.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView rv2 = again.findViewById(R.id.recyclerview);
        waitUntil(() -> rv2.getChildCount() == 1);
        assertEquals("8", ((TextView) rv2.getChildAt(0).findViewById(R.id.txt_grade)).getText().toString());
    }

    @Test
    public void registeredParentAndStudentAreInTheirTabs() throws Exception {
        makeClass();
        register(2, "Mona");
        register(3, "Sami");
        // Mona is the school's only parent, so the student form's parent spinner holds just her,
        // and Sami's ParentId_User_ID must equal her UserId.
        assertEquals(Backend.s(users("Mona").get(0), "UserId"), Backend.s(users("Sami").get(0), "ParentId_User_ID"));

        Activity tabs = openRow(1);
        ListView parents = tabs.findViewById(R.id.lv_tab_parent), students = tabs.findViewById(R.id.lv_tab_student);
        waitUntil(() -> parents.getAdapter() != null && students.getAdapter() != null);
        assertEquals("Mona", rowText(parents, 0, R.id.txt_parent));
        assertEquals("Sami", rowText(parents, 0, R.id.txt_student));
        assertEquals("Sami", rowText(students, 0, R.id.txt_student));
    }

    @Test
    public void rebuiltParentsTabListsEachClassOnce() throws Exception {
        makeClass();
        Activity tabs = openRow(1);
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        waitUntil(() -> ((Spinner) tabs.findViewById(R.id.sp_choose_class)).getCount() == 1);
        // Jumping two pages away and back makes the pager rebuild the first page's view. The
        // spinner is then looked up again, because the rebuilt view holds a new one, and one class
        // must still give exactly one entry.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        Spinner rebuilt = tabs.findViewById(R.id.sp_choose_class);
        waitUntil(() -> rebuilt.getCount() > 0);
        assertEquals(1, rebuilt.getCount());
    }

    @Test
    public void classWhoseLoadFailsShowsNoneOfTheEarlierClassesUsers() throws Exception {
        String[] c = makeClass();
        // The second class makes index 1 a class with no users; Lina and her child Adam belong to
        // the first class, c.
        makeClass();
        String parent = call("PostUser", json("Role", "4", "School_FirmId", school, "Name", "Lina")).get("Data").getAsString();
        call("PostUser", json("Role", "5", "School_FirmId", school, "Name", "Adam",
                "ParentId_User_ID", parent, "GradeId", c[0], "DivisionId", c[1]));
        Activity tabs = openRow(1);
        ListView parents = tabs.findViewById(R.id.lv_tab_parent), students = tabs.findViewById(R.id.lv_tab_student);
        waitUntil(() -> parents.getAdapter() != null && students.getAdapter() != null);
        assertEquals("Lina", rowText(parents, 0, R.id.txt_parent));

        // Both per-class loads fail once. Picking the second class must then hide the lists rather
        // than leave the first class's Lina and Adam showing. Each failed load shows one toast,
        // hence the wait for 2.
        failOnce("GetParentUnderDivision");
        failOnce("GetStudentsUnderDivision");
        settleEarlierTests();
        // With animate false, Robolectric's spinner reports the pick once, as a phone does.
        ((Spinner) tabs.findViewById(R.id.sp_choose_class)).setSelection(1, false);
        ((Spinner) tabs.findViewById(R.id.sp_choose_class_student)).setSelection(1, false);
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(View.GONE, parents.getVisibility());
        assertEquals(View.GONE, students.getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.empty_parent).getVisibility());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.empty_student).getVisibility());
    }

    @Test
    public void registeredAttenderIsInAttendersTab() {
        // Role index 1 registers an attender. The third tab lists attenders, and its rows put the
        // name in the txt_student field.
        register(1, "Omar");
        Activity tabs = openRow(1);
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView attenders = tabs.findViewById(R.id.lv_tab_attender);
        waitUntil(() -> attenders.getAdapter() != null);
        assertEquals("Omar", rowText(attenders, 0, R.id.txt_student));
    }

    @Test
    public void userTabsClosedWhileLoadingIgnoreTheReplies() throws Exception {
        makeClass();
        call("PostUser", json("Role", "6", "School_FirmId", school, "Name", "Ravi", "Phoneno", newPhone()));
        Activity menu = Robolectric.buildActivity(UserSettings.class).setup().get();
        ListView lv = menu.findViewById(R.id.lv_settings);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent next = shadowOf(menu).getNextStartedActivity();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // where a reply's callback that throws ends up
        try {
            // The tabs screen is created, switched to the attender tab and destroyed while the
            // backend's monitor is held, so the replies to its loads are handled only after
            // destroy, once settle runs.
            synchronized (backend) {
                ActivityController<? extends Activity> tabs = Robolectric.buildActivity(toClass(next), next).setup();
                ((TabLayout) tabs.get().findViewById(R.id.tabs)).getTabAt(2).select();
                tabs.pause().stop().destroy();
            }
            settle();
        } finally {
            // Reset in finally, so later tests get RxJava's default error handling back even when
            // this one fails.
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing the string puts any caught errors into the failure message.
        assertEquals("[]", crashes.toString());
    }

    /** Taps the pencil of a list's first row; returns the intent it starts. */
    static Intent pencil(Activity tabs, ListView lv) {
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.img_edit).performClick();
        return shadowOf(tabs).getNextStartedActivity();
    }

    @Test
    public void pencilOnEachTabEditsThatUser() throws Exception {
        String[] c = makeClass();
        String parent = call("PostUser", json("Role", "4", "School_FirmId", school, "Name", "Lina")).get("Data").getAsString();
        String student = call("PostUser", json("Role", "5", "School_FirmId", school, "Name", "Adam",
                "ParentId_User_ID", parent, "GradeId", c[0], "DivisionId", c[1])).get("Data").getAsString();
        String attender = call("PostUser", json("Role", "6", "School_FirmId", school, "Name", "Meena", "Phoneno", newPhone())).get("Data").getAsString();
        Activity tabs = openRow(1);
        ListView parents = tabs.findViewById(R.id.lv_tab_parent), students = tabs.findViewById(R.id.lv_tab_student);
        waitUntil(() -> parents.getAdapter() != null && students.getAdapter() != null);
        // Each pencil's intent carries that row's user id under "userid", for parents and students
        // alike.
        assertEquals(parent, pencil(tabs, parents).getStringExtra("userid"));
        assertEquals(student, pencil(tabs, students).getStringExtra("userid"));
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView attenders = tabs.findViewById(R.id.lv_tab_attender);
        waitUntil(() -> attenders.getAdapter() != null);

        Activity edit = Robolectric.buildActivity(EditUser.class, pencil(tabs, attenders)).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        waitUntil(() -> "Meena".equals(name.getText().toString()));
        name.setText("Meena Iyer");
        edit.findViewById(R.id.btn_registration).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("Meena Iyer", Backend.s(backend.first("User", "UserId", attender), "Name"));
        Activity again = openRow(1);
        ((TabLayout) again.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView reloaded = again.findViewById(R.id.lv_tab_attender);
        waitUntil(() -> reloaded.getAdapter() != null);
        assertEquals("Meena Iyer", rowText(reloaded, 0, R.id.txt_student));
    }

    @Test
    public void formWithoutNamePostsNothing() {
        Activity a = openRow(0);
        ((EditText) a.findViewById(R.id.et_phone)).setText(newPhone());
        // Comparing the User table's size before and after shows that no row was posted.
        int before = backend.table("User").size();
        a.findViewById(R.id.btn_registration).performClick();
        waitUntil(() -> true);
        assertNotNull(((EditText) a.findViewById(R.id.et_name)).getError());
        assertEquals(before, backend.table("User").size());
    }

    @Test
    public void studentRowEditKeepsClassAndParent() throws Exception {
        String[] c = makeClass();
        // "Other" is posted before Lina, so the parent spinner holds two entries with Lina second.
        // Keeping Lina after the save shows the form selects the student's stored parent rather
        // than the first entry.
        call("PostUser", json("Role", "4", "School_FirmId", school, "Name", "Other"));
        String parent = call("PostUser", json("Role", "4", "School_FirmId", school, "Name", "Lina")).get("Data").getAsString();
        String student = call("PostUser", json("Role", "5", "School_FirmId", school, "Name", "Adam",
                "ParentId_User_ID", parent, "GradeId", c[0], "DivisionId", c[1])).get("Data").getAsString();

        // The edit screen takes its student from the "studentid" extra, with "pos" 1 passed as
        // well.
        Intent i = new Intent().putExtra("pos", 1).putExtra("studentid", student);
        Activity a = Robolectric.buildActivity(UserRegistration_Edit.class, i).setup().get();
        EditText name = a.findViewById(R.id.et_name);
        waitUntil(() -> "Adam".equals(name.getText().toString()) && ((Spinner) a.findViewById(R.id.sp_choose_parent)).getCount() == 2);
        name.setText("Adam K");
        ((EditText) a.findViewById(R.id.et_phone)).setText(newPhone());
        a.findViewById(R.id.btn_registration).performClick();
        waitUntil(a::isFinishing);
        JsonObject u = backend.first("User", "UserId", student);
        assertEquals("Adam K", Backend.s(u, "Name"));
        assertEquals(parent, Backend.s(u, "ParentId_User_ID"));
        assertEquals(c[1], Backend.s(u, "DivisionId"));
    }
}
