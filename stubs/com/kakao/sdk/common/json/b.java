// Stand-in for the Kakao SDK's annotation for a Date sent as seconds.
package com.kakao.sdk.common.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface b {
}
