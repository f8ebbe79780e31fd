/*
 * Declares an app-owned subclass of the push library's common service, adding no behavior.
 */
package com.milavo.az.push;

import cn.jpush.android.service.JCommonService;

public class SJCommonService extends JCommonService {
}
