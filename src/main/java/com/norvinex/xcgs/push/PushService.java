/*
 * Empty subclass of JPush's JCommonService that inherits all of its behavior unchanged.
 */
package com.norvinex.xcgs.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {}
