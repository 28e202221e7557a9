/*
 * Two cache modes, NORMAL and FORCE; the enum itself defines no behavior.
 */
package com.zentevex.webviewcache;

public enum CacheType {
    NORMAL,
    FORCE
}
