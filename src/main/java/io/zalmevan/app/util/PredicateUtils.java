package io.zalmevan.app.util;

import io.zalmevan.app.model.User;

import java.util.ArrayList;
import java.util.List;

public final class PredicateUtils {

    private PredicateUtils() {
    }

    /**
     * A new list of the given users without me (matched by id); all of them when me is null.
     */
    public static List<User> filterUsers(List<User> users, User me) {
        // Always a new list, so the caller may change it without touching users; an empty users
        // list gives an empty result.
        List<User> result = new ArrayList<>();
        for (User user : users) {
            if (me == null || user.getId() != me.getId()) {
                result.add(user);
            }
        }
        return result;
    }
}
