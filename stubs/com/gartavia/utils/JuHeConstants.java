// Stand-in for the JuHe (aggregated ad attribution) SDK's constants. The report signing secret is
// a setting (System property "juhe.api.secret"), never written into the code.
package com.gartavia.utils;

public class JuHeConstants {

    public static final String SJJH_NEW_AD_API_SECRET = System.getProperty("juhe.api.secret", "");
}
