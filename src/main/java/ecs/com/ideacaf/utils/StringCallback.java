/*
 * Single-method callback through which code hands a String result back to its caller.
 */
package ecs.com.ideacaf.utils;

public interface StringCallback {
    public void onResult(String result);
}
