package com.app.market.bean;

import java.io.Serializable;

/**
 * A tag shown on a mall product; its type chooses how the text is shown.
 */
public class ProductTag implements Serializable {
    public int type;
    public String text;
}
