/*
 * Maps a scope value to the list of comment type codes it covers.
 */
package com.belrebex.qoffice.biz.comment;

import java.util.ArrayList;

public class CommentTypeHelper {
    /**
     * Scope 0 gives an empty list, 1 gives [1] and 2 gives [2]. Any other value, including
     * negatives, gives [1, 2].
     */
    public static ArrayList<Integer> getCommentTypes(int scope) {
        ArrayList<Integer> result = new ArrayList<>();
        if (scope == 0) return result;

        if (scope == 1) {
            result.add(1);
        } else if (scope == 2) {
            result.add(2);
        } else {
            result.add(1);
            result.add(2);
        }
        return result;
    }

}
