/*
 * Chooses one access-granting strategy when the class loads, based on whether the runtime's major
 * version is below 9, and hands out that shared instance.
 */
package app.reflect;

import app.core.common.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class AccessHelper {
    // Picked once, by the runtime's major version
    private final static AccessHelper instance = (JavaVersion.getMajorVersion() < 9)
            ? new LegacyAccessHelper()
            : new ModernAccessHelper();

    public static AccessHelper getInstance() {
        return instance;
    }

    public abstract void makeAccessible(AccessibleObject ao);

}
