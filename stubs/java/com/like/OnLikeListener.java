// Stand-in for LikeButton's OnLikeListener (written for this build).
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
