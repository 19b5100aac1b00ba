/*
 * Single-method callback that hands back a result as a JSON string.
 */
package com.solmelix.irp;

public interface ResultCallback {
    void onResult(String jsonResult);
}
