package com.app.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the topic tags ("#word") of a text, in order.
 */
public class TagMatcher {
    private static final Pattern TOPIC = Pattern.compile("#([^\\s#]+)");

    /**
     * A tag of a text: it spans start (its "#" or "@") to end (exclusive); text is the topic word,
     * or "@name" for a mention, whose label is the mentioned user.
     */
    public static class Tag {
        public int start;
        public int end;
        public String text;
        public String label;

        /** Whether a cursor at the position is inside the tag, its end included. */
        public boolean contains(int position) {
            return position >= start && position <= end;
        }
    }

    public ArrayList<Tag> findTags(String content) {
        ArrayList<Tag> tags = new ArrayList<>();
        if (content == null) {
            return tags;
        }
        Matcher matcher = TOPIC.matcher(content);
        while (matcher.find()) {
            Tag tag = new Tag();
            tag.start = matcher.start();
            tag.end = matcher.end();
            tag.text = matcher.group(1);
            tags.add(tag);
        }
        return tags;
    }
}
