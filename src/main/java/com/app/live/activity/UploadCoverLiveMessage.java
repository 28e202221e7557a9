/*
 * Holds the fields of one chat message parsed from a JSON string, with getters and a readable
 * toString. The constructor does all the parsing through parseJsonByType. If the text is not valid
 * JSON, the error is caught and printed, and the object is left with null strings and zero ints.
 * The @Label annotation tags the class with a message type string.
 */
package com.app.live.activity;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import app.log2.CommonStrings;

import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@SuppressLint("ParcelCreator")
@Label("liveme:coverbreakrules")
public class UploadCoverLiveMessage extends AbsBaseMsgContent
{
    public String content;
    public int countdown;
    public String image;
    public String rule_link;
    public String rule_text;
    public String title;
    public int type;

    /**
     * A bad string such as "abc" makes the JSONObject constructor throw; the catch keeps the
     * object alive with default fields instead of passing the error to the caller.
     */
    public UploadCoverLiveMessage(String content)
    {
        try
        {
            parseJsonByType(new JSONObject(content));
            return;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * optString gives an empty string for a missing key, and optInt gives 0. For example,
     * {"title":"x","countdown":"5"} yields title "x", content "" and countdown 5, because optInt
     * turns the numeric string into a number.
     */
    private void parseJsonByType(JSONObject jsonObject)
    {
        if (jsonObject == null) {
            return;
        }
        this.content = jsonObject.optString("content");
        this.rule_link = jsonObject.optString("rule_link");
        this.rule_text = jsonObject.optString("rule_text");
        this.title = jsonObject.optString("title");
        this.image = jsonObject.optString("image");
        this.countdown = jsonObject.optInt("countdown");
        this.type = jsonObject.optInt("type");
    }

    public String getContent()
    {
        return this.content;
    }

    public int getCountdown()
    {
        return this.countdown;
    }

    public String getImage()
    {
        return this.image;
    }

    public String getRule_link()
    {
        return this.rule_link;
    }

    public String getRule_text()
    {
        return this.rule_text;
    }

    public String getTitle()
    {
        return this.title;
    }

    public int getType()
    {
        return this.type;
    }

    @Override
    public String toString()
    {
        // Each appendQuoted call takes a field's value together with the label of the field after
        // it. The labels here must stay in the same order as the values, or the text will pair
        // labels with the wrong fields.
        StringBuilder sb = CommonStrings.startBuilder("UploadCoverLiveMessage{type=");
        sb.append(this.type);
        sb.append(", countdown=");
        sb.append(this.countdown);
        sb.append(", content='");
        CommonStrings.appendQuoted(sb, this.content, '\'', ", title='");
        CommonStrings.appendQuoted(sb, this.title, '\'', ", image='");
        CommonStrings.appendQuoted(sb, this.image, '\'', ", rule_text='");
        CommonStrings.appendQuoted(sb, this.rule_text, '\'', ", rule_link='");
        return CommonStrings.appendQuotedToString(sb, this.rule_link, '\'', '}');
    }
}
