/*
 * Looks up each AVTransport action on the device's service and posts it, always with instance 0.
 * When the service or the action is missing, nothing is sent and the caller is not told.
 */
package com.seldatia.dlna.player.control;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends AVTransport actions to a renderer. They go out one after another on a worker thread,
 * since the module is called on the main thread, where no network call may run.
 */
public class MultiPointController implements IController {
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    /**
     * One static single-thread executor shared by all instances keeps actions in call order, so a
     * stop asked after a play is sent after that play's actions.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void play(final Device device, final String url) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Action setUri = getAction(device, "SetAVTransportURI");
                if (setUri == null) {
                    return;
                }
                setUri.setArgumentValue("InstanceID", "0");
                setUri.setArgumentValue("CurrentURI", url);
                // Empty metadata is sent along with the URI.
                setUri.setArgumentValue("CurrentURIMetaData", "");
                Action play = getAction(device, "Play");
                // Play is posted only when the renderer accepted SetAVTransportURI, so a refused
                // URI starts nothing.
                if (setUri.postControlAction() && play != null) {
                    play.setArgumentValue("InstanceID", "0");
                    // Speed 1 asks for normal-speed playback.
                    play.setArgumentValue("Speed", "1");
                    play.postControlAction();
                }
            }
        });
    }

    @Override
    public void stop(final Device device) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Action stop = getAction(device, "Stop");
                if (stop != null) {
                    stop.setArgumentValue("InstanceID", "0");
                    stop.postControlAction();
                }
            }
        });
    }

    private static Action getAction(Device device, String name) {
        Service service = device.getService(AV_TRANSPORT);
        return service == null ? null : service.getAction(name);
    }
}
