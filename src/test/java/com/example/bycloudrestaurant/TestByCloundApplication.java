package com.example.bycloudrestaurant;

import android.database.sqlite.SQLiteDatabase;

import com.example.bycloudrestaurant.application.ByCloundApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The app under test (robolectric.properties names it): after each test its services stop and its background work ends
 * (AppStart.processEnds()) and its SQLite files close while its own app still stands, before Robolectric builds the next
 * test's app.
 */
public class TestByCloundApplication extends ByCloundApplication implements TestLifecycleApplication {
    @Override public void beforeTest(Method method) {
    }

    @Override public void prepareTest(Object test) {
    }

    @Override public void afterTest(Method method) {
        try {
            AppStart.processEnds();
            // the app opens its SQLite files afresh all the time and never closes them: close this test's, or the
            // whole run's open files outgrow the machine's limit
            Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
            active.setAccessible(true);
            for (Object db : (List<?>) active.invoke(null)) ((SQLiteDatabase) db).close();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
