// Stand-in for the Kakao SDK's user of /v2/user/me: its id and its properties (nickname, profile_image).
package com.kakao.sdk.user.model;

import java.util.Map;

public class User {
    private Long id;
    private Map<String, String> properties;

    /**
     * Never assigned here, so always null.
     */
    public Long getId() {
        return id;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
