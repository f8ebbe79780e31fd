// Stand-in for the uni-app (DCloud) runtime: a JS function handed to a module method.
// invoke delivers one result and releases the function; invokeAndKeepAlive keeps it for more.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
