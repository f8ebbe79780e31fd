// Stand-in for the uni-app (DCloud) runtime: marks a UniModule method that JS pages may call.
// uiThread = true runs the call on the UI thread (see io.dcloud.WebAppActivity.callJs).
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    boolean uiThread() default true;
}
