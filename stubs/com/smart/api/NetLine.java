// Stand-in for the vendor cloud-phone SDK (com.smart): a network line the SDK offers
// (onNetworkConfig) and switches to (BaseSdk.changeNetwork). code is the address the line reaches.
package com.smart.api;

public class NetLine {
    private final String code;
    private final String label;

    public NetLine(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label + "(" + code + ")";
    }
}
