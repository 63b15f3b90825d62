package com.mirizo.hillsidehonda;

import appcenter.AppCenter;

import org.junit.After;
import org.junit.Before;

/** Runs the back-end stand-in on the port that R.string.appcenter names, around each test. */
public abstract class AppCenterTest {
    protected AppCenter center;

    @Before
    public void startAppCenter() throws Exception {
        center = new AppCenter();
        center.start(8085);
    }

    @After
    public void stopAppCenter() {
        center.stop();
    }
}
