package com.norvinex.xcgs.utils;

import com.norvinex.xcgs.http.District;

import java.util.List;
import java.util.Locale;

/**
 * Finds regions by what a user types: part of the name, the start of its pinyin (e.g. "hangz")
 * or the start of its pinyin initials (e.g. "hz").
 */
public class MatchUtils {

    /** Adds to out, in the order of all, every region the keyword matches. */
    public static void find(String keyword, List<District> all, List<District> out) {
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return;
        for (District d : all) {
            StringBuilder spelled = new StringBuilder();
            StringBuilder initials = new StringBuilder();
            if (d.getPinyin() != null) {
                for (String syllable : d.getPinyin()) {
                    if (syllable == null || syllable.isEmpty()) continue;
                    spelled.append(syllable.toLowerCase(Locale.ROOT));
                    initials.append(Character.toLowerCase(syllable.charAt(0)));
                }
            }
            if ((d.getName() != null && d.getName().contains(key))
                    || spelled.toString().startsWith(key) || initials.toString().startsWith(key)) {
                out.add(d);
            }
        }
    }
}
