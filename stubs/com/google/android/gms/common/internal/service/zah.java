// Plain stand-in for a sign-in service's client (obfuscated name): written from its callers; keeps what it is given.
package com.google.android.gms.common.internal.service;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public final class zah implements Api.Client {
    public final Context context;
    public final Looper looper;
    public final ClientSettings clientSettings;
    public final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
    public final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener;

    public zah(Context context, Looper looper, ClientSettings clientSettings,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.clientSettings = clientSettings;
        this.connectionCallbacks = connectionCallbacks;
        this.onConnectionFailedListener = onConnectionFailedListener;
    }
}
