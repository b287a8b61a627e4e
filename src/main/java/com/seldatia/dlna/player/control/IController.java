package com.seldatia.dlna.player.control;

import org.cybergarage.upnp.Device;

/** Drives playback on a media renderer. */
public interface IController {
    /**
     * url is the media address the renderer itself fetches.
     */
    void play(Device device, String url);

    void stop(Device device);
}
