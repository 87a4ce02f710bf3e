package com.ixranor.component;

import android.app.ActivityGroup;

/**
 * ActivityGroup基类
 * 
 */
@SuppressWarnings("deprecation")
public class BaseTabActivity extends ActivityGroup {

}
