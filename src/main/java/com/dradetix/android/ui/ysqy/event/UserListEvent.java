/*
 * Wraps one UserListEntity in a public field that the constructor sets.
 */
package com.dradetix.android.ui.ysqy.event;

import com.dradetix.android.entity.UserListEntity;

public class UserListEvent {
    public UserListEntity users;

    public UserListEvent(UserListEntity users_) {
        users = users_;
    }
}
