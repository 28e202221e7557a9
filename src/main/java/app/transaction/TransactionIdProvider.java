package app.transaction;

import java.util.UUID;

/**
 * Gives the transaction id that a device (guest) login sends and signs: a new random id for each
 * request, so that the server can tell one login attempt from another.
 */
public class TransactionIdProvider {

    private static final TransactionIdProvider INSTANCE = new TransactionIdProvider();

    public static TransactionIdProvider getInstance() {
        return INSTANCE;
    }

    public String getTransactionId() {
        return UUID.randomUUID().toString();
    }
}
