package com.app.market.bean;

import java.io.Serializable;

/**
 * One gift of a mall gift package: its image, name and count.
 */
public class ProductDisplayBean implements Serializable {
    public String img;
    public String name;
    public int num;
}
