package com.jalvovex.appdic;

/**
 * One row of a list: a word and its meaning.
 */
public class Post {
    private String postTitle;
    private String postSubTitle;

    /**
     * Either value may be null; a NULL column from the cursor is kept as is.
     */
    public Post(String postTitle, String postSubTitle) {
        this.postTitle = postTitle;
        this.postSubTitle = postSubTitle;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostSubTitle() {
        return postSubTitle;
    }
}
