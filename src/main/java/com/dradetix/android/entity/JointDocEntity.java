package com.dradetix.android.entity;

import com.dradetix.baseproject.app.PageModel;

/**
 * <pre>
 *     desc   : 联单 实体
 * </pre>
 */

public class JointDocEntity extends PageModel {

}
