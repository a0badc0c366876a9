/*
 * A single-method contract for objects that are started by calling start().
 */
package com.allaria.zjzzz.base;

public interface Startable {
    void start();
}
