package com.example.bycloudrestaurant;

import com.example.bycloudrestaurant.application.ByCloundApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app under test (robolectric.properties names it): after each test its services stop and its background work ends
 * (AppStart.processEnds()) while its own app still stands, before Robolectric builds the next test's app.
 */
public class TestByCloundApplication extends ByCloundApplication implements TestLifecycleApplication {
    @Override public void beforeTest(Method method) {
    }

    @Override public void prepareTest(Object test) {
    }

    @Override public void afterTest(Method method) {
        try {
            AppStart.processEnds();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
