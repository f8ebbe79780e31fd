// Stand-in for the vivo push client SDK: the answer of a request (a) or its failure code (b).
package com.vivo.push.restructure.request;

public interface c<T> {
    void a(T result);

    void b(int errorCode);
}
