package com.app.market.model;

import java.io.Serializable;

/**
 * One entry of the coin mall list shown by MallCoinFragment.
 */
public class CoinVO implements Serializable {
}
