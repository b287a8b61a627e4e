package standin;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.control.ActionListener;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for a DLNA media renderer (a device such as a TV): a UPnP MediaRenderer on the CyberLink
 * stack whose AVTransport service keeps and prints each action it receives with its arguments.
 * Its description and service files are in the folder that -Drenderer.dir names
 * (stubs/test/renderer by default). It points the stack at loopback, so runs stay on this machine.
 */
public class RendererStandIn {
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final Device device;

    public RendererStandIn(final String name) throws Exception {
        HostInterface.setInterface("127.0.0.1");
        File dir = new File(System.getProperty("renderer.dir", "stubs/test/renderer"));
        device = new Device(new File(dir, "description.xml"));
        device.setFriendlyName(name);
        device.setUDN("uuid:" + UUID.randomUUID());
        device.getService("urn:schemas-upnp-org:service:AVTransport:1").loadSCPD(new File(dir, "AVTransport.xml"));
        device.setActionListener(new ActionListener() {
            @Override
            public boolean actionControlReceived(Action action) {
                StringBuilder line = new StringBuilder(name + " received " + action.getName());
                ArgumentList args = action.getArgumentList();
                for (int i = 0; i < args.size(); i++) {
                    Argument arg = args.getArgument(i);
                    line.append(' ').append(arg.getName()).append('=').append(arg.getValue());
                }
                System.out.println(line);
                received.add(line.toString());
                return true;
            }
        });
        if (!device.start()) {
            throw new IllegalStateException("renderer " + name + " did not start");
        }
    }
}
