package com.solmelix;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIn;

/** Base of the app's tests: the stand-in server runs once per JVM and each test starts from its seed data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static {
        StandIn.start(); // first: it sets the proxy and the trust store, which the JVM reads at its first TLS use
    }

    @Before
    public void resetServer() {
        StandIn.get().reset();
    }

    /** Idles the main looper until cond holds, letting background threads finish; fails with what after ~10 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
