/*
 * Spec name and instruction nested in an Order; Serializable so the order can travel in an Intent.
 */
package com.allaria.zjzzz.bean.order;

import java.io.Serializable;

public class OrderSpec implements Serializable {
    private String name;
    private String instruction;

    public String getName() {
        return name;
    }

    public String getInstruction() {
        return instruction;
    }
}
