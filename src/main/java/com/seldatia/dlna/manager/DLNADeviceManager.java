/*
 * Keeps one shared manager whose device list survives between searches. Each startDiscovery stops
 * the previous control point, builds a new one and starts it on a daemon thread, while the control
 * point's callbacks add and remove media renderers by UDN. The list is copy-on-write because those
 * callbacks and the callers' reads come from different threads. The chosen renderer is held apart
 * from the list and is not cleared when it disappears from it.
 */
package com.seldatia.dlna.manager;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds DLNA media renderers with a UPnP control point and keeps the renderer chosen for playback.
 */
public class DLNADeviceManager {
    public static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private static final DLNADeviceManager instance = new DLNADeviceManager();

    /**
     * Iteration in find works on a snapshot, so a concurrent add or remove does not throw.
     */
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private ControlPoint controlPoint;
    private MediaRenderDeviceChangeListener listener;
    private Device currentDevice;

    public interface MediaRenderDeviceChangeListener {
        void onStarted();

        void onDeviceListChanged(List<Device> list);

        void onFinished();
    }

    public static DLNADeviceManager getInstance() {
        return instance;
    }

    /** Starts a control point off the main thread and reports the renderers as they come and go. */
    public synchronized void startDiscovery(final MediaRenderDeviceChangeListener changeListener) {
        // Stopping first ends the previous control point and gives its listener onFinished before
        // the new listener is set.
        stopDiscovery();
        final ControlPoint cp = new ControlPoint();
        controlPoint = cp;
        listener = changeListener;
        cp.addDeviceChangeListener(new DeviceChangeListener() {
            @Override
            public void deviceAdded(Device device) {
                // A renderer that is announced again is not listed twice, since find matches on
                // UDN.
                if (device.isDeviceType(MEDIA_RENDERER) && find(device) == null) {
                    devices.add(device);
                    // Listeners get a copy, so later changes do not alter a list they keep.
                    changeListener.onDeviceListChanged(new ArrayList<>(devices));
                }
            }

            @Override
            public void deviceRemoved(Device device) {
                // The removed Device may be a different object from the listed one, so the listed
                // one with the same UDN is removed.
                Device known = find(device);
                if (known != null) {
                    devices.remove(known);
                    changeListener.onDeviceListChanged(new ArrayList<>(devices));
                }
            }
        });
        // Daemon, so the threads the control point starts do not keep the process alive.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (DLNADeviceManager.this) {
                    // The thread waits until startDiscovery releases the lock, then skips a
                    // control point that a later start or stop has replaced. Holding the lock
                    // during start also makes stopDiscovery wait until start returns.
                    if (controlPoint == cp && cp.start()) {
                        changeListener.onStarted();
                        cp.search(MEDIA_RENDERER);
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops searching; the renderers found stay listed. */
    public synchronized void stopDiscovery() {
        if (controlPoint != null) {
            controlPoint.stop();
            controlPoint = null;
        }
        if (listener != null) {
            listener.onFinished();
            listener = null;
        }
    }

    private Device find(Device device) {
        for (Device known : devices) {
            if (known.getUDN().equals(device.getUDN())) {
                return known;
            }
        }
        return null;
    }

    public List<Device> getSearchResult() {
        return new ArrayList<>(devices);
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(Device device) {
        currentDevice = device;
    }
}
