/*
 * Single-method callback that delivers a string code to its receiver.
 */
package com.milavo.az.callback;

public interface CommonCallback {
    void call(String code);
}
