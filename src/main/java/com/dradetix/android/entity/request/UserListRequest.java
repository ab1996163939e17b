/*
 * Carries a single real-name filter, set by the constructor and stored in a package-private field.
 */
package com.dradetix.android.entity.request;

public class UserListRequest {
        public UserListRequest(String realname) {
                this.realname = realname;
        }

        String realname;
}
