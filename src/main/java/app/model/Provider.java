/*
 * Contract for anything that exposes a BoolPair of flags and a Metadata source.
 */
package app.model;

import core.Metadata;

public interface Provider {

    BoolPair getFlags();

    Metadata getSource();
}
