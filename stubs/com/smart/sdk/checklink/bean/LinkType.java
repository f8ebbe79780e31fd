// Stand-in for the vendor cloud-phone SDK (com.smart): what a network-check step measures.
// TCP: connect time to the cloud host; HTTP: time to the first response line of an HTTP request.
package com.smart.sdk.checklink.bean;

public enum LinkType {
    TCP,
    HTTP
}
