/*
 * Checks that the launcher entry resolves to the sign-in activity and that this activity stays
 * open once started.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.example.myapplication.a_login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
public class AppStartTest extends AppTest {

    @Test
    public void launcherOpensTheSignInScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity a = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Resolving through the package manager ties this check to the manifest, so moving the
        // launcher filter to another activity makes it fail.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(false, a.isFinishing());
    }
}
