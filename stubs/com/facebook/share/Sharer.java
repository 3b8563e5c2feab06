/*
 * Stand-in for the Facebook SDK's sharer (see com.facebook.AccessToken).
 */
package com.facebook.share;

public interface Sharer {

    final class Result {
        /**
         * The SDK's result offers getPostId(), while here the id is package-private.
         */
        final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        @Override
        public String toString() {
            return "postId:" + postId;
        }
    }
}
