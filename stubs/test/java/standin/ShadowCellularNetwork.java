package standin;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the phone's cellular network under Robolectric: Network.openConnection resolves
 * hosts through this machine's own stack (Robolectric lacks the call it would make).
 */
@Implements(Network.class)
public class ShadowCellularNetwork extends ShadowNetwork {
    /**
     * Uses this machine's resolver, unlike Android, which resolves on this Network.
     */
    @Implementation
    public InetAddress[] getAllByName(String host) throws UnknownHostException {
        return InetAddress.getAllByName(host);
    }
}
