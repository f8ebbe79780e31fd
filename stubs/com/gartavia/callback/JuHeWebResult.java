// Stand-in for the JuHe (aggregated ad attribution) SDK: the answer of a report request
// (JuHeWebAction), delivered on the UI thread.
package com.gartavia.callback;

public interface JuHeWebResult {
    void result(String result);
}
