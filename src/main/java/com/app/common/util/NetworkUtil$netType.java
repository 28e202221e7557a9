/*
 * Declares four constants, wifi, CMNET, CMWAP and noneNet, with no fields or behavior.
 */
package com.app.common.util;

public enum NetworkUtil$netType { wifi, CMNET, CMWAP, noneNet }
