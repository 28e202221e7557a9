/*
 * Holds timing and outcome values for one web view load in public mutable fields, and renders them
 * into a single text line. Nothing here computes the values: callers assign the fields directly
 * and read the result through toString. String fields start empty rather than null, so a record
 * that was never filled in prints empty quotes for them instead of null. result has no default and
 * stays null until set.
 */
package com.app.common.webview;

public class CMWebViewStat {
    public String url;
    public long step0Time;
    public long step1Time;
    public long step2Time;
    public long step3Time;
    public long step4Time;
    public long step5Time;
    public long step6Time;
    public int endStep;
    public long totalTime;
    public long totalShowTime;

    public String webType;
    public long webDnsTime;
    public long webConnectTime;
    public long webRequestTime;
    public long webDomTime;

    public Result result;
    public int ping;
    public int netChange;
    public int foreground;
    public int preloaded;
    public boolean hasCache;

    public int errorCode;
    public String errorMsg;

    public String endRedirectUrl = "";

    public String redirectUrlPath = "";


    /**
     * Sets the three string fields that have no initializer to empty. endRedirectUrl and
     * redirectUrlPath already start empty, so every String field begins non-null.
     */
    public CMWebViewStat(){
        url = "";
        webType = "";
        errorMsg = "";
    }

    /**
     * Builds one line from the fields in declaration order, using snake_case keys for most of them
     * and wrapping string values in single quotes. hasCache is the one field left out of the
     * output. result prints as null when unset and otherwise as its constant name, for example
     * result=SUCCESS.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("CMWebViewStat{url='");
        builder.append(url).append('\'').append(", step0_t=");
        builder.append(step0Time);
        builder.append(", step1_t=");
        builder.append(step1Time);
        builder.append(", step2_t=");
        builder.append(step2Time);
        builder.append(", step3_t=");
        builder.append(step3Time);
        builder.append(", step4_t=");
        builder.append(step4Time);
        builder.append(", step5_t=");
        builder.append(step5Time);
        builder.append(", step6_t=");
        builder.append(step6Time);
        builder.append(", end_step=");
        builder.append(endStep);
        builder.append(", total_t=");
        builder.append(totalTime);
        builder.append(", total_show_t=");
        builder.append(totalShowTime);
        builder.append(", web_type='");
        builder.append(webType).append('\'').append(", web_dns_t=");
        builder.append(webDnsTime);
        builder.append(", web_connect_t=");
        builder.append(webConnectTime);
        builder.append(", web_request_t=");
        builder.append(webRequestTime);
        builder.append(", web_dom_t=");
        builder.append(webDomTime);
        builder.append(", result=");
        builder.append(result);
        builder.append(", ping=");
        builder.append(ping);
        builder.append(", net_change=");
        builder.append(netChange);
        builder.append(", foreground=");
        builder.append(foreground);
        builder.append(", preloaded=");
        builder.append(preloaded);
        builder.append(", error_code=");
        builder.append(errorCode);
        builder.append(", error_msg='");
        builder.append(errorMsg).append('\'').append(", endRedirectUrl='");
        builder.append(endRedirectUrl).append('\'').append(", redirectUrlPath='");
        return builder.append(redirectUrlPath).append('\'').append('}').toString();
    }

    /**
     * Outcome of the load. The result field has no default, so it stays null until a caller
     * assigns one of these.
     */
    public enum Result {
        DEFAULT, SUCCESS, FAILURE, CANCEL
    }
}
