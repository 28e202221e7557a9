package com.app.base.crash.util.system;

/**
 * The product line a crash report belongs to.
 */
public enum ProductId {
    CN(1), OU(2);

    private final int value;

    ProductId(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }
}
