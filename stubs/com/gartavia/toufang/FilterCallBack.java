// Stand-in for the JuHe (aggregated ad attribution) SDK: the delivery SDKs' filter decision for one
// event; ruleId is reported as deduction_code.
package com.gartavia.toufang;

public interface FilterCallBack {
    void filterResult(int ruleId);
}
