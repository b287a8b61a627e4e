package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.login.AccessCodeFetcher;

import org.robolectric.shadows.ShadowNetwork;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The app's and the phone's part of a one-key login under Robolectric: sets the SIM and the data
 * switch, starts the login, and hands the requested cellular network over as the phone would.
 */
public class PhoneLogin implements GetAccessCodeListener {
    /**
     * Filled by the listener callbacks, which may come on another thread; login waits on it.
     */
    public final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    /**
     * Set only once per object, so only the first login on it hands over a network.
     */
    public ConnectivityManager.NetworkCallback requested;

    /**
     * Call before login: sets the Robolectric SIM state and the global "mobile_data" setting.
     */
    public static void phone(Context context, int simState, int mobileData) {
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(simState);
        Settings.Global.putInt(context.getContentResolver(), "mobile_data", mobileData);
    }

    /** Returns "accessCode number" or "fail", as the listener heard it. */
    public String login(Context context, String appId) throws InterruptedException {
        AccessCodeFetcher fetcher = AccessCodeFetcher.getInstance(context);
        fetcher.setListener(this, true);
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(1);
        fetcher.startOneKeyLogin(appId);
        // Waits up to 100 rounds of 100 ms, about 10 s, and gives the network to the first
        // callback the fetcher registers.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            if (requested == null && !shadowOf(cm).getNetworkCallbacks().isEmpty()) {
                requested = shadowOf(cm).getNetworkCallbacks().iterator().next();
                requested.onAvailable(network);
            }
            Thread.sleep(100);
        }
        // Gives null if nothing arrives within a further 10 s, about 20 s in all.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Override
    public void onGetAccessCodeSucc(String accessCode, String number) {
        // A null number shows as "null" here.
        results.add(accessCode + " " + number);
    }

    @Override
    public void onGetAccessCodeFail() {
        results.add("fail");
    }
}
