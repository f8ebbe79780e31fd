// Stand-in for the vivo push client SDK: a request to the push client; a() does it and returns
// the client's answer.
package com.vivo.push.restructure.request;

public interface a<T> {
    T a() throws Exception;
}
