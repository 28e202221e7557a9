package app.core;

import app.letter.chat.NoOpChatCallback;

/**
 * The letter chat store the Application installs into LetterChatHelper. It answers as the
 * do-nothing callback does until the letter store's contract is settled: LetterCallback,
 * NoOpChatCallback and their callers still name the same operations differently.
 */
public class LetterServiceImpl extends NoOpChatCallback {
}
