package io.zalmevan.app.util;

import android.text.TextUtils;

import io.zalmevan.app.model.User;

/**
 * Names of a user for display, each falling back to another when its parts are empty.
 */
public final class NameConverter {

    private NameConverter() {
    }

    /**
     * The full name, else the user name.
     */
    public static String getDisplayName(User user) {
        String fullName = getFullName(user);
        // TextUtils.isEmpty treats null and "" alike. A name of only spaces trims to "" and falls
        // back.
        return !TextUtils.isEmpty(fullName) ? fullName : getDisplayUserName(user);
    }

    /**
     * The user name, else the email.
     */
    public static String getDisplayUserName(User user) {
        // Can still be null or empty when the email is.
        return !TextUtils.isEmpty(user.getUsername()) ? user.getUsername() : user.getEmail();
    }

    /**
     * First and last name, such as "Ada Lovelace", else the user name.
     */
    public static String getDisplayFullName(User user) {
        return getDisplayName(user);
    }

    private static String getFullName(User user) {
        String first = user.getFirstName() != null ? user.getFirstName().trim() : "";
        String last = user.getLastName() != null ? user.getLastName().trim() : "";
        // The outer trim drops the joining space when one part is missing, so a first name "Ada"
        // alone gives "Ada".
        return (first + " " + last).trim();
    }
}
