package com.dradetix.android.entity;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 产品危废 外运目的实体
 * </pre>
 */

public class ProductWastePurposeEntity implements Serializable {

    /*** 值 */
    public String value;
    /*** 名字 */
    public String name;

}
