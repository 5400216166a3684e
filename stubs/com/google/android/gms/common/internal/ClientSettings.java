// Plain stand-in for part of a sign-in service's client library: written from its callers.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
