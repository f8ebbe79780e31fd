// Stand-in for the vendor cloud-phone SDK (com.smart): which keyboard types into the cloud phone.
package com.smart.sdk;

public enum InputMode {
    UseRealityKeyboard,
    UseCloudKeyboard
}
