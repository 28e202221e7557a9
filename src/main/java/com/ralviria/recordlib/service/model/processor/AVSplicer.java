package com.ralviria.recordlib.service.model.processor;

/**
 * Joins a video track and an audio track into one file.
 */
public class AVSplicer {
}
