// Plain stand-in for part of a sign-in service's client library: written from its callers.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

public final class Api {

    public interface Client {
    }

    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
        }
    }

    public abstract static class AbstractClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener);
    }
}
