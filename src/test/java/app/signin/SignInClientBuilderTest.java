package app.signin;

import static org.junit.Assert.*;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.service.zah;
import org.junit.Test;

public class SignInClientBuilderTest {

    final ClientSettings settings = new ClientSettings();
    final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {};
    final GoogleApiClient.OnConnectionFailedListener listener = new GoogleApiClient.OnConnectionFailedListener() {};

    @Test
    public void buildsClientFromItsArguments() {
        zah client = (zah) new SignInClientBuilder().buildClient(null, null, settings, new Api.ApiOptions.NoOptions(), callbacks, listener);
        assertSame(settings, client.clientSettings);
        assertSame(callbacks, client.connectionCallbacks);
        assertSame(listener, client.onConnectionFailedListener);
    }

    @Test(expected = ClassCastException.class)
    public void refusesOtherOptions() {
        new SignInClientBuilder().buildClient(null, null, settings, "options", callbacks, listener);
    }
}
