// Stand-in for the Facebook SDK's Sharer (written for this build).
package com.facebook.share;

public interface Sharer {

    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        /** Null when the share made no post known to the app. */
        public String getPostId() {
            return postId;
        }
    }
}
