// Stand-in for the social network SDK's sharer and its result.
package com.facebook.share;

public interface Sharer {
    /**
     * No post id is carried here, unlike the Facebook SDK's result.
     */
    final class Result {
    }
}
