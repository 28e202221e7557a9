/*
 * Builds a SequenceIdStore over the given SharedPreferences and seeds its in-memory sequenceId
 * from the stored maximum before returning it.
 */
package app.kit.metrics;

import android.content.SharedPreferences;

import app.snap.events.metrics.SequenceIdStore;
import dagger.internal.Preconditions;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SequenceStoreFactory implements Factory {
    public final Provider<SharedPreferences> preferencesProvider;

    public SequenceStoreFactory(Provider<SharedPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public final Object get() {
        final SharedPreferences preferences = this.preferencesProvider.get();
        SequenceIdStore sequenceIdStore = new SequenceIdStore(preferences);
        // Reads the stored maximum under sequence_id_max; on a first run with nothing stored, the
        // count starts from 0.
        sequenceIdStore.sequenceId = sequenceIdStore.prefs.getLong("sequence_id_max", 0L);
        Preconditions.checkNotNull(sequenceIdStore, "Cannot return null from a non-@Nullable @Provides method");
        return sequenceIdStore;
    }
}
