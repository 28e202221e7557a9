package com.ralviria.recordlib.service.util;

/**
 * Reads a media file's facts (duration, size, rotation, tracks).
 */
public class MediaInfoParser {
}
