/*
 * Grants reflective access by calling setAccessible(true) directly on the member.
 */
package app.reflect;

import java.lang.reflect.AccessibleObject;

final class LegacyAccessHelper extends AccessHelper {

    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
