/*
 * Provider that returns, unchanged, the flags and metadata it was built with; the timestamp and
 * the EmptyHolder are stored as public fields, but neither getter uses them.
 */
package app.model;

import core.Metadata;

public final class TimedProvider implements Provider {

    public final long timestamp;
    public final EmptyHolder builder;
    public final Metadata metadata;
    public final BoolPair flags;

    public TimedProvider(long timestamp, EmptyHolder builder, Metadata metadata, BoolPair flags) {
        this.timestamp = timestamp;
        this.builder = builder;
        this.metadata = metadata;
        this.flags = flags;
    }

    @Override
    public final BoolPair getFlags() {
        return this.flags;
    }

    @Override
    public final Metadata getSource() {
        return this.metadata;
    }
}
