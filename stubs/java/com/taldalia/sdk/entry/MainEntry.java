package com.taldalia.sdk.entry;

import stub.ImClient;

/**
 * Stand-in for the IM SDK's entry into its native engine (libpjim): Init hands the start-up
 * options to the in-process engine stand-in stub.ImClient.
 */
public class MainEntry {
    public void Init(SDKOptions options) {
        ImClient.get().options = options;
    }
}
