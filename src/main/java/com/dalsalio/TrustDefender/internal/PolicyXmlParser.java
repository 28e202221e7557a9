/*
 * Reads a policy XML document with a pull parser and stores its values in public fields, which
 * callers read after parse returns. parse walks the top-level events. A start tag named PS, PX, MW
 * or EM hands the shared parser to a helper that consumes events up to that block's closing tag.
 * Any other tag name is remembered so that its text can fill a scalar field. Fields keep their
 * defaults when a tag is absent, and values written before a parse error stay set.
 */
package com.dalsalio.TrustDefender.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PolicyXmlParser {

    /**
     * Set from the text of an O element, parsed as a decimal long; intervalMillis below is filled
     * the same way from a D element.
     */
    public long timeoutMillis = 0;
    public long intervalMillis = 0;
    public String configId = "";
    /**
     * Filled from PS blocks; entries from every PS block in the document are appended, duplicates
     * included.
     */
    public final ArrayList<String> permissions = new ArrayList<String>();
    /**
     * Stays null until an MW block is read, so null means no MW block and an empty set means an MW
     * block with no H text. Each MW block replaces the set, so only the last block's hosts remain.
     */
    public HashSet<String> hosts = null;
    public String configPath = "";
    /**
     * Set from the text of a Q element; stays 0 when no Q element appears.
     */
    public int retryCount = 0;
    /**
     * Null until a PX block is read; it then holds whatever PermissionChecker returns for that
     * block's permission names.
     */
    public short[] permissionMask = null;
    public String label = "";
    public String serverName = "";
    public String serverUrl = "";
    public final ArrayList<String> messages = new ArrayList<String>();

    public static final String TAG = Logging.tagFor(PolicyXmlParser.class);

    private void parsePermissions(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        // Starts as an empty name rather than null, so text that arrives before any child tag
        // fails the P check below and is skipped.
        String lastText = "";
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    lastText = parser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    // Clearing the name on every end tag keeps whitespace between sibling P
                    // elements from being taken as a permission.
                    lastText = null;
                    // Returning on the closing PS leaves the parser on that end tag, and parse's
                    // loop then advances past it.
                    if (parser.getName().equals("PS")) {
                        return;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (lastText != null && lastText.equals("P")) {
                        permissions.add(parser.getText());
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Consumes events up to the closing PX tag, collecting each P text as a permission name.
     * permissionMask is set from the names when PX closes, or at the document's end.
     */
    private void parseAndroidPermissions(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String lastText = "";
        ArrayList<String> permList = new ArrayList<String>();
        int eventType = parser.next();
        events:
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    lastText = parser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    lastText = null;
                    if (parser.getName().equals("PX")) {
                        break events;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (lastText != null && lastText.equals("P")) {
                        String permName = parser.getText();
                        // Names without a package are taken as standard Android permissions
                        if (permName.indexOf('.') < 0) {
                            // For example, CAMERA becomes android.permission.CAMERA, while
                            // com.example.PERM is kept as it is.
                            permList.add("android.permission." + permName);
                        } else {
                            permList.add(permName);
                        }
                    }
                    break;
                default:
                    Logging.log(TAG, "Found unexpected event type: " + eventType);
                    break;
            }
            eventType = parser.next();
        }
        // Runs once per PX block, even when the block held no P text; in that case an empty array
        // is passed.
        permissionMask = PermissionChecker.getInstance().checkPermissions(permList.toArray(new String[0]));
    }

    private void parseMessages(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String lastText = "";
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    lastText = parser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    lastText = null;
                    // Messages from every EM block are appended to the same list, so they
                    // accumulate across blocks.
                    if (parser.getName().equals("EM")) {
                        return;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (lastText != null && lastText.equals("M")) {
                        messages.add(parser.getText());
                    }
                    break;
                default:
                    Logging.log(TAG, "Found unexpected event type: " + eventType);
                    break;
            }
            eventType = parser.next();
        }
    }

    private void parseHosts(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String lastText = "";
        int eventType = parser.next();
        hosts = new HashSet<String>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    lastText = parser.getName();
                    break;
                case XmlPullParser.END_TAG:
                    lastText = null;
                    if (parser.getName().equals("MW")) {
                        return;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (lastText != null && lastText.equals("H")) {
                        hosts.add(parser.getText());
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Returns without changing any field when the stream is null. Non-numeric O, D or Q text
     * raises a NumberFormatException, which is not caught here, so it leaves this method with the
     * earlier fields already set.
     */
    public final void parse(InputStream inputStream) throws InterruptedIOException {
        if (inputStream == null) {
            return;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // InputStreamReader without a charset argument decodes the stream with the platform
            // default charset.
            parser.setInput(new InputStreamReader(inputStream));
            String lastText = null;
            // Starts from the current event, START_DOCUMENT, instead of calling next, so the loop
            // also sees the root start tag.
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each helper returns with the parser on its block's closing tag, or at
                        // the document end, and the next() at the bottom of this loop moves on
                        // from there.
                        if (parser.getName().equals("PS")) {
                            parsePermissions(parser);
                        } else if (parser.getName().equals("PX")) {
                            parseAndroidPermissions(parser);
                        } else if (parser.getName().equals("MW")) {
                            parseHosts(parser);
                        } else if (parser.getName().equals("EM")) {
                            parseMessages(parser);
                        } else {
                            // Nesting is not tracked, so text under a w element at any depth
                            // outside the four blocks sets configId, and a later w overwrites an
                            // earlier one.
                            lastText = parser.getName();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Cleared so that text after a closing tag, such as indentation, is not
                        // assigned to the last named field.
                        lastText = null;
                        break;

                    case XmlPullParser.TEXT:
                        if (lastText != null) {
                            if (lastText.equals("w")) {
                                configId = parser.getText();
                            } else if (lastText.equals("O")) {
                                timeoutMillis = Long.valueOf(parser.getText());
                            } else if (lastText.equals("D")) {
                                intervalMillis = Long.valueOf(parser.getText());
                            } else if (lastText.equals("cpath")) {
                                configPath = parser.getText();
                            } else if (lastText.equals("Q")) {
                                retryCount = Integer.valueOf(parser.getText());
                            } else if (lastText.equals("N")) {
                                label = parser.getText();
                            } else if (lastText.equals("S")) {
                                serverUrl = parser.getText();
                            } else if (lastText.equals("SN")) {
                                serverName = parser.getText();
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (InterruptedIOException e) {
            // A new InterruptedIOException is thrown so the interruption reaches the caller; the
            // caught exception's message is not carried over.
            throw new InterruptedIOException();
        } catch (IOException e) {
            // Other I/O failures end parsing silently and leave the fields as filled so far.
            return;
        } catch (XmlPullParserException e) {
            // Malformed XML is logged and parsing stops; fields set before the error are kept.
            Logging.logException(TAG, "XML Parse Error", e);
        }
    }

}
