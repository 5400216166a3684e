/*
 * Checks that SignInClientBuilder.buildClient builds a zah from its arguments when given
 * NO_OPTIONS, and throws ClassCastException for options of another type. The callbacks and
 * listener do nothing; they only fill the builder's parameters.
 */
package app.signin;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.service.zah;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInClientBuilderTest {

    final ClientSettings settings = new ClientSettings.Builder().build();
    final GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
        }

        @Override
        public void onConnectionSuspended(int cause) {
        }
    };
    final GoogleApiClient.OnConnectionFailedListener listener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
        }
    };

    @Test
    public void buildsTheRealClientFromItsArguments() {
        Context context = RuntimeEnvironment.getApplication();
        Looper looper = Looper.getMainLooper();
        // Robolectric's application context and main looper go in, and assertSame checks that the
        // client hands back these very instances.
        zah client = (zah) new SignInClientBuilder().buildClient(context, looper, settings, Api.ApiOptions.NO_OPTIONS, callbacks, listener);
        assertSame(context, client.getContext());
        assertSame(looper, client.getLooper());
    }

    @Test(expected = ClassCastException.class)
    public void refusesOtherOptions() {
        // The plain string as options is expected to fail the builder's cast before the null
        // context and looper cause any other error.
        new SignInClientBuilder().buildClient(null, null, settings, "options", callbacks, listener);
    }
}
