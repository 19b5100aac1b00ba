/*
 * Implements Runnable with a run method that does nothing when called.
 */
package com.solmelix.ui.history;

class IdleRunnable implements Runnable {

    @Override
    public void run() {
    }
}
