/*
 * Switches a list screen uses to allow paging and pull-to-refresh; both default on.
 */
package com.dradetix.baseproject.contract;

import com.dradetix.baseproject.app.PageModel;

public interface ListContract<T extends PageModel> {

    default boolean isPaginateEnabled() {
        return true;
    }

    default boolean isRefreshEnabled() {
        return true;
    }
}
